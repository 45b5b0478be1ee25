/*
 * Static helper that forwards an intent, unchanged, to the given activity's startActivity.
 */
package com.jalraria.bettafishlivewallpaper;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
