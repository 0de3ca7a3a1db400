package com.lorroren.bible_verse_wallpapers;

import android.content.Context;
import android.preference.PreferenceManager;

public final class DisplayPrefs {
	/** The stored display-mode preference, 0 when none is stored. */
	public static int getDisplayMode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("display_mode", 0);
	}
}
