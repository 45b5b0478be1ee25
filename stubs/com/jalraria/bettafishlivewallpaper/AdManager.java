package com.jalraria.bettafishlivewallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's ad network, which can't be had here: it loads no ads and leaves the ad
 * slot empty.
 */
public final class AdManager {
	public static void loadAds(Activity activity, LinearLayout layout) {
	}
}
