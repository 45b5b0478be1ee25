/*
 * Carries one view and the asset path requested for it from ImageLoader back to the main thread.
 * There, onBitmapLoaded compares that path against the view's current tag.
 */
package com.jalraria.bettafishlivewallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail only while the view's tag still names its asset. A recycled view has
 * been tagged with another asset by then and keeps waiting for that one.
 */
public final class ThumbnailLoadCallback {
	private final ImageView imageView;
	private final String assetPath;

	public ThumbnailLoadCallback(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	public void onBitmapLoaded(BitmapDrawable drawable) {
		// equals is called on the stored path, so a view whose tag was cleared or never set is
		// left untouched.
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as filled, so a later result for the same path is
			// ignored. A null drawable still gets set, which leaves the view empty.
			imageView.setTag(null);
		}
	}
}
