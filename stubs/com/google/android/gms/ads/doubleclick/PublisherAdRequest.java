// Stand-in for Google Mobile Ads' doubleclick.PublisherAdRequest (play-services-ads is not served
// here).
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {

        /**
         * Device id is ignored.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
