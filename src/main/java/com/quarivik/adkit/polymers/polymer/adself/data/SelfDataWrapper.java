package com.quarivik.adkit.polymers.polymer.adself.data;

/**
 * 自有广告服务的应答: code 为 0 时 res 是一条广告, 否则 msg 说明原因
 */
public class SelfDataWrapper {
    private int code;
    private String msg;
    private SelfAdData res;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SelfAdData getRes() {
        return res;
    }
}
