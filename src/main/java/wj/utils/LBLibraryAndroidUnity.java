/*
 * Static entry points for the Unity game. Messages go to WJUtils, which queues them for the main
 * thread, while queries are answered directly.
 */
package wj.utils;

import com.unity3d.player.UnityPlayer;

/**
 * The bridge between the Unity game and WJUtils.
 */
public class LBLibraryAndroidUnity {

    public static final String GAME_OBJECT = "WJUtils";
    public static final String CALLBACK_METHOD = "AndroidCallback";

    /**
     * Sends "id|name|value" to the game object's callback method.
     */
    public static void android_callback(int id, String name, int value) {
        // Example: id 0, name "coins" and value 100 send "0|coins|100".
        UnityPlayer.UnitySendMessage(GAME_OBJECT, CALLBACK_METHOD, id + "|" + name + "|" + value);
    }

    // Entry points called by the game.

    public static void sendMessage(int what, String param) {
        WJUtils.sendMessage(what, param);
    }

    public static String sendMessageRetString(int what, String param) {
        return WJUtils.sendMessageRetString(what, param);
    }
}
