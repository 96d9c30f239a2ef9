/*
 * Drives the launcher screen under Robolectric. Its list must show the five titles in the order of
 * MainActivity.SECTIONS, and each tap must start a screen that opens with the same title. Each
 * section's Up button must return to the launcher. Only sections, not the launcher, may show the
 * Up arrow.
 */
package com.ixlerel.dev969750.app1320830;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Index i here pairs with MainActivity.SECTIONS[i], and each started screen must take the same
     * title.
     */
    private static final String[] TITLES = {"Circles", "Squares", "Triangles", "Diamonds", "Website"};

    @Test
    public void tappingEachSectionStartsItsScreen() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sections = (ListView) launcher.findViewById(R.id.sections);
        // getChildCount counts only laid-out rows, so this also requires every row to fit on
        // screen at once.
        assertEquals(TITLES.length, sections.getChildCount());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], ((TextView) sections.getChildAt(i)).getText().toString());
            sections.performItemClick(sections.getChildAt(i), i, i);

            Intent started = shadowOf(launcher).getNextStartedActivity();
            // The started intent is fed into a fresh build of the expected class, so the check
            // covers what that screen shows with the intent it was given.
            Activity section = Robolectric.buildActivity(
                    MainActivity.SECTIONS[i].asSubclass(Activity.class), started).setup().get();
            assertEquals(TITLES[i], section.getTitle().toString());
        }
    }

    @Test
    public void upFromASectionReturnsToTheLauncher() {
        for (Class<?> sectionClass : MainActivity.SECTIONS) {
            Activity section = Robolectric.buildActivity(sectionClass.asSubclass(Activity.class)).setup().get();
            assertTrue(shadowOf(section).clickMenuItem(android.R.id.home));

            Intent up = shadowOf(section).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            // CLEAR_TOP lets Android reuse the launcher already in the back stack instead of
            // adding a second copy, and the section must finish itself.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(section.isFinishing());
            // Building the launcher from the Up intent checks that this intent starts it without
            // error.
            Robolectric.buildActivity(MainActivity.class, up).setup();
        }
    }

    @Test
    public void onlySectionsShowUp() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, launcher.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        Photogallery_1619792607_f4c5d32062 section =
                Robolectric.buildActivity(Photogallery_1619792607_f4c5d32062.class).setup().get();
        assertTrue((section.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
