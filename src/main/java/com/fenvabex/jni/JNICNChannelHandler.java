/*
 * Holds one process-wide channel handler that the game reads its feature flags from. register
 * replaces any earlier handler, and getInstance returns null until the first register.
 */
package com.fenvabex.jni;

/**
 * The channel's feature flags ("Y" / "N") that the game queries through the registered handler.
 */
public abstract class JNICNChannelHandler {

    private static JNICNChannelHandler instance;

    public static void register(JNICNChannelHandler handler) {
        instance = handler;
    }

    public static JNICNChannelHandler getInstance() {
        return instance;
    }

    public abstract String enableMoreGameButton();

    public abstract String enableCDKEYButton();

    public abstract String enableCandyReadButton();

    public abstract String enableContactUsButton();

    public abstract String enableItemGetfree();

    public abstract String enableSceneGetfree();

    public abstract String supportIAP();
}
