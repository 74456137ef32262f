/*
 * Three string constants naming an ad's action kind, each with its use noted beside it.
 */
package com.quarivik.adkit.polymers.polymer.adself.data;

public class AdConstants {
    public final static String Applet = "appstore";// 适用于小程序
    public final static String Download = "download";// 适用于下载
    public final static String Web = "landing_page";//适用于落地页 跳转web
}
