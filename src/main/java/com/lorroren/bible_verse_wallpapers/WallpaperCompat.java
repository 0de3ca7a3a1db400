package com.lorroren.bible_verse_wallpapers;

import android.app.Activity;

/** How a photo is set as wallpaper: through the "set as" chooser, with no fallback of its own. */
public final class WallpaperCompat {
	public static boolean isSetAsPreferred() {
		return false;
	}

	/** This app has no other way to set a wallpaper, so the direct set runs instead. */
	public static boolean hasSetAsFallback() {
		return false;
	}

	public static void runSetAsFallback(Activity activity) {
	}
}
