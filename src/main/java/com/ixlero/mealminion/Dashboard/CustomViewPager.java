/*
 * Extends ViewPager with a flag that, when set, makes it refuse both touch interception and touch
 * handling.
 */
package com.ixlero.mealminion.Dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, so pages change only through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    private boolean disableScroll;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, super is never called and false is returned, so touches go on to the
        // child pages instead of starting a drag.
        return !disableScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here too keeps the pager from consuming touches that reach it directly.
        return !disableScroll && super.onTouchEvent(ev);
    }
}
