/*
 * Stand-in for the ksad ad SDK's init config (com.kwad.sdk.api.SdkConfig): the app id.
 */
package com.kwad.sdk.api;

public final class SdkConfig {

    final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}
