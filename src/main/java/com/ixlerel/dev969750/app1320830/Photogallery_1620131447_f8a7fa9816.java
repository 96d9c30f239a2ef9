/*
 * Shows the bundled gallery photos as a grid of square thumbnails, opens a detail screen on tap,
 * and offers a long-press menu to set a photo as wallpaper or share it. PhotoAdapter reads
 * thumbnail file names from a string-array resource and loads them through ImageCache. Each
 * PhotoViewHolder sends taps to this activity's onItemClick and builds the context menu, with the
 * action in the group id and the adapter position in the item id; onContextItemSelected reads that
 * pair back. The wallpaper action first checks write-storage permission under request code 2,
 * keeping the position in selectedPosition, which is saved across recreation. It then copies the
 * asset into the public Pictures folder, registers it with MediaStore and offers an attach-data
 * chooser, with WallpaperManager as a fallback. A receiver registered in onCreate and unregistered
 * in onDestroy toasts success only while wallpaperSetPending is set.
 */
package com.ixlerel.dev969750.app1320830;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

public class Photogallery_1620131447_f8a7fa9816 extends AndromoActivity implements ItemClickListener {

    /**
     * Binds one thumbnail per entry of the index file array. The position of an entry is the same
     * position used later for the full-size photo array, so both arrays must list their photos in
     * the same order.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Square thumbnail cell that reports taps and long presses back to the activity by adapter
         * position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener itemClickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener itemClickListener) {
                super(itemView);

                this.itemClickListener = itemClickListener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one action is enabled; with both
                // disabled, a long press shows no menu at all.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The cell size comes from the width the activity computed in onCreate, so
                    // spanCount cells fill one row.
                    LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(thumbParams);
                }
            }

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the click happens, not when the view was bound, so
                    // it follows any moves made after binding.
                    int position = getAdapterPosition();
                    itemClickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The group id selects the action (1 wallpaper, 3 share) and the item id
                    // carries the position; onContextItemSelected decodes both from the chosen
                    // MenuItem.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }

        }

        /**
         * Thumbnail names, read once in the constructor; getItemCount is its length, so an empty
         * array gives an empty grid.
         */
        String[] fileNames;
        Resources resources;
        int arrayResId = R.array.Photogallery_1620131447_f8a7fa9816_photo_index_files;
        /**
         * Shared per-process cache from ImageCache.getInstance; it either returns a ready drawable
         * or loads it later through the callback.
         */
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private ItemClickListener itemClickListener;
        private int thumbnailSize;

