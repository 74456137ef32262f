/*
 * Plain data holder that pairs a slot id string with a show count; the fields are public and are
 * also exposed through matching getters and setters.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

/**
 * 平台配置
 */
public class SubKeyBean {



    /**
     * subid : 布局ID
     * showcount : 展示数
     */

    public String subid;
    public int showcount;

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public int getShowcount() {
        return showcount;
    }

    public void setShowcount(int showcount) {
        this.showcount = showcount;
    }
}
