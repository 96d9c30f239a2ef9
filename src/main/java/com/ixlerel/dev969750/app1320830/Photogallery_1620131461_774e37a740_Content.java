/*
 * Shows a swipeable gallery of photos bundled as assets, with one PhotoViewerFragment per page,
 * and lets the user share the current photo, set it as wallpaper, or toggle captions from the
 * options menu or a context menu. Photo files, titles and captions come from three parallel string
 * arrays. PhotoPagerAdapter builds pages from these arrays and keeps weak references to them, so
 * the caption toggle can reach every live page through the shared captionsVisible flag. Setting a
 * wallpaper always starts in ensureStoragePermission, which either calls setWallpaper directly or
 * resumes there through onRequestPermissionsResult. setWallpaper then either exports the asset to
 * public Pictures, registers it with MediaStore and opens a "set as" chooser, or streams the asset
 * to WallpaperManager. Sharing copies the asset to private storage and hands it out through
 * FileProvider.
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

public class Photogallery_1620131461_774e37a740_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one checker; isParentReachable queries it
     * with the "material" key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    /**
     * Assigned in onCreate; the menu handlers and page callbacks dereference it without a null
     * check, so they rely on onCreate having run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Set to 2 by ensureStoragePermission and read by the rationale dialog's listener.
     * onRequestPermissionsResult matches the literal 2, so the two values must stay equal.
     */
    private int permissionRequestCode;
    int currentIndex = -1;

    /**
     * Extras Data
     */
    private boolean useIntentIndex = true;

    /**
     * Options Menu Items
     */
    private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    /**
     * Fixed at true here; when false, the share menu item, the share context item and both
     * share-intent builders are skipped.
     */
    private boolean shareEnabled = true;
    /**
     * When false, onCreateOptionsMenu removes the captions menu item and captionsVisible starts
     * out false.
     */
    private boolean captionsEnabled = true;
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; the two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Set to true just before WallpaperManager.setStream and cleared by the receiver or by an
     * IOException. As a result, the success toast appears only for a wallpaper change made from
     * this screen.
     */
    private boolean wallpaperSetPending = false;

    /**
     * This initializer is overwritten in onCreate from the saved bundle. The menu toggle flips it,
     * and getItem passes it to each new page so fresh pages match the current state.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Obtained in onCreate and handed to every fragment that getItem creates; it is null until
     * onCreate runs.
     */
    private ImageCache imageCache = null;

    /**
     * Maps a pager position to an asset path under the gallery folder. For example, entry "a.jpg"
     * becomes "Photogallery_1620131461_774e37a740/gallery_3/a.jpg". Returns "" for a negative
     * position, a position past the array's end, or an empty entry, and callers test for "" to
     * skip work.
     */
    private String getPhotoPath(final int position) {
        String photoPath = "";
        Resources res = getResources();
        String[] photoPaths =
                res.getStringArray(R.array.Photogallery_1620131461_774e37a740_photo_files);

        if (position >= 0 && position < photoPaths.length) {
            if (!"".equals(photoPaths[position])) {
                photoPath = "Photogallery_1620131461_774e37a740/gallery_3/" + photoPaths[position];
            }
        }

        return photoPath;
    }

    private Uri exportPhoto(final int position, boolean isWallpaper) {
        Uri uri = null;
        String path = getPhotoPath(position);

        if (path != "") {
            Uri contentUri = Uri.parse(path);

            if (contentUri != null) {
                String fileName = contentUri.getLastPathSegment();
                // Keeps the extension with its dot: "x.png" gives ".png", and a name without a dot
                // gives "".
                String fileType = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

                // With isWallpaper the base name is replaced by "wallpaper" and the extension is kept,
                // so "x.png" is saved as "wallpaper.png", then "wallpaper1.png", and so on.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileType = ".jpg";
                    } else {
                        fileType = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileType = ".jpg";
                    }
                }

                File destDir;

                // From API 8 the public Pictures directory comes from the platform. Older releases
                // build the same "Pictures/<folder>" layout by hand under the external storage
                // root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir =
                            new File(
                                    Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES),
                                    File.separator
                                            + "روائع الحكم بدون نت");
                } else {
                    destDir =
                            new File(
                                    Environment.getExternalStorageDirectory()
                                            + File.separator
                                            + "Pictures"
                                            + File.separator
                                            + "روائع الحكم بدون نت");
                }

                // The mkdirs result is not checked. If the folder cannot be made, the
                // FileOutputStream below throws, and that IOException is logged and gives null.
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String destFileFullPath = destDir.getAbsolutePath();
                File destFile = null;

                if (destFileFullPath != null) {
                    destFileFullPath = uniqueFilePath(destFileFullPath, fileName, fileType);
                }

                if (destFileFullPath != null) {
                    uri = Uri.parse(destFileFullPath);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. A
                        // compressed asset throws FileNotFoundException, which the catch below
                        // turns into a null result.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(path);
                        copyAssetToFile(assetFd, destFile);
                        // The scan request lets gallery apps see the copy. getMediaStoreUri does
                        // not wait for the scan; it inserts a row itself when none is found yet.
                        sendBroadcast(
                                new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and builds
     * a content Uri from its _ID, so id 42 gives EXTERNAL_CONTENT_URI + "/42". If no row matches
     * but the file exists, it inserts a row holding only the path and returns the new Uri.
     * Otherwise it returns null. The cursor is closed on every path.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor =
                context.getContentResolver()
                        .query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath},
                                null);
        Uri mediaUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            mediaUri = context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        return mediaUri;
    }

    private static String uniqueFilePath(String dirPath, String fileName, String fileExt) {
        String unique = fileName + fileExt;
        File file = new File(dirPath, unique);

        for (int i = 1; file.exists(); i++) {
            unique = fileName + i + fileExt;
            file = new File(dirPath, unique);
        }

        return "file://" + dirPath + File.separator + unique;
    }

    /**
     * Entry point for both wallpaper actions. If write access is already granted, setWallpaper
     * runs at once on the current page. Otherwise the permission is requested, with an explanation
     * dialog first when the system reports an earlier refusal. The answer arrives in
     * onRequestPermissionsResult under request code 2, and a refusal or Cancel ends the flow
     * silently.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;

        // First check permission if needed
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Now check to determine if the user has declined permission before (permission
            // rationale)
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // We've been denied once before. Explain why we need the permission, then ask
                // again.
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both dialog buttons share this listener, so only the positive
                                // button triggers the request; Cancel just closes the dialog.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1620131461_774e37a740_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // We've never asked. Just do it.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission granted, set wallpaper
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Inner, non-static class, so it reads and clears the activity's wallpaperSetPending flag. The
     * first broadcast after a set from this screen shows the toast; later ones, or changes made
     * elsewhere, show nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG)
                        .show();

                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Gets the page fragment through instantiateItem, which returns the existing fragment for that
     * position or makes a new one, and also records it in fragmentRefs. An index below 0 or at or
     * past getCount is ignored. fromUser is passed through to the fragment unchanged.
     */
    private void setFragmentCaptions(int index, boolean visible, boolean fromUser) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment pageFragment =
                    (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (pageFragment != null) {
                pageFragment.setCaptionVisible(visible, fromUser);
            }
        }
    }

    /**
     * Streams the asset into destFile in 8 KiB chunks and closes both streams in the finally
     * block. Any IOException is printed and then rethrown, so exportPhoto's catch still sees it.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Both buttons get the same listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .create()
                .show();
    }

    /**
     * Page count equals the length of the photo files array, and pages are built on demand by
     * getItem. fragmentRefs maps each position to a weak reference to the last fragment
     * instantiated there, so the caption toggle can reach pages without keeping them alive.
     * destroyItem clears the reference but leaves the map entry in place.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The three arrays must be parallel. If the titles or captions array is shorter than the
         * files array, a position past its end throws ArrayIndexOutOfBoundsException. New pages
         * start with the current captionsVisible value and the shared imageCache.
         */
        @Override
        public Fragment getItem(final int position) {
            Fragment fragment = null;
            Resources res = getResources();

            if (res != null) {
                String[] photoPaths =
                        res.getStringArray(R.array.Photogallery_1620131461_774e37a740_photo_files);
                String[] photoTitles =
                        res.getStringArray(R.array.Photogallery_1620131461_774e37a740_photo_titles);
                String[] photoCaptions =
                        res.getStringArray(R.array.Photogallery_1620131461_774e37a740_photo_captions);

                if (photoPaths != null
                        && photoTitles != null
                        && photoCaptions != null) {
                    fragment =
                            PhotoViewerFragment.newInstance(
                                    "Photogallery_1620131461_774e37a740/gallery_3/" + photoPaths[position],
                                    photoTitles[position],
                                    photoCaptions[position],
                                    captionsVisible,
                                    imageCache);
                }
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // The array is read from resources again on every call instead of being cached.
            return getResources()
                    .getStringArray(R.array.Photogallery_1620131461_774e37a740_photo_files)
                    .length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or creates
            // one through getItem.
            Object item = super.instantiateItem(container, position);

            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakRef = fragmentRefs.get(position);
                if (weakRef != null) {
                    // Clears the old reference before replacing it, so the map never holds two
                    // references for one position.
                    weakRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the reference is cleared; the map key stays, and the caption loop simply finds
            // get() returning null for it.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakRef = fragmentRefs.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }
    }

    /**
     * Copies the asset into getFilesDir() as "<millis><ext>" and shares it through
     * FileProvider. The authority is the package name plus ".provider", which must match
     * the provider the app declares. The read grant lets the receiving app open the copy. Returns
     * null when sharing is off, the path is empty, or any step throws.
     */
    private Intent createShareIntent(int index) {
        Intent resultIntent = null;
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String path = getPhotoPath(index);
            if (path != "") {
                // Takes the extension from the whole asset path, for example ".jpg"; a path with
                // no dot gives "".
                final String fileNameExt = path.contains(".") ? path.substring(path.lastIndexOf(".")) : "";

                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // Copy the asset into the app's files directory
                    inputStream = getAssets().open(path);

                    // The name is the current time in milliseconds plus the extension, so each
                    // share writes a new file in the app's private files directory.
                    File file = new File(getFilesDir(), System.currentTimeMillis() + fileNameExt);

                    int size;
                    byte[] buffer = new byte[1024];
                    fileOutputStream = new FileOutputStream(file);

                    while ((size = inputStream.read(buffer, 0, buffer.length)) > 0) {
                        fileOutputStream.write(buffer, 0, size);
                    }

                    // Both streams are closed before the Uri is built, so the receiving app sees a
                    // complete file.
                    fileOutputStream.close();
                    inputStream.close();

                    // Share the copy through the file provider
                    Uri shareUri =
                            FileProvider.getUriForFile(getApplicationContext(),
                                    getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    resultIntent = shareIntent;
                } catch (Exception e) {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                    return null;
                }
            }
        }

        return resultIntent;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. It returns null when sharing is
     * off or the copy failed, and both callers then skip startActivity.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1620131461_774e37a740_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Maps each unpinned detail style to its pinned twin, such as UnpinnedNoImage to
     * PinnedNoImage. Any other style from the superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int styleId = super.getDetailOverridesResId();
        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        }
        return styleId;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared static checker whether a parent screen can be reached, using the
        // "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Inflates the menu, removes the captions and wallpaper items when those features are off, and
     * adds the share item as an action that always shows on the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareMenuItem = menu.add(0, R.id.share, Menu.NONE, R.string.options_menu_share);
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
            case R.id.set_as_wallpaper:
                // The wallpaper item goes through the permission check, which may finish later in
                // onRequestPermissionsResult.
                ensureStoragePermission();
                return true;
            case R.id.captions:
                // Flips the shared flag first, so pages that getItem creates afterwards also start
                // in the new state.
                captionsVisible = !captionsVisible;

                int index = viewPager.getCurrentItem();

                // Only the current page gets fromUser = true; every other live page reached
                // through fragmentRefs gets false.
                setFragmentCaptions(index, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
                    if (weakRef != null) {
                        fragment = weakRef.get();
                    }
                    PhotoViewerFragment pageFragment = (PhotoViewerFragment) fragment;
                    // Skips the current page, which was already updated above, and pages whose
                    // fragment has been collected.
                    if (i != index && pageFragment != null) {
                        pageFragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                return true;
            case R.id.share:
                // Both the share and wallpaper actions use the page showing at the moment of the
                // tap.
                Intent shareChooserIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareChooserIntent != null) {
                    startActivity(shareChooserIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each context item's group id carries its action, group 1 for wallpaper and group 3 for
     * share, while every item id is 0. onContextItemSelected therefore switches on the group id
     * instead of the item id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = viewPager.getCurrentItem();
        if (index != -1) {
            // No item is added with group 2, so that case never matches a shown item; unknown
            // groups fall through to the superclass.
            switch (item.getGroupId()) {
                case 1: // Wallpaper
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareChooserIntent = createShareChooser(index);
                        if (shareChooserIntent != null) {
                            startActivity(shareChooserIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the storage request made by ensureStoragePermission. grantResults is empty
            // when the request was interrupted. On a grant, the wallpaper is set for the page
            // current at that moment, which may differ from the page when the request was made.
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Because wallpaperEnabled is true inside this branch, exportPhoto names the copy
     * wallpaper<n><ext>. The copy gets a MediaStore content Uri and is offered through an
     * ACTION_ATTACH_DATA chooser. If the export fails, a failure toast is shown. If no MediaStore
     * Uri can be obtained, nothing happens and no message appears.
     */
    private void openSetAsChooser(int index) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(index);
            if (path != "") {
                Uri shareableWallpaperUri = exportPhoto(index, wallpaperEnabled);
                if (shareableWallpaperUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File imageWallpaperFile = new File(shareableWallpaperUri.getPath());
                Uri wallpaperUri = getMediaStoreUri(this, imageWallpaperFile);

                if (wallpaperUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(wallpaperUri, "image/*");
                    // The "mimeType" extra repeats the type as a plain extra, next to
                    // setDataAndType.
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the MediaStore content Uri.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent setAsChooserIntent =
                            Intent.createChooser(
                                    setAsIntent,
                                    getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task.
                    setAsChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(setAsChooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // When the chooser cannot be started, DeviceHelper's fallback is used if
                        // hasWallpaperFallback returns true; otherwise the asset stream is set
                        // directly through WallpaperManager.
                        if (DeviceHelper.hasWallpaperFallback()) {
                            DeviceHelper.openWallpaperFallback(this);
                        } else {
                            try {
                                if (path != "") {
                                    // The flag is raised before setStream, so the
                                    // wallpaper-changed broadcast that setStream causes finds it
                                    // set.
                                    wallpaperSetPending = true;

                                    // Set stream as wallpaper
                                    InputStream inputStream = getResources().getAssets().open(path);
                                    WallpaperManager wallpaperManager = WallpaperManager
                                            .getInstance(this);
                                    try {
                                        wallpaperManager.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException ioe) {
                                // Clearing the flag keeps a later, unrelated wallpaper change from
                                // showing the success toast.
                                wallpaperSetPending = false;
                                Toast.makeText(
                                        this,
                                        R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG)
                                        .show();
                            } catch (NullPointerException npe) {
                                // Nothing left to try
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * From API 9 up, or when DeviceHelper.prefersSetAsChooser returns true, the chooser path is
     * used. Otherwise the asset stream is written straight to WallpaperManager, and a failure
     * toast is shown on IOException.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // Check APIs to open set as chooser
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || DeviceHelper.prefersSetAsChooser()) {
                openSetAsChooser(index);
            } else {
                String path = getPhotoPath(index);
                if (path != "") {
                    try {
                        // Raised before setStream, so the wallpaper-changed broadcast that
                        // setStream causes triggers the success toast.
                        wallpaperSetPending = true;

                        // Set stream as wallpaper
                        InputStream inputStream = getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperSetPending = false;
                        Toast.makeText(
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Restores caption state before the adapter exists, so the first pages are built with it. It
     * then registers the wallpaper receiver, wires the pager, jumps to the page passed in the
     * intent, and loads the content ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set toolbar title
        setToolbarTitle(R.string.Photogallery_1620131461_774e37a740_activity_title);

        if (savedInstanceState != null) {
            // The default of true applies when the bundle lacks the "CaptionState" key, even if
            // captionsEnabled is false.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the current screen: at density 2.0 this gives 32 px between
        // pages.
        viewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        int startIndex = -1;

        if (useIntentIndex) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The "index_position" extra chooses the first page; when it is missing, -1 leaves
                // the pager on page 0.
                startIndex = extras.getInt("index_position", -1);
            }

            if (startIndex != -1) {
                // Passing false jumps to the page without a scroll animation.
                viewPager.setCurrentItem(startIndex, false);
            }
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Applies the current caption state to the page at position and to the one after it. A
     * position + 1 beyond the last page is ignored by setFragmentCaptions.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        viewPager.activeImage = null;

        // Reapplies the current caption state to the selected page.
        setFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Unregisters the receiver registered in onCreate. Unregistering a receiver that was never
     * registered throws IllegalArgumentException, so the two calls must stay paired.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        if (state != null) {
            // onCreate and onRestoreInstanceState both read this same "CaptionState" key, each
            // defaulting to true.
            state.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The flag is restored before the superclass call runs.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the ad into the same container and placement that onCreate uses.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
