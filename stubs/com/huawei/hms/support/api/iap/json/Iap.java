// Stand-in for HMS billing's Iap: hands out the billing client.
package com.huawei.hms.support.api.iap.json;

import android.content.Context;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }
}
