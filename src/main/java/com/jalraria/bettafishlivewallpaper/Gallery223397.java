/*
 * Shows a grid of photo thumbnails packaged as app assets and lets the user open, share or set one
 * as the wallpaper. The adapter reads thumbnail names from one string array, and the activity
 * reads full-size names from another. Both arrays are read by the same adapter position. A tap
 * passes that position to the content activity. A long press builds a context menu whose item id
 * is the position and whose group picks the action. Setting a wallpaper may first wait for a
 * storage permission; selectedPosition and the request code carry the choice across that wait.
 * When the wallpaper is written directly, awaitingWallpaperResult lets the broadcast receiver show
 * a success toast.
 */
package com.jalraria.bettafishlivewallpaper;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity that acts as the photo listener for its own adapter, so taps and context-menu choices
 * arrive back here with an adapter position.
 */
public class Gallery223397 extends AndromoActivity implements OnPhotoSelectListener {
	/**
	 * Static, so one helper is shared by every instance; shouldShowPromo asks it with the key
	 * "none".
	 */
	private static AndromoActivity.PromoHelper promoHelper = new AndromoActivity.PromoHelper();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	/**
	 * Position chosen from the context menu. It is kept so that onRequestPermissionsResult can set
	 * the same photo once the permission dialog returns.
	 */
	private int selectedPosition;
	/**
	 * -1 means the theme is not resolved yet; onCreate resolves it only in that case.
	 */
	int themeIndex = -1;
	private int lastIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call. It is cleared on
	 * IOException, or by the receiver after the success toast.
	 */
	private boolean awaitingWallpaperResult = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private int columnWidth = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
	 * list.
	 */
	private int layoutMode = 1;
	private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
		String photoPath = photoPath(position);

