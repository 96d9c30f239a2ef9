/*
 * Shows a swipeable gallery of photos bundled as app assets, with one page for each entry of the
 * photo files string array, and lets the user toggle captions, share the current photo or set it
 * as wallpaper. A fragment state pager adapter builds a viewer fragment for each position from
 * parallel file, title and caption arrays. It keeps a weak reference per position so caption
 * changes can reach pages that are still alive. Sharing copies the asset into internal storage and
 * exposes it through a FileProvider URI. Setting a wallpaper first passes a storage permission
 * check, then either opens a "set as" chooser on a copy registered with the media store or streams
 * the asset straight to WallpaperManager. The captionsVisible flag is shared by the pages, the
 * menus and the saved state, and wallpaperSetPending links a direct wallpaper write to the
 * receiver that confirms it.
 */
package com.ixlerel.dev969750.app1320830;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.dev969750.app1320830.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1620131447_f8a7fa9816_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so every instance shares it; isParentReachable queries it with the "material" key.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Set to 2 by checkStoragePermission and used as the request code from the rationale dialog;
	 * onRequestPermissionsResult matches on the literal 2.
	 */
	private int storagePermissionRequestCode;
	int selectedPosition = -1;
	
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" extra.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Read once when the activity object is constructed; it gates the wallpaper menu item, the
	 * wallpaper context entry and both wallpaper paths.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAllowed = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on IO failure or after the
	 * success toast, so wallpaper changes not started here show no toast.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Starts as captionsAllowed, is restored from "CaptionState", is flipped by the captions menu
	 * item and is handed to each newly built page.
	 */
	private boolean captionsVisible = captionsAllowed;
	/**
	 * Shared by the activity and passed to every PhotoViewerFragment that getItem creates.
	 */
	private ImageCache imageCache = null;
	
	
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Photogallery_1620131447_f8a7fa9816_activity_title);

        // After recreation the saved flag wins, defaulting to true when the key is absent; on a
        // fresh start captions follow captionsAllowed.
        if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsAllowed;
		}
		
		imageCache = ImageCache.getInstance(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy, so the receiver listens for
        // wallpaper changes for the whole life of the activity.
        registerReceiver(wallpaperReceiver, filter);
		
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		
		pager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the current density, e.g. 32 px at density 2.0, and uses it
		// as the gap between pages.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		// The extra is a zero-based page index; a missing extra gives -1, which leaves the pager
		// on its first page, and false jumps without a scroll animation.
		if (useIntentIndex) {
			Bundle extras = getIntent().getExtras();
			int position = -1;
			if (extras != null) {
				position = extras.getInt("index_position", -1);
			} 
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}
		
		// onDelayedAdLoad loads an ad into the same layout again.
		AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}
	
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1620131447_f8a7fa9816_activity_title);
	}

	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	
	@Override
	protected int getDetailOverridesResId() {
		// Swaps each of the two unpinned detail styles for its pinned counterpart; any other style
		// passes through unchanged.
		int resStyleId = super.getDetailOverridesResId();
		if (resStyleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resStyleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resStyleId == R.style.DetailOverrides_UnpinnedNoImage) {
			resStyleId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resStyleId;
	}
	
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

  
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	
	@Override
	protected boolean isDetailActivity() {
		return true;
	}


	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this the receiver registered in onCreate would stay registered after the
		// activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}


	@Override
	public void onPause() {
		super.onPause();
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


	@Override
	public void onPageScrollStateChanged(int state) {
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag, both the page at position and the one to its right can be on screen, so
		// both get the current caption state; position + 1 past the last page is dropped by the
		// range check in setFragmentCaptions.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position + 1, captionsVisible, false);
	}


	@Override
	public void onPageSelected(int position) {
		pager.activeImage = null;
		setFragmentCaptions(position, captionsVisible, false);
	}


	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Maps each position to the fragment last instantiated there; the references are weak so
		 * this map never keeps a page alive, and cleared entries stay in the map.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment it already holds for this position, or build
            // one through getItem; the cast relies on getItem producing PhotoViewerFragment
            // instances.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                WeakReference<Fragment> wr = fragmentRefs.get(position);
                if (wr != null) {
                    // The old reference is cleared before being replaced, so the map never points
                    // at a page that was swapped out.
                    wr.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

        
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
            // Clearing makes the caption toggle loop skip this position until it is instantiated
            // again.
            WeakReference<Fragment> wr = fragmentRefs.get(position);
            if (wr != null) {
                wr.clear();
            }
		}

		@Override
		public int getCount() {
			Resources res = Photogallery_1620131447_f8a7fa9816_Content.this.getResources();
			// The page count follows the files array alone; getItem indexes the titles and
			// captions arrays with the same position, so they need at least as many entries.
			return res.getStringArray(R.array.Photogallery_1620131447_f8a7fa9816_photo_files).length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Resources res = Photogallery_1620131447_f8a7fa9816_Content.this.getResources();
			if (res != null) {
				String[] files = res.getStringArray(R.array.Photogallery_1620131447_f8a7fa9816_photo_files);
				String[] titles = res.getStringArray(R.array.Photogallery_1620131447_f8a7fa9816_photo_titles);
				String[] captions = res.getStringArray(R.array.Photogallery_1620131447_f8a7fa9816_photo_captions);
				if (files != null && titles != null && captions != null) {
					// Uses the same folder prefix as getPhotoAssetPath, so both map a files entry
					// to the same asset.
					String file = "Photogallery_1620131447_f8a7fa9816/gallery_2/" + files[position];
					String title = titles[position];
					String caption = captions[position];
					// Reads captionsVisible at creation time, so pages rebuilt after a toggle
					// start in the current state.
					fragment = PhotoViewerFragment.newInstance(file, title, caption, captionsVisible, imageCache);
				}
			}
			return fragment;
		}
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
		    // Read back under the same key in onCreate and onRestoreInstanceState.
		    outState.putBoolean("CaptionState", captionsVisible);
		}
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Set before the superclass restores its state, so the flag is already current during
			// that restore.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
        super.onRestoreInstanceState(savedInstanceState);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// Disabled features are removed from the inflated menu; share is not inflated but
			// added here and always shown as a toolbar action.
			if (!captionsAllowed) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			case R.id.share :
				int position = pager.getCurrentItem();
				// A null chooser means no asset path or a failed copy, and the tap then does
				// nothing.
				Intent chooser = createShareChooser(position);
				if (chooser != null) {
					startActivity(chooser);
				}
				return true;
			case R.id.captions :
				// The current page changes with animation; the loop below updates every other live
				// page without it, and pages not alive pick up the new state in getItem.
				captionsVisible = !captionsVisible;
				int p = pager.getCurrentItem();
				setFragmentCaptions(p, captionsVisible, true);
				final int pagerCount = pagerAdapter.getCount();
				for (int idx = 0; idx < pagerCount; idx++) {
					// only fragments that are still alive are updated
					Fragment cached = null;
					WeakReference<Fragment> wr = pagerAdapter.fragmentRefs.get(idx);
					if (wr != null) {
						cached = wr.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if ((idx != p) && (fragment != null)) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper :
				// The wallpaper is set only once write permission is held; a request's answer
				// arrives in onRequestPermissionsResult.
				checkStoragePermission();
				return true;
			default :
				return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 2 is the code used by checkStoragePermission; every other code goes to the superclass.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// Proceeds only if the single requested permission was granted; a denial or an empty
		// result array, as with a cancelled request, does nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setWallpaper(pager.getCurrentItem());
		}
	}

	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The group id encodes the action, 1 for wallpaper and 3 for share, while both items use
		// item id 0; onContextItemSelected switches on the group.
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int position = pager.getCurrentItem();
		if (position != -1) {
			// Group 2 is consumed with no action, and unknown groups fall through to the
			// superclass.
			switch (item.getGroupId()) {
				case 1 :
					if (wallpaperEnabled) {
						checkStoragePermission();
					}
					return true;
				case 2 :
					return true;
				case 3 :
					if (shareEnabled) {
						Intent chooser = createShareChooser(position);
						if (chooser != null) {
							startActivity(chooser);
						}
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}
	
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

	
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(position);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	
	private Intent buildShareIntent(int position) {
		if (shareEnabled) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/*");
			String filepath = getPhotoAssetPath(position);
			// An empty path means the position is out of range or its files entry is blank.
			if (filepath != "") {
				String extension = filepath.contains(".") ? filepath.substring(filepath.lastIndexOf(".")) : "";
				// The name is the current time in milliseconds plus the asset's extension, e.g.
				// asset "g/p.png" at time 12345 gives "12345.png" in the internal files folder.
				String filename = System.currentTimeMillis() + extension;
				File outputFile = new File(getFilesDir(), filename);
				InputStream in = null;
				FileOutputStream fos = null;
				try {
					in = getAssets().open(filepath);
					byte[] buffer = new byte[1024];
					fos = new FileOutputStream(outputFile);
					int count;
					// Copies in 1 KB chunks until read reports no more bytes.
					while ((count = in.read(buffer, 0, buffer.length)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					in.close();
					// The authority is the package name plus ".provider" and must match a
					// FileProvider declared with that authority, or this call throws.
					Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", outputFile);
					// Lets the receiving app read the content URI without its own storage
					// permission.
					sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
					return sharingIntent;
				} catch (Exception ex) {
					// Any failure, including from FileProvider, closes whichever streams were
					// opened and returns null, so no chooser starts.
					try {
						if (in != null) {
							in.close();
						}
						if (fos != null) {
							fos.close();
						}
					} catch (IOException closeEx) {
						closeEx.printStackTrace();
					}
					return null;
				}
			}
		}
		return null;
	}


	private void setFragmentCaptions(int position, boolean visible, boolean animate) {
		// Positions outside the adapter, such as position + 1 on the last page, are ignored.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// instantiateItem returns the live fragment or builds one through getItem, and
			// refreshes the weak reference map either way.
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, animate);
			}
		}
	}

	
	private String getPhotoAssetPath(int position) {
		Resources res = getResources();
		String[] photoFiles = res.getStringArray(R.array.Photogallery_1620131447_f8a7fa9816_photo_files);
		// With three files, for example, positions -1 and 3 both give "".
		if ((position < 0) || (position >= photoFiles.length)) return "";
		return !"".equals(photoFiles[position]) ? "Photogallery_1620131447_f8a7fa9816/gallery_2/" + photoFiles[position] : "";
	}

	
	private void checkStoragePermission() {
		this.storagePermissionRequestCode = 2;
		// If write permission is already held, the current page goes straight to setWallpaper;
		// otherwise permission is requested, behind an explanation dialog when the system asks for
		// one.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			//  Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// Both dialog buttons share this listener; only the positive button goes
						// on to the request, and cancel ends the flow.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1620131447_f8a7fa9816_Content.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			setWallpaper(pager.getCurrentItem());
		}
	}


	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			// The "set as" chooser is used on API 9 and later or when DeviceHelper prefers it;
			// otherwise the asset bytes are written straight to WallpaperManager.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || DeviceHelper.prefersSetAsChooser()) {
				openSetAsIntent(position);
			} else {
				String filepath = getPhotoAssetPath(position);
				if (filepath != "") {
					try {
						// Set before the write so the ACTION_WALLPAPER_CHANGED broadcast shows the
						// success toast; the catch block resets it.
						wallpaperSetPending = true;
						InputStream ims = this.getResources().getAssets().open(filepath);
						try {
							WallpaperManager.getInstance(this).setStream(ims);
						} finally {
							ims.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
				}
			}
		}
	}


	private void openSetAsIntent(int position) {
		if (wallpaperEnabled) {
			String filepath = getPhotoAssetPath(position);
			if (filepath != "") {
				// Copies the asset into public Pictures under the base name "wallpaper"; null
				// means an empty path or a failed copy.
				Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);
				if (fileUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				// The chooser gets a media store content URI for the copy, found by its path or
				// newly inserted.
				Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The grant flags are set on the inner intent before it is wrapped in the
					// chooser.
					intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						if (DeviceHelper.hasWallpaperFallback()) {
							DeviceHelper.openWallpaperFallback(this);
						} else {
							try {
								if (filepath != "") {
									try {
										wallpaperSetPending = true;
										InputStream ims = this.getResources().getAssets().open(filepath);
										try {
											WallpaperManager.getInstance(this).setStream(ims);
										} finally {
											ims.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException e) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										return;
									}
								}
							} catch (NullPointerException npe) {
								//  Ignore NullPointerException
							}
						}
					}
				}
			} 
		}
	}

	
	/**
	 * When makeWallpaper is true the base name is replaced by "wallpaper" and the asset's
	 * extension is kept, so "x/y/a.png" becomes wallpaper.png, or wallpaper1.png if that exists.
	 * Null is returned for an empty asset path and when copying throws.
	 */
	private Uri copyAssetToPictures(int position, boolean makeWallpaper) {
		String filepath = getPhotoAssetPath(position);
		if (filepath != "") {
			Uri uri = Uri.parse(filepath);
			if (uri != null) {
				String lastPathSegment = uri.getLastPathSegment();
				// The extension runs from the last dot of the final segment, e.g. "a.png" gives
				// ".png"; with no dot it is "".
				String extension = lastPathSegment.contains(".") ? lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : "";
				if (makeWallpaper) {
					if ((lastPathSegment == null) || "".equals(lastPathSegment)) {
						lastPathSegment = "wallpaper";
						extension = ".jpg";
					} else {
						extension = lastPathSegment.contains(".") ? lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : "";
						lastPathSegment = "wallpaper";
					}
				} else {
					if ((lastPathSegment == null) || "".equals(lastPathSegment)) {
						lastPathSegment = "image";
						extension = ".jpg";
					}
				}
				File destination;
				// On API 8 and later the public Pictures folder comes from the platform, and on
				// older builds the path is built by hand; both end in the same fixed subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
							File.separator + "روائع الحكم بدون نت");
				} else {
					destination = new File(Environment.getExternalStorageDirectory() + 
							File.separator + Environment.DIRECTORY_PICTURES + File.separator + "روائع الحكم بدون نت");
				}
				// Creates the folder and any missing parents; if it still can't be written, the
				// copy below throws and null is returned.
				if (!destination.exists()) {
					destination.mkdirs();
				}
				String uriString = destination.getAbsolutePath();
				if (uriString != null) {
					// Existing files are never overwritten, e.g. wallpaper.png taken yields
					// wallpaper1.png, then wallpaper2.png.
					uriString = uniqueFileUri(uriString, lastPathSegment, extension);
				}
				File fileToDisk = null;
				Uri pictureUri = null;
				if (uriString != null) {
					pictureUri = Uri.parse(uriString);
					if (pictureUri != null) {
						fileToDisk = new File(pictureUri.getPath());
					}
				}
				if ((fileToDisk != null)) {
					try {
						// copyStream closes both streams and rethrows any IOException, which lands
						// in the catch below.
						copyStream(this.getResources().getAssets().openFd(filepath), fileToDisk);
						//  Inform the media scanner about the copied file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri));
					} catch (IOException ex) {
						ex.printStackTrace();
						return null;
					}
				}
				return pictureUri;
			}
		}
		return null;
	}

	
    private static String uniqueFileUri(String destDir, String filename, String ext) {
		String uniqueName = filename + ext;
		File dest = new File(destDir, uniqueName);
		int idx = 0;
		while (dest.exists()) {
			idx++;
			uniqueName = filename + idx + ext;
			dest = new File(destDir, uniqueName);
		}
		return "file://" + destDir + File.separator + uniqueName;
    }
	
	
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
	        // Only writes started here show a toast, and clearing the flag limits it to one toast
	        // per write.
	        if (wallpaperSetPending) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperSetPending = false;
	        }
        }
    }

    
    
	/**
	 * Copies through 8 KB buffered streams and closes them in finally; errors from the copy or the
	 * closes are logged and rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor inAssetFd, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(inAssetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	
	/**
	 * Looks up the media store image row whose DATA column equals the absolute path and returns
	 * its content URI with the _ID appended, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. With no
	 * row, an existing file gets a new row holding only its path, and a missing file gives null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		String[] projection = {MediaStore.Images.Media._ID};
		String selection = MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = { filePath };
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor imageCursor = context.getContentResolver().query(queryUri, projection, selection, selectionArgs, null);
		if ((imageCursor != null) && imageCursor.moveToFirst()) {
			int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
			// The cursor is closed on both branches before returning.
			imageCursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (imageCursor != null) {
				imageCursor.close();
			}
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
    }
	
	
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
		// One listener handles both buttons, and the caller tells them apart by the which
		// argument.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
	}

}
