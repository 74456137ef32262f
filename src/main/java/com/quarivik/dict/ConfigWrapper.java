package com.quarivik.dict;

/**
 * The config server's response, {"code":0,"msg":"...","res":{...}}, parsed by
 * ConfigMapLoader.loadJsonToBean; res holds the config itself.
 */
public class ConfigWrapper {

    private ConfigBean res;

    public ConfigBean getRes() {
        return res;
    }
}
