/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.unified.base;

public class AdParams
{
    public final String mPositionId;

    private AdParams(String positionId) {
        mPositionId = positionId;
    }

    public static class Builder
    {
        private final String mPositionId;

        public Builder(String positionId) {
            mPositionId = positionId;
        }

        public AdParams build() {
            return new AdParams(mPositionId);
        }
    }
}
