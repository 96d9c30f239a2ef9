/*
 * Runs once for each gallery that Galleries.all() returns. It drives share and set-as-wallpaper
 * from both the thumbnail index and the photo viewer, through context menus and the options menu.
 * Each action must start a chooser whose inner intent leads to the right photo's bytes: shares go
 * through a content URI, and wallpapers go through a copy in the public Pictures folder. Other
 * tests cover a copy that can't be written, the storage permission request and its rationale
 * dialog, and a toast that may follow only wallpaper changes the screen began. The helpers below
 * unwrap the chooser and compare bytes with the gallery's asset.
 */
package com.ixlerel.dev969750.app1320830;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperShareTest {

    /**
     * The permission the wallpaper flow asks for; tests grant or deny it on the application before
     * a screen starts.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The {0} label names each run after its gallery, so a failure shows which gallery broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Galleries.all();
    }

    private final Galleries gallery;
    private final Application app = RuntimeEnvironment.getApplication();

    public WallpaperShareTest(Galleries gallery) {
        this.gallery = gallery;
    }

    /**
     * FileProvider keeps the roots it read in a static cache, and every test has its own files
     * folder.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection reaches the private static field. Clearing it makes FileProvider read its
        // roots again for this test's files folder rather than keep paths from an earlier test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void shareHandsOverThePhotosBytes() throws Exception {
        Activity index = gallery.startIndex();
        // Position 2 is the third thumbnail; thumbnail() reads a laid-out RecyclerView child, so
        // it must be on screen.
        index.onContextItemSelected(Galleries.contextItem(index, thumbnail(index, 2), "Share"));
        Intent send = chosen(index, Intent.ACTION_SEND);
        Uri asset = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // From the index, the share points at the asset provider, so the bytes come from the
        // packaged asset. The viewer's shares below must use a copy under the app's own provider.
        assertEquals("com.ixlerel.dev969750.app1320830.provider.FileAssetProvider", asset.getAuthority());
        assertArrayEquals(Galleries.assetBytes(gallery.asset(2)), read(asset));
        // The provider must also report the PNG type for the asset URI.
        assertEquals("image/png", app.getContentResolver().getType(asset));

        Activity viewer = gallery.startViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.share);
        // The options-menu share and the photo's context-menu share must both hand over page 1's
        // photo.
        assertSharedCopy(chosen(viewer, Intent.ACTION_SEND), 1);
        View photo = Galleries.page(viewer, 1).findViewById(R.id.photo);
        viewer.onContextItemSelected(Galleries.contextItem(viewer, photo, "Share"));
        assertSharedCopy(chosen(viewer, Intent.ACTION_SEND), 1);
    }

    @Test
    public void aShareWhoseCopyCannotBeWrittenStartsNothing() throws Exception {
        Activity viewer = gallery.startViewer(1);
        // A file stands where the files folder was, so the viewer's copy can't be written.
        File files = viewer.getFilesDir();
        // The folder is emptied first because File.delete fails on a folder that still has files;
        // the assert proves the swap to a plain file happened.
        for (File file : files.listFiles()) {
            file.delete();
        }
        assertTrue(files.delete() && files.createNewFile());

        shadowOf(viewer).clickMenuItem(R.id.share);
        View photo = Galleries.page(viewer, 1).findViewById(R.id.photo);
        viewer.onContextItemSelected(Galleries.contextItem(viewer, photo, "Share"));
        // Neither share may start a chooser, or throw, when the copy can't be written.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItToSetAsApps() throws Exception {
        // Granting first lets each action copy and open the chooser at once, with no request.
        shadowOf(app).grantPermissions(STORAGE);
        Activity index = gallery.startIndex();
        index.onContextItemSelected(Galleries.contextItem(index, thumbnail(index, 1), "Set as wallpaper"));
        // Each set-as writes a new numbered copy, and the numbering runs on from the index to the
        // viewer: wallpaper.png, then wallpaper1.png, then wallpaper2.png.
        assertSetAs(index, "wallpaper.png", 1);

        Activity viewer = gallery.startViewer(2);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAs(viewer, "wallpaper1.png", 2);
        View photo = Galleries.page(viewer, 2).findViewById(R.id.photo);
        viewer.onContextItemSelected(Galleries.contextItem(viewer, photo, "Set as wallpaper"));
        assertSetAs(viewer, "wallpaper2.png", 2);
    }

    @Test
    public void withoutPermissionOnlyAGrantGoesOnWithTheSamePhoto() throws Exception {
        // With the permission denied, the action first requests it, and the photo must be handled
        // only after the grant.
        shadowOf(app).denyPermissions(STORAGE);
        Activity index = gallery.startIndex();
        index.onContextItemSelected(Galleries.contextItem(index, thumbnail(index, 2), "Set as wallpaper"));
        answerRequest(index);
        // The copy must be of photo 2, the one picked before the request, not some other photo.
        assertSetAs(index, "wallpaper.png", 2);

        Activity viewer = gallery.startViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        answerRequest(viewer);
        assertSetAs(viewer, "wallpaper1.png", 1);
    }

    @Test
    public void rationaleOkRequestsThePermissionAndCancelDoesNothing() {
        shadowOf(app).denyPermissions(STORAGE);
        // With the rationale flag on, a dialog comes before any request. The same thumbnail and
        // viewer are reused for the Cancel round and the OK round.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Activity index = gallery.startIndex();
        View thumbnail = thumbnail(index, 0);
        Activity viewer = gallery.startViewer(0);

        index.onContextItemSelected(Galleries.contextItem(index, thumbnail, "Set as wallpaper"));
        clickRationale(DialogInterface.BUTTON_NEGATIVE);
        viewer.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.set_as_wallpaper));
        clickRationale(DialogInterface.BUTTON_NEGATIVE);
        // Cancel on either screen must leave no permission request.
        assertNull(shadowOf(index).getLastRequestedPermission());
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        index.onContextItemSelected(Galleries.contextItem(index, thumbnail, "Set as wallpaper"));
        clickRationale(DialogInterface.BUTTON_POSITIVE);
        viewer.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.set_as_wallpaper));
        clickRationale(DialogInterface.BUTTON_POSITIVE);
        // OK must request with code 2, the same code answerRequest feeds back.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperSetToastOnlyFollowsAChangeTheScreenStarted() {
        shadowOf(app).grantPermissions(STORAGE);
        Activity index = gallery.startIndex();
        Activity viewer = gallery.startViewer(1);
        // A change the screens did not start must show no toast.
        wallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());

        // No chooser can start, so the photo goes straight to WallpaperManager.
        shadowOf(app).checkActivities(true);
        index.onContextItemSelected(Galleries.contextItem(index, thumbnail(index, 0), "Set as wallpaper"));
        // With no chooser, the photo becomes the system wallpaper directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        wallpaperChanged();
        // The second broadcast checks that one action earns one toast, not one for each change.
        wallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        wallpaperChanged();
        wallpaperChanged();
        // The viewer's own change adds exactly one more, so the count runs across both screens.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Broadcasts are delivered on the main looper, so idling it runs the receivers before the
     * caller counts toasts.
     */
    private void wallpaperChanged() {
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a laid-out child, so position must be among the rows on screen; getChildAt returns
     * null otherwise.
     */
    private static View thumbnail(Activity index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    /**
     * Each call takes the next started activity off the shadow's queue, so it consumes one start.
     * That start must be a chooser wrapping an intent with the given action.
     */
    private static Intent chosen(Activity screen, String action) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, chosen.getAction());
        return chosen;
    }

    private byte[] read(Uri uri) throws Exception {
        return Galleries.read(app.getContentResolver().openInputStream(uri));
    }

    /**
     * A viewer share must use the app's own provider and grant the receiver read access. It must
     * also stream the same bytes as the gallery's asset.
     */
    private void assertSharedCopy(Intent send, int photo) throws Exception {
        Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", copy.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Galleries.assetBytes(gallery.asset(photo)), read(copy));
    }

    private void assertSetAs(Activity screen, String copyName, int photo) throws Exception {
        // Exactly one folder must exist under Pictures, so every copy in a run lands in the same
        // subfolder.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, folders.length);
        File copy = new File(folders[0], copyName);
        assertArrayEquals(Galleries.assetBytes(gallery.asset(photo)), Galleries.read(new FileInputStream(copy)));

        Intent attach = chosen(screen, Intent.ACTION_ATTACH_DATA);
        assertEquals("image/*", attach.getType());
        // The attach intent points at a MediaStore image entry rather than at the file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    /**
     * A denial and an empty result, which Android sends when the request is interrupted, must
     * start nothing. The queue is cleared first so that check sees only these answers, and the
     * final grant must carry the action on.
     */
    private static void answerRequest(Activity screen) {
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen).clearNextStartedActivities();
        String[] permissions = {STORAGE};
        screen.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        screen.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static void clickRationale(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking runs the button's listener, and idling the main looper lets the dismissal
        // finish before isShowing is checked.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }
}
