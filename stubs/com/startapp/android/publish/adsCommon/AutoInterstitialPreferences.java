// Stand-in for the ad SDK's auto-interstitial settings (the SDK is not served): holds the interval, shows no ad.
package com.startapp.android.publish.adsCommon;

public class AutoInterstitialPreferences {
	int secondsBetweenAds;

	public AutoInterstitialPreferences setSecondsBetweenAds(int seconds) { secondsBetweenAds = seconds; return this; }

	@Override public String toString() { return "AutoInterstitialPreferences secondsBetweenAds=" + secondsBetweenAds; }
}
