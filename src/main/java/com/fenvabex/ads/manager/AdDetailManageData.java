/*
 * Read-only holder of ad display settings: banner close and click-refresh switches, banner refresh
 * and show intervals, splash and interstitial countdowns, close-button delays and scales, and one
 * priority string per ad type. It has getters only and no setters, so the values come from outside
 * through the field names. An unset int reads as 0, an unset boolean as false and an unset String
 * as null.
 */
package com.fenvabex.ads.manager;

/**
 * Ad detail settings of the ad control server ("channelManageInfo"), filled by Jackson through
 * the getters' property names. Times are in seconds.
 */
public class AdDetailManageData {

    private boolean enableBannerClose;
    private boolean enableBannerClickRefresh;
    /**
     * Intervals, countdowns and delays are plain ints with no range check, and 0 when absent from
     * the data.
     */
    private int bannerRefreshInterval;
    private int bannerShowInterval;
    /**
     * Priority strings are kept exactly as received; nothing in this class parses or checks them.
     */
    private String bannerPriority;
    /**
     * Close-button scales are also plain ints, with no limits set here.
     */
    private int bannerCloseButtonScale;
    private int promoteAdShowTime;
    private int splashCountdown;
    private String splashPriority;
    private int interCloseButtonShowDelay;
    private int interCountdown;
    private int interCloseButtonScale;
    private int interShowInterval;
    private String interPriority;
    private String rewardedPriority;
    /**
     * Unlike the enable switches above, this one is an int, not a boolean.
     */
    private int enableRewardedTime;
    private int rewardedInterCloseButtonScale;
    private int rewardedInterCountdown;
    private int rewardedInterCloseButtonShowDelay;

    /**
     * Boolean getters use the is prefix, so under bean rules the property names stay
     * enableBannerClose and enableBannerClickRefresh.
     */
    public boolean isEnableBannerClose() {
        return enableBannerClose;
    }

    public boolean isEnableBannerClickRefresh() {
        return enableBannerClickRefresh;
    }

    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    public int getBannerShowInterval() {
        return bannerShowInterval;
    }

    public String getBannerPriority() {
        return bannerPriority;
    }

    public int getBannerCloseButtonScale() {
        return bannerCloseButtonScale;
    }

    public int getPromoteAdShowTime() {
        return promoteAdShowTime;
    }

    public int getSplashCountdown() {
        return splashCountdown;
    }

    public String getSplashPriority() {
        return splashPriority;
    }

    public int getInterCloseButtonShowDelay() {
        return interCloseButtonShowDelay;
    }

    public int getInterCountdown() {
        return interCountdown;
    }

    public int getInterCloseButtonScale() {
        return interCloseButtonScale;
    }

    public int getInterShowInterval() {
        return interShowInterval;
    }

    public String getInterPriority() {
        return interPriority;
    }

    public String getRewardedPriority() {
        return rewardedPriority;
    }

    public int getEnableRewardedTime() {
        return enableRewardedTime;
    }

    public int getRewardedInterCloseButtonScale() {
        return rewardedInterCloseButtonScale;
    }

    public int getRewardedInterCountdown() {
        return rewardedInterCountdown;
    }

    public int getRewardedInterCloseButtonShowDelay() {
        return rewardedInterCloseButtonShowDelay;
    }
}
