/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.lorroren.bible_verse_wallpapers;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
