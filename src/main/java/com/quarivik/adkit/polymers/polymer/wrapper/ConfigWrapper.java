/*
 * Contract for reading app keys, per-slot sub-keys and platform order from configuration.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

import java.util.List;
import java.util.Map;

/**
 * 配置解析接口
 */
public interface ConfigWrapper {

    Map<String, String> getAppKeyMap();

    Map<String, String> getSubKeyMap(int adStyle);

    List<String> getNativeSort(int adStyle);
}
