/*
 * Callbacks of PromoteInterstitialAd, which falls back to the nested no-op class whenever its
 * listener is unset or set to null.
 */
package com.fenvabex.libpromo;

/**
 * Events of the house promo interstitial.
 */
public interface IPromoteAdListener {

    void onClick();

    void onShown();

    void onClose();

    /**
     * Does nothing; override what you need.
     */
    public static class PromoteAdDefaultListener implements IPromoteAdListener {

        @Override
        public void onClick() {
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onClose() {
        }
    }
}
