/*
 * A ViewPager subclass that layouts can inflate, since its only constructor takes attributes.
 */
package com.telnobex.application.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's picture pager.
 */
public class TelnobexViewPager extends ViewPager {
    public TelnobexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
