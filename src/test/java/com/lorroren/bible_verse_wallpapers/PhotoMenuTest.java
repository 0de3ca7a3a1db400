/*
 * Robolectric tests of the gallery's long-press menu. Its first item sets a photo as wallpaper and
 * its second shares it. choice builds the menu as a long press does, and a test hands the chosen
 * item to onContextItemSelected. The wallpaper path needs storage permission. When it has it, the
 * photo is copied under Pictures and then offered through a chooser, or set directly when no app
 * resolves.
 */
package com.lorroren.bible_verse_wallpapers;

import static com.lorroren.bible_verse_wallpapers.GalleryTest.asset;
import static com.lorroren.bible_verse_wallpapers.GalleryTest.decoded;
import static com.lorroren.bible_verse_wallpapers.GalleryTest.holder;
import static com.lorroren.bible_verse_wallpapers.GalleryTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoMenuTest {

	/**
	 * Menu item indices: wallpaper comes first, share second.
	 */
	private static final int WALLPAPER = 0, SHARE = 1;

	/** The item of the context menu that a long press on holder's view builds. */
	private static MenuItem choice(Gallery184485 gallery, RecyclerView.ViewHolder holder, int item) {
		// createContextMenu fills this builder through the view's context-menu listener, as a long
		// press would.
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		holder.itemView.createContextMenu(menu);
		return menu.getItem(item);
	}

	private static File copy(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bible Verse Wallpapers/" + name);
	}

	private static Gallery184485 openWithStorage() throws Exception {
		Gallery184485 gallery = open();
		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return gallery;
	}

	@Test
	public void settingAWallpaperExportsThePhotoAndOffersIt() throws Exception {
		Gallery184485 gallery = openWithStorage();

		assertTrue(gallery.onContextItemSelected(choice(gallery, holder(gallery, 1), WALLPAPER)));

		// The copy matches the asset byte for byte; it is not a re-encoded bitmap.
		assertArrayEquals(asset(gallery, "verse2.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

		// The export must read this stubbed query result and close it; this time it writes
		// wallpaper1.jpg.
		RoboCursor indexed = new RoboCursor();
		indexed.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
		indexed.setResults(new Object[][] { { 7 } });
		shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, indexed);
		gallery.onContextItemSelected(choice(gallery, holder(gallery, 0), WALLPAPER));
		assertArrayEquals(asset(gallery, "verse1.jpg"), Files.readAllBytes(copy("wallpaper1.jpg").toPath()));
		assertTrue(indexed.isClosed());
	}

	@Test
	public void aCopyThatFailsIsReportedAndNotOffered() throws Exception {
		Gallery184485 gallery = openWithStorage();
		// copy("") is the folder path itself; a plain file created there leaves no folder to write
		// the copy into.
		copy("").getParentFile().mkdirs();
		copy("").createNewFile();

		gallery.onContextItemSelected(choice(gallery, holder(gallery, 1), WALLPAPER));

		// A failed copy is not offered; a toast reports the failure instead.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutStorageThePermissionIsAskedForFirst() throws Exception {
		Gallery184485 gallery = open();
		// With a rationale wanted, the explanation dialog must come before any permission request.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

		gallery.onContextItemSelected(choice(gallery, holder(gallery, 2), WALLPAPER));
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		// A denial writes nothing.
		assertFalse(copy("wallpaper.jpg").exists());

		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Once permission is granted, the same request code exports the photo at position 2,
		// verse3.jpg.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(asset(gallery, "verse3.jpg"), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
	}

	@Test
	public void aMenuItemWithoutPositionDoesNothing() throws Exception {
		Gallery184485 gallery = openWithStorage();
		// A holder that was never bound has no adapter position, so the item is refused and
		// nothing starts.
		RecyclerView.ViewHolder unbound = gallery.adapter.onCreateViewHolder(gallery.recyclerView, 0);

		assertFalse(gallery.onContextItemSelected(choice(gallery, unbound, WALLPAPER)));

		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void withNoSetAsAppThePhotoIsSetDirectly() throws Exception {
		Gallery184485 gallery = openWithStorage();
		// Unresolvable intents now fail, so no app can take the set-as intent.
		shadowOf(gallery.getApplication()).checkActivities(true);

		gallery.onContextItemSelected(choice(gallery, holder(gallery, 1), WALLPAPER));

		assertTrue(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(decoded(gallery, "verse2.jpg")));
		// The success toast waits for the wallpaper-changed broadcast and shows only once; a
		// second broadcast adds no toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void sharingHandsOnThePhotoThroughTheAssetProvider() throws Exception {
		Gallery184485 gallery = open();

		assertTrue(gallery.onContextItemSelected(choice(gallery, holder(gallery, 1), SHARE)));

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The type is guessed from the URI's .jpg file name.
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
		try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(asset(gallery, "verse2.jpg"), in.readAllBytes());
		}
	}
}
