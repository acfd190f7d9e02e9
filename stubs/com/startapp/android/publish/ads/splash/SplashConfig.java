// Stand-in for the ad SDK's splash settings (the SDK is not served): holds the theme, shows no ad.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
	/**
	 * This stub has only SKY; the SDK's Theme enum offers several themes.
	 */
	public enum Theme { SKY }

	Theme theme;

	public SplashConfig setTheme(Theme theme) { this.theme = theme; return this; }

	@Override public String toString() { return "SplashConfig theme=" + theme; }
}
