/*
 * Shows a scrollable grid of thumbnail photos that are bundled as app assets, and lets the user
 * open one, set it as wallpaper or share it from a long-press menu. PhotoAdapter reads asset names
 * from a string array and binds each thumbnail through a shared image cache, while each view
 * holder reports taps and builds the context menu. Menu choices come back to the activity, which
 * checks the storage permission before setting a wallpaper, either by streaming the asset straight
 * into WallpaperManager or by copying it to the public Pictures folder and offering a "set as"
 * chooser. A broadcast receiver registered in onCreate and unregistered in onDestroy confirms a
 * wallpaper change only while a direct set is pending.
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

/**
 * This activity renders an index as a list of thumbnail photos.
 *
 * Users may set them as wallpapers or share them.
 */
public class Photogallery_1619792607_f4c5d32062 extends AndromoActivity
        implements ItemClickListener {

    /**
     * Created in onCreate only when the recycler view is found, so it stays null if the layout
     * lacks that view.
     */
    PhotoAdapter adapter;

    /**
     * Advance config options such as wallpaper or share.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    /**
     * Read by the view holders to decide whether a context menu is attached at all and whether it
     * offers a share entry.
     */
    private static boolean shareEnabled = true;

    /**
     * Set to 2 before a permission request so the dialog callback passes the same code that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Holds the photo position across the asynchronous permission request; onSaveInstanceState
     * stores it so it survives recreation of the activity.
     */
    private int pendingPosition;
    /**
     * Holds -1 until onCreate resolves the theme.
     */
    int themeId = -1;
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    private int selectedIndex = -1;

    /**
     * Raised just before a direct WallpaperManager call and lowered on failure, so the receiver
     * shows its toast only for a wallpaper this screen set, not for changes made elsewhere.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Inner (non-static) class, so it reads and resets the activity's pending flag directly.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A wallpaper change broadcast with no pending set, such as one made by another app,
            // is ignored.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Item count equals the length of the index files array, and each position maps to one asset
     * under the gallery folder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int thumbnailSize;
        Resources resources;
        /**
         * Thumbnails come from this array, while getAssetPath uses a different array, so both must
         * list photos in the same order for a position to mean the same photo.
         */
        int filesArrayId = R.array.Photogallery_1619792607_f4c5d32062_photo_index_files;
        String[] assetNames;
        private ItemClickListener listener;

        /**
         * The thumbnail size is in pixels and is computed by onCreate so that whole squares fill
         * the screen width.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            assetNames = resources.getStringArray(filesArrayId);
            thumbnailSize = thumbSize;
            listener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return assetNames.length;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            // The path is rebuilt on every bind, because a recycled holder may have shown a
            // different photo before.
            if (holder != null && holder.thumbnail != null) {
                String thumbnailAssetPath = "Photogallery_1619792607_f4c5d32062/gallery_0/" + assetNames[position];
                //The callback receives the view and the asset path it was requested for.
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, thumbnailAssetPath);
                //Tag the view with the requested asset path.
                holder.thumbnail.setTag(thumbnailAssetPath);
                // A non-null result means the drawable was cached and is shown at once; otherwise
                // the tag stays set so a later callback can tell whether this view still wants
                // this path.
                BitmapDrawable drawable = imageCache.loadDrawable(thumbnailAssetPath, callback);
                if (drawable != null) {
                    //It's already cached so set it.
                    holder.thumbnail.setImageDrawable(drawable);
                    //The image is set so let's clear the image tag.
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The entry is inflated without attaching it, and the RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        /**
         * Static, so it reads the outer class's static option flags but no per-activity state;
         * clicks go back through the listener.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener itemClickListener) {
                super(itemView);
                listener = itemClickListener;
                itemView.setOnClickListener(this);
                // With both options off, no context menu listener is set and a long press opens no
                // menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of thumbnailSize by thumbnailSize pixels, which matches the
                    // grid column width from onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition() returns the current position of the item in the adapter
                    int position = getAdapterPosition();
                    // The position may be RecyclerView.NO_POSITION while the item is being removed
                    // or laid out, and it is passed on unchanged.
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is stored as the menu item id, and onContextItemSelected
                // reads it back from there.
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Group 1 means wallpaper and group 3 means share; onContextItemSelected switches
                // on these group ids.
                if (wallpaperEnabled)
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);

                if (shareEnabled)
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
            }
        }
    }

    int layoutMode = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private int thumbnailSize = 0;
    private int spanCount = 0;

    /**
     * @param position The position of this photo in the list of all photos in the index.
     */
    private String getAssetPath(int position) {
        // The array is read again on each call rather than cached.
        String[] assetNames = getResources().getStringArray(R.array.Photogallery_1619792607_f4c5d32062_photo_files);

        // An empty name in the array gives an empty path, and every caller treats that as "nothing
        // to do".
        return !"".equals(assetNames[position]) ?
                "Photogallery_1619792607_f4c5d32062/gallery_0/" + assetNames[position] :
                "";
    }

    /*
     * This method sets the given position's photo as the current wallpaper,
     *     either through the WallpaperManager API or through a "set as" chooser.
     *
     * @param position The position of the photo in the index.
     */
    private void setWallpaper(int position) {
        // Both callers may reach here; with wallpaper disabled it returns without any feedback.
        if (!wallpaperEnabled) return;

        // Streams directly only on platforms older than Gingerbread whose device helper does not
        // prefer a chooser; every other case copies the file and goes through the chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.prefersSetAsChooser()) {
            String assetPath = getAssetPath(position);

            if (assetPath != "") {
                try {
                    // Set the selected photo as the wallpaper directly
                    wallpaperSetPending = true;
                    // The asset is opened by its path relative to the assets folder, and the
                    // stream is closed in the inner finally even when setStream throws.
                    InputStream inStream = getResources().getAssets().open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(inStream);
                    } finally {
                        inStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ioe) {
                    // Clearing the flag keeps a later, unrelated wallpaper broadcast from showing
                    // a success toast.
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            launchSetAsIntent(position);
        }
    }

    /**
     * Copies the asset into a subfolder of the public Pictures directory under a name not used
     * yet, tells the media scanner, and returns a file URI; it returns null if the copy throws,
     * and also when the asset path is empty.
     */
    private Uri copyImageToPictures(int position, boolean isWallpaper) {
        String assetPath = getAssetPath(position);
        Uri outUri = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "photo.jpg" gives ".jpg". A name without a dot
                // gets no extension.
                String ext  = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                // For a wallpaper the base name becomes "wallpaper" but the original extension is
                // kept, so "sunset.png" becomes "wallpaper.png", or "wallpaper1.png" if that file
                // exists.
                if (isWallpaper) {
                    ext     = filename != null && !"".equals(filename) ? (filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "") : ".jpg";
                    filename= "wallpaper";
                }
                else if (filename == null || "".equals(filename)) {
                    // Fallback name "image.jpg" for an empty last path segment in the
                    // non-wallpaper case.
                    ext      = ".jpg";
                    filename = "image";
                }

                File sdDir;
                // Froyo added the public Pictures directory API; older releases build the same
                // path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    sdDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "روائع الحكم بدون نت");
                }
                else {
                    sdDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "روائع الحكم بدون نت");
                }

                // The result of mkdirs is not checked, so a folder that can't be created shows up
                // only later as an IOException during the copy.
                if (!sdDir.exists()) {
                    sdDir.mkdirs();
                }
                String path = sdDir.getAbsolutePath();
                if (path != null) {
                    // Now create a filename for the destination file of the image.
                    path = buildUniqueFileUri(path, filename, ext);
                }

                File outFile = null;
                if (path != null) {
                    outUri = Uri.parse(path);
                    if (outUri != null) {
                        outFile = new File(outUri.getPath());
                    }
                }

                if (outFile != null) {
                    try {
                        // openFd reads only assets stored uncompressed in the package. If the copy
                        // fails, null is returned.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), outFile);
                        // Inform the media scanner of the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
                    } catch (IOException ioe) {
                        // The failure is reported only as a null return, which launchSetAsIntent
                        // turns into a toast.
                        ioe.printStackTrace();
                        return null;
                    }
                }
            }
        }

        return outUri;
    }

    private static String buildUniqueFileUri(String path, String starterFilename, String ext) {
        String outLocationFilename = starterFilename + ext;
        int uniquifier = 0;
        File deduplicate = new File(path, outLocationFilename);
        // The name is checked, not reserved, so a file created between this check and the copy is
        // overwritten.
        while (deduplicate.exists()) {
            uniquifier++;
            outLocationFilename = starterFilename + uniquifier + ext;
            deduplicate = new File(path, outLocationFilename);
        }
        // Returns a file-scheme URI string, not a bare path; callers parse it back with Uri.parse.
        return "file://" + path + File.separator + outLocationFilename;
    }

    /**
     * Copies the contents of this AssetFileDescriptor into a file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        // Declared outside the try so the finally block can close whichever streams were actually
        // opened.
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buf = new byte[8192];
            int len;
            in  = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Both streams are closed here; if closing the input throws, the output is not closed
            // and the exception is rethrown.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /*
     * This method attempts to set the given position's photo as the current wallpaper
     *     by firing an ACTION_ATTACH_DATA intent.
     *
     * @param pagerAdapterPosition The position of the photo in the index.
     */
    private void launchSetAsIntent(int pagerAdapterPosition) {
        // Copies the photo out of the APK first, because an app handling ACTION_ATTACH_DATA needs
        // a URI it can open rather than a private asset path.
        if (wallpaperEnabled) {
            final String assetPath = getAssetPath(pagerAdapterPosition);

            if (assetPath != "") {
                // Passing wallpaperEnabled, which is true inside this branch, names the copy
                // "wallpaper" plus a counter.
                Uri imgUri = copyImageToPictures(pagerAdapterPosition, wallpaperEnabled);
                if (imgUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // The file URI is replaced by a MediaStore content URI; if no row can be found or
                // inserted, nothing more happens.
                imgUri = findMediaUri(this, new File(imgUri.getPath()));

                if (imgUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(imgUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Grants the receiving app read and write access to the content URI for this
                    // intent.
                    int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    setAsIntent.addFlags(flags);
                    Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        // If no app accepts the chooser, the device fallback screen is tried, and
                        // otherwise the photo is streamed straight into WallpaperManager as on
                        // older platforms.
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException anfe) {
                        if (DeviceHelper.hasWallpaperFallback()) {
                            DeviceHelper.openWallpaperFallback(this);
                        }
                        else {
                            try {
                                if (assetPath != "") {
                                    // Set the selected photo as the wallpaper directly
                                    wallpaperSetPending = true;
                                    InputStream inStream = getResources().getAssets().open(assetPath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        manager.setStream(inStream);
                                    } finally {
                                        inStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException ioe) {
                                // Same failure handling as the direct path in setWallpaper.
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                            catch (NullPointerException npe) { /* ignore */ }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the absolute file path and returns its
     * content URI; if there is none but the file exists, it inserts a row with just the path;
     * otherwise it returns null.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        // Only the first matching row is used; the cursor is closed on both branches before
        // returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // Builds a URI such as .../images/media/42 from the row id.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // The insert may return null, which the caller treats like a failed lookup.
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo position saved while a permission request was in flight.
        if (savedInstanceState != null) {
            pendingPosition = savedInstanceState.getInt("pendingPosition");
        }
        // Listens for system wallpaper changes for the whole lifetime of the activity, until
        // onDestroy.
        IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangeIntentFilter);

        // Resolved once, on the first onCreate of this instance.
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }
        setToolbarTitle(R.string.Photogallery_1619792607_f4c5d32062_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display defaultDisplay = wm.getDefaultDisplay();

            // Starts from a third of the shorter screen side, so portrait and landscape both get a
            // sensible size.
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Counts how many thumbnails fit across the width, for example 1000 / 333 = 3.
            spanCount = defaultDisplay.getWidth() / thumbnailSize;

            // Adds a column when the integer division dropped a remainder, so 1000 / 333 ≈ 3.003
            // gives 4 columns rather than 3; an exact fit, such as 1080 / 360 = 3, keeps 3.
            if (spanCount < ((double) defaultDisplay.getWidth() / (double) thumbnailSize)) {
                spanCount++;
            }

            // Shrinks the squares to fill the width exactly, for example 1000 / 4 = 250 px, so
            // columns leave no leftover gap.
            thumbnailSize = defaultDisplay.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutMode is fixed at 1, a grid with spanCount columns; 0 or any other value gives
            // a single-column list.
            switch (layoutMode) {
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
            // Passes the activity as the click listener, so taps end up in onItemClick.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded whether or not the recycler view was found.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onItemClick(int position) {
        try {
            // The detail screen is loaded by class name at run time; if that class is absent, the
            // tap does nothing.
            Class<?> contentActivity = Class.forName("com.ixlerel.dev969750.app1320830.Photogallery_1619792607_f4c5d32062_Content");
            Intent launchActivity = new Intent(this, contentActivity);
            launchActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchActivity.putExtra("index_position", position);

            // The detail screen receives the tapped position under the "index_position" extra.
            ActivityLauncher.launch(this, launchActivity);
        }
        catch (ClassNotFoundException cnfe) {
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability of the parent screen is delegated to the shared static checker with the
        // "material" key.
        return parentChecker.isReachable(this, "material");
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position that onCreateContextMenu stored there.
        int adapterPosition = item.getItemId();
        // A menu built while the item had no position is passed on to the superclass.
        if (item.getItemId() != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Stored before any request so the positive-button callback in the dialog
                        // passes this same code.
                        permissionRequestCode = 2;
                        pendingPosition = adapterPosition;
                        // Storage permission is needed because the chooser path writes a copy into
                        // the public Pictures folder.
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // When the system says an explanation is due, a dialog explains the
                            // request first, and only OK goes on to ask; Cancel drops the
                            // wallpaper request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String ask = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1619792607_f4c5d32062.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(ask)
                                        .setPositiveButton(android.R.string.ok, onClick)
                                        .setNegativeButton(android.R.string.cancel, onClick)
                                        .create()
                                        .show();
                            } else {
                                // The literal 2 must match both permissionRequestCode and the case
                                // in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // With permission already granted, the wallpaper is set immediately.
                            setWallpaper(pendingPosition);
                        }
                    }
                    return true;
                // Group 2 is never added to the menu here; it is consumed without any action.
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // A photo with an empty asset name is not shared at all, and no chooser
                        // opens.
                        String shareAssetPath = getAssetPath(adapterPosition);
                        if (shareAssetPath != "") {
                            // The stream URI is the provider authority followed by the asset path
                            // relative to the assets folder; the MIME type is always image/jpeg,
                            // whatever the file's extension.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.ixlerel.dev969750.app1320830.provider.FileAssetProvider/"
                                            .concat(String.valueOf(shareAssetPath))));
                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else
                            shareIntent = null;
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        // Reached for unrelated menus and for items without a position.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here; any other request code goes to the superclass.
        switch (requestCode) {
            case 2:
                // An empty result array, as when the request is interrupted, or a denial leaves
                // the wallpaper unchanged with no message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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
        // Pairs with the restore in onCreate so a grant that arrives after recreation still
        // targets the right photo.
        outState.putInt("pendingPosition", pendingPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1619792607_f4c5d32062_activity_title);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; leaving it out would leak the receiver after the
        // activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the ad into the same container as onCreate once the delayed load is triggered.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }
}
