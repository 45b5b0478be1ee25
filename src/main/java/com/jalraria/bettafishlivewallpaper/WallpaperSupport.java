/*
 * Fixed answers about wallpaper paths: set-as is always reported as supported, no fallback is
 * available, and handleFallback returns without acting, matching canHandleFallback's false.
 */
package com.jalraria.bettafishlivewallpaper;

import android.app.Activity;

/**
 * How a photo becomes the wallpaper: through the set-as chooser, and, where no app takes that,
 * straight through WallpaperManager, since no helper fallback comes with this app.
 */
public final class WallpaperSupport {
	public static boolean isSetAsSupported() {
		return true;
	}

	public static boolean canHandleFallback() {
		return false;
	}

	public static void handleFallback(Activity activity) {
	}
}
