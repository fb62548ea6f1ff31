/*
 * Declares what WJUtils calls on the hosting activity: access to it, the engine kind, results
 * passed to the game, and hooks that run before WJUtils handles a message or query.
 */
package wj.utils;

import android.app.Activity;
import android.os.Message;

/**
 * What WJUtils needs from the game activity.
 */
public interface WJUtilsInterface {

    Activity getActivity();

    boolean isUnity();

    void unityCallback(int id, String name, int value);

    void iapSuccess(String productId);

    /**
     * Returns true when the activity handled the game message itself.
     */
    boolean onBeforeHandleMessage(Message msg);

    /**
     * Returns the answer to a game query, or null to let WJUtils answer it.
     */
    String onBeforeHandleRetStringMessage(int wParam, String lParam);
}
