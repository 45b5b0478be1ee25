package android.app.wallpaper;

/**
 * Test-host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
 * its method signatures, and the SDK 35 jar lacks it, so WallpaperManager can't load without it.
 * Nothing on SDK 35 uses it.
 */
public final class WallpaperDescription {
}
