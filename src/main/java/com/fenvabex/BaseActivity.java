/*
 * Base Unity player activity that keeps the navigation bar hidden and owns one helper object made
 * by the subclass. onCreate builds and starts the helper, then hands it to the subclass's ad and
 * in-app purchase setup. Later lifecycle callbacks, activity results and layout requests are
 * forwarded to the same helper, with analytics resume and pause calls alongside. Teardown ends by
 * killing the whole process.
 */
package com.fenvabex;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvabex.kidsabc.UnityPlayerActivity;
import com.umeng.analytics.MobclickAgent;

import wj.utils.LBLibraryAndroidUnity;
import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;

public abstract class BaseActivity<T extends WJUtils> extends UnityPlayerActivity
  implements WJUtilsInterface
{
  /**
   * Set only in onCreate from getWJUtilsInstance, and every later lifecycle method uses it
   * directly, so the factory must not return null.
   */
  private T wjutils;
  
  /**
   * On API 19 and newer this applies sticky immersive flags, so the navigation bar shows only
   * briefly after a swipe. Older versions are left unchanged. It runs again on every focus change
   * so the flags come back after the window regains focus.
   */
  private void hideNavigation()
  {
    View decorview = getWindow().getDecorView();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      decorview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }
  
  public void onAttachFragment(Fragment fragment)
  {
    super.onAttachFragment(fragment);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    hideNavigation();
    // The helper is created and started before initAD and initIap get it, so subclass setup always
    // sees a started helper.
    wjutils = getWJUtilsInstance();
    wjutils.start(this);

    initAD(wjutils);
    initIap(wjutils);
  }
  
  protected abstract T getWJUtilsInstance();
  
  protected abstract void initAD(T wjUtils);
  
  protected abstract void initIap(T wjUtils);
  
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    hideNavigation();
  }
  
  protected void onStart()
  {
    super.onStart();
    wjutils.onStart();
    // 30000 ms means a return within 30 seconds counts as the same analytics session.
    MobclickAgent.setSessionContinueMillis(30000L);
  }
  
  protected void onRestart()
  {
    super.onRestart();
  }
  
  protected void onResume()
  {
    wjutils.onResume();
    MobclickAgent.onResume(this);
    super.onResume();
  }

  protected void onPause()
  {
    wjutils.onPause();
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  protected void onStop()
  {
    wjutils.onStop();
    super.onStop();
  }
  
  protected void onDestroy()
  {
    // Teardown errors are caught so that super.onDestroy and the process kill below still run.
    try
    {
      wjutils.unRegisterIap();
      wjutils.onDestroy();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Log.e("WJUtils", "ERROR: Game Exit Failed.");
    }
    super.onDestroy();
    // The entire app process ends here, so no static state outlives this activity.
    android.os.Process.killProcess(android.os.Process.myPid());
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // super is not called, so results reach only the helper.
    wjutils.onActivityResult(requestCode, resultCode, data);
  }
  
  public void onBackPressed()
  {
    // Only the string "1" marks the press as consumed; any other value, null included, falls
    // through to the default back behaviour.
    if ("1".equals(WJUtils.onBackPressed())) {
      return;
    }
    super.onBackPressed();
  }

  public void unityCallback(int id, String name, int value)
  {
    LBLibraryAndroidUnity.android_callback(id, name, value);
  }

  public void moregameDialogOpened() {}
  
  public void moregameAppClicked(String paramString) {}
  
  public RelativeLayout getLayout()
  {
    return wjutils.getAbsLayout();
  }

  public void iapSuccess(String productId) {}
  
  /**
   * The AR and message hooks below decline by default, returning false or null, until a subclass
   * overrides them.
   */
  public boolean onBeforeShowARDialogPrompt(String paramString)
  {
    return false;
  }
  
  public boolean onARCameraComplete(String paramString)
  {
    return false;
  }
  
  public boolean onShowARCameraDialog(Uri paramUri, String paramString)
  {
    return false;
  }
  
  public boolean isUnity()
  {
    return true;
  }

  public boolean onBeforeHandleMessage(Message msg){return false;}
  public String onBeforeHandleRetStringMessage(int wParam, String lParam){return null;}

  public Activity getActivity() {
    return this;
  }
}
