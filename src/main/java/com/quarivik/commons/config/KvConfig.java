/*
 * Reads the remote configuration bean from the ConfigMapLoader singleton and derives update and
 * privacy-version answers from it. It also holds a numeric comparison of dotted version strings.
 * The static strings are preference keys used by ArkTool. Every getter fetches the bean again on
 * each call.
 */
package com.quarivik.commons.config;

import android.content.Context;

import com.quarivik.commons.util.AppInfo;
import com.quarivik.dict.ConfigBean;
import com.quarivik.dict.ConfigMapLoader;

public class KvConfig {

    //配置名字
    public static String config_privacy_agreement = "config_privacy_agreement";
    public static String config_user_greement = "config_user_greement";
    public static String config_local_privacy_agreement = "config_local_privacy_agreement";
    public static String config_local_user_greement = "config_local_user_greement";

    /**
     * 获取远程配置
     */
    public static ConfigBean getConfig() {

        return ConfigMapLoader.getInstance().getConfigBean();

    }

    /**
     *获取需要更新的版本名字
     */
    public static String getUpdateVersionName()
    {
        // Returns "0" when no update block is configured.
        if(getConfig().getApp_update() == null) return "0";

        return  getConfig().getApp_update().getVersion_name();

    }


    /**
     * 强制更新判断
     */
    public static boolean isForceUpdate(Context context) {
        //未配置或后台不允许更新
        if (getConfig().getApp_update() == null) return false;

        // A forced update needs an update block with enable_up true, and a version_min strictly
        // newer than the installed version name.
        if(!getConfig().getApp_update().isEnable_up()) return false;

        //最低版本大于当前版本
        return isNeedUpdate(getConfig().getApp_update().getVersion_min(), AppInfo.getAppVersionName(context));
    }


    //隐私协议更新版本号
    public static int getKvPrivacyVersion() {
        if(getConfig().getApp_configuration() != null) {
            return getConfig().getApp_configuration().getPrivate_policy_update_version();
        }
        // Returns 0 when the app configuration block is absent.
        return 0;
    }

    /**
     * 判断版本更新
     */
    public static boolean isNeedUpdate(String newVersionName, String localVersionName) {
        // Any exception from compareVersion, such as a null version or a non-numeric segment,
        // yields false instead of propagating.
        try {
            int result = compareVersion(newVersionName, localVersionName);
            if (result == 1) return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 版本比较
     */
    public static int compareVersion(String version1, String version2) {

        // Equal strings return at once. Otherwise segments compare as integers, so "1.10" is newer
        // than "1.9".
        if (version1.equals(version2)) return 0;

        String[] version1Array = version1.split("\\.");

        String[] version2Array = version2.split("\\.");

        int index = 0;

        int minLen = Math.min(version1Array.length, version2Array.length);

        int diff = 0;

        // Walks the common segments until one differs, and diff keeps that difference. For
        // example, "2.3.1" against "2.4" gives 2-2=0, then 3-4=-1, which stops the loop and
        // returns -1.
        while (index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // When the common segments are equal, the longer version is newer only if a remaining
        // segment is above zero, so "1.2.0" equals "1.2" and "1.2.1" beats "1.2".
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) return 1;
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) return -1;
            }

            return 0;
        } else {
            // Only the sign of diff matters; its size is ignored.
            return diff > 0 ? 1 : -1;
        }

    }

    /**
     * 是否市场更新
     * @return true 市场更新   false apk 直接更新
     */
    public static boolean isUpdateByMarket(){
        // Fixed to true; no config value is consulted.
        return true;
    }

}
