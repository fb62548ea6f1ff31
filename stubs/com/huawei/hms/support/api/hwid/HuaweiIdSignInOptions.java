// Stand-in for HMS sign-in's HuaweiIdSignInOptions: the (opaque) sign-in options.
package com.huawei.hms.support.api.hwid;

public class HuaweiIdSignInOptions {
    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    private HuaweiIdSignInOptions() {
    }

    public static class Builder {
        /**
         * Ignores options; the real builder starts from them.
         */
        public Builder(HuaweiIdSignInOptions options) {
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions();
        }
    }
}
