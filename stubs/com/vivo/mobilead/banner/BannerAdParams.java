/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.banner;

import com.vivo.mobilead.model.BackUrlInfo;

public class BannerAdParams
{
    final String mPositionId;

    private BannerAdParams(String positionId) {
        mPositionId = positionId;
    }

    public static class Builder
    {
        private final String mPositionId;
        private int mRefreshIntervalSeconds;
        private BackUrlInfo mBackUrlInfo;

        public Builder(String positionId) {
            mPositionId = positionId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            mRefreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            mBackUrlInfo = backUrlInfo;
            return this;
        }

        public BannerAdParams build() {
            return new BannerAdParams(mPositionId);
        }
    }
}
