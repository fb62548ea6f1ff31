// Stand-in for the ad SDK's AdSlot: what an ad load asks for (code id, sizes, orientation).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final float expressViewAcceptedWidth;
    private final float expressViewAcceptedHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        expressViewAcceptedWidth = builder.expressWidth;
        expressViewAcceptedHeight = builder.expressHeight;
    }

    public String getCodeId() {
        return codeId;
    }

    /** Width in dp; 0 when not set. */
    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    /** Height in dp; 0 when not set. */
    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public static class Builder {
        private String codeId;
        private boolean supportDeepLink;
        private int imageWidth;
        private int imageHeight;
        private float expressWidth;
        private float expressHeight;
        private int orientation = TTAdConstant.VERTICAL;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            expressWidth = widthDp;
            expressHeight = heightDp;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Unlike the SDK's AdSlot, the built slot keeps only the code id and the express size;
         * deep-link, image size and orientation set on this builder are dropped.
         */
        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
