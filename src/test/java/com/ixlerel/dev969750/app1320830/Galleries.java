/*
 * Describes each photo gallery under test by its index screen, viewer screen, asset folder, shape
 * word and whether captions start on. It also gives the tests shared helpers: expected asset paths
 * and titles, screen starters, asset reading, waiting for a decoded photo, looking up a viewer
 * page and picking a context menu item.
 */
package com.ixlerel.dev969750.app1320830;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The four galleries as the tests see them, and what their tests share.
 */
final class Galleries {

    final Class<? extends Activity> index;
    final Class<? extends Activity> viewer;
    final String folder;
    final String shape;
    final boolean captionsOn;

    private Galleries(Class<? extends Activity> index, Class<? extends Activity> viewer,
                      String folder, String shape, boolean captionsOn) {
        this.index = index;
        this.viewer = viewer;
        this.folder = folder;
        this.shape = shape;
        this.captionsOn = captionsOn;
    }

    /**
     * Each gallery is wrapped in a one-element Object[] as a row for the parameterized runner, and
     * the test class receives it as its single constructor argument.
     */
    static List<Object[]> all() {
        return Arrays.asList(
                new Object[]{new Galleries(Photogallery_1619792607_f4c5d32062.class,
                        Photogallery_1619792607_f4c5d32062_Content.class,
                        "Photogallery_1619792607_f4c5d32062/gallery_0/", "circle", false)},
                new Object[]{new Galleries(Photogallery_1620129681_378355d73e.class,
                        Photogallery_1620129681_378355d73e_Content.class,
                        "Photogallery_1620129681_378355d73e/gallery_1/", "square", true)},
                new Object[]{new Galleries(Photogallery_1620131447_f8a7fa9816.class,
                        Photogallery_1620131447_f8a7fa9816_Content.class,
                        "Photogallery_1620131447_f8a7fa9816/gallery_2/", "triangle", true)},
                new Object[]{new Galleries(Photogallery_1620131461_774e37a740.class,
                        Photogallery_1620131461_774e37a740_Content.class,
                        "Photogallery_1620131461_774e37a740/gallery_3/", "diamond", true)});
    }

    @Override
    public String toString() {
        // The runner's name pattern {0} prints this, so each run is labelled by its shape, such as
        // "circle".
        return shape;
    }

    static final String[] COLOURS = {"Red", "Green", "Blue"};

    String asset(int photo) {
        // Photos are numbered from 0 here but from 1 in file names: photo 0 of the first gallery
        // is Photogallery_1619792607_f4c5d32062/gallery_0/photo_1.png.
        return folder + "photo_" + (photo + 1) + ".png";
    }

    String title(int photo) {
        // Only photos 0 to 2 have a colour; photo 1 of the square gallery is titled "Green
        // square".
        return COLOURS[photo] + " " + shape;
    }

    Activity startIndex() {
        return Robolectric.buildActivity(index).setup().get();
    }

    Activity startViewer(int photo) {
        // Starts the viewer as a grid tap does, with the photo's position in the index_position
        // extra.
        return Robolectric.buildActivity(viewer, new Intent().putExtra("index_position", photo)).setup().get();
    }

    static byte[] assetBytes(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte blocks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Waits for ImageCache's decoding thread to hand the photo to the view.
     */
    static void assertShows(ImageView view, String asset) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds. Each pass idles the main looper so
        // the callback that ImageCache posts from its decoding thread can run and set the
        // drawable.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (view.getDrawable() == null) {
            fail("no photo in the view");
        }
        Bitmap expected = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(asset));
        // Compares pixels, not objects, against a fresh decode of the same asset.
        assertTrue(((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected));
    }

    /**
     * The view of the viewer's page at that position; the page must be live.
     */
    static View page(Activity viewer, int position) {
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        // Asks the adapter for the fragment at that position and reads its view; the caller relies
        // on the page having been made already.
        return ((Fragment) adapter.instantiateItem(pager, position)).getView();
    }

    /**
     * Builds the view's context menu as a long press does and picks the item with that title.
     */
    static MenuItem contextItem(Activity activity, View view, String title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Fills the menu through the same path a long press uses, so the activity's
        // onCreateContextMenu for this view adds its items.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        // Fails the test when no item has that title.
        throw new AssertionError("no " + title + " in the context menu");
    }
}
