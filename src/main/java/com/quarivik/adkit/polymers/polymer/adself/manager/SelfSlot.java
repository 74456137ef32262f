/*
 * Holds the app id, ad type and package name for one request, filled in through the nested
 * Builder. The fields stay public and mutable after build. Any value not set on the builder is
 * null.
 */
package com.quarivik.adkit.polymers.polymer.adself.manager;

public class SelfSlot {
    public String appid;
    public String adType;
    public String packageName;

    public SelfSlot(Builder builder) {
        appid = builder.appid;
        adType = builder.adType;
        packageName = builder.packageName;
    }

    /**
     * Each setter returns the builder so calls can be chained; calling a setter twice keeps the
     * last value.
     */
    public static final class Builder {
        private String appid;
        private String adType;
        private String packageName;

        public Builder() {

        }

        public Builder appid(String val) {
            this.appid = val;
            return this;
        }

        public Builder adType(String val) {
            this.adType = val;
            return this;
        }

        public Builder packageName(String val) {
            this.packageName = val;
            return this;
        }

        /**
         * Every build makes a new slot holding the builder's current values; later builder changes
         * do not reach slots already built.
         */
        public SelfSlot build() {
            return new SelfSlot(this);
        }
    }
}
