/*
 * Ignores the activity argument and always returns theme index 0.
 */
package com.jalraria.bettafishlivewallpaper;

import android.app.Activity;

/**
 * The app has one theme, the manifest's, at index 0.
 */
public final class ThemeResolver {
	public static int resolve(Activity activity) {
		return 0;
	}
}
