/*
 * Holds the configuration document that ConfigMapLoader parses with Gson. It covers rating-prompt
 * settings, update-prompt settings, app links and contacts, an untyped advertising block and a
 * free-form string map. Gson fills the private fields by reflection and matches each field name
 * exactly to a JSON key, so renaming a field leaves it at its default without any error. A key
 * missing from the JSON leaves strings and objects null, booleans false and ints 0. The outer
 * class has only getters, while the nested beans also have setters.
 */
package com.quarivik.dict;

import java.util.HashMap;
import java.util.Map;

public class ConfigBean {

    private AppRateBean app_rate;
    private AppUpdateBean app_update;
    private AppConfigurationBean app_configuration;
    /**
     * Declared as Object, so Gson builds whatever generic structure the JSON holds here, such as
     * nested maps, lists, strings or numbers; callers must check the runtime type before using it.
     */
    private Object app_advertising;
    /**
     * Extra key-value settings; ConfigMapLoader.getResponseMap hands this map out to callers.
     */
    private Map<String, String> other_data;

    public AppRateBean getApp_rate() {
        return app_rate;
    }


    public AppUpdateBean getApp_update() {
        return app_update;
    }

    public AppConfigurationBean getApp_configuration() {
        return app_configuration;
    }

    public Object getApp_advertising() {
        return app_advertising;
    }

    public Map<String, String> getOther_data() {
        // When the map is missing, each call returns a new empty HashMap, so entries put into it
        // are not kept in the bean; when the map exists, the stored instance itself is returned.
        return other_data == null ? new HashMap<>() : other_data;
    }

    /**
     * Settings for the rating prompt. Both timing fields are kept as strings, so whoever reads
     * them must parse the number and handle null or non-numeric text.
     */
    public static class AppRateBean {

        private String rate_interval;
        private String rate_limit_time;
        /**
         * Stays false when the JSON omits it, so this flag is off unless the server sends true.
         */
        private boolean enable_rate;
        private boolean tyle_custom;
        private String main_title;
        private String sub_title;
        private String confirm_text;
        private String cancel_text;
        private String targeturl;

        public String getRate_interval() {
            return rate_interval;
        }

        public void setRate_interval(String rate_interval) {
            this.rate_interval = rate_interval;
        }

        public String getRate_limit_time() {
            return rate_limit_time;
        }

        public void setRate_limit_time(String rate_limit_time) {
            this.rate_limit_time = rate_limit_time;
        }

        public boolean isEnable_rate() {
            return enable_rate;
        }

        public void setEnable_rate(boolean enable_rate) {
            this.enable_rate = enable_rate;
        }

        public boolean isTyle_custom() {
            return tyle_custom;
        }

        public void setTyle_custom(boolean tyle_custom) {
            this.tyle_custom = tyle_custom;
        }

        public String getMain_title() {
            return main_title;
        }

        public void setMain_title(String main_title) {
            this.main_title = main_title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getConfirm_text() {
            return confirm_text;
        }

        public void setConfirm_text(String confirm_text) {
            this.confirm_text = confirm_text;
        }

        public String getCancel_text() {
            return cancel_text;
        }

        public void setCancel_text(String cancel_text) {
            this.cancel_text = cancel_text;
        }

        public String getTargeturl() {
            return targeturl;
        }

        public void setTargeturl(String targeturl) {
            this.targeturl = targeturl;
        }
    }

    /**
     * Settings for the update prompt: an on/off flag, the texts for the title, log and two
     * buttons, and where the file is fetched from.
     */
    public static class AppUpdateBean {

        /**
         * Stays false when the JSON omits it, so the update flag is off by default.
         */
        private boolean enable_up;
        private String title_normal;
        /**
         * Size and version values arrive as plain strings; this class does no parsing or
         * comparison of them.
         */
        private String file_size;
        private String version_name;
        private String version_min;
        private String version_log;
        private String btn_left;
        private String btn_right;
        private String file_url;
        private boolean download_android;

        public boolean isEnable_up() {
            return enable_up;
        }

        public void setEnable_up(boolean enable_up) {
            this.enable_up = enable_up;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getTitle_normal() {
            return title_normal;
        }

        public void setTitle_normal(String title_normal) {
            this.title_normal = title_normal;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getVersion_min() {
            return version_min;
        }

        public void setVersion_min(String version_min) {
            this.version_min = version_min;
        }

        public String getVersion_log() {
            return version_log;
        }

        public void setVersion_log(String version_log) {
            this.version_log = version_log;
        }

        public String getBtn_left() {
            return btn_left;
        }

        public void setBtn_left(String btn_left) {
            this.btn_left = btn_left;
        }

        public String getBtn_right() {
            return btn_right;
        }

        public void setBtn_right(String btn_right) {
            this.btn_right = btn_right;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public boolean isDownload_android() {
            return download_android;
        }

        public void setDownload_android(boolean download_android) {
            this.download_android = download_android;
        }
    }

    /**
     * Package name, share and policy links, feedback contacts and a numeric policy version.
     */
    public static class AppConfigurationBean {

        private String package_name;
        private String share_url;
        private String privacy_agreement;
        private String user_greement;
        /**
         * An int, so a missing key reads as 0 and cannot be told apart from an explicit 0.
         */
        private int private_policy_update_version;
        private String user_feedback_email;
        private String user_feedback_qq;

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getPrivacy_agreement() {
            return privacy_agreement;
        }

        public void setPrivacy_agreement(String privacy_agreement) {
            this.privacy_agreement = privacy_agreement;
        }

        public String getUser_greement() {
            return user_greement;
        }

        public void setUser_greement(String user_greement) {
            this.user_greement = user_greement;
        }

        public int getPrivate_policy_update_version() {
            return private_policy_update_version;
        }

        public void setPrivate_policy_update_version(int private_policy_update_version) {
            this.private_policy_update_version = private_policy_update_version;
        }

        public String getUser_feedback_email() {
            return user_feedback_email;
        }

        public void setUser_feedback_email(String user_feedback_email) {
            this.user_feedback_email = user_feedback_email;
        }

        public String getUser_feedback_qq() {
            return user_feedback_qq;
        }

        public void setUser_feedback_qq(String user_feedback_qq) {
            this.user_feedback_qq = user_feedback_qq;
        }
    }
}
