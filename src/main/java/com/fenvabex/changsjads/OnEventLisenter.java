/*
 * Callbacks fired by the ad units. Among the units here, onRewarded comes only from the two
 * rewarded ones.
 */
package com.fenvabex.changsjads;

/**
 * Events of an ad unit.
 */
public interface OnEventLisenter {

    void onClick();

    void onClose();

    void onShow();

    void onRewarded();
}
