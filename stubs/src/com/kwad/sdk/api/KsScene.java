/*
 * Stand-in for the ksad ad SDK's ad request (com.kwad.sdk.api.KsScene): the ad unit asked for.
 */
package com.kwad.sdk.api;

public final class KsScene {

    final String posId;

    private KsScene(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
