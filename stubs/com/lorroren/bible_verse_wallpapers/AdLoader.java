/*
 * Stand-in for the ad network's loader, which is not rebuilt here: it places no ad and leaves the
 * layout empty.
 */
package com.lorroren.bible_verse_wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
	public static void loadAd(Activity activity, LinearLayout adLayout) {
	}
}
