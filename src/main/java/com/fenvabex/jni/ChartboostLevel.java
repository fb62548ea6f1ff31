/*
 * The game's index maps to a constant by ordinal, so reordering the constants changes what each
 * index means.
 */
package com.fenvabex.jni;

/**
 * The game's ad points; the game sends the index of the level.
 */
public enum ChartboostLevel {
    LEVEL_RESUME,
    LEVEL_LOADING_IN_GAME,
    LEVEL_PICTURE,
    LEVEL_LOADING_OUT_GAME,
    LEVEL_CLICK_PLAY_BUTTON
}
