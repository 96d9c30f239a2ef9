/*
 * Shows the app's sections as a list of titles and starts the section tapped; a row's title and
 * its screen class share the row's index in two parallel arrays.
 */
package com.ixlerel.dev969750.app1320830;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's start: lists the five sections by their titles and opens the one tapped.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

    /**
     * Position i in the list opens SECTIONS[i], so this array and SECTION_TITLES must keep the
     * same length and order; tapping the third row, position 2, opens
     * Photogallery_1620131447_f8a7fa9816.
     */
    static final Class<?>[] SECTIONS = {
            Photogallery_1619792607_f4c5d32062.class,
            Photogallery_1620129681_378355d73e.class,
            Photogallery_1620131447_f8a7fa9816.class,
            Photogallery_1620131461_774e37a740.class,
            Website_1621084661_b79ac0f85e.class
    };

    static final int[] SECTION_TITLES = {
            R.string.Photogallery_1619792607_f4c5d32062_activity_title,
            R.string.Photogallery_1620129681_378355d73e_activity_title,
            R.string.Photogallery_1620131447_f8a7fa9816_activity_title,
            R.string.Photogallery_1620131461_774e37a740_activity_title,
            R.string.Website_1621084661_b79ac0f85e_activity_title
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls setContentView(), which inflates R.layout.main, so the list can
        // be found only after this call.
        super.onCreate(savedInstanceState);
        String[] titles = new String[SECTION_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(SECTION_TITLES[i]);
        }
        ListView sections = findViewById(R.id.sections);
        sections.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        sections.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes straight from the adapter built from SECTION_TITLES.
        ActivityLauncher.launch(this, new Intent(this, SECTIONS[position]));
    }
}
