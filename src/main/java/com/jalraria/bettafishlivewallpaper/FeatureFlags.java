/*
 * Static app switch whose one flag is hardwired to false rather than read from settings.
 */
package com.jalraria.bettafishlivewallpaper;

public final class FeatureFlags {
	/**
	 * Setting a photo as the wallpaper is on in this app.
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
