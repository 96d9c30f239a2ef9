/*
 * Shows the images bundled in the app's assets as a grid of square thumbnails, opens a detail
 * screen when one is tapped, and offers a long-press menu to set the image as wallpaper or to
 * share it. The wallpaper path runs from onContextItemSelected through a storage permission check
 * to setWallpaper. From there it either copies the asset into the public Pictures folder and
 * offers it to other apps through a MediaStore Uri, or it streams the asset straight into
 * WallpaperManager. pendingPosition carries the chosen item across the permission request and is
 * kept in the saved instance state. The wallpaperPending flag links the direct wallpaper writes to
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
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
import android.view.Display;
import android.view.ContextMenu;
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

public class Photogallery_1620129681_378355d73e
extends AndromoActivity
        implements ItemClickListener {

    /**
     * Read once when the class loads. The static nested ThumbnailViewHolder also reads it to
     * decide whether items get a context menu and a wallpaper entry.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    /**
     * Nothing in this class changes it, so the share entry is offered whenever a context menu is
     * built.
     */
    private static boolean shareEnabled = true;

    /**
     * Built once in the static initializer and shared by every instance. isParentReachable is its
     * only user here.
     */
    private static final AndromoActivity.ParentChecker parentHelper;
    /**
     * Used as the request code when the rationale dialog's OK button asks for permission. It is
     * set to 2 just before that, which is the only code onRequestPermissionsResult acts on.
     */
    int pendingRequestCode;

    static {
        parentHelper = new AndromoActivity.ParentChecker();
    }

    /**
     * -1 means no theme has been resolved yet. onCreate fills it from ThemeResolver only in that
     * case.
     */
    int themeId = -1;
    private int lastIndex = -1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1620129681_378355d73e_activity_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Names of the activities treated as parents of this screen, read from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    /**
     * True from the start of a direct WallpaperManager write until either the change broadcast
     * arrives or the write fails. It lets the receiver toast only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by other apps, or through the chooser path, leave the flag
            // false and show no toast. The flag is reset, so only one toast appears per write.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Does nothing when wallpaper is disabled. On GINGERBREAD and later, or when DeviceHelper
     * prefers a chooser, the choice is handed to openWallpaperChooser. Only older devices take the
     * direct stream branch below.
     */
    private void setWallpaper(int pos) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.prefersSetAsChooser()) {
                openWallpaperChooser(pos);

            } else {
                // An empty path means the photo_files entry at pos is blank, and nothing is set.
                String file = getAssetPath(pos);
                if (file != "") {
                    InputStream stream;
                    try {
                        // Set before the write so that the change broadcast, which follows
                        // setStream, finds it true.
                        wallpaperPending = true;
                        stream = getResources().getAssets().open(file);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // The stream is closed even if setStream throws. An IOException from
                            // opening, writing or closing clears the flag and shows the failure
                            // toast.
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }

    private Uri copyImageToStorage(int pos, boolean isWallpaper) {
        Uri dstUri = null;
        String assetUriString = getAssetPath(pos);
        if (assetUriString != "") {
            Uri assetUri = Uri.parse(assetUriString);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot and starts at the last dot: "a.b.jpg" gives ".jpg",
                // and a name with no dot gives "".
                String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                // The only caller here passes wallpaperEnabled, which is true inside its guarded
                // branch, so copies are named "wallpaper" plus the asset's own extension.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        extension = ".jpg";
                        fileName = "wallpaper";
                    } else {
                        extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        extension = ".jpg";
                        fileName = "image";
                    }
                }

                File externalDir;
                // FROYO and later ask the platform for the public Pictures directory. Older builds
                // put together the same layout by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalDir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "روائع الحكم بدون نت");
                } else {
                    externalDir = new File(Environment.getExternalStorageDirectory() + File
                            .separator + "Pictures"
                            + File.separator + "روائع الحكم بدون نت");
                }
                // Creates the whole folder chain on first use.
                if (!externalDir.exists()) {
                    externalDir.mkdirs();
                }
                String dstUriString = externalDir.getAbsolutePath();
                if (dstUriString != null) {
                    dstUriString = uniqueFilePath(dstUriString, fileName, extension);
                }
                if (dstUriString != null) {
                    dstUri = Uri.parse(dstUriString);
                }
                if (dstUri != null) {
                    File dstFile = new File(dstUri.getPath());

                    if (dstFile != null) {
                        AssetFileDescriptor assetDescriptor = null;
                        try {
                            // AssetManager.openFd throws FileNotFoundException, an IOException,
                            // for assets stored compressed in the package. That case ends in a
                            // null return here.
                            assetDescriptor = getResources().getAssets().openFd(assetUriString);
                            copyAssetToFile(assetDescriptor, dstFile);
                            // The scan broadcast lets the new file show up in MediaStore and in
                            // gallery apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    dstUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A null return makes openWallpaperChooser show the failure toast and
                            // stop.
                            return null;
                        }
                    }
                }
            }
        }

        return dstUri;
    }

    /**
     * Looks position up in the photo_files array and prefixes the gallery asset folder, returning
     * "" for a blank entry. Position must be a valid index. The thumbnails come from the separate
     * photo_index_files array, so the two arrays have to line up entry by entry.
     */
    private String getAssetPath(int position) {
        String path = "";
        String[] files = this.getResources().getStringArray(R.array
                .Photogallery_1620129681_378355d73e_photo_files);
        final String assetsPrefix = "Photogallery_1620129681_378355d73e/gallery_1/";
        if (!"".equals(files[position])) {
            path = assetsPrefix + files[position];
        }
        return path;
    }

    /**
     * Copies the image to shared storage, turns the file into a MediaStore content Uri, and offers
     * it to any app that accepts ACTION_ATTACH_DATA, such as a wallpaper picker. If no app can
     * take the intent, it falls back to DeviceHelper or to a direct WallpaperManager write.
     */
    private void openWallpaperChooser(int pos) {
        if (wallpaperEnabled) {
            String assetUri = getAssetPath(pos);

            if (assetUri != "") {
                Uri dstUri = copyImageToStorage(pos, wallpaperEnabled);
                if (dstUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File file = new File(dstUri.getPath());
                Uri contentUri = findOrInsertMediaUri(this, file);
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the MediaStore Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                            .FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Added to the chooser intent itself, so the chosen app is started in a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The direct write below mirrors setWallpaper's old-device branch,
                        // including the wallpaperPending handshake with the receiver.
                        if (DeviceHelper.hasWallpaperFallback()) {
                            DeviceHelper.openWallpaperFallback(this);
                        } else {
                            try {
                                if (assetUri != "") {
                                    InputStream stream;
                                    try {
                                        wallpaperPending = true;
                                        stream = getResources().getAssets().open(assetUri);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id carries the action (1 for
        // wallpaper, 3 for share), as set up in ThumbnailViewHolder.onCreateContextMenu. A
        // position of NO_POSITION goes to the superclass.
        final int pos = item.getItemId();
        boolean handled = true;
        if (pos != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Stored before any permission request so that onRequestPermissionsResult,
                        // possibly after the activity is recreated, knows which image to set.
                        pendingRequestCode = 2;
                        pendingPosition = pos;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // True after the user has refused once. The dialog's listener acts
                            // only on the positive button, so Cancel closes it without asking
                            // again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(
                                                            Photogallery_1620129681_378355d73e.this,
                                                    new String[]{Manifest
                                                            .permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // Asks directly with code 2, the code onRequestPermissionsResult
                                // checks.
                                ActivityCompat.requestPermissions(Photogallery_1620129681_378355d73e.this,
                                        new String[]{Manifest
                                                .permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once without
                            // waiting for a callback.
                            setWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Shares the asset without copying it. The stream Uri points at the
                    // FileAssetProvider content authority plus the asset path, so the receiving
                    // app reads the image through that provider. The MIME type is always
                    // image/jpeg, whatever the file's extension.
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        final String mime = "image/jpeg";

                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType(mime);
                            String assetPath = getAssetPath(pos);
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse
                                        ("content://com.ixlerel.dev969750.app1320830.provider.FileAssetProvider/"
                                        + assetPath));
                                shareIntent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            } else {
                                // A blank asset entry leaves no intent, so no chooser opens.
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds its content Uri from the row _ID. If no row exists and the file is on disk, it
     * inserts a row holding just that path. Returns null when neither works.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath},
                null);

        Uri uri = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            }
            // The cursor is closed whether or not a row was found, before any insert.
            cursor.close();
        }

        if (uri == null) {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI, values);
            }
        }

        return uri;
    }

    private static String uniqueFilePath(String path, String filenameBase, String extension) {
        String filename = filenameBase + extension;
        File f = new File(path, filename);

        int i = 0;
        while (f.exists()) {
            i++;
            filename = filenameBase + i + extension;
            f = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks through buffered streams. Failures are
     * printed and rethrown to the caller, and the finally block closes whichever streams were
     * opened.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws
            IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read returns -1 at the end of the asset. Only read bytes are written, because the
            // last chunk is usually shorter than the buffer.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the item awaiting a permission answer, which onSaveInstanceState writes.
        if (savedInstanceState != null) {
            pendingPosition = savedInstanceState.getInt("pendingPosition");
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy. The receiver is created with the
        // instance, so each activity instance registers its own.
        registerReceiver(wallpaperReceiver, filter);
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }
        setToolbarTitle(R.string.Photogallery_1620129681_378355d73e_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Square thumbnails, at least three per row, stretched to fill the screen width
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Portrait 1080x1920: columnWidth = min(360, 640) = 360, spanCount = 3, 3 < 3.0 is
            // false, and the width stays 360. Landscape 1920x1080: columnWidth = 360, 1920/360 =
            // 5, 5 < 5.33, so 6 columns, and the width becomes 1920/6 = 320.
            spanCount = display.getWidth() / columnWidth;
            // Rounding the column count up keeps each column no wider than the first estimate.
            if (spanCount < display.getWidth() / (double) columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1 in its field, so the grid is used here. 0 or any other
            // value gives a one-column list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The final columnWidth becomes the square thumbnail size, and this activity receives
            // item taps through ItemClickListener.
            adapter = new ThumbnailAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The same load is repeated in onDelayedAdLoad, so the ad container is filled by whichever
        // call runs.
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, used by both wallpaper request paths, is handled here. Every other code
        // goes to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result, which happens when the request is interrupted, or a denial does
        // nothing, and the user can long-press again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pendingPosition);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the chosen item across recreation so that a permission result arriving afterwards
        // still sets the right image.
        outState.putInt("pendingPosition", pendingPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Supplies one square thumbnail per entry of the photo_index_files array, read once in the
     * constructor. Positions double as indexes into the activity's photo_files array when an item
     * is tapped or long-pressed.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;

        int filesArrayId = R.array.Photogallery_1620129681_378355d73e_photo_index_files;

        private final LayoutInflater inflater;

        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener clickListener;

        public ThumbnailAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(filesArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }


        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder imageVH = (ThumbnailViewHolder) holder;
            if (imageVH != null) {

                if (imageVH.thumbnail != null) {
                    // Uses the same asset folder prefix as getAssetPath, but takes the file name
                    // from the index-files array.
                    String assetUri = "Photogallery_1620129681_378355d73e/gallery_1/" + photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(imageVH.thumbnail, assetUri);
                    // The tag records which asset this recycled view is waiting for. It is cleared
                    // once a drawable that is already available is set directly.
                    imageVH.thumbnail.setTag(assetUri);
                    // A null result leaves the image to the callback, which was given the view and
                    // the asset path.
                    BitmapDrawable drawable = imageLoader.loadDrawable(assetUri, callback);
                    if (drawable != null) {
                        imageVH.thumbnail.setImageDrawable(drawable);
                        imageVH.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot set to false, as RecyclerView attaches item views itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, thumbSize, clickListener);
        }

        public static final class ThumbnailViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailViewHolder(View itemView, int thumbSize, ItemClickListener
                    itemListener) {
                super(itemView);
                listener = itemListener;
                itemView.setOnClickListener(this);

                // Reads the outer class's static flags. With both off, long-press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Fixes both sides to thumbSize pixels so every cell is square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }

            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // The current adapter position is passed on as it is.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and group ids 1 and 3 select the action
                // in onContextItemSelected. Both entries share order 0.
                int id = getAdapterPosition();
                int order = 0;
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, id, order, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, id, order, R.string.photo_context_menu_share);
                }
            }
        }
    }


    @Override
    public final void onItemClick(int pos) {
        try {
            Class<?> theClass = Class.forName("com.ixlerel.dev969750.app1320830.Photogallery_1620129681_378355d73e_Content");
            Intent intent = new Intent(this, theClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", pos);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * Thumbnail side in pixels, computed in onCreate before the adapter is built.
     */
    private int columnWidth = 0;
    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    ThumbnailAdapter adapter;

    private int spanCount = 0;
    /**
     * 1 selects the grid with spacing decoration, and 0 selects a list.
     */
    private int layoutType = 1;
    /**
     * Adapter position of the image waiting for the storage permission before it is set as
     * wallpaper.
     */
    private int pendingPosition;
}
