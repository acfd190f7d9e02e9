// Stand-in for the ad SDK's entry point (the SDK is not served): logs what it is given, shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/**
 * Both calls only log, unlike the SDK, which initializes ads and records consent.
 */
public class StartAppSDK {
	static final String TAG = "AdSdkStandIn";

	public static void init(Context context, String appId, boolean returnAds) {
		Log.i(TAG, "init appId=" + appId + " returnAds=" + returnAds);
	}

	public static void setUserConsent(Context context, String type, long timestamp, boolean enabled) {
		Log.i(TAG, "setUserConsent type=" + type + " timestamp=" + timestamp + " enabled=" + enabled);
	}
}
