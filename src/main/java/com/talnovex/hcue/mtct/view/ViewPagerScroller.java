/*
 * Replaces a ViewPager's private Scroller through reflection so every scroll the pager starts uses
 * the one duration set here instead of the one the pager computes. Call setScrollDuration, then
 * initViewPagerScroll on the pager.
 */
package com.talnovex.hcue.mtct.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Takes the place of a ViewPager's own Scroller, so every page change scrolls for the set duration.
 */
public class ViewPagerScroller extends Scroller {
    /**
     * Starts at 0, so until a duration is set each scroll ends at once.
     */
    private int mScrollDuration;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the pager passes is ignored in favour of mScrollDuration.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            // If the field is not found or cannot be set, the stack trace is printed and the pager
            // keeps its own Scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
