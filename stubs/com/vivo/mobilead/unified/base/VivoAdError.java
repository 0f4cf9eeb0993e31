/* Stand-in for the vivo ad SDK, an ad service not served here: it serves a blank placeholder ad at every
 * request and posts its callbacks to the main thread, as the SDK does. Only what this project calls. */
package com.vivo.mobilead.unified.base;

public class VivoAdError
{
    private final int mCode;
    private final String mMsg;

    public VivoAdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + mCode + ", msg=" + mMsg + "}";
    }
}
