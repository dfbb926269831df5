/*
 * Hosts the Unity player as the activity's only content view and forwards input, lifecycle, memory
 * and configuration callbacks to it and to the SDK instance returned by getSDK(this). onCreate
 * must run first, because it builds mUnityPlayer and every other handler dereferences it. Pausing
 * is split by window mode: outside multi-window the player pauses in onPause and resumes in
 * onResume, while in multi-window those return early and onStop/onStart do it instead, so the
 * player keeps running while visible but unfocused.
 */
package com.solvara.eghosts.qin;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.telvato.sdk.TelvaToSDK;
import com.telvato.wrapper.TelvaToScriptWrapper;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
  protected UnityPlayer mUnityPlayer;

  /**
   * Hook that returns the command line unchanged; a subclass can override it, and onCreate puts
   * the result back into the "unity" intent extra before the player is created. The value may be
   * null when the intent carries no such extra.
   */
  protected String updateUnityCommandLineArguments(String cmdLine)
  {
    return cmdLine;
  }

  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only ACTION_MULTIPLE events are injected here; other key events take normal dispatch and
    // reach onKeyDown/onKeyUp, which inject them.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
      return this.mUnityPlayer.injectEvent(event);
    }
    return super.dispatchKeyEvent(event);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    TelvaToSDK.getSDK(this).onActivityResult(requestCode, resultCode, data);
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    TelvaToSDK.getSDK(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public void onBackPressed()
  {
    super.onBackPressed();
    TelvaToSDK.getSDK(this).onBackPressed();
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    this.mUnityPlayer.configurationChanged(newConfig);
    TelvaToSDK.getSDK(this).onConfigurationChanged(newConfig);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    // Window features must be requested before any content is set, so this precedes
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    TelvaToSDK.getSDK(this).onCreate();
    TelvaToScriptWrapper.initWrapper(TelvaToSDK.getSDK(this));
    getWindow().takeSurface(null);
    getWindow().setFormat(PixelFormat.RGBX_8888);
    String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    getIntent().putExtra("unity", cmdLine);
    this.mUnityPlayer = new UnityPlayer(this, this);
    // The setting defaults to true when absent, so the status bar is hidden unless the player
    // settings turn it off.
    if (this.mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    setContentView(this.mUnityPlayer);
    this.mUnityPlayer.requestFocus();
  }

  protected void onDestroy()
  {
    // The player is torn down before the activity's own onDestroy and the SDK's.
    this.mUnityPlayer.destroy();
    super.onDestroy();
    TelvaToSDK.getSDK(this).onDestroy();
  }

  public boolean onGenericMotionEvent(MotionEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return this.mUnityPlayer.injectEvent(event);
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return this.mUnityPlayer.injectEvent(event);
  }

  public void onLowMemory()
  {
    super.onLowMemory();
    this.mUnityPlayer.lowMemory();
  }

  protected void onNewIntent(Intent intent)
  {
    setIntent(intent);
    this.mUnityPlayer.newIntent(intent);
    TelvaToSDK.getSDK(this).onNewIntent(intent);
  }

  protected void onPause()
  {
    super.onPause();
    TelvaToSDK.getSDK(this).onPause();
    // The current multi-window mode is saved before the check below; onResume later asks whether
    // the mode changed to true.
    MultiWindowSupport.saveMultiWindowMode(this);
    // In multi-window the player is left running here; onStop pauses it instead.
    if (MultiWindowSupport.isInMultiWindowMode(this))
      return;
    this.mUnityPlayer.pause();
  }

  protected void onRestart()
  {
    super.onRestart();
    TelvaToSDK.getSDK(this).onRestart();
  }

  protected void onResume()
  {
    super.onResume();
    TelvaToSDK.getSDK(this).onResume();

    // Resumes when not in multi-window, or when the mode has just switched on; otherwise onStart
    // handles resuming.
    if (MultiWindowSupport.isInMultiWindowMode(this) && !MultiWindowSupport.isMultiWindowModeChangedToTrue(this))
      return;
    this.mUnityPlayer.resume();
  }

  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    TelvaToSDK.getSDK(this).onSaveInstanceState(outState);
  }

  protected void onStart()
  {
    super.onStart();
    TelvaToSDK.getSDK(this).onStart();

    // This pairs with onStop: in multi-window mode the player paused there resumes here.
    if (!MultiWindowSupport.isInMultiWindowMode(this))
      return;
    this.mUnityPlayer.resume();
  }

  protected void onStop()
  {
    super.onStop();
    TelvaToSDK.getSDK(this).onStop();

    // Outside multi-window onPause has already paused the player, so this returns.
    if (!MultiWindowSupport.isInMultiWindowMode(this))
      return;
    this.mUnityPlayer.pause();
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }

  public void onTrimMemory(int level)
  {
    super.onTrimMemory(level);
    // Only the critical running level is treated as low memory; other trim levels go to the
    // superclass alone.
    if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
      this.mUnityPlayer.lowMemory();
  }

  public void onUnityPlayerQuitted()
  {
    // Ends the whole process, not just this activity, when the Unity player quits.
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public void onUnityPlayerUnloaded()
  {
    // After unloading, the task is sent to the background rather than finished, so the activity
    // stays alive.
    moveTaskToBack(true);
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    this.mUnityPlayer.windowFocusChanged(hasFocus);
    TelvaToSDK.getSDK(this).onWindowFocusChanged(hasFocus);
  }
}
