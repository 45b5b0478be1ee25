/*
 * Abstract screen base whose subclasses answer a fixed set of hooks. A subclass's onCreate has to
 * call setupLayout before it looks up views, because setContentLayout is what installs the content
 * view.
 */
package com.jalraria.bettafishlivewallpaper;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the app's screens: each one names its title and content layout, and setupLayout lays
 * the screen out from them.
 */
public abstract class AndromoActivity extends Activity {
	public abstract String[] getActivityClasses();
	protected abstract String getActivityType();
	protected abstract String getActivityTitle();
	protected abstract boolean shouldShowPromo();
	protected abstract void setContentLayout();
	protected abstract boolean isMainActivity();

	public void refreshAds() {
	}

	protected void setupLayout() {
		setTitle(getActivityTitle());
		setContentLayout();
	}

	public static class PromoHelper {
		/**
		 * The promo type "none" never shows.
		 */
		public boolean shouldShow(Context context, String promoType) {
			// Calling equals on the literal means a null promoType counts as showable rather than
			// throwing.
			return !"none".equals(promoType);
		}
	}
}
