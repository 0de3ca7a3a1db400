/*
 * Shows one full-size photo. onCreate reads the index extra, builds the asset path from the
 * photo-file array and asks ImageCache for that path. On a cache hit the photo is drawn at once
 * and the tag is cleared. On a miss the tag stays as the file name, so ImageLoadCallback draws the
 * decoded image later, but only if the tag still matches.
 */
package com.lorroren.bible_verse_wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The detail screen: the full-size photo at the gallery's "index_position". */
public class Gallery184485_Content extends AndromoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery184485_activity_title);

		ImageView photo = findViewById(R.id.photo);
		// A missing extra gives index 0, the first photo.
		int index = getIntent().getIntExtra("index_position", 0);
		String fileName = "Gallery184485" + "/" + "gallery_1" + "/" + getResources().getStringArray(R.array.Gallery184485_photo_files)[index];
		photo.setTag(fileName);
		BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(fileName, new ImageLoadCallback(photo, fileName));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
	}


	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery184485_activity_title);
	}


	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}


	@Override
	protected boolean isDetailActivity() {
		return true;
	}


	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_detail);
	}
}
