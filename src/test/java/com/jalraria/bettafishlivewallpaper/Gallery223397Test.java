/*
 * Robolectric tests that start the app from its launcher intent and drive the photo grid end to
 * end. They cover thumbnails arriving through the background loader, a tap opening the detail
 * screen, sharing through FileAssetProvider, and setting a wallpaper. The wallpaper tests include
 * the permission request, the rationale dialog, the chooser and the direct WallpaperManager path.
 * Setup waits for every visible thumbnail, so each test starts from a drawn grid. The helpers
 * compare decoded asset bitmaps and raw bytes against what the app shows or exposes.
 */
package com.jalraria.bettafishlivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery223397Test {
	/**
	 * Must match the asset folder the app builds its photo paths from, or every asset open in
	 * these tests fails.
	 */
	private static final String FOLDER = "Gallery223397/gallery_1055593_911265_223397/";
	private static final String[] PHOTOS = {"photo_1.jpg", "photo_2.jpg", "photo_3.jpg"};
	/**
	 * Group ids of the context-menu items; each item's id is its cell position, as selectMenuItem
	 * asserts.
	 */
	private static final int WALLPAPER = 1;
	private static final int SHARE = 3;

	private Application app;
	private Gallery223397 gallery;
	private RecyclerView grid;
	private File wallpaperDir;

	@Before
	public void startAsLauncher() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms the gallery is the launcher activity before building it with that same intent.
		assertEquals(Gallery223397.class.getName(), launch.getComponent().getClassName());
		gallery = Robolectric.buildActivity(Gallery223397.class, launch).setup().get();
		grid = gallery.findViewById(R.id.recycler);
		// Public Pictures subfolder where the tests expect the wallpaper copies to be written.
		wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Betta Fish Live Wallpaper FREE");
		// Drains tasks queued on the main looper during setup before waiting on each thumbnail.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < grid.getChildCount(); i++) {
			idleUntilShown(grid.getChildAt(i).findViewById(R.id.thumbnail));
		}
	}

	/** The loader decodes in the background and hands the drawable on through the main looper. */
	private static void idleUntilShown(ImageView view) throws InterruptedException {
		// Polls for up to 10 seconds. Each pass runs posted callbacks and then sleeps 10 ms to
		// give the decoder thread time. On timeout it returns quietly and leaves the caller's
		// assertion to fail.
		long deadline = System.currentTimeMillis() + 10000;
		while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private Bitmap decodeAsset(String photo) throws IOException {
		return BitmapFactory.decodeStream(app.getAssets().open(FOLDER + photo));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Closes the stream itself, so callers can pass a freshly opened one inline.
		in.close();
		return out.toByteArray();
	}

	/** Long-press: the cell builds its context menu, and the picked item goes to the activity. */
	private boolean selectMenuItem(int position, int group) {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// Has the cell's view fill the menu as a long-press would, without a touch event.
		grid.getChildAt(position).createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getGroupId() == group) {
				// Ties the chosen item to its photo by checking that the item id equals the cell
				// position.
				assertEquals(position, item.getItemId());
				return gallery.onContextItemSelected(item);
			}
		}
		// Throws when no item has the group, so a missing menu entry fails the test instead of
		// passing silently.
		throw new AssertionError("no menu item in group " + group);
	}

	private Intent chooserTarget(String action) {
		// getNextStartedActivity consumes the recorded intent, so successive calls see successive
		// starts in order.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The actual request travels wrapped inside the chooser's EXTRA_INTENT.
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, target.getAction());
		return target;
	}

	@Test
	public void launcherStartsGridWithOneCellPerPhotoShowingItsOwnBitmap() throws Exception {
		assertEquals(PHOTOS.length, grid.getAdapter().getItemCount());
		assertEquals(PHOTOS.length, grid.getChildCount());
		for (int i = 0; i < PHOTOS.length; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			assertTrue(PHOTOS[i], shown.sameAs(decodeAsset(PHOTOS[i])));
			// Comparing against the next photo, wrapping so that i = 2 checks index 0, fails the
			// test if cells are shifted or all photos decode alike.
			assertFalse(shown.sameAs(decodeAsset(PHOTOS[(i + 1) % PHOTOS.length])));
		}
	}

	@Test
	public void thumbnailArrivingForAnotherAssetIsIgnored() throws Exception {
		ImageView view = new ImageView(app);
		// The view now waits for the second photo while a result for the first arrives, as happens
		// with a recycled cell.
		view.setTag(FOLDER + PHOTOS[1]);
		new ThumbnailLoadCallback(view, FOLDER + PHOTOS[0]).onBitmapLoaded(new BitmapDrawable(app.getResources(), decodeAsset(PHOTOS[0])));
		assertNull(view.getDrawable());
		assertEquals(FOLDER + PHOTOS[1], view.getTag());
	}

	@Test
	public void tapOpensThatPhotoOnItsOwnScreen() throws Exception {
		grid.getChildAt(1).performClick();
		Intent opened = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery223397_Content.class.getName(), opened.getComponent().getClassName());
		// The default here is -1, unlike the content screen's 0, so a missing extra fails instead
		// of passing as the first photo.
		assertEquals(1, opened.getIntExtra("index_position", -1));

		Gallery223397_Content content = Robolectric.buildActivity(Gallery223397_Content.class, opened).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		// The content screen may fill from the cache or through the background path; waiting
		// covers both.
		idleUntilShown(photo);
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertTrue(shown.sameAs(decodeAsset(PHOTOS[1])));
		assertEquals(app.getString(R.string.Gallery223397_activity_title), content.getTitle());
	}

	@Test
	public void shareSendsTheProvidersUriForThePhoto() throws Exception {
		assertTrue(selectMenuItem(2, SHARE));
		Intent send = chooserTarget(Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI path is the folder plus the file name, the form that FileAssetProvider maps back
		// to an asset.
		assertEquals("content://com.jalraria.bettafishlivewallpaper.provider.FileAssetProvider/" + FOLDER + PHOTOS[2], stream.toString());

		ContentResolver resolver = app.getContentResolver();
		assertEquals("image/jpeg", resolver.getType(stream));
		// Reading through the resolver exercises getType and openAssetFile on the registered
		// provider, and the bytes must match the asset exactly.
		assertArrayEquals(readAll(app.getAssets().open(FOLDER + PHOTOS[2])), readAll(resolver.openInputStream(stream)));
		try {
			// A missing asset has to surface as FileNotFoundException through the provider's
			// conversion.
			resolver.openInputStream(Uri.parse("content://com.jalraria.bettafishlivewallpaper.provider.FileAssetProvider/" + FOLDER + "missing.jpg"));
			fail();
		}
		catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void wallpaperWithoutPermissionRequestsItAndResumesAfterGrant() throws Exception {
		assertTrue(selectMenuItem(0, WALLPAPER));
		// Request code 2 is the same code replayed to onRequestPermissionsResult below.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Nothing is copied until the permission is granted.
		assertFalse(new File(wallpaperDir, "wallpaper.jpg").exists());

		// Granting before delivering the result means any permission check inside the handler also
		// passes.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		File copy = new File(wallpaperDir, "wallpaper.jpg");
		assertArrayEquals(readAll(app.getAssets().open(FOLDER + PHOTOS[0])), readAll(new FileInputStream(copy)));
		Intent attach = chooserTarget(Intent.ACTION_ATTACH_DATA);
		// The attach target points at a MediaStore image entry, and the recorded insert shows that
		// entry's DATA is the copied file's path.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

		assertTrue(selectMenuItem(1, WALLPAPER));
		// With wallpaper.jpg already present, the second pick is written to wallpaper1.jpg, so the
		// first copy survives.
		assertArrayEquals(readAll(app.getAssets().open(FOLDER + PHOTOS[1])), readAll(new FileInputStream(new File(wallpaperDir, "wallpaper1.jpg"))));
	}

	@Test
	public void rationaleDialogsPositiveButtonRequestsPermission() {
		// With the rationale flag on, the first pick shows a dialog instead of requesting the
		// permission.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		assertTrue(selectMenuItem(0, WALLPAPER));
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's handler may post work, so the looper is drained before checking for the
		// request.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForTheChooserWallpaperManagerGetsThePhotoAndChangeIsToasted() throws Exception {
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// A wallpaper change broadcast before any pick shows no toast.
		assertNull(ShadowToast.getLatestToast());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities makes startActivity throw when nothing resolves the intent, which pushes
		// the app onto WallpaperManager.
		shadowOf(app).checkActivities(true);
		assertTrue(selectMenuItem(2, WALLPAPER));
		// The shadow records the bitmap set as the system wallpaper.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertTrue(wallpaper.sameAs(decodeAsset(PHOTOS[2])));

		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// After a pick, the same broadcast shows the success message for LENGTH_LONG.
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
