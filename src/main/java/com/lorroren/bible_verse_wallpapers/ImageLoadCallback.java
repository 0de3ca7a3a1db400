package com.lorroren.bible_verse_wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Draws a loaded image into its view, unless the view has been bound to another file meanwhile. */
public class ImageLoadCallback {
	private final ImageView imageView;
	private final String fileName;

	public ImageLoadCallback(ImageView imageView, String fileName) {
		this.imageView = imageView;
		this.fileName = fileName;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		if (fileName.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
