package com.lorroren.bible_verse_wallpapers;

public final class FeatureFlags {
	/** The wallpaper feature is on in this app. */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
