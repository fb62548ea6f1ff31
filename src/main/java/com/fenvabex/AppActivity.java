/*
 * Configures BaseActivity for one channel. It registers an HWJNIChannelHandler before the base
 * onCreate runs and returns a new WJUtilsHW for the base class to use. It registers purchases on
 * that instance and does nothing for ads.
 */
package com.fenvabex;

import android.os.Bundle;

import com.fenvabex.jni.JNICNChannelHandler;
import com.fenvabex.libhuawei.WJUtilsHW;

import wj.utils.HWJNIChannelHandler;

/**
 * The game activity that the splash opens: hosts the Unity game with the Huawei channel's utils.
 */
public class AppActivity extends BaseActivity<WJUtilsHW> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The game reads its channel flags through the registered handler.
        JNICNChannelHandler.register(new HWJNIChannelHandler());
        // Registration comes first, so the handler is already in place when the base onCreate
        // runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected WJUtilsHW getWJUtilsInstance() {
        // Each call makes a new instance, so a caller that needs one shared instance must keep the
        // result.
        return new WJUtilsHW();
    }

    @Override
    protected void initAD(WJUtilsHW wjUtils) {
        // WJUtilsHW.start already creates the ad executor.
    }

    @Override
    protected void initIap(WJUtilsHW wjUtils) {
        wjUtils.registerIap();
    }
}
