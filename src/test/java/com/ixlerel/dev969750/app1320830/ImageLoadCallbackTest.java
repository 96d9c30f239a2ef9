/*
 * Checks that a load callback applies its photo only to a view whose tag still names the file the
 * callback was made for, so a view rebound to another file while loading keeps its state.
 */
package com.ixlerel.dev969750.app1320830;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadCallbackTest {

    @Test
    public void aPhotoArrivingAfterItsViewWasReboundIsDropped() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable photo = new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        // The tag names the file the view shows now; the first callback below was made for a
        // different file.
        view.setTag("b.png");
        new ImageLoadCallback(view, "a.png").onImageLoaded(photo);
        assertNull(view.getDrawable());
        assertEquals("b.png", view.getTag());

        new ImageLoadCallback(view, "b.png").onImageLoaded(photo);
        assertSame(photo, view.getDrawable());
        // On a match the tag is cleared as well as the drawable set.
        assertNull(view.getTag());
    }
}
