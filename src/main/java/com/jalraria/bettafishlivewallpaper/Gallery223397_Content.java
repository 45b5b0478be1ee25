/*
 * Detail screen for one photo. It reads the tapped index from its start intent and maps it through
 * the photo-file array to an asset path. It then shows that photo through the shared ImageLoader,
 * either at once from the cache or later through a ThumbnailLoadCallback.
 */
package com.jalraria.bettafishlivewallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo that was tapped in Gallery223397, at the position given in "index_position".
 */
public class Gallery223397_Content extends AndromoActivity {
	@Override
	public String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected String getActivityType() { return "Photo"; }
	@Override
	protected String getActivityTitle() { return getString(R.string.Gallery223397_activity_title); }
	@Override
	protected boolean shouldShowPromo() { return false; }
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_content); }
	@Override
	protected boolean isMainActivity() {
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupLayout();

		// A missing extra falls back to 0, the first photo. An index past the array's end throws
		// ArrayIndexOutOfBoundsException at the lookup below.
		int index = getIntent().getIntExtra("index_position", 0);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery223397_photo_files);
		// The same asset folder as Gallery223397.photoPath.
		String photoPath = "Gallery223397/gallery_1055593_911265_223397/" + photoFiles[index];
		// Decoded off the main thread by the loader that the grid's thumbnails share.
		ImageView photo = findViewById(R.id.photo);
		// The tag is set before the load so the callback can confirm this view still wants this
		// path when the bitmap arrives.
		photo.setTag(photoPath);
		BitmapDrawable cachedBitmap = ImageLoader.getInstance(this).loadBitmap(photoPath, new ThumbnailLoadCallback(photo, photoPath));
		// A cache hit returns at once and no callback runs, so the tag is cleared here just as the
		// callback would clear it.
		if (cachedBitmap != null) {
			photo.setImageDrawable(cachedBitmap);
			photo.setTag(null);
		}
	}
}
