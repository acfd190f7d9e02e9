// Stand-in for the ad SDK's ad calls (the SDK is not served): logs what it is given, shows no ad.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

/**
 * Every call here only logs, while the SDK's calls show, disable or schedule splash and
 * interstitial ads.
 */
public class StartAppAd {
	public static void disableSplash() { Log.i(StartAppSDK.TAG, "disableSplash"); }

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
		Log.i(StartAppSDK.TAG, "showSplash " + config);
	}

	public static void disableAutoInterstitial() { Log.i(StartAppSDK.TAG, "disableAutoInterstitial"); }

	public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
		Log.i(StartAppSDK.TAG, "setAutoInterstitialPreferences " + preferences);
	}

	public static void onBackPressed(Activity activity) { Log.i(StartAppSDK.TAG, "onBackPressed"); }
}
