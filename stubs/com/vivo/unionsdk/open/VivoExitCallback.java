/* Stand-in for the vivo union SDK, a game-centre service not served here: only what this project calls. */
package com.vivo.unionsdk.open;

public interface VivoExitCallback
{
    void onExitCancel();

    void onExitConfirm();
}