        public PhotoAdapter(Context ctx, int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(ctx);
            imageCache = ImageCache.getInstance(ctx);
            resources = ctx.getResources();
            fileNames = resources.getStringArray(arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder pvh = (PhotoViewHolder) holder;
            if (pvh != null && pvh.thumbnail != null) {
                // The asset path is the fixed gallery folder plus the index file name. The tag
                // records which path this possibly recycled view is now waiting for. It is cleared
                // at once when the cache already holds the drawable.
                final String path = "Photogallery_1620131447_f8a7fa9816/gallery_2/" + fileNames[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(pvh.thumbnail, path);
                pvh.thumbnail.setTag(path);
                BitmapDrawable image = imageCache.loadDrawable(path, loadCallback);
                if (image != null) {
                    pvh.thumbnail.setImageDrawable(image);
                    pvh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent so the item gets its layout params, but not attached, as
            // RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, itemClickListener);
        }

    }

    /**
     * Toasts only for a wallpaper change this activity started, then clears the flag, so later
     * changes made elsewhere produce no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Static and computed once when the class loads, so the static nested view holder can read it
     * without an activity reference.
     */
    private static boolean wallpaperEnabled = (!DeviceCheck.isWallpaperDisabled());
    private static boolean shareEnabled = true;
    
    private static ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    PhotoAdapter adapter;


    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;

    /**
     * Set to 2 before any permission request. RationaleClickListener reuses it, and
     * onRequestPermissionsResult matches it in its case 2.
     */
    int storagePermissionRequestCode;

    /**
     * -1 means no theme resolved yet; onCreate fills it from ThemeResolver.
     */
    int theme = -1;

    private int lastPosition = -1;
    /**
     * Position waiting for the storage permission result. It is restored in onCreate and saved in
     * onSaveInstanceState, because the result can arrive after recreation.
     */
    private int selectedPosition;

    /**
     * True only between starting a WallpaperManager write and the wallpaper-changed broadcast, or
     * until that write fails.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();


    /** Thumbnail size in pixels. */
    private int thumbnailSize = 0;
    /**
     * Grid column count, derived together with thumbnailSize in onCreate.
     */
    private int spanCount = 0;

    /**
     * Possible layout types.
     */
    private int layoutType = 1; // 0 = LinearLayout, 1 = GridLayout


    /***
     * Copies an asset to a file inside the public Pictures directory.
     * @param filePosition Position of the asset inside the array
     * @return file URI of the copy
     */

    private Uri copyAssetToPictures(int filePosition, boolean isWallpaper) {
        String photoAssetPath = getPhotoAssetPath(filePosition);
        if (photoAssetPath != "") {
            Uri uri = Uri.parse(photoAssetPath);
            if (uri != null) {

                String filename = uri.getLastPathSegment();
                // For "gallery_2/pic.jpg", filename is "pic.jpg" and extension is ".jpg"; a name
                // without a dot gets an empty extension.
                String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                // Wallpaper copies keep the original extension but are named "wallpaper", so
                // repeated sets give wallpaper.jpg, wallpaper1.jpg and so on.
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                        filename = "wallpaper";

                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File dir;
                // API 8 and later ask the platform for the public Pictures directory; older
                // versions build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "روائع الحكم بدون نت");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "روائع الحكم بدون نت");
                }
                if (!dir.exists()) {
                    // If the folder cannot be created, the FileOutputStream in copyStream throws,
                    // and the method then returns null.
                    dir.mkdirs();
                }

                String absolutePath = dir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, filename, extension);
                }
                File destFile = null;
                Uri dstUri = null;
                if (absolutePath != null) {
                    dstUri = Uri.parse(absolutePath);
                    if (dstUri != null) {
                        destFile = new File(dstUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed; for
                        // others it throws, which leads to the null return below.
                        copyStream(getResources().getAssets().openFd(photoAssetPath), destFile);
                        // scan file so that it becomes visible to the Gallery
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException exc) {
                        exc.printStackTrace();
                        return null;
                    }
                }
                return dstUri;
            }
        }
        return null;
    }

    /**
     * Maps a file on disk to a MediaStore content URI: it reuses the row whose DATA column equals
     * the absolute path, inserts a new row if the file exists, and returns null otherwise. The
     * cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { imagePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            // The row id is appended to the images collection URI, giving e.g.
            // ".../images/media/42".
            int id = cursor.getInt(columnIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileUri(String absolutePath, String filename, String extension) {
        String fullFileName = filename + extension;
        File file = new File(absolutePath, fullFileName);
        int count = 0;
        while (file.exists()) {
            count++;
            fullFileName = filename + count + extension;
            file = new File(absolutePath, fullFileName);
        }
        return "file://" + absolutePath + File.separator + fullFileName;
    }

    /**
     * Copies the asset into the file in 8 KB chunks, creating or overwriting the file. It logs and
     * rethrows any IOException, and closes both streams in finally even when the copy fails.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File toFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException exc) {
            exc.printStackTrace();
            throw exc;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException exc) {
                exc.printStackTrace();
                throw exc;
            }
        }
    }

    /**
     * Uses the full-size photo array, not the thumbnail array, at the same position. It returns ""
     * for an empty entry, and a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int position) {
        String photoFile = "";
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1620131447_f8a7fa9816_photo_files);
        if (!"".equals(fileNames[position])) {
            photoFile = "Photogallery_1620131447_f8a7fa9816/gallery_2/" + fileNames[position];
        }
        return photoFile;
    }


    /**
     * Sets the photo at the given position as wallpaper.
     * @param position Position of wallpaper in index list.
     */
    private void setWallpaper(int position) {
        // On API 9 and later, or on devices DeviceHelper flags, it goes through the chooser path.
        // Otherwise the asset is streamed straight into WallpaperManager.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceHelper.prefersSetAsChooser()) {

                openSetAsIntent(position);

            } else {
                String path = getPhotoAssetPath(position);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so the receiver treats the resulting
                        // broadcast as ours. It is lowered again on IOException so no success
                        // toast appears.
                        wallpaperSetPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    /**
     * Copies the asset into Pictures, resolves its MediaStore URI and offers apps that accept
     * ACTION_ATTACH_DATA. If none exist, it uses the device fallback or writes the wallpaper
     * directly.
     */
    private void openSetAsIntent(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoAssetPath(position);
            if (path != "") {
                // wallpaperEnabled is always true inside this guard, so the copy is always named
                // as a wallpaper.
                Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaStoreUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app open the MediaStore URI without
                    // holding storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // Fallback when no app can handle ACTION_ATTACH_DATA
                        if (DeviceHelper.hasWallpaperFallback()) {
                            // Used only when no app handles the chooser intent and DeviceHelper
                            // reports a device-specific wallpaper screen.
                            DeviceHelper.openWallpaperFallback(this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream is = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex1) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exc) {
                                // ignored
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onItemClick(int position) {
        try {
            // The detail activity is looked up by name at run time; if that class is absent, a tap
            // does nothing.
            Class<?> clazzContent = Class.forName("com.ixlerel.dev969750.app1320830.Photogallery_1620131447_f8a7fa9816_Content");

            Intent intent = new Intent(this, clazzContent);
            // CLEAR_TOP reuses an existing detail activity in the task; index_position tells it
            // which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException exc) {
            // content activity not present, nothing to open
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1620131447_f8a7fa9816_activity_title);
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
        // The parent screen counts as reachable as decided by parentChecker for the "material"
        // style.
        return parentChecker.isReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret;
        // The item id is the adapter position stored by onCreateContextMenu. NO_POSITION, i.e. -1,
        // hands the item to the superclass.
        int contextItemId = item.getItemId();
        if (contextItemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: // wallpaper
                    if (wallpaperEnabled) {
                        // The request code and position are stored before branching, because the
                        // rationale dialog and the permission result both finish asynchronously
                        // and read them back.
                        storagePermissionRequestCode = 2;
                        selectedPosition = contextItemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String msg = getString(R.string.file_save_permission_request);
                                RationaleClickListener onRationaleClickedListener = new RationaleClickListener(this);
                                final AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg);
                                builder.setPositiveButton(android.R.string.ok, onRationaleClickedListener);
                                builder.setNegativeButton(android.R.string.cancel, onRationaleClickedListener);
                                builder.create().show();
                            } else {
                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequestCode);
                            }
                        } else {
                            // With the permission already granted, the wallpaper is set at once.
                            setWallpaper(selectedPosition);
                        }

                    }

                    ret = true;
                    break;
                case 2: // set as
                    ret = true;
                    break;
                case 3: // share
                    if (shareEnabled) {

                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);

                            // The MIME type is fixed to image/jpeg whatever the asset's extension.
                            intent.setType("image/jpeg");
                            String path = getPhotoAssetPath(contextItemId);
                            if (path != "") {
                                // The shared URI is the app's FileAssetProvider authority followed
                                // by the asset path, so the receiving app reads the asset through
                                // that provider.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev969750.app1320830.provider.FileAssetProvider/" + path));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }


                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    ret = true;
                    break;
                default:
                    ret = super.onContextItemSelected(item);
                    break;
            }
        } else {
            ret = super.onContextItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selectedPosition");
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);

        if (theme == -1) {
            theme = ThemeResolver.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1620131447_f8a7fa9816_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter side, then recomputes the cell width so whole
            // columns fill the screen. At 1080x1920: min(360,640)=360, span 3, exact, so 360 px.
            // At 1000x1800: min(333,600)=333, span 3, but 3 < 3.003 so span 4 and cells 250 px.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth()/thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple, so cells shrink
            // rather than leave a gap.
            if(spanCount < ((double)display.getWidth())/thumbnailSize){
                spanCount++;
            }
            thumbnailSize = display.getWidth()/spanCount;

            // Item changes do not alter the RecyclerView's own size, so RecyclerView can skip
            // relayout of its parent.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    // Default to Linear.
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing between cells is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads the ad into the content ad container once the list is set up.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the activity's receiver would stay
        // registered after destruction.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the wallpaper request code is handled here; other codes go to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A denied request does nothing; a granted one resumes the saved wallpaper
                    // action.
                    setWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending wallpaper position across recreation for the permission callback.
        outState.putInt("selectedPosition", selectedPosition);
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
    protected void setContentView() {
        // The layout must contain R.id.recycler and R.id.contentAdLayout for onCreate to build the
        // grid and the ad.
        setContentView(R.layout.photo_index_main);
    }

}
