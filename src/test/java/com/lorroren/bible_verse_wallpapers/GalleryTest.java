/*
 * Robolectric tests of the gallery and detail screens on a 360x640 dp xxhdpi screen. ImageCache
 * decodes on its own thread and posts to the main looper, so await polls a condition while idling
 * that looper. open waits for every thumbnail before a test inspects the grid. shows compares a
 * view's bitmap with the asset decoded afresh, which proves which photo the view holds. The
 * helpers are static so that PhotoMenuTest can reuse them.
 */
package com.lorroren.bible_verse_wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {

	static final String GALLERY = "Gallery184485/gallery_1/";

	/** Runs what the main thread is handed until done holds, for five seconds at the most. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 500 tries of a 10 ms sleep make up the five seconds; idling after each sleep delivers
		// any drawable the decoder thread has posted.
		for (int tries = 0; tries < 500 && !done.getAsBoolean(); tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition is still false when the tries run out.
		assertTrue(done.getAsBoolean());
	}

	/** Waits until grid has drawn the thumbnail of every photo its adapter holds. */
	static void awaitThumbnails(RecyclerView grid) throws InterruptedException {
		await(() -> {
			for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
				// Each position needs a laid-out holder, which holds here because all three photos
				// fit on screen.
				if (((ImageView)grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail)).getDrawable() == null) return false;
			}
			return true;
		});
	}

	/** Opens the gallery and waits until every thumbnail is drawn. */
	static Gallery184485 open() throws InterruptedException {
		// setup creates, starts and resumes the activity and makes it visible, so the grid lays
		// out its holders.
		Gallery184485 gallery = Robolectric.buildActivity(Gallery184485.class).setup().get();
		awaitThumbnails(gallery.recyclerView);
		return gallery;
	}

	static Gallery184485.PhotoAdapter.ThumbnailHolder holder(Gallery184485 gallery, int position) {
		return (Gallery184485.PhotoAdapter.ThumbnailHolder)gallery.recyclerView.findViewHolderForAdapterPosition(position);
	}

	static byte[] asset(Context context, String name) throws IOException {
		try (InputStream in = context.getAssets().open(GALLERY + name)) {
			return in.readAllBytes();
		}
	}

	static Bitmap decoded(Context context, String name) throws IOException {
		byte[] jpeg = asset(context, name);
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
	}

	static boolean shows(ImageView view, String name) throws IOException {
		// sameAs compares size, config and pixels, so the view must show exactly that asset.
		return ((BitmapDrawable)view.getDrawable()).getBitmap().sameAs(decoded(view.getContext(), name));
	}

	@Test
	public void openingFillsTheGridWithThumbnails() throws Exception {
		Gallery184485 gallery = open();

		String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery184485_photo_index_files);
		assertEquals(3, thumbnails.length);
		assertEquals(thumbnails.length, gallery.recyclerView.getChildCount());
		// 1080 px wide: min(1080, 1920) / 3 = 360 px, so 3 columns of 360.
		assertEquals(3, ((GridLayoutManager)gallery.layoutManager).getSpanCount());
		for (int position = 0; position < thumbnails.length; position++) {
			ImageView thumbnail = holder(gallery, position).thumbnail;
			assertEquals(360, thumbnail.getLayoutParams().width);
			assertTrue(shows(thumbnail, thumbnails[position]));
		}
		assertEquals("Wallpapers", gallery.getTitle());
		// The gallery is the root screen, so the DISPLAY_HOME_AS_UP bit stays clear.
		assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void aRecycledThumbnailKeepsItsNewPhoto() throws Exception {
		// This test only creates the activity, without layout, and drives onCreateViewHolder and
		// onBindViewHolder by hand.
		Gallery184485 gallery = Robolectric.buildActivity(Gallery184485.class).create().get();
		Gallery184485.PhotoAdapter adapter = gallery.adapter;
		Gallery184485.PhotoAdapter.ThumbnailHolder cached = (Gallery184485.PhotoAdapter.ThumbnailHolder)adapter.onCreateViewHolder(gallery.recyclerView, 0);
		adapter.onBindViewHolder(cached, 1);
		await(() -> cached.thumbnail.getDrawable() != null);

		// Bound to photo 0, whose load is still pending, then recycled for photo 1, a cache hit.
		Gallery184485.PhotoAdapter.ThumbnailHolder recycled = (Gallery184485.PhotoAdapter.ThumbnailHolder)adapter.onCreateViewHolder(gallery.recyclerView, 0);
		adapter.onBindViewHolder(recycled, 0);
		adapter.onBindViewHolder(recycled, 1);
		Gallery184485.PhotoAdapter.ThumbnailHolder later = (Gallery184485.PhotoAdapter.ThumbnailHolder)adapter.onCreateViewHolder(gallery.recyclerView, 0);
		// The decoder runs one task at a time and its results are posted in order. So by the time
		// this later photo-0 load is drawn, the earlier photo-0 load started for recycled has also
		// reached the main thread.
		adapter.onBindViewHolder(later, 0);
		await(() -> later.thumbnail.getDrawable() != null);

		// Passes only if photo 0's late load left alone the thumbnail that is now bound to photo
		// 1.
		assertTrue(shows(recycled.thumbnail, "verse2_thumb.jpg"));
	}

	@Test
	public void tappingAThumbnailOpensItsPhoto() throws Exception {
		Gallery184485 gallery = open();
		holder(gallery, 1).itemView.performClick();

		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery184485_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));

		Gallery184485_Content content = Robolectric.buildActivity(Gallery184485_Content.class, started).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		await(() -> photo.getDrawable() != null);
		// Index 1 maps to the full-size verse2.jpg.
		assertTrue(shows(photo, "verse2.jpg"));
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void theUpArrowReturnsToTheGallery() {
		// Built without an intent, so the index falls back to 0.
		Gallery184485_Content content = Robolectric.buildActivity(Gallery184485_Content.class).setup().get();

		// The home item is consumed: the parent is started with CLEAR_TOP and this screen
		// finishes.
		assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

		assertTrue(content.isFinishing());
		assertEquals(Gallery184485.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
	}
}
