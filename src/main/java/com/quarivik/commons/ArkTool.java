/*
 * Hands out the start, agreement, rate and update manager singletons. It builds online agreement
 * addresses from the app's package name and a channel, and stores local and online defaults in
 * shared preferences under KvConfig keys. It also opens links through a view intent.
 */
package com.quarivik.commons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quarivik.commons.config.KvConfig;
import com.quarivik.commons.type.agreement.AgreementManager;
import com.quarivik.commons.type.rate.RateManager;
import com.quarivik.commons.type.start.StartManager;
import com.quarivik.commons.type.update.UpdateManager;
import com.quarivik.dict.SharedPrefUtils;

/**
 * sdk 工具类
 */
public class ArkTool {

    //获取启动页面控制器
    public static StartManager getStartManager() {
        return StartManager.getInstance();
    }

    //获取用户协议页面控制器
    public static AgreementManager getAgreementManager() {
        return AgreementManager.getInstance();
    }

    //获取好评页面控制器
    public static RateManager getRateManager() {
        return RateManager.getInstance();
    }

    //获取app更新控制器
    public static UpdateManager getUpdateManager() {
        return UpdateManager.getInstance();
    }

    /**
     * 获取在线隐私政策网址
     */
    public static String getOnlinePrivacyUrl(Context context,String channelString){

        String appPackageName = context.getPackageName();

        // The channel is appended as given, without URL encoding, so a null channel ends up as the
        // text "null".
        return "https://kv.vendor.example/v1/document/private" + "?os=android" + "&packagename=" +
                appPackageName + "&channel=" + channelString;
    }

    /**
     * 用户协议网页地址
     */
    public static String getOnlineUserUrl(Context context,String channelString){

        String appPackageName = context.getPackageName();

        return "https://kv.vendor.example/v1/document/user" + "?os=android" + "&packagename=" +
                appPackageName + "&channel=" + channelString;
    }

    /**
     * 写入本地默认的协议地址配置
     */
    public static void setDefaultConfig(Context context,String channelString){
        // The local defaults point at HTML files bundled in the app's assets.
        SharedPrefUtils.put(KvConfig.config_local_privacy_agreement, "file:///android_asset/privacy.html");
        SharedPrefUtils.put(KvConfig.config_local_user_greement, "file:///android_asset/user.html");

        String appPackageName = context.getPackageName();

        // The address-building code is repeated from getOnlinePrivacyUrl and getOnlineUserUrl, so
        // a change to one must be copied to the others.
        String  mKvPrivacyAgreement = "https://kv.vendor.example/v1/document/private" + "?os=android" + "&packagename=" +
                appPackageName + "&channel=" + channelString;

        String  mKvUserAgreement = "https://kv.vendor.example/v1/document/user" + "?os=android" + "&packagename=" +
                appPackageName + "&channel=" + channelString;

        // The online addresses are written after the local ones and overwrite any earlier values
        // stored under these keys.
        SharedPrefUtils.put(KvConfig.config_privacy_agreement, mKvPrivacyAgreement);
        SharedPrefUtils.put(KvConfig.config_user_greement,mKvUserAgreement);
    }

    /**
     * 打开链接
     * @param context
     * @param webUrl    链接地址
     */
    public static void LoadWebUrl(Context context,String webUrl){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(webUrl));
        // Throws ActivityNotFoundException if nothing on the device can handle the parsed URI.
        context.startActivity(intent);
    }
}
