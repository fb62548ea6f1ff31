/*
 * Plain holder that pairs an SDKManageInfo switch with a ChannelManageInfo; both start as null and
 * are set through the setters.
 */
package com.fenvabex.fm.ads.mg;

/**
 * Ad parameters an executor builds for itself: the SDK switch and the channel settings.
 */
public class AdParamInfo {

    private SDKManageInfo sdkManageInfo;
    private ChannelManageInfo channelManageInfo;

    public SDKManageInfo getSdkManageInfo() {
        return sdkManageInfo;
    }

    public void setSdkManageInfo(SDKManageInfo sdkManageInfo) {
        this.sdkManageInfo = sdkManageInfo;
    }

    public ChannelManageInfo getChannelManageInfo() {
        return channelManageInfo;
    }

    public void setChannelManageInfo(ChannelManageInfo channelManageInfo) {
        this.channelManageInfo = channelManageInfo;
    }

    /**
     * Has no fields; it only fills the channel settings slot.
     */
    public static class ChannelManageInfo {
    }

    public static class SDKManageInfo {

        /**
         * false by default, so the built param must set it to true for BaseExecutor.onCreate to
         * create any units.
         */
        private boolean ifAdOpen;

        public void setIfAdOpen(boolean ifAdOpen) {
            this.ifAdOpen = ifAdOpen;
        }

        public boolean isIfAdOpen() {
            return ifAdOpen;
        }
    }
}
