/*
 * Shows the gallery's images as a grid of thumbnails loaded from the app's assets, and lets the
 * user open one, set it as wallpaper or share it. onCreate sizes the columns, builds the layout
 * manager and a PhotoAdapter, and registers a receiver for wallpaper changes that onDestroy
 * unregisters. A tap goes through ThumbnailHolder to onClick, which opens the detail screen for
 * that index. A long press builds a context menu whose choice reaches onContextItemSelected. The
 * wallpaper path may wait for a storage permission, keeping the index in pendingItemId, before
 * setWallpaper either writes the asset straight to WallpaperManager or exports a copy and offers a
 * "set as" chooser. wallpaperPending links a direct set to the success toast shown by
 * WallpaperSetReceiver.
 */
package com.lorroren.bible_verse_wallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery184485 extends AndromoActivity implements PhotoClickListener {

	/**
	 * Computed once when the class loads. It gates the wallpaper menu entry, the handling of that
	 * entry, setWallpaper and setAsImage.
	 */
	private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static final boolean shareEnabled = true;
	
	private static AndromoActivity.ParentReachability navHelper = new AndromoActivity.ParentReachability();
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	
	/**
	 * Set to 2 in the wallpaper menu branch and passed when the rationale dialog requests
	 * permission, so the result reaches case 2 of onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	
	/**
	 * -1 means not yet read; onCreate then loads it from DisplayPrefs.
	 */
	int displayMode = -1;
	
	private int lastIndex = -1;
	/**
	 * Index of the thumbnail picked in the context menu, kept across the asynchronous permission
	 * request so the grant handler knows which image to use.
	 */
	private int pendingItemId;
	/**
	 * True only while this activity is setting the wallpaper directly; the receiver shows its
	 * success toast only when this is true.
	 */
	private boolean wallpaperPending = false;
	

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Filled in by onCreate; the final column width also becomes the square thumbnail size.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;
	// 0 = list, 1 = grid
	private int layoutType = 1;
	
	private Uri exportImage(int index, boolean isWallpaper) {
		String imagePath = getImagePath(index);
		
		String fileBase = "image";
		String fileExtension = ".jpg";

		if (imagePath != "") {
			Uri imageUri = Uri.parse(imagePath);
			if (imageUri != null) {
				String fileName = imageUri.getLastPathSegment();
				// The extension runs from the last dot of the last path segment, so
				// ".../gallery_1/photo.png" gives ".png".
				fileExtension = fileName.substring(fileName.lastIndexOf("."));
				fileBase = fileName;

				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileBase = "wallpaper";
						fileExtension = ".jpg";
					} else {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileBase = "wallpaper";
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						fileExtension = ".jpg";
						fileBase = "image";
					}
				}

				// Determine the external storage location for the copy of the image
				File wallpaperFolder;
				// From API 8 the public Pictures directory is available; older devices build the
				// same path by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					wallpaperFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bible Verse Wallpapers");
				} else {
					wallpaperFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bible Verse Wallpapers");
				}
				// The folder must exist before copyStream opens a FileOutputStream inside it.
				if (!wallpaperFolder.exists()) {
					wallpaperFolder.mkdirs();
				}
				String destinationPath = wallpaperFolder.getAbsolutePath();
				
				String fileUri = null;
				if (destinationPath != null) {
					fileUri = uniqueFileName(destinationPath, fileBase, fileExtension);
				}

				Uri copyUri = null;
				File destinationFile = null;
				if (fileUri != null) {
					copyUri = Uri.parse(fileUri);
					if (copyUri != null) {
						destinationFile = new File(copyUri.getPath());
					}
				}
				if (destinationFile != null) {
					try {
						// Determine the AssetFileDescriptor to read from
						AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(imagePath);
						
						copyStream(assetFileDescriptor, destinationFile);
						
						// The scan broadcast lets MediaStore and gallery apps pick up the new
						// file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partly written copy is removed and null is returned so that callers
						// report the failure.
						destinationFile.delete();
						copyUri = null;
					}
				}
				
				return copyUri;
			}
		}
		
		return null;
	}

	
	/**
	 * Finds the MediaStore row whose _data column equals the file's absolute path and returns a
	 * content URI ending in that row's ID. If there is no row but the file exists, it inserts one
	 * with only DATA set and returns the new URI. It returns null when the file does not exist.
	 * The cursor is closed on both branches.
	 */
	private static Uri getMediaUri(Context context, File f) {
		String filePath = f.getAbsolutePath();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							"_data=? ", new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) cursor.close();
			if (f.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	
	private static String uniqueFileName(String basePath, String fileBase, String extension) {
		String fileName = fileBase + extension; 
		int idx = 0;
		
		File localFile = new File(basePath, fileName);
		while (localFile.exists()) {
			fileName = fileBase + ++idx + extension;
			localFile = new File(basePath, fileName);
		}
		
		return "file://" + basePath + File.separator + fileName;
	}
	
	
	/**
	 * Copies the asset to the destination in 8 KB chunks. IOExceptions are logged and rethrown so
	 * that exportImage can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor in, File destination) throws IOException {
		InputStream inStream = null;
		OutputStream outStream = null;

		try {
			byte[] buffer = new byte[8192];
			int read;

			inStream = new BufferedInputStream(in.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(destination));

			// read returns -1 only at end of stream, and only the bytes actually read are written,
			// so the final short chunk is copied exactly.
			while ((read = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null) inStream.close();
				if (outStream != null) outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	
	/**
	 * Maps a position in the photo_files array to an asset path under "Gallery184485/gallery_1".
	 * For example, if entry 0 is "a.jpg", the result is "Gallery184485/gallery_1/a.jpg". An empty
	 * entry gives "". The index must lie within the array.
	 */
	private String getImagePath(int index) {
		String[] imageFiles = getResources().getStringArray(R.array.Gallery184485_photo_files);
		
		String imagePath = "";
		if (imageFiles[index] != "") {
			imagePath = "Gallery184485" + "/" + 		"gallery_1" + "/" + imageFiles[index];
		}
		
		return imagePath;
	}
	
	
	/**
	 * Before API 9, unless WallpaperCompat prefers "set as", streams the asset straight into
	 * WallpaperManager. On an IOException it clears the pending flag and shows a failure toast.
	 * Every other case goes to setAsImage.
	 */
	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			// Older devices set the wallpaper directly; otherwise the "set as" chooser is used
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSetAsPreferred()) {
				String wallpaperFilename = getImagePath(index);
				if (wallpaperFilename != "") {
					try {
						// Set before the stream is written so the change broadcast that follows
						// finds the flag true.
						wallpaperPending = true;
						InputStream inStream = getResources().getAssets().open(wallpaperFilename);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(inStream);
						} finally {
							inStream.close();
						}
						
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return;
			}
			
			setAsImage(index);
		}
	}
	
	
	/**
	 * Exports a copy of the image, resolves a MediaStore content URI for it, and offers an
	 * ACTION_ATTACH_DATA chooser so another app can apply it. If no activity can handle the
	 * chooser, it uses the WallpaperCompat fallback when one exists, and otherwise sets the
	 * wallpaper directly from the asset as setWallpaper does.
	 */
	private void setAsImage(final int index) {
		if (wallpaperEnabled) {
			String wallpaperFilename = getImagePath(index);
			if (wallpaperFilename != "") {
				Uri copyUri = exportImage(index, wallpaperEnabled);
				// A null copy URI covers both an empty asset path and a failed copy.
				if (copyUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
		        File file = new File(copyUri.getPath());
		        Uri imageUri = getMediaUri(this, file);
				if (imageUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
		            intent.putExtra("mimeType", "image/*");
		            // The receiving app gets read and write access to the content URI through
		            // these grant flags.
		            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            
		            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		            // The chooser is started as a new task.
		            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            
		            getActivityTitleForAnalytics();

		            try {
		            	startActivity(chooser);
		            } catch (ActivityNotFoundException e) {
		                if (WallpaperCompat.hasSetAsFallback()) {
		                    WallpaperCompat.runSetAsFallback(this);
		                } else {
			    			try {
								if (wallpaperFilename != "") {
									try {
										wallpaperPending = true;
										InputStream inStream = getResources().getAssets().open(wallpaperFilename);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										try {
											wallpaperManager.setStream(inStream);
										} finally {
											inStream.close();
										}
										
										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npex) {
								/* ignore */
							}
		                }
		            }
				}
			}
		}
	}
	
	
	/**
	 * Opens the detail activity, looked up by class name, with the tapped position passed as
	 * "index_position". CLEAR_TOP reuses an existing instance of that activity in the back stack.
	 * If the class cannot be found, the tap does nothing.
	 */
	@Override
	public final void onClick(int position) {
		try {
			Class<?> contentActivity = Class.forName("com.lorroren.bible_verse_wallpapers.Gallery184485_Content");
			Intent launchContent = new Intent(Gallery184485.this, contentActivity);
			launchContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchContent.putExtra("index_position", position);
			ActivityLauncher.launch(this, launchContent);
		} catch (ClassNotFoundException e) {
		}
	}

	
	/**
	 * The thumbnail file names come from photo_index_files, a separate array from the photo_files
	 * array used for full images, and both are addressed by the same position. The item count is
	 * the length of that array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		
		private final LayoutInflater inflater;
		
		private ImageCache imageCache = null;
		Resources resources;
		int fileArrayId = R.array.Gallery184485_photo_index_files;
		String[] fileNames;
		
		private PhotoClickListener clickListener;
		private int thumbnailSize;
		
		
		/**
		 * Sizes the thumbnail as an imageSize square, forwards taps to the listener with the
		 * adapter position, and builds the long-press menu.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			private PhotoClickListener clickListener;
			
			public ThumbnailHolder(View itemView, int imageSize, PhotoClickListener photoClickListener) {
	            super(itemView);

	            clickListener = photoClickListener;
	            
	            itemView.setOnClickListener(this);
	            // shareEnabled is a constant true, so the context menu listener is registered on
	            // every item.
	            if (wallpaperEnabled || shareEnabled) {
	            	itemView.setOnCreateContextMenuListener(this);
	            }
	            
	            thumbnail = itemView.findViewById(R.id.thumbnail);
	            if (thumbnail != null) {
	            	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
	            }
	        }
			
			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					int position = getAdapterPosition();
					clickListener.onClick(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The menu item ID carries the adapter position and the group ID picks the action:
				// 1 for wallpaper and 3 for share. onContextItemSelected reads both and ignores
				// NO_POSITION.
				int menuId = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, menuId, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, menuId, 0, R.string.photo_context_menu_share);
				}
			}
		}
		
		
		public PhotoAdapter(Context context, int imageSize, PhotoClickListener photoClickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(fileArrayId);
			
			thumbnailSize = imageSize;
			clickListener = photoClickListener;
		}
		
		
		@Override
		public final int getItemCount() {
			return fileNames.length;
		}
		

		/**
		 * Builds the thumbnail's asset path and asks ImageCache for it, passing a callback that
		 * holds the view and path. The view is tagged with the path it is waiting for. When a
		 * cached drawable comes back at once, it is shown immediately and the tag is cleared.
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder h = (ThumbnailHolder)holder;
			
			if (h != null && h.thumbnail != null) {
				String basePath =	"Gallery184485"+"/"+
						"gallery_1";
				final String fileName = basePath + "/" + fileNames[position];
				ImageLoadCallback thumbnailLoadCallback = new ImageLoadCallback(h.thumbnail, fileName);
				h.thumbnail.setTag(fileName);
				BitmapDrawable thumbnail = imageCache.getDrawable(fileName, thumbnailLoadCallback);
				if (thumbnail != null) {
					h.thumbnail.setImageDrawable(thumbnail);
					h.thumbnail.setTag(null);
				}
			}
		}

		
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// Every holder gets the same thumbnailSize, which is the column width computed in
			// onCreate.
			return new ThumbnailHolder(convertView, thumbnailSize, clickListener);
		}
		

	}
	
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery184485_activity_title);
	}
	

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}


	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}


	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	
	@Override
	protected boolean isParentReachable() {
		return navHelper.isReachable(this, "material");
	}
	

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	/**
	 * The item ID is the thumbnail position and the group ID is the action. Group 1 needs
	 * WRITE_EXTERNAL_STORAGE because the export writes to public storage. If the permission is
	 * already granted, the wallpaper is set now; otherwise a rationale dialog or a direct request
	 * follows, and onRequestPermissionsResult finishes the job. Group 2 is consumed without any
	 * action. Group 3 shares the asset through a chooser. Any other group, or a NO_POSITION ID,
	 * falls through to super.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean itemWasSelected = false;
		
		int itemId = item.getItemId();
		
		if (itemId != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperEnabled) {
						permissionRequestCode = 2;
						pendingItemId = itemId;
						 
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					        // True when the user denied the permission before without choosing
					        // "Don't ask again"; only the OK button of the dialog goes on to
					        // request it.
					        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					            // Provide an additional rationale to the user. This would happen if the user denied the
					            // permission previously and "Don't ask again" wasn't checked.
					        	String permissionRequest = getString(R.string.file_save_permission_request);
					        	
					        	DialogInterface.OnClickListener permissionClick = new DialogInterface.OnClickListener() {
			                        @Override
			                        public void onClick(DialogInterface dialog, int button) {
			                        	if (button == DialogInterface.BUTTON_POSITIVE) {
			                        		ActivityCompat.requestPermissions(Gallery184485.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
			                        	}
			                        }
					        	};
					        	
					        	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
					        	dialogBuilder
										.setMessage(permissionRequest)
										.setPositiveButton(android.R.string.ok, permissionClick)
										.setNegativeButton(android.R.string.cancel, permissionClick)
										.create()
										.show();
					        } else {
					            // The permission hasn't been granted, yet, so request it directly.
					        	ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
					        }
					    } else {
							setWallpaper(pendingItemId);
					    }
					}
					
					itemWasSelected = true;
				}
					break;
				
				case 2: {
					itemWasSelected = true;
				}
					break;
				
				case 3: {
					if (shareEnabled) {
						Intent imageIntent = null;
						if (shareEnabled) {
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String imagePath = getImagePath(itemId);
							if (imagePath != "") {
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.lorroren.bible_verse_wallpapers.provider.FileAssetProvider/" + imagePath));
								imageIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
						}
						
						if (imageIntent != null) {
							startActivity(imageIntent);
						}
					}
					
					itemWasSelected = true;
				}
					break;
				
				default:
					break;
			}
		}
		
		return itemWasSelected || super.onContextItemSelected(item);
		
	}
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
        if (displayMode == -1) {
			displayMode = DisplayPrefs.getDisplayMode(this);
		}
        
        setToolbarTitle(R.string.Gallery184485_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
    	if (recyclerView != null) {
        	final Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        
        	// A column starts at a third of the shorter screen side, the count is rounded up to
        	// cover the width, and the width is then shrunk to fill it exactly. For an 800x1280
        	// display: min(266,426)=266, 800/266=3, 3 < 3.0075 so the count becomes 4, and the
        	// width becomes 800/4=200. On a 1080x1920 display the result is 3 columns of 360.
        	columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (double)display.getWidth() / (double)columnWidth) {
				++columnCount;
			}
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			
			final float itemPadding = 4.0f;
			
			// layoutType is fixed at 1, so this always builds a grid with columnCount columns.
			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
					
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			
			adapter = new PhotoAdapter(this, columnWidth, this);
			
			// The spacing decoration of 4.0 is added only in grid mode.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, itemPadding));
			}
			
			recyclerView.setAdapter(adapter);
		}
    	
    	// The same ad load runs again from onDelayedAdLoad.
    	LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
    }
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(wallpaperReceiver);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	 
	
	/**
	 * For request code 2, the wallpaper is set for pendingItemId only if the first result is a
	 * grant. A cancelled request returns empty arrays and does nothing. Other codes go to the base
	 * class.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	setWallpaper(pendingItemId);
	            }
	            return;
	        }
	        
	        default: {
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    	}
	    	break;
	    }
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}
		
	
	/**
	 * An inner class so that it can read and clear the activity's wallpaperPending. Clearing the
	 * flag after the toast stops later wallpaper changes, including those made by other apps, from
	 * showing it again.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	
	@Override
	protected void setContentView() {
		// photo_index_main must contain the recycler and contentAdLayout views that onCreate looks
		// up.
		setContentView(R.layout.photo_index_main);
	}


}
