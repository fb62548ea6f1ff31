/*
 * The application class, which prepares the utils and then the ad manager once per process start.
 */
package wj.utils;

import android.app.Application;

import com.fenvabex.ads.manager.AdManager;
import com.fenvabex.utils.Utils;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The utils need the context before anything reads them.
        Utils.init(this);
        AdManager.init();
    }
}
