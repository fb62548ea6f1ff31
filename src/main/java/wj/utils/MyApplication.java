/*
 * Application startup that runs base setup, then initializes ChanSJAds with true.
 */
package wj.utils;

import com.fenvabex.changsjads.ChanSJAds;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        ChanSJAds.init(this, true);

    }

}