		if (photoPath != "") {
			Uri sourceUri = Uri.parse(photoPath);
			if (sourceUri != null) {
				String filename = sourceUri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));
				String prefix = filename;
				if (isWallpaper) {
					if (filename != null       &&      !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						prefix = "wallpaper";
					}
					else {
						prefix = "wallpaper";
						extension = ".jpg";
					}
				}
				else if (filename == null        ||      "".equals(filename)) {
					prefix = "image";
					extension = ".jpg";
				}
				File directory;
				String folderName = "Betta Fish Live Wallpaper FREE";
				// getExternalStoragePublicDirectory exists only from API 8, so older devices build
				// the Pictures path by hand from the storage root.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					directory = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + folderName);
				} else {
					directory = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + folderName);
				}

				if (!directory.exists())        {
					directory.mkdirs();
				}
				String outputPath = directory.getAbsolutePath();
				if (outputPath != null) {
					outputPath = uniqueFileUri(outputPath, prefix, extension);
				}
				Uri outputUri = null;
				File outputFile = null;
				if (outputPath != null) {
					outputUri = Uri.parse(outputPath);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
					}
				}
				if (outputFile != null) {
					try {
						// An IOException here is logged and null is returned, as no copy was written.
						copyAssetToFile(getResources().getAssets().openFd(photoPath), outputFile);
						// Asks the scanner to add the new file to MediaStore; setAsWallpaper then
						// looks it up there by its path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
					}
					catch (IOException ex) {
						ex.printStackTrace();
						outputUri = null;
					}
				}
				return outputUri;
			}
		}
		return null;
	}
	/**
	 * Tries prefix+postfix first, then inserts an increasing counter until no file exists. For
	 * example, with wallpaper.jpg and wallpaper1.jpg present it returns ".../wallpaper2.jpg". Only
	 * existence is checked, so two concurrent callers could pick the same name.
	 */
	private static String uniqueFileUri(String parent, String prefix, String postfix)
	{
		int count = 0;
		String filename = prefix + postfix;
		File p = new File(parent, filename);
		while (p.exists())
		{
			filename = prefix + (++count) + postfix;
			p = new File(parent, filename);
		}

		return "file://" + parent + File.separator + filename;
	}
	/**
	 * Streams the asset into the destination in 8 KB chunks. Any IOException is printed and
	 * rethrown to the caller, and the finally block closes whichever streams were opened.
	 */
	private static void copyAssetToFile(AssetFileDescriptor sourceAsset, File destinationFile) throws IOException
	{
		final int BUFFER_SIZE = 8192;
		OutputStream os = null;
		InputStream is = null;
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			is = new BufferedInputStream(sourceAsset.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destinationFile));
			int bytesRead;
			while ((bytesRead = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException ex2) {
				ex2.printStackTrace();
				throw ex2;
			}
		}
	}
	/**
	 * Re-reads the full-size name array on every call and prefixes the asset folder. An index
	 * outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String photoPath(int i)
	{

		String filename = "";
		String     photoFiles[];
		int photoArrayResId = R.array.Gallery223397_photo_files;
		Resources res = this.getResources();
		photoFiles = res.getStringArray(photoArrayResId);

		if (photoFiles[i] != "") {
			filename = "Gallery223397/gallery_1055593_911265_223397/" + photoFiles[i];
		}
		return filename;
	}
	/**
	 * Request code for the storage permission. The code is 2, matching the case handled in
	 * onRequestPermissionsResult; the rationale dialog's OK button reads it from here.
	 */
	int pendingPermissionRequest;
	/**
	 * Does nothing when the wallpaper feature flag is off. On the set-as path, it copies the asset
	 * to public storage, finds or creates its MediaStore row, and offers an ACTION_ATTACH_DATA
	 * chooser. If no activity handles the chooser, it uses WallpaperSupport's fallback when
	 * available, otherwise writes the asset straight to WallpaperManager.
	 */
	private void setAsWallpaper(int index) {
		if (false == wallpaperEnabled) {
			return;
		}
		// Older devices without set-as support get the wallpaper set directly
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isSetAsSupported()) {
			if (true == wallpaperEnabled) {
				String photoPath = photoPath(index);

				if (photoPath != "") {
					Uri copyUri = copyPhotoToGallery(index, true);
					if (copyUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}

					File imageFile = new File(copyUri.getPath());
					String imagePath = imageFile.getAbsolutePath();

					// Looks up the MediaStore row whose DATA column equals the copy's absolute
					// path; the scan requested just before may not have indexed the file yet.
					ContentResolver cr = getContentResolver();
					Cursor cursor = cr.query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[]{MediaStore.Images.ImageColumns._ID},
							MediaStore.Images.Media.DATA + "=? ",
							new String[]{imagePath}, null);

					Uri imageUri = null;
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						// Builds the item's content Uri from its row id; id 42 gives
						// EXTERNAL_CONTENT_URI followed by "/42".
						imageUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
					}
					else {
						// With no row found, one is inserted by path so the chooser still gets a
						// content Uri; if the file is missing, imageUri stays null and nothing is
						// launched.
						if (imageFile.exists()) {
							ContentValues values = new ContentValues();

							values.put(MediaStore.Images.Media.DATA, imagePath);
							imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cursor != null) {
						cursor.close();
					}
					if (null != imageUri) {
						Intent intentSetAs = new Intent(Intent.ACTION_ATTACH_DATA);
						intentSetAs.setDataAndType(imageUri, "image/*");
						intentSetAs.putExtra("mimeType", "image/*");
						// The grant flags let whichever app the user picks open the content Uri.
						intentSetAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intentSetAs, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							startActivity(chooser);
						}
						catch (android.content.ActivityNotFoundException e) {
							if (WallpaperSupport.canHandleFallback()) {
								WallpaperSupport.handleFallback(this);
							}
							else {
								try {
									if (photoPath != "") {
										try {
											// The flag is raised before setStream so that the
											// ACTION_WALLPAPER_CHANGED broadcast produces the
											// success toast. The direct paths read the original
											// asset, not the copy made above.
											awaitingWallpaperResult = true;
											InputStream is2 = this.getResources().getAssets().open(photoPath);

											WallpaperManager mgr = WallpaperManager.getInstance(this);
											try {
												mgr.setStream(is2);
											} finally {
												is2.close();
											}
										}
										catch (IOException e2) {
											awaitingWallpaperResult = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException e2) {
								}
							}
						}
					}
				}
			}
		} else {
			String photoName = photoPath(index);
			if (photoName != "") {
				try {
					awaitingWallpaperResult = true;
					InputStream is = this.getResources().getAssets().open(photoName);

					WallpaperManager mgr = WallpaperManager.getInstance(this);
					try {
						mgr.setStream(is);
					} finally {
						is.close();
					}
				} catch (IOException e) {
					awaitingWallpaperResult = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	/**
	 * Loads the content activity by class name and passes the tapped position as "index_position".
	 * If the class is not found, the tap is silently ignored.
	 */
	@Override
	public void onPhotoSelected(int index)
	{
		try {
			Class<?> clasz = Class.forName("com.jalraria.bettafishlivewallpaper.Gallery223397_Content");
			Intent intent = new Intent(this, clasz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);

			Navigator.startActivity(this, intent);
		}
		catch (ClassNotFoundException e) {
		}
	}
	/**
	 * Registered in onCreate and unregistered in onDestroy. Any wallpaper change that arrives
	 * while the flag is raised is reported as success, whatever its source.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (awaitingWallpaperResult) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				awaitingWallpaperResult = false;
			}
		}
	}
	/**
	 * The item id carries the adapter position set in PhotoViewHolder.onCreateContextMenu, and the
	 * group id picks the action: 1 sets the wallpaper, 3 shares, 2 is consumed with no action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int menuItemIndex = item.getItemId();
		// A holder that is not bound reports RecyclerView.NO_POSITION (-1), so a menu item added
		// with that id is passed to the superclass instead of being used as a photo index.
		if(menuItemIndex == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case 1: {
				if (wallpaperEnabled) {
					// Both values are stored before any permission request so the result callback
					// can resume with the same photo.
					pendingPermissionRequest = 2;
					selectedPosition = menuItemIndex;
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery223397.this,
													new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequest);
											break;
										default:
											break;
									}
								}
							};

							new android.app.AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, onClickListener)
									.setNegativeButton(android.R.string.cancel, onClickListener)
									.create()
									.show();
							// Returning here defers the wallpaper; it is set only if
							// onRequestPermissionsResult later reports a grant.
							return true;
						}
						else {
							ActivityCompat.requestPermissions(this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							return true;
						}
					}

					setAsWallpaper(selectedPosition);
				}
				return true;
			}
			case 2: {
				return true;
			}
			case 3: {
				if (shareEnabled) {
					Intent intent = null;
					if (shareEnabled) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String path = photoPath(menuItemIndex);
						if (path != "") {
							// The share Uri is the FileAssetProvider authority followed by the
							// asset path, so the photo is served from assets without a copy. The
							// MIME type is always image/jpeg.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.jalraria.bettafishlivewallpaper.provider.FileAssetProvider/" + path));
							intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
					}
					if (null != intent) {
						startActivity(intent);
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected String getActivityType() { return "Photo Index"; }
	@Override
	protected String getActivityTitle() { return getString(R.string.Gallery223397_activity_title); }
	@Override
	protected boolean shouldShowPromo() { return promoHelper.shouldShow(this, "none"); }
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_index_main); }
	@Override
	public void refreshAds()
	{
		super.refreshAds();
		AdManager.loadAds(this, findViewById(R.id.contentAdLayout));
	}
	/**
	 * Registers the wallpaper receiver, resolves the theme, and sets up the layout. If the
	 * recycler view exists, it sizes square thumbnails so a whole number of columns exactly fills
	 * the screen width.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (themeIndex == -1) {
			themeIndex = ThemeResolver.resolve(this);
		}

		setupLayout();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Column width starts at one third of the shorter screen side. The next lines round
			// the column count up and shrink the width to fit. Example: 1000x2000 gives min(333,
			// 666)=333; 1000/333=3, and since 3 < 3.003 the count becomes 4; the final width is
			// 1000/4=250.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / columnWidth;
			if (spanCount < (double)display.getWidth() / columnWidth) {
				spanCount = spanCount + 1;
			}
			columnWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutMode)
			{
				case 0:
				{
					// use a linear layout manager
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1:
				{
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				}
				default:
				{
					// use a linear layout manager
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			photoAdapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutMode == 1)
			{
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		AdManager.loadAds(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)	{
		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return (super.onOptionsItemSelected(item)) ;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate, so the receiver lives exactly as long as the
		// activity.
		unregisterReceiver(wallpaperReceiver);
	}
	/**
	 * Only request code 2 is handled here, and it sets the wallpaper for selectedPosition when the
	 * first result is granted. A denial or an empty result does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setAsWallpaper(selectedPosition);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Reads the thumbnail name array once in its constructor; the item count is that array's
	 * length, and positions index both it and the activity's full-size array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		int photoArrayResId = R.array.Gallery223397_photo_index_files;
		private int thumbnailSize;
		private OnPhotoSelectListener listener;
		public PhotoAdapter(Context context, int thumbnailSize, OnPhotoSelectListener listener)
		{
			this.inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayResId);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private OnPhotoSelectListener clickListener;
			/**
			 * The click listener is always attached. The context-menu listener is attached only
			 * when at least one of the two features is enabled, so otherwise a long press shows no
			 * menu. The thumbnail is forced to a size x size square.
			 */
			public PhotoViewHolder(View view, int size, OnPhotoSelectListener clickListener)
			{
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);


				if (Gallery223397.wallpaperEnabled || Gallery223397.shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = view.findViewById(R.id.thumbnail);
				if(this.thumbnail != null) {
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}
			@Override
			public void onClick(View v) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1), and that value is
				// passed on to the listener unchanged.
				int position = getAdapterPosition();
				if (clickListener != null) {
					clickListener.onPhotoSelected(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery223397.wallpaperEnabled) {
					// The group id chooses the action and the item id carries the position;
					// onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery223397.shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, listener);
		}

		/**
		 * Tags the thumbnail with the asset path it should show, then asks the image loader for
		 * it. A drawable returned at once comes from the cache, so it is shown immediately and the
		 * tag is cleared. Otherwise the loader is given a callback holding the view and the path.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
			if (photoHolder != null && photoHolder.thumbnail != null)
			{
				String fileName = photoFiles[position];

				String fullFileName = "Gallery223397/gallery_1055593_911265_223397/" + fileName;
				ThumbnailLoadCallback taskCallback = new ThumbnailLoadCallback(photoHolder.thumbnail, fullFileName);
				photoHolder.thumbnail.setTag(fullFileName);
				BitmapDrawable cachedBitmap = imageLoader.loadBitmap(fullFileName, taskCallback);
				if (cachedBitmap != null) {
					photoHolder.thumbnail.setImageDrawable(cachedBitmap);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}
	}

	/**
	 * Static flags read by both the activity and PhotoViewHolder. wallpaperEnabled is fixed from
	 * FeatureFlags once, when the class initializes.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();}
