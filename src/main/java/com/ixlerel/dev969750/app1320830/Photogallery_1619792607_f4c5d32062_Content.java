/*
 * Runs a swipeable photo gallery screen whose photos are bundled as app assets, one
 * PhotoViewerFragment per page, and lets the user share the current photo or set it as wallpaper,
 * with a caption toggle. File names, titles and captions come from three parallel string-array
 * resources indexed by page position; PhotoPagerAdapter builds fragments from them and keeps weak
 * references so caption changes can reach live pages. The wallpaper action first checks storage
 * permission, then copies the asset into a folder under public Pictures, registers it with the
 * media store and offers a "set as" chooser, with WallpaperManager as a fallback. Sharing copies
 * the asset into private files storage and hands it out through a FileProvider URI. A broadcast
 * receiver shows a success toast when the wallpaper changes while a direct set is pending.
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
import android.provider.MediaStore.Images;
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

import com.ixlerel.dev969750.app1320830.AndromoActivity.ParentChecker;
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

public class Photogallery_1619792607_f4c5d32062_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate opens the page named by the "index_position" launch extra instead of the
     * first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once when the activity is constructed; it gates the wallpaper context item, the
     * wallpaper options item and both wallpaper code paths.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Also decides whether the captions options item exists: with this false, onCreateOptionsMenu
     * removes the toggle.
     */
    private boolean captionsDefault = false;
    /**
     * Session caption state; it is passed to each newly built fragment, pushed to pages the
     * adapter still holds, and saved under "CaptionState".
     */
    private boolean captionsVisible = captionsDefault;
    private ImageCache imageCache;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult acts only on code 2.
     */
    private int permissionRequestCode;
    int lastPosition = -1;

    /**
     * Static, so one checker is shared by every instance of this screen; isParentReachable queries
     * it.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set only around a direct WallpaperManager call, so the receiver can tell a wallpaper change
     * made here from any other.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Receives every ACTION_WALLPAPER_CHANGED broadcast while registered; the toast appears only
     * if a set from this screen is pending, and the flag is cleared so later changes stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    protected void setContentView() {
        // The layout must provide R.id.pager and R.id.contentAdLayout, both looked up in onCreate.
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On recreation the caption state is read from the saved bundle and defaults to true when
        // the key is missing; on a first launch it is captionsDefault.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1619792607_f4c5d32062_activity_title);

        // Initialize the state of captions for the session
        captionsVisible = savedInstanceState != null ?
                savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

        // The shared cache is handed to every fragment getItem creates.
        imageCache = ImageCache.getInstance(this);

        IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // activity's lifetime.
        registerReceiver(wallpaperReceiver, receiverFilter);

        // Created after captionsVisible and imageCache are set, because getItem reads both when
        // the pager asks for pages.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        //ViewPager to handle swiping between PhotoViewerFragments
        viewPager = findViewById(R.id.pager);

        // Set up the page margins in pixels
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics()));

        viewPager.setAdapter(pagerAdapter);
        // Scroll and selection callbacks below keep the visible pages' captions in step with
        // captionsVisible.
        viewPager.setOnPageChangeListener(this);

        // Launch page from intent index if defined
        if (useIntentIndex) {
            // -1 means no start page: with no extras or no "index_position" key the pager stays on
            // page 0; an extra of 3 opens the fourth photo with no scroll animation.
            int startIndex = -1;
            Bundle launchBundle = getIntent().getExtras();

            if (launchBundle != null) {
                startIndex = launchBundle.getInt("index_position", -1);
            }

            if (startIndex != -1) {
                viewPager.setCurrentItem(startIndex, false);
            }
        }

        // The same placement is loaded again in onDelayedAdLoad.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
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
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Captions are stored under the same key that onCreate and onRestoreInstanceState read.
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onStart on recreation and reads the same key onCreate already read, with
            // the same default of true.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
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
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, final View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Context items all have item id 0; the group id is the action key (1 wallpaper, 3 share),
        // which onContextItemSelected switches on.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0,
                    R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0,
                    R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPage = viewPager.getCurrentItem();
        if (currentPage == -1) {
            return super.onContextItemSelected(item);
        }

        // Group 2 has no item added here; it is accepted and consumed with no action.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Leads to applyWallpaper on the current page, either at once if permission is
                    // held or after the grant callback.
                    requestStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    // Null when the page has no asset or the copy fails, in which case nothing is
                    // started.
                    Intent shareIntent = createShareChooser(currentPage);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsDefault) {
                // The captions toggle is offered only when captionsDefault is true.
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Added in code with group 0, so it sits outside the inflated menu resource and is
            // always shown as a toolbar action.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int currentPosition = viewPager.getCurrentItem();

                // The current page is refreshed with animation so the user sees the caption
                // change.
                refreshPageFragment(currentPosition, captionsVisible, true);

                // Only pages the adapter still holds are updated, without animation.
                // Pages created later get captionsVisible through getItem. The current page is
                // skipped because it was already refreshed above with animation.
                for (int page = 0; page < pagerAdapter.getCount(); page++) {
                    Fragment fragment = null;
                    // Entries may be absent for pages never instantiated, or hold a cleared
                    // reference after destroyItem.
                    WeakReference<Fragment> fragmentWeakReference = pagerAdapter.fragmentRefs.get(page);
                    if (fragmentWeakReference != null) {
                        fragment = fragmentWeakReference.get();
                    }
                    PhotoViewerFragment pageFragment = (PhotoViewerFragment) fragment;
                    if (page != currentPosition && pageFragment != null) {
                        pageFragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // No wallpaperEnabled check is needed here because the item is removed from the
                // menu when wallpaper is disabled.
                requestStoragePermission();
                return true;
            case R.id.share:
                // Same flow as the share context item: null means nothing to share and no activity
                // is started.
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one PhotoViewerFragment per photo and records each instantiated fragment by position
     * so the activity can update live pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keep this map from holding fragments the state adapter has destroyed;
         * keys are page positions.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The count comes from the file-name array alone, so the titles and captions arrays
            // must be at least as long or getItem fails with an index error.
            return getResources().getStringArray(R.array.Photogallery_1619792607_f4c5d32062_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {

            Resources res = getResources();
            if (res != null) {
                String[] photoSources = res.getStringArray(
                        R.array.Photogallery_1619792607_f4c5d32062_photo_files);
                String[] photoTitles = res.getStringArray(
                        R.array.Photogallery_1619792607_f4c5d32062_photo_titles);
                String[] photoDescriptions = res.getStringArray(
                        R.array.Photogallery_1619792607_f4c5d32062_photo_captions);
                if (photoSources != null && photoTitles != null && photoDescriptions != null) {
                    // The asset path is the fixed gallery folder plus the file name, so an entry
                    // "a.jpg" becomes ".../gallery_0/a.jpg", the same form getPhotoAssetPath
                    // builds.
                    return PhotoViewerFragment.newInstance(
                            "Photogallery_1619792607_f4c5d32062/gallery_0" + "/" + photoSources[position],
                            photoTitles[position],
                            photoDescriptions[position],
                            captionsVisible,
                            imageCache);
                } else {
                    // Error case
                    return null;
                }
            } else {
                // Error case
                return null;
            }

        }

        // Destroy the fragment when it's no longer being displayed
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the referent is cleared; the map entry stays, and instantiateItem replaces it
            // when the page comes back.
            super.destroyItem(container, position, object);
            if (fragmentRefs.get(position) != null) {
                fragmentRefs.get(position).clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base adapter returns the fragment it already holds for this position, or builds
            // one through getItem.
            Object fragment = super.instantiateItem(container, position);

            if (fragment != null) {
                if (fragmentRefs.get(position) != null) {
                    // The old reference is cleared before being replaced so no stale entry points
                    // to a previous fragment for this page.
                    fragmentRefs.get(position).clear();
                }

                fragmentRefs.put(position, new WeakReference<>((PhotoViewerFragment) fragment));
            }

            return fragment;
        }
    }

    private void refreshPageFragment(int page, boolean captionsVisible, boolean animate) {
        // Guards the position+1 call from onPageScrolled, which on the last page equals getCount.
        if (page < 0 || page >= pagerAdapter.getCount()) {
            return;
        }

        // instantiateItem returns the held fragment or creates it, and records it in fragmentRefs
        // as a side effect.
        PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, page);

        if (fragment != null) {
            fragment.setCaptionVisible(captionsVisible, animate);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, the current page and the one coming in from the right both get the
        // current caption state without animation.
        refreshPageFragment(position, captionsVisible, false);
        refreshPageFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // The pager's active image is reset whenever a new page is selected.
        viewPager.activeImage = null;
        refreshPageFragment(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1619792607_f4c5d32062_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        int overridesResId = super.getDetailOverridesResId();
        // Swap unpinned overrides for their pinned counterparts
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            // This screen always uses the pinned variant of whichever detail style the base class
            // picked.
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The check is made against the "material" parent setting through the shared static
        // checker.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Copies a page's asset into the app's folder under Pictures under a name no existing file
     * uses, asks the media scanner to index it, and returns its file URI, or null on a missing
     * asset or a failed copy.
     */
    private Uri copyImageToPictures(int pageIndex, boolean isWallpaperTask) {
        Uri fileUri = null;
        String path = getPhotoAssetPath(pageIndex);
        String directoryName;

        if (path == "") {
            return null;
        }

        Uri fullUri = Uri.parse(path);
        if (fullUri == null) {
            return null;
        }
        String base;
        String extension;
        String fullPath = fullUri.getLastPathSegment();
        // The extension is everything from the last dot of the last path segment, so "sunset.jpg"
        // gives ".jpg" and a name with no dot gives "".
        extension = fullPath.contains(".") ? fullPath.substring(fullPath.lastIndexOf(".")) : "";

        if (isWallpaperTask) {
            // Wallpaper copies are named "wallpaper" plus the extension, numbered by
            // buildUniqueFileUri if earlier copies exist.
            base = "wallpaper";
            if (fullPath == null || "".equals(fullPath)) {
                extension = ".jpg";
            } else {
                extension = fullPath.contains(".") ? fullPath.substring(fullPath.lastIndexOf(".")) : "";
            }
        } else {
            base = fullPath;
            if (fullPath == null || "".equals(fullPath)) {
                base = "image";
                extension = ".jpg";
            }
        }

        File appPictures;

        // Check for compatibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // On API 8 and later the public Pictures directory comes from the platform; older
            // versions build the same path by hand under external storage.
            appPictures = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "روائع الحكم بدون نت");
        } else {
            appPictures = new File(Environment.getExternalStorageDirectory() + File.separator
                    + "Pictures" + File.separator + "روائع الحكم بدون نت");
        }
        if (!appPictures.exists()) {
            // Creates the app folder and any missing parents on first use.
            appPictures.mkdirs();
        }
        directoryName = appPictures.getAbsolutePath();
        if (directoryName != null) {
            String desiredFile = buildUniqueFileUri(directoryName, base, extension);
            fileUri = desiredFile != null ? Uri.parse(desiredFile) : null;
        }
        File outFile = fileUri != null ? new File(fileUri.getPath()) : null;
        if (outFile != null) {
            try {
                // openFd needs the asset stored uncompressed in the package; otherwise it throws
                // an IOException, which is caught and makes the result null.
                copyAssetToFile(getResources().getAssets().openFd(path), outFile);
                // The scan broadcast lets the media store index the new file so galleries and
                // findMediaUri can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return fileUri;
    }

    private void showPermissionRationale(final String message,
                                         final DialogInterface.OnClickListener positiveButtonListener) {
        // Both buttons share one listener, which acts only on BUTTON_POSITIVE, so Cancel just
        // dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveButtonListener)
                .setNegativeButton(android.R.string.cancel, positiveButtonListener).create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial: nothing is done.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog appears only after an earlier denial; its OK button repeats the
            // request with permissionRequestCode.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1619792607_f4c5d32062_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // The literal 2 matches permissionRequestCode, so the result reaches the case
                // handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // With permission already held the wallpaper flow runs at once on the current page.
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Streams the asset into outFile through an 8 KB buffer, closing both streams in all cases and
     * rethrowing any I/O error to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File outFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Resolves a file to a media-store content URI, first by matching its absolute path in the
     * DATA column and, if no row matches and the file exists, by inserting a new row; returns null
     * otherwise.
     */
    private static Uri findMediaUri(Context context, File dataFile) {
        String filePath = dataFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media._ID},
                Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
            cursor.close();
            // The content URI is the images collection plus the row id, so an id of 42 gives
            // ".../images/media/42".
            return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dataFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Picks the first unused name in the folder by appending a counter: with "wallpaper.jpg" and
     * "wallpaper1.jpg" present, the result ends in "wallpaper2.jpg".
     */
    private static String buildUniqueFileUri(String directoryName, String base, String extension) {
        String fileName = base + extension;
        File file = new File(directoryName, fileName);

        int i = 0;
        while (file.exists()) {
            i++;
            fileName = base + i + extension;
            file = new File(directoryName, fileName);
        }
        return "file://" + directoryName + File.separator + fileName;
    }

    /**
     * Returns "" for a page out of range or an empty file entry; every caller tests for that value
     * before using the path.
     */
    private String getPhotoAssetPath(int page) {
        String[] photos = getResources().getStringArray(
                R.array.Photogallery_1619792607_f4c5d32062_photo_files);

        if (page >= 0 && page < photos.length &&
                !"".equals(photos[page])) {
            return "Photogallery_1619792607_f4c5d32062/gallery_0" + "/" +
                    photos[page];
        } else {
            return "";
        }
    }

    private void applyWallpaper(int targetPage) {
        if (wallpaperEnabled) {
            // From Gingerbread on the chooser path always runs; the direct WallpaperManager path
            // runs only on older devices that do not prefer the chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.prefersSetAsChooser()) {
                launchSetAsIntent(targetPage);
            } else {
                String assetPath = getPhotoAssetPath(targetPage);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast triggers the
                        // success toast; reset if opening or setting the stream fails.
                        wallpaperSetPending = true;
                        InputStream iStream =
                                getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(iStream);
                        } finally {
                            iStream.close();
                        }
                        // The returned title is not used.
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void launchSetAsIntent(int targetPage) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(targetPage);
            if (assetPath != "") {
                // wallpaperEnabled is true here, so the copy is named with the "wallpaper" base.
                Uri externalUri = copyImageToPictures(targetPage, wallpaperEnabled);
                if (externalUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File outFile = new File(externalUri.getPath());
                Uri uri;
                // If the media store yields no URI, the method ends without a chooser or a toast.
                if ((uri = findMediaUri(this, outFile)) != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*").putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the image through the
                    // media-store URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start outside this activity's task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // With no activity able to handle the chooser, a device-specific fallback
                        // is tried first, else the asset is set directly as in applyWallpaper.
                        if (DeviceHelper.hasWallpaperFallback()) {
                            DeviceHelper.openWallpaperFallback(this);
                        } else {
                            // Handle same as if there is no Default wallpaper app installed
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream iStream =
                                                getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(iStream);
                                        } finally {
                                            iStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                // Ignored: the wallpaper is simply not set
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the page's asset into private files storage under a name made of the current time in
     * milliseconds plus the asset's extension, and returns an ACTION_SEND intent carrying a
     * FileProvider URI to it, or null on any failure.
     */
    private Intent buildShareIntent(int targetPage) {
        if (shareEnabled) {
            String assetPath = getPhotoAssetPath(targetPage);
            Intent shareIntent = null;
            if (assetPath != "") {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // Get the asset's extension
                String extension = assetPath.contains(".") ? assetPath.substring(assetPath.lastIndexOf(".")) : "";
                File outFile = new File(getFilesDir(), System.currentTimeMillis() + extension);

                InputStream is = null;
                OutputStream out = null;
                try {
                    is = getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    out = new FileOutputStream(outFile);

                    // Transfer bytes from in to out
                    int len;
                    // Copies in 1 KB chunks until read reports no more bytes.
                    while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    is.close();

                    // FileProvider throws if no provider under this authority covers the file;
                    // that exception is caught below and yields null.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", outFile);
                    // The read grant travels with the intent so the receiving app can open the
                    // URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareIntent;

                } catch (Exception ex) {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (out != null) {
                            out.close();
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

    /**
     * Wraps the share intent in a chooser titled with share_using; returns null when sharing is
     * disabled or no intent could be built.
     */
    private Intent createShareChooser(int targetPage) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(targetPage);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }
        return null;
    }
}
