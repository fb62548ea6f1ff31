// Stand-in for HMS sign-in's SignInHuaweiId: the signed-in account.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String displayName;

    public SignInHuaweiId(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
