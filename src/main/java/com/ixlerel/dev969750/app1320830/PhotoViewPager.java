package com.ixlerel.dev969750.app1320830;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The viewers' pager, one PhotoViewerFragment a page.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The photo being worked on in the current page; the viewers clear it when another page is
     * selected.
     */
    ImageView activeImage;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
