/*
 * An Android activity that shows a swipeable pager of photos bundled as app assets, with file
 * names, titles and captions taken from three parallel string arrays. From the menus the user can
 * toggle captions, share the current photo, or set it as wallpaper. Sharing copies the asset into
 * private storage and exposes it through a FileProvider. Setting a wallpaper first asks for
 * storage permission, then either streams the asset to WallpaperManager or exports it to public
 * Pictures and launches a "set as" chooser on its MediaStore URI. The wallpaperSetPending flag
 * links those paths to a broadcast receiver that shows the success toast, and captionsVisible is
 * saved with the instance state and pushed into live pages through weak references kept by the
 * adapter.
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

/**
 * Also serves as the pager's page-change listener, so caption visibility is reapplied to pages as
 * they scroll into view.
 */
public class Photogallery_1620129681_378355d73e_Content extends AndromoActivity implements
ViewPager.OnPageChangeListener
{

  /**
   * Both are assigned in onCreate and read by every menu handler, so no handler can run before
   * onCreate finishes.
   */
  PhotoViewPager pager = null;
  PhotoPagerAdapter pagerAdapter = null;
  int selectedIndex = -1;

  private boolean restorePositionEnabled = true;
  /**
   * When false, the wallpaper menu entries are removed and both wallpaper paths do nothing.
   */
  private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  /**
   * Stored in a field so the rationale dialog's click listener requests with the same code (2)
   * that onRequestPermissionsResult handles.
   */
  private int permissionRequestCode;

  /**
   * Returns null when sharing is disabled, the index has no asset, or the copy fails. Otherwise
   * the asset is copied into getFilesDir() and attached as a content URI, because a packed asset
   * has no file path that another app could open.
   */
  private Intent buildShareIntent(int currentItem)
  {
    if (shareEnabled)
    {
      Intent share = new Intent(Intent.ACTION_SEND);
      share.setType("image/*");
      String assetPath = getPhotoAssetPath(currentItem);

      // The empty path comes from getPhotoAssetPath for an out-of-range index or a blank array
      // entry.
      if (assetPath != "")
      {
        InputStream input = null;
        FileOutputStream output = null;
        // The extension starts at the last dot, for example ".jpg" from "gallery_1/sunset.jpg". A
        // path with no dot gives no extension.
        String extension = assetPath.contains(".") ? assetPath.substring(assetPath.lastIndexOf(".")) : "";
        // A clock reading of 12345 ms with "sunset.jpg" gives "12345.jpg", so each share writes a
        // new file instead of overwriting one another app may still be reading.
        String outputFileName = System.currentTimeMillis() + extension;
        File outputFile = new File(getFilesDir(), outputFileName);
        Uri outputUri;

        try
        {
          input = getAssets().open(assetPath);
          byte[] buffer = new byte[1024];
          output = new FileOutputStream(outputFile);
          int length;

          // Copies in 1 KB chunks until read reports no more bytes.
          while ((length = input.read(buffer, 0, buffer.length)) > 0)
          {
            output.write(buffer, 0, length);
          }

          // Both streams are closed before the URI is built, so the file is complete before any
          // receiving app opens it.
          output.close();
          input.close();

          // The authority is the package name plus ".provider". If no FileProvider is configured
          // for that authority and folder, this throws, and the catch below turns the failure into
          // a null result.
          outputUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", outputFile);
          // Without the read grant, the app picked in the chooser cannot open the content URI.
          share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          share.putExtra(Intent.EXTRA_STREAM, outputUri);
        }
        catch (Exception e)
        {
          // Every failure, including the URI lookup, is caught here. Whichever streams were opened
          // are closed, and the caller gets null.
          try
          {
            if (input != null)
            {
              input.close();
            }
            if (output != null)
            {
              output.close();
            }
          }
          catch (IOException closeException)
          {
            closeException.printStackTrace();
          }
          return null;
        }
      }
      else
      {
        return null;
      }

      return share;
    }

    return null;
  }

  /**
   * A null from buildShareIntent passes straight through, and both callers skip startActivity on
   * null.
   */
  private Intent createShareChooser(int currentItem)
  {
    if (shareEnabled)
    {
      Intent baseIntent = buildShareIntent(currentItem);

      if (baseIntent != null)
      {
        return Intent.createChooser
        (
          baseIntent,
          getString(R.string.share_using)
        );
      }
    }

    return null;
  }

  /**
   * Builds the asset path with the same folder prefix that PhotoPagerAdapter.getItem uses, so
   * share and wallpaper act on the page being shown. Index 0 with entry "a.jpg" gives
   * "Photogallery_1620129681_378355d73e/gallery_1/a.jpg". A negative or too-large index, or a
   * blank entry, gives "".
   */
  private String getPhotoAssetPath(int currentItem)
  {
    String[] fileNames = getResources().getStringArray(R.array.Photogallery_1620129681_378355d73e_photo_files);
    if (currentItem >= 0 && currentItem < fileNames.length)
    {
      if (!"".equals(fileNames[currentItem]))
      {
        return "Photogallery_1620129681_378355d73e" + "/" + "gallery_1" + "/" + fileNames[currentItem];
      }
    }

    return "";
  }

  /**
   * Set just before this activity changes the wallpaper and cleared by the receiver or by a
   * failure, so the success toast only appears for changes started here.
   */
  private boolean wallpaperSetPending = false;
  /**
   * Static, so every instance of this activity shares one checker, which isParentReachable
   * consults.
   */
  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

  /**
   * Streams the asset directly to WallpaperManager only below Gingerbread on devices that don't
   * prefer a chooser. Every other device goes through setWallpaperViaIntent.
   */
  private void setWallpaperFromAsset(int currentItem)
  {
    if (wallpaperEnabled)
    {
      // Older devices set the wallpaper directly instead of through a "set as" chooser
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.prefersSetAsChooser())
      {
        String assetPath = getPhotoAssetPath(currentItem);

        if (assetPath != "")
        {
          try
          {
            // Raised before setStream so the wallpaper-changed broadcast that setStream can
            // trigger finds it already true.
            wallpaperSetPending = true;
            InputStream input = getResources().getAssets().open(assetPath);
            WallpaperManager mgr = WallpaperManager.getInstance(this);
            try
            {
              mgr.setStream(input);
            }
            finally
            {
              input.close();
            }
            // The returned title is discarded.
            getActivityTitleForAnalytics();
          }
          catch (IOException e)
          {
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else
      {
        setWallpaperViaIntent(currentItem);
      }
    }
  }

  /**
   * An inner class, so it reads and clears the enclosing activity's wallpaperSetPending flag.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (wallpaperSetPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }
  /**
   * Registered in onCreate and unregistered in onDestroy, once per activity instance.
   */
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

  // Wallpaper set via intent
  private void setWallpaperViaIntent(int currentItem)
  {
    if (wallpaperEnabled)
    {
      String assetPath = getPhotoAssetPath(currentItem);

      if (assetPath != "")
      {
        // A public copy is needed because the "set as" handler gets a MediaStore URI, not a
        // private asset. This write to shared storage is why the menu entries go through
        // requestStoragePermission first. Passing true names the copy "wallpaper".
        Uri outputUri = exportToPictures(currentItem, wallpaperEnabled);
        if (outputUri == null)
        {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
        Uri mediaStoreUri = getMediaStoreUri(this, new File(outputUri.getPath()));

        if (mediaStoreUri != null)
        {
          // ACTION_ATTACH_DATA with an image type is the "set as" action. The duplicate "mimeType"
          // extra covers handlers that read the type from extras.
          Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
          setAs.setDataAndType(mediaStoreUri, "image/*");
          setAs.putExtra("mimeType", "image/*");
          setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          Intent setAsChooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
          // Starts the chooser as a new task.
          setAsChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          getActivityTitleForAnalytics();

          try
          {
            startActivity(setAsChooser);
          }
          catch (ActivityNotFoundException activityNotFound)
          {
            // No activity handled the chooser. A device-specific wallpaper screen is tried first;
            // otherwise the asset is streamed to WallpaperManager as in setWallpaperFromAsset.
            if (DeviceHelper.hasWallpaperFallback())
            {
              DeviceHelper.openWallpaperFallback(this);
            }
            else
            {
              try
              {
                if (assetPath != "")
                {
                  try
                  {
                    // Raised before setStream for the same reason as in setWallpaperFromAsset.
                    wallpaperSetPending = true;
                    InputStream input = getResources().getAssets().open(assetPath);
                    WallpaperManager mgr = WallpaperManager.getInstance(this);
                    try
                    {
                      mgr.setStream(input);
                    }
                    finally
                    {
                      input.close();
                    }
                    getActivityTitleForAnalytics();
                  }
                  catch (IOException e)
                  {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              }
              catch (NullPointerException pe)
              {
                // ignore...
              }
            }
          }
        }
      }
    }
  }

  /**
   * Finds the MediaStore row whose DATA column equals the file's absolute path. A match with _ID
   * 42 returns EXTERNAL_CONTENT_URI with "/42" appended. With no row but an existing file, a row
   * holding only the path is inserted and its URI returned. A missing file gives null.
   */
  private static Uri getMediaStoreUri(Context context, File imageFile)
  {
    String filePath = imageFile.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
      new String[] { MediaStore.Images.Media._ID },
      MediaStore.Images.Media.DATA + "=? ",
      new String[] { filePath }, null
    );

    // moveToFirst is false on an empty result, which falls through to the insert below.
    if (cursor != null && cursor.moveToFirst())
    {
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    if (cursor != null)
    {
      cursor.close();
    }
    if (imageFile.exists())
    {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);
      return context.getContentResolver().insert
      (
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        values
      );
    }
    else
    {
      return null;
    }
  }

  private Uri exportToPictures(int currentItem, boolean asWallpaper)
  {
    Uri outputUri = null;
    String assetPath = getPhotoAssetPath(currentItem);

    if (assetPath == "")
    {
      return null;
    }

    // The asset path is relative, so the last path segment is just the file name, and the
    // extension is everything from its last dot.
    Uri assetUri = Uri.parse(assetPath);
    String fileName;
    String fileExtension;

    if (assetUri != null)
    {
      fileName = assetUri.getLastPathSegment();
      fileExtension = fileName.contains(".") ? fileName.substring
      (
        fileName.lastIndexOf(".")
      ) : "";
    }
    else
    {
      return null;
    }

    // Wallpaper exports keep only the extension and always use the base name "wallpaper", so
    // repeated exports become wallpaper, wallpaper1, wallpaper2 and so on.
    if (asWallpaper)
    {
      if (fileName == null || "".equals(fileName))
      {
        fileName = "wallpaper";
        fileExtension = ".jpg";
      }
      else
      {
        fileExtension = fileName.contains(".") ? fileName.substring
        (
          fileName.lastIndexOf(".")
        ) : "";
        fileName = "wallpaper";
      }
    }
    else
    {
      // Plain exports keep the asset's own name, falling back to "image.jpg" when there is none.
      if (fileName == null || "".equals(fileName))
      {
        fileName = "image";
        fileExtension = ".jpg";
      }
    }

    File outputDirectory;

    // From Froyo on, the public Pictures folder comes from the API. Earlier builds put together
    // the same location by hand, and both branches use the same subfolder name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    {
      outputDirectory = new File
      (
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        File.separator + "\u0631\u0648\u0627\u0626\u0639 \u0627\u0644\u062d\u0643\u0645 \u0628\u062f\u0648\u0646 \u0646\u062a"
      );
    }
    else
    {
      outputDirectory = new File
      (
        Environment.getExternalStorageDirectory()
        + File.separator + "Pictures"
        + File.separator + "\u0631\u0648\u0627\u0626\u0639 \u0627\u0644\u062d\u0643\u0645 \u0628\u062f\u0648\u0646 \u0646\u062a"
      );
    }

    if (!outputDirectory.exists())
    {
      // Creates the subfolder and any missing parents before the first export.
      outputDirectory.mkdirs();
    }

    String outputFile = null;
    String outputPath = outputDirectory.getAbsolutePath();

    if (outputPath != null)
    {
      outputFile = uniqueFileUrl(outputPath, fileName, fileExtension);
    }

    File output = null;

    if (outputFile != null)
    {
      outputUri = Uri.parse(outputFile);

      if (outputUri != null)
      {
        output = new File(outputUri.getPath());
      }
    }

    if (output != null)
    {
      try
      {
        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
        copyAssetToFile(assetFd, output);
        // The scan runs asynchronously, which is why getMediaStoreUri inserts a row itself when it
        // finds none yet.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
        sendBroadcast(mediaScanIntent);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return null;
      }
    }

    return outputUri;
  }

  private static String uniqueFileUrl(String directoryPath, String fileName, String fileExtension)
  {
    int uniqueCounter = 0;
    String outputFileName = fileName + fileExtension;
    File outputFile = new File(directoryPath, outputFileName);

    while (outputFile.exists())
    {
      uniqueCounter++;
      outputFileName = fileName + uniqueCounter + fileExtension;
      outputFile = new File(directoryPath, outputFileName);
    }

    return ("file://" + directoryPath + File.separator + outputFileName);
  }

  /**
   * Copies through an 8 KB buffer until read returns -1. Errors are logged and rethrown so
   * exportToPictures can return null, and both streams are closed in finally.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException
  {
    InputStream input = null;
    OutputStream output = null;

    try
    {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(assetFd.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(outputFile));

      for (int length; (length = input.read(buffer)) != -1;)
      {
        output.write(buffer, 0, length);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (input != null) input.close();
        if (output != null) output.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Entry point for both wallpaper menu items. If write permission is already granted, the current
   * page is set as wallpaper at once. Otherwise the permission is requested, after a rationale
   * dialog when the system asks for one, and onRequestPermissionsResult continues once the user
   * answers.
   */
  private void requestStoragePermission()
  {
    final int writeExternalStorageRequestCode = 2;
    permissionRequestCode = writeExternalStorageRequestCode;

    boolean hasPermission = ContextCompat.checkSelfPermission
    (
      this, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    == PackageManager.PERMISSION_GRANTED;

    if (!hasPermission)
    {
      boolean showPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (showPermissionRationale)
      {
        // Shows an explanation asynchronously,
        // requests the permission when dialog dismissed.
        showPermissionRationale
        (
          getString(R.string.file_save_permission_request),
          new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              // Check which button was pressed
              if (which == DialogInterface.BUTTON_POSITIVE)
              {
                // Only OK requests the permission. Cancel uses the same listener but falls
                // through, so nothing further happens.
                ActivityCompat.requestPermissions(
                  Photogallery_1620129681_378355d73e_Content.this, new String[]
                    { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  permissionRequestCode
                );
              }
            }
          }
        );
      }
      else
      {
        // No explanation needed, request the permission.
        ActivityCompat.requestPermissions(
          this, new String[]
            { Manifest.permission.WRITE_EXTERNAL_STORAGE },
          writeExternalStorageRequestCode
        );
      }
    }
    else
    {
      setWallpaperFromAsset(pager.getCurrentItem());
    }
  }

  /**
   * Both buttons share one listener, which tells them apart by the which argument.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener okClickListener)
  {
    new AlertDialog.Builder(this)
    .setMessage(message)
    .setPositiveButton(android.R.string.ok, okClickListener)
    .setNegativeButton(android.R.string.cancel, okClickListener)
    .create()
    .show();
  }

  @Override
  public void onRequestPermissionsResult
  (
    int requestCode,
    String[] permissions,
    int[] grantResults
  )
  {
    switch (requestCode)
    {
      // Code 2 is the one requestStoragePermission uses, on both the direct and the rationale
      // path.
      case 2: // write to external storage
      {
        // If request is cancelled, the result arrays are empty.
        boolean permissionGranted = grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        // A denial does nothing further, and the user can pick the menu item again to be asked
        // again.
        if (permissionGranted)
        {
          setWallpaperFromAsset(pager.getCurrentItem());
        }

        break;
      }

      default:
      {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  /**
   * Bundle key under which the caption toggle survives recreation.
   */
  private static final String CAPTION_STATE = "CaptionState";
  /**
   * Relies on field initializers running in order: captionsEnabled above is already true when this
   * copies it.
   */
  private boolean captionsVisible = captionsEnabled;
  /**
   * Sentinel meaning no start position was passed. onContextItemSelected also compares the pager's
   * current item against it.
   */
  private static final int INDEX_USE_DEFAULT = -1;
  /**
   * One cache obtained in onCreate and handed to every page fragment the adapter creates.
   */
  private ImageCache imageCache = null;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1620129681_378355d73e_activity_title);

    // Caption state is restored before the adapter is built, so the first fragments get the saved
    // flag from getItem. A bundle without the key defaults to shown.
    if (savedInstanceState != null)
    {
      captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE, true);
    }
    else
    {
      captionsVisible = captionsEnabled;
    }

    imageCache = ImageCache.getInstance(this);

    IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy.
    registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.pager = findViewById(R.id.pager);
    // Set margin for pager as 16dp
    pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    pager.setAdapter(this.pagerAdapter);
    // The activity gets the page-change callbacks that keep caption visibility in sync.
    pager.setOnPageChangeListener(this);

    if (restorePositionEnabled)
    {
      int index = INDEX_USE_DEFAULT;
      Bundle extras = getIntent().getExtras();

      if (extras != null)
      {
        // The launcher may pass "index_position". For example, 3 opens the fourth photo directly,
        // without a page animation.
        index = extras.getInt("index_position", INDEX_USE_DEFAULT);
      }

      if (index != INDEX_USE_DEFAULT)
      {
        pager.setCurrentItem(index, false);
      }
    }

    // Loads the CONTENT ad placement into contentAdLayout. onDelayedAdLoad repeats the same call.
    AdLoader.loadAd
    (
      this,
      findViewById(R.id.contentAdLayout),
      AdConfig.Placement.CONTENT
    );
  }

  @Override
  protected void setContentView()
  {
    // onCreate looks up R.id.pager and R.id.contentAdLayout, so this layout must contain both.
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  protected boolean isParentReachable()
  {
    return parentChecker.isReachable(this, "material");
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  protected boolean isDetailActivity()
  {
    return true;
  }

  @Override
  protected int getDetailOverridesResId()
  {
    // Unpinned detail styles are swapped for their pinned versions, and any other style passes
    // through unchanged.
    int detailOverridesResId = super.getDetailOverridesResId();

    // Detail screens always use the pinned variant of the style
    if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
    {
      detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    }
    else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage)
    {
      detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
    }

    return detailOverridesResId;
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Photogallery_1620129681_378355d73e_activity_title);
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected void onRestoreInstanceState(Bundle bundle)
  {
    if (bundle != null)
    {
      // Same default as in onCreate, so a missing key means captions shown.
      this.captionsVisible = bundle.getBoolean(CAPTION_STATE, true);
    }
    super.onRestoreInstanceState(bundle);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState != null)
    {
      // Stores the value last toggled from the options menu.
      outState.putBoolean(CAPTION_STATE, this.captionsVisible);
    }
  }

  @Override
  public void onCreateContextMenu
  (
    ContextMenu menu,
    View v,
    ContextMenu.ContextMenuInfo menuInfo
  )
  {
    super.onCreateContextMenu(menu, v, menuInfo);
    // The group id identifies the action: 1 for wallpaper and 3 for share. onContextItemSelected
    // dispatches on it.
    menu.setHeaderTitle(R.string.photo_context_menu_title);

    if (wallpaperEnabled)
    {
      menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled)
    {
      menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    final int itemGroupId = item.getGroupId();
    // Context actions apply to whichever page is showing.
    final int currentItem = pager.getCurrentItem();

    if (currentItem == INDEX_USE_DEFAULT)
    {
      return super.onContextItemSelected(item);
    }

    switch (itemGroupId)
    {
      case 1:
      {
        // Set wallpaper
        if (wallpaperEnabled)
        {
          // Wallpaper goes through the permission check, which then calls setWallpaperFromAsset.
          requestStoragePermission();
        }
        break;
      }

      case 2:
      {
        break;
      }

      case 3:
      {
        if (shareEnabled)
        {
          Intent shareChooser = createShareChooser(currentItem);
          if (shareChooser != null)
          {
            startActivity(shareChooser);
          }
        }
        break;
      }

      default:
      {
        return super.onContextItemSelected(item);
      }
    }

    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflates the menu, removes items for disabled features, then adds share in code with id
    // R.id.share so onOptionsItemSelected matches it.
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null)
    {
      if (!captionsEnabled)
      {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled)
      {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    if (shareEnabled)
    {
      MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

      if (shareMenuItem != null)
      {
        // Always shown as a toolbar icon rather than in the overflow.
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();

    switch (itemId)
    {
      case R.id.captions:
        // The toggled value is what onSaveInstanceState stores under CAPTION_STATE.
        captionsVisible = !captionsVisible;
        // The visible page animates its caption change, and every other live page changes without
        // animation.
        int currentItem = pager.getCurrentItem();

        // Refresh current view
        refreshFragment(currentItem, captionsVisible, true);

        // Refresh others
        int nFrags = this.pagerAdapter.getCount();

        for (int i = 0; i < nFrags; i++)
        {
          Fragment fragment = null;
          // A page may have no entry or a cleared reference; those are skipped, and a page created
          // later reads captionsVisible in getItem.
          WeakReference<Fragment> weak_ref = this.pagerAdapter.fragmentRefs.get(i);
          if (weak_ref != null)
          {
            fragment = weak_ref.get();
          }
          PhotoViewerFragment pf = (PhotoViewerFragment) fragment;

          if (i != currentItem && pf != null)
          {
            pf.setCaptionVisible(captionsVisible, false);
          }
        }

        return true;

      case R.id.set_as_wallpaper:
        requestStoragePermission();
        return true;

      case R.id.share:
        Intent shareChooser = createShareChooser(pager.getCurrentItem());
        if (shareChooser != null)
        {
          startActivity(shareChooser);
        }
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Creates page fragments on demand and may destroy off-screen ones. fragmentRefs maps position
   * to a weak reference, so the activity can reach live pages without keeping them alive.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    /**
     * Reads the three parallel arrays at the same index. The page count comes from the files
     * array, so titles and captions need at least as many entries or indexing throws.
     */
    @Override
    public Fragment getItem(int position)
    {
      PhotoViewerFragment f = null;
      Resources resources = getResources();

      if (resources != null)
      {
        String[] photoSources = resources.getStringArray(R.array.Photogallery_1620129681_378355d73e_photo_files);
        String[] photoTitles = resources.getStringArray(R.array.Photogallery_1620129681_378355d73e_photo_titles);
        String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1620129681_378355d73e_photo_captions);

        if (photoSources != null && photoTitles != null && photoCaptions != null) {
          String assetFolder = "Photogallery_1620129681_378355d73e" + "/" + "gallery_1" + "/";
          f = PhotoViewerFragment.newInstance
          (
            assetFolder + photoSources[position],
            photoTitles[position],
            photoCaptions[position],
            captionsVisible,
            imageCache
          );
        }
      }

      return f;
    }

    @Override
    public int getCount()
    {
      // Reloads the files array on every call; its length is the number of pages.
      String[] photoSources = getResources().getStringArray(R.array.Photogallery_1620129681_378355d73e_photo_files);
      return photoSources.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
      // The superclass returns the fragment already held for this position or creates one through
      // getItem. The stored reference is replaced either way.
      Object instantiatedItem = super.instantiateItem(container, position);

      if (instantiatedItem != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment)instantiatedItem;
        WeakReference<Fragment> weak_ref = fragmentRefs.get(position);
        if (weak_ref != null)
        {
          weak_ref.clear();
        }

        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
      }

      return instantiatedItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      // The entry stays in the map with a cleared reference, which the caption loop reads as no
      // fragment.
      super.destroyItem(container, position, object);
      WeakReference<Fragment> weak_ref = fragmentRefs.get(position);
      if (weak_ref != null)
      {
        weak_ref.clear();
      }
    }
  }

  /**
   * Called on delayed ad loading.
   */
  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    // Same CONTENT placement and layout as in onCreate.
    AdLoader.loadAd
    (
      this,
      findViewById(R.id.contentAdLayout),
      AdConfig.Placement.CONTENT
    );
  }

  @Override
  public void onDestroy()
  {
    // Balances the registerReceiver in onCreate. The receiver is registered once per instance, so
    // it is unregistered once.
    super.onDestroy();
    // Unregister listener for wallpaper change
    unregisterReceiver(wallpaperChangeReceiver);
  }

  /**
   * Positions outside 0 to count-1 are ignored. With five pages, position 5 returns right away.
   * Otherwise the page's fragment is fetched through instantiateItem, which reuses a held one, and
   * is given the caption state.
   */
  private void refreshFragment(int item, boolean captionsVisible, boolean animate)
  {
    if (item < 0 || item >= this.pagerAdapter.getCount())
    {
      return;
    }

    PhotoViewerFragment f = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(pager, item);

    if (f != null)
    {
      f.setCaptionVisible(captionsVisible, animate);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    // During a swipe both the page at position and the one after it are on screen, so both get the
    // current caption state. On the last page the second call falls outside the range and does
    // nothing.
    refreshFragment(position, captionsVisible, false);
    refreshFragment(position + 1, captionsVisible, false);
  }

  @Override
  public void onPageSelected(int position)
  {
    // The pager's activeImage is cleared before the newly selected page is refreshed.
    pager.activeImage = null;
    refreshFragment(position, captionsVisible, false);
  }
}
