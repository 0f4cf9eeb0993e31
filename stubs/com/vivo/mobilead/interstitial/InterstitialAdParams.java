/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.interstitial;

import com.vivo.mobilead.model.BackUrlInfo;

public class InterstitialAdParams
{
    final String mPositionId;

    private InterstitialAdParams(String positionId) {
        mPositionId = positionId;
    }

    public static class Builder
    {
        private final String mPositionId;
        private BackUrlInfo mBackUrlInfo;

        public Builder(String positionId) {
            mPositionId = positionId;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            mBackUrlInfo = backUrlInfo;
            return this;
        }

        public InterstitialAdParams build() {
            return new InterstitialAdParams(mPositionId);
        }
    }
}
