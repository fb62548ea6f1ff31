/*
 * Feature switches returned to JNICNChannelHandler callers as "Y" or "N" strings. Every switch is
 * a constant "Y" except two: the contact-us button is always "N", and the more-game button follows
 * WJUtils.isMoreGameAvailable().
 */
package wj.utils;

import com.fenvabex.jni.JNICNChannelHandler;

public class HWJNIChannelHandler extends JNICNChannelHandler {
    @Override
    public String enableMoreGameButton() {
        // Evaluated on every call, so the answer can change while the app runs.
        return WJUtils.isMoreGameAvailable() ?"Y":"N";
    }

    @Override
    public String enableCDKEYButton() {
        return "Y";
    }

    @Override
    public String enableCandyReadButton() {
        return "Y";
    }

    @Override
    public String enableContactUsButton() {
        return "N";
    }

    @Override
    public String enableItemGetfree() {
        return "Y";
    }

    @Override
    public String enableSceneGetfree() {
        return "Y";
    }

    @Override
    public String supportIAP() {
        return "Y";
    }

}
