/*
 * Runs the same tests once for each gallery from Galleries.all(). They cover the thumbnail grid
 * with its spacing and cache reuse, opening the viewer from a tap, paging, and the caption toggle
 * across live pages and after recreation. They also check the photo's long-press menu. Bitmaps are
 * decoded with Robolectric's native graphics.
 */
package com.ixlerel.dev969750.app1320830;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Galleries.all();
    }

    private final Galleries gallery;

    public GalleryTest(Galleries gallery) {
        this.gallery = gallery;
    }

    /**
     * Each test starts as a new process does, with nothing decoded yet.
     */
    @Before
    public void emptyTheImageCache() throws Exception {
        // Clears ImageCache's private singleton by reflection, so the next getInstance builds an
        // empty cache and no test sees photos that an earlier test decoded.
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void gridShowsTheListedThumbnailsSpacedAndCached() throws Exception {
        RecyclerView grid = (RecyclerView) gallery.startIndex().findViewById(R.id.recycler);
        // Each gallery is expected to show three thumbnails.
        assertEquals(3, grid.getChildCount());
        for (int k = 0; k < 3; k++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(k).findViewById(R.id.thumbnail);
            Galleries.assertShows(thumbnail, gallery.asset(k));
            // The cache starts empty, so the photo came through the load callback, which also
            // cleared the tag.
            assertNull(thumbnail.getTag());
        }
        // Recomputes the decoration's half spacing for 4 dp with the same rounding down; at a
        // density of 1.0 that is 4 px, split into 2 per side.
        int half = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                grid.getResources().getDisplayMetrics()) / 2);
        assertEquals(half, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(1)));
        assertEquals(half, grid.getLayoutManager().getTopDecorationHeight(grid.getChildAt(1)));

        // A second screen gets the decoded thumbnails from the cache as it binds them.
        RecyclerView again = (RecyclerView) gallery.startIndex().findViewById(R.id.recycler);
        for (int k = 0; k < 3; k++) {
            // The same drawable instances, not just equal pixels, show that the second grid's
            // binds were cache hits.
            assertSame(((ImageView) grid.getChildAt(k).findViewById(R.id.thumbnail)).getDrawable(),
                    ((ImageView) again.getChildAt(k).findViewById(R.id.thumbnail)).getDrawable());
        }
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() throws Exception {
        Activity index = gallery.startIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        for (int k = 0; k < 3; k++) {
            grid.getChildAt(k).performClick();
            // Takes the intent the tap started without running it, and the viewer is then built
            // from that same intent.
            Intent started = shadowOf(index).getNextStartedActivity();
            assertEquals(gallery.viewer.getName(), started.getComponent().getClassName());
            assertEquals(k, started.getIntExtra("index_position", -1));

            Activity viewer = Robolectric.buildActivity(gallery.viewer, started).setup().get();
            // The viewer opens on the tapped photo's page.
            assertEquals(k, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
            View page = Galleries.page(viewer, k);
            assertEquals(gallery.title(k), ((TextView) page.findViewById(R.id.title)).getText().toString());
            TextView caption = (TextView) page.findViewById(R.id.caption);
            // The caption gives the photo's 1-based number and the viewer's title, then "a", the
            // lower-cased colour and the shape, such as "a red circle" for photo 0 of the first
            // gallery.
            assertEquals("Photo " + (k + 1) + " of " + viewer.getTitle() + ": a "
                    + Galleries.COLOURS[k].toLowerCase() + " " + gallery.shape, caption.getText().toString());
            assertEquals(gallery.captionsOn ? View.VISIBLE : View.GONE, caption.getVisibility());
            Galleries.assertShows((ImageView) page.findViewById(R.id.photo), gallery.asset(k));
        }
    }

    @Test
    public void swipingMovesToTheNextPhoto() {
        Activity viewer = gallery.startViewer(0);
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling lets the pager make page 1 before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.title(1), ((TextView) Galleries.page(viewer, 1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(gallery.viewer, new Intent().putExtra("index_position", 0)).setup();
        Menu menu = new RoboMenu(controller.get());
        // The options menu is built by hand into a RoboMenu to see whether the captions item
        // exists.
        controller.get().onCreateOptionsMenu(menu);
        if (!gallery.captionsOn) {
            // This gallery starts with captions off and offers no toggle.
            assertNull(menu.findItem(R.id.captions));
            return;
        }
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), 1));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // One toggle hides captions on every page that exists, the shown page 0 and its neighbour
        // 1, not only the current one.
        assertEquals(View.GONE, captionVisibility(controller.get(), 0));
        assertEquals(View.GONE, captionVisibility(controller.get(), 1));

        // recreate rebuilds the activity as after a configuration change; page 2 is first made
        // afterwards and must start hidden.
        controller.recreate();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(controller.get(), 2));

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Page 1 is still live as page 2's neighbour, so the second toggle must reach it too.
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), 2));
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), 1));
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        Activity viewer = gallery.startViewer(1);
        ImageView photo = (ImageView) Galleries.page(viewer, 1).findViewById(R.id.photo);
        assertTrue(photo.isLongClickable());
        // The test pins the group ids of the two items as well as their titles.
        assertEquals(1, Galleries.contextItem(viewer, photo, "Set as wallpaper").getGroupId());
        assertEquals(3, Galleries.contextItem(viewer, photo, "Share").getGroupId());
    }

    private static int captionVisibility(Activity viewer, int page) {
        // Reads the caption of a page that must already exist in the pager.
        return Galleries.page(viewer, page).findViewById(R.id.caption).getVisibility();
    }
}
