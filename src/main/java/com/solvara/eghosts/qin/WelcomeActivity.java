/*
 * Splash screen on a white background; when the splash ends it starts UnityPlayerActivity without
 * a transition and finishes itself, so Back never returns here.
 */
package com.solvara.eghosts.qin;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class WelcomeActivity extends QuickSdkSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		Log.e("WelcomeActivity_Single", "goToGame");
		Intent i = new Intent(this, UnityPlayerActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
}
