/*
 * Bean for one self-served ad whose fields mirror the service response keys, plus click handling
 * that routes by jump type to an APK download, a view of the url, or a market details page.
 */
package com.quarivik.adkit.polymers.polymer.adself.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quarivik.adkit.polymers.polymer.adself.tool.ApkDownLoad;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;

/**
 * 一条自有广告; 字段名即服务应答的键
 */
public class SelfAdData {
    private String name;
    private String title;
    private String subtitle;
    private String icon;
    private String img;
    private String url;
    private String package_name;
    private String jump_type;
    private String analysis_view_url;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getAnalysis_view_url() {
        return analysis_view_url;
    }

    /**
     * 按 jump_type 处理点击: download 下载安装, landing_page 打开 url, appstore 打开应用市场详情页
     */
    public void handleClick(Context context, SelfAdData adData) {
        // Acts on the adData argument rather than this instance; a missing context, ad or jump
        // type does nothing, and an unmatched jump type falls through the switch with no action.
        if (context == null || adData == null || adData.getJump_type() == null) {
            return;
        }
        switch (adData.getJump_type()) {
            case AdConstants.Download:
                ApkDownLoad.DownLoadApk(context, adData);
                break;
            case AdConstants.Web:
                // An empty url is skipped; otherwise it is trimmed before parsing.
                if (!TextUtils.isEmpty(adData.getUrl())) {
                    open(context, Uri.parse(adData.getUrl().trim()));
                }
                break;
            case AdConstants.Applet:
                // Whatever package_name holds is appended as the id parameter.
                open(context, Uri.parse("market://details?id=" + adData.getPackage_name()));
                break;
        }
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("无法打开 " + uri + ": " + e.getMessage());
        }
    }
}
