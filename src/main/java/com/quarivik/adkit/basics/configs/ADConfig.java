/*
 * Holds one ad slot's settings: an on/off flag, the ordered platform list and per-platform key
 * maps, set through chained setters that each return this.
 */
package com.quarivik.adkit.basics.configs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告位配置: 开关、平台顺序、各平台的 AppKey 与 SubKey
 */
public class ADConfig {

    private boolean hasAD;
    /**
     * Setters replace these references outright; the key getters tolerate a null map, but a null
     * platform list is returned as is by getSortList.
     */
    private List<String> platformList = new ArrayList<>();
    private Map<String, String> appKey = new HashMap<>();
    private Map<String, String> subKey = new HashMap<>();

    public ADConfig setHasAD(boolean hasAD) {
        this.hasAD = hasAD;
        return this;
    }

    public ADConfig setPlatformList(List<String> platformList) {
        this.platformList = platformList;
        return this;
    }

    public ADConfig setAppKey(Map<String, String> appKey) {
        this.appKey = appKey;
        return this;
    }

    public ADConfig setSubKey(Map<String, String> subKey) {
        this.subKey = subKey;
        return this;
    }

    public boolean hasAD() {
        return hasAD;
    }

    /**
     * 平台顺序; 返回的就是所持有的列表, 重试时从中移除平台
     */
    public List<String> getSortList() {
        return platformList;
    }

    /**
     * Null when the map is null or has no entry for the platform.
     */
    public String getAppKey(String platform) {
        return appKey == null ? null : appKey.get(platform);
    }

    public String getSubKey(String platform) {
        return subKey == null ? null : subKey.get(platform);
    }
}
