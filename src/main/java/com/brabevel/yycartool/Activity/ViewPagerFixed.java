/*
 * A ViewPager subclass that only forwards its constructors.
 */
package com.brabevel.yycartool.Activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The image viewer's pager, declared in activity_img_pre.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    /**
     * Inflation from XML calls this constructor, so the layout needs it.
     */
    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
