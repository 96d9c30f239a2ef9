/*
 * Shows the app's bundled asset photos as a grid of square thumbnails, opens a detail screen on
 * tap, and offers wallpaper and share actions from a long-press context menu. PhotoAdapter reads
 * file names from a string-array resource and loads each thumbnail through ImageCache, while taps
 * and menu picks come back to the activity with the adapter position as the photo index. The
 * wallpaper action checks WRITE_EXTERNAL_STORAGE, keeps the index in pendingPhotoIndex across the
 * permission request, and then calls setWallpaper. setWallpaper either exports the asset to the
 * public Pictures directory and offers it through a "set as" chooser, or streams it straight into
 * WallpaperManager. The share action builds a content URI for the asset provider. A receiver
 * registered in onCreate and unregistered in onDestroy reports a completed wallpaper change
 * through wallpaperSetPending.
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
import android.content.res.AssetManager;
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
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1620131461_774e37a740 extends AndromoActivity
    implements ItemClickListener {

    /**
     * -1 marks the theme as not yet resolved, and onCreate fills it from ThemeResolver only while
     * it still holds -1.
     */
    int themeResource = -1;

    private int selectedIndex = -1;

    /**
     * Set true just before a direct WallpaperManager.setStream call, and cleared by an IOException
     * or by the receiver after its toast, so each attempt gives at most one success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * An inner, non-static instance, so it reads and clears this activity's wallpaperSetPending;
     * onCreate registers it for ACTION_WALLPAPER_CHANGED and onDestroy unregisters it.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Shows the success toast only when a wallpaper change arrives while this activity has a
     * direct set in flight, and ignores all other changes.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Static flags shared by every instance; wallpaperEnabled is computed once at class load from
     * DeviceCheck. Together they decide whether holders register a context menu listener, which
     * menu entries appear, and whether the menu handlers act.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * Both are 0 until onCreate derives them from the display size; thumbnailSize is in pixels and
     * is passed to the adapter for square thumbnails.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * Binds one thumbnail per entry of the index-files string array, which is read once in the
     * constructor, so the item count stays fixed while the adapter lives. Positions are the same
     * indices the activity later uses for the photo-files array.
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter<PhotoAdapter.ThumbnailViewHolder> {

        private final LayoutInflater inflater;

        String[] files;

        Resources resources;

        private ImageCache imageCache = null;

        private int thumbnailSize;

        /**
         * The index-files array used for thumbnails; getPhotoPath reads a different array,
         * photo_files, at the same position to find the full asset for export and share.
         */
        int filesArrayId = R.array.Photogallery_1620131461_774e37a740_photo_index_files;

        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            // Every adapter uses the shared ImageCache instance obtained from the context.
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            files = resources.getStringArray(filesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return files.length;
        }

        @Override
        public final void onBindViewHolder(final ThumbnailViewHolder holder, final int position) {
            // Builds the asset path from the gallery folder and the file name at this position.
            // The tag is set to that path before the load, so the view is marked with the image it
            // is waiting for. If the cache returns a drawable at once, it is shown and the tag is
            // cleared. Otherwise the callback, given the same view and path, handles the later
            // result.
            if (holder != null && holder.thumbnail != null) {
                String uri = "Photogallery_1620131461_774e37a740/gallery_3" + "/" + files[position];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, uri);
                holder.thumbnail.setTag(uri);
                BitmapDrawable image = imageCache.loadDrawable(uri, callback);
                if (image != null) {
                    holder.thumbnail.setImageDrawable(image);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but with attachToRoot false, because
            // RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Forwards clicks and context-menu creation to the activity, using getAdapterPosition at
         * event time so the index stays right after items move.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int thumbnailSize,
                                       ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // The listener is registered only if at least one action is enabled, so a
                // long-press never opens a menu with no entries.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Makes the thumbnail a square of the size computed in onCreate, so grid cells
                    // match the column width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has
                    // no bound position, and the value is passed on unchanged as index_position.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // Each menu item carries the photo position as its item id and the action as its
                // group id (1 for wallpaper, 3 for share). onContextItemSelected reads both back,
                // and an item id of -1 goes to super.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    protected RecyclerView recyclerView;

    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value gives a plain
     * vertical list.
     */
    private int layoutMode = 1;

    /**
     * Static and shared by all instances of this activity; isParentReachable asks it about the
     * "material" parent.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Injects the proper layout template.
     */
    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1620131461_774e37a740_activity_title);

    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingPhotoIndex = savedInstanceState.getInt("pendingPhotoIndex");
        }

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so a change started from this screen is
        // always observed; the matching unregister is in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (themeResource == -1) {
            themeResource = ThemeResolver.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1620131461_774e37a740_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager windowManager =
                    (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Square thumbnails sized so that the columns fill the screen width
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Worked example: a 1080x1920 screen gives min(360, 640) = 360 and 1080/360 = 3
            // columns with no remainder. A 1920x1080 screen gives 360, then 1920/360 = 5 in
            // integer division, which is less than 5.33, so the count becomes 6.
            columnCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up when the integer division dropped a remainder, so
            // thumbnails shrink to fill the width instead of leaving a strip.
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }

            // Recomputes the size from the final column count, so in the 1920-wide example each
            // thumbnail becomes 1920/6 = 320 pixels.
            thumbnailSize = display.getWidth() / columnCount;

            // The RecyclerView's own size does not depend on adapter contents, which lets it skip
            // a full relayout when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // Created only after thumbnailSize is final, because every holder sizes its image from
            // the value passed here.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode; 4.0F is the spacing value given to
                // GridSpacingDecoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loaded even when no RecyclerView was found; onDelayedAdLoad repeats the same call later.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI. If there is no row but the file exists, it inserts a row and returns the new
     * URI; if the file is missing, it returns null.
     */
    private static Uri getMediaStoreUri(final Context context, final File f) {
        String path = f.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (f.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private Uri exportPhoto(int index, boolean isWallpaper) {
        File toFile = null;
        Uri uri = null;
        String assetName = getPhotoPath(index);

        if (assetName == "")
            return null;

        uri = Uri.parse(assetName);
        if (uri == null) {
            return null;
        }

        String fileName = uri.getLastPathSegment();
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        String path;

        // getExternalStoragePublicDirectory exists from API 8 on; older builds build the same
        // Pictures path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getPath() + File.separator + "روائع الحكم بدون نت";
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures" + File.separator + "روائع الحكم بدون نت";
        }

        File outputDir = new File(path);

        if (!outputDir.exists()) {
            // mkdirs also creates any missing parent directories.
            outputDir.mkdirs();
        }

        path = outputDir.getAbsolutePath();
        uri = null;
        toFile = null;

        if (path != null) {
            path = uniqueFilePath(path, fileName, extension);
        }

        if (path != null) {
            uri = Uri.parse(path);
            if (uri != null) {
                toFile = new File(uri.getPath());
            }
        }

        if (toFile != null) {
            try {
                Resources resources = getResources();
                final AssetManager assetManager = resources.getAssets();
                // openFd works only for assets stored uncompressed in the APK; a compressed asset
                // throws an IOException here, and the catch below logs it and returns null.
                final AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetName);

                copyAssetToFile(assetFileDescriptor, toFile);

                // Asks the media scanner to index the new file, so it shows up in gallery apps and
                // in the MediaStore lookup that follows.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
            } catch (IOException ioException) {
                ioException.printStackTrace();
                return null;
            }
        }

        return uri;
    }

    private static String uniqueFilePath(String directory, String nameBase, String nameExt) {
        String fileName = nameBase + nameExt;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = nameBase + i + nameExt;
            file = new File(directory, fileName);
        }
        return "file://"+directory+File.separator+fileName;
    }

    /**
     * Streams the asset to the file in 8 KB chunks through buffered streams. Both streams are
     * closed in finally, and closing the output flushes its buffer. IOExceptions are logged and
     * then rethrown to the caller.
     */
    private static void copyAssetToFile(final AssetFileDescriptor asset, final File f) throws IOException {
        InputStream assetInputStream = null;
        OutputStream assetOutputStream = null;

        try {
            final byte[] buffer = new byte[8192];
            int read;

            assetInputStream = new BufferedInputStream(asset.createInputStream());
            assetOutputStream = new BufferedOutputStream(new FileOutputStream(f));

            // read returns -1 only at end of stream, so an empty asset produces an empty file.
            while ((read = assetInputStream.read(buffer)) != -1) {
                assetOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (assetInputStream != null)
                    assetInputStream.close();
                if (assetOutputStream != null)
                    assetOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Turns a photo index into an asset path relative to the asset root by prefixing the gallery
     * folder, or returns "" for an empty entry. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] arr = resources.getStringArray(R.array.Photogallery_1620131461_774e37a740_photo_files);

        if (!"".equals(arr[index])) {
            return "Photogallery_1620131461_774e37a740/gallery_3" + "/" + arr[index];
        }

        return "";
    }

    /**
     * On API 9 and later, or when DeviceHelper asks for it, hands the work to the "set as"
     * chooser. Otherwise it streams the asset straight into WallpaperManager, and the receiver
     * confirms success.
     */
    private void setWallpaper(int selectedIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || DeviceHelper.prefersSetAsChooser()) {
                openSetAsChooser(selectedIndex);
            } else {
                String assetName = getPhotoPath(selectedIndex);
                if (assetName == "")
                    return;

                try {
                    // Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that follows
                    // finds the flag raised.
                    wallpaperSetPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetName);
                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                    try {
                        wpm.setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException ioException) {
                    wallpaperSetPending = false;

                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the photo, resolves a MediaStore content URI for the exported file, and offers it to
     * other apps with ACTION_ATTACH_DATA. If no MediaStore URI can be found, nothing is launched.
     */
    private void openSetAsChooser(int selectedIndex) {
        if (wallpaperEnabled) {
            String assetName = getPhotoPath(selectedIndex);

            if (assetName == "")
                return;

            Uri assetUri = exportPhoto(selectedIndex, true);
            if (assetUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(assetUri.getPath());
            Uri mediaStoreUri = getMediaStoreUri(this, file);

            Intent intent;

            if (mediaStoreUri != null) {
                // ATTACH_DATA with an image type lists apps that accept an image to use elsewhere,
                // such as wallpaper setters; the "mimeType" extra repeats the type for receivers
                // that read it.
                intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Lets the chosen app open the content URI without holding storage permission
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // When no activity handles the chooser, a device-specific fallback is used if
                    // DeviceHelper offers one; otherwise the asset is streamed into
                    // WallpaperManager as in setWallpaper.
                    if (DeviceHelper.hasWallpaperFallback()) {
                        DeviceHelper.openWallpaperFallback(this);
                    } else {
                        try {
                            // As fallback, we could try the old (API < 9) method.
                            if (assetName == "")
                                return;

                            try {
                                wallpaperSetPending = true;
                                InputStream inputStream = getResources().getAssets().open(assetName);
                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                try {
                                    wpm.setStream(inputStream);
                                } finally {
                                    inputStream.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException ioException) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException e2) {}
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the photo index across the asynchronous permission request, so
     * onRequestPermissionsResult knows which photo to use. permissionRequestCode is 2 for the
     * wallpaper flow.
     */
    private int pendingPhotoIndex;
    int permissionRequestCode;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu, and -1 means the holder
        // had no position.
        final int photoIndex = item.getItemId();

        if (photoIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingPhotoIndex = photoIndex;

                    // When the permission is already granted, the wallpaper is set at once.
                    // Otherwise a rationale dialog or a direct request follows, and the result
                    // comes back through onRequestPermissionsResult with code 2.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String permissionRequestText = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener positiveListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The same listener serves both buttons but acts only
                                            // on BUTTON_POSITIVE, so Cancel just closes the dialog
                                            // without a request.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(
                                                        Photogallery_1620131461_774e37a740.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                            }
                                        }
                                    };
                            AlertDialog.Builder alertDialogBuilder =
                                    new AlertDialog.Builder(this)
                                    .setMessage(permissionRequestText)
                                    .setPositiveButton(android.R.string.ok, positiveListener)
                                    .setNegativeButton(android.R.string.cancel, positiveListener);
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            // The literal 2 matches permissionRequestCode and the case handled in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setWallpaper(pendingPhotoIndex);
                    }
                }
                return true;
            }
            case 2: {
                // onCreateContextMenu never adds group 2; the item is consumed without doing
                // anything.
                return true;
            }
            case 3: {
                if (shareEnabled) {
                    Intent intent = getIntentForShare(photoIndex);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    /*
     * @return: An Intent.
     */
    private Intent getIntentForShare(int photoIndex) {
        if (shareEnabled) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");

            String assetName = getPhotoPath(photoIndex);

            if (assetName != "") {
                Uri uri = Uri.parse("content://com.ixlerel.dev969750.app1320830.provider.FileAssetProvider/"
                        .concat(String.valueOf(assetName)));

                share.putExtra(Intent.EXTRA_STREAM, uri);

                return Intent.createChooser(share, getString(R.string.share_using));
            }
        }

        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only one permission is requested, so only the first result is checked; an empty results
        // array, as from an interrupted request, leaves the wallpaper unset.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPhotoIndex);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingPhotoIndex", pendingPhotoIndex);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Reloads the ad into the same layout that onCreate filled.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is looked up by name at run time; if the class is missing, the
            // ClassNotFoundException is swallowed and the tap does nothing.
            Class<?> detailClass = Class.forName(
                    "com.ixlerel.dev969750.app1320830.Photogallery_1620131461_774e37a740_Content");
            Intent detailIntent = new Intent(this, detailClass);
            // CLEAR_TOP reuses an existing detail activity in the task by removing the activities
            // above it, instead of stacking a second copy.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);

            ActivityLauncher.launch(this, detailIntent);
        } catch (ClassNotFoundException classNotFoundException) {}
    }
}
