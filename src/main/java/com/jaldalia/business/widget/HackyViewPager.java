/*
 * A ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown
 * while deciding whether to intercept a touch, and logs them instead.
 */
package com.jaldalia.business.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    private static final String TAG = "HackyViewPager";

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // When either exception is caught, the pager reports no interception, so the event goes on
        // to its children.
        boolean result = false;

        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "hacky viewpager error1");
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "hacky viewpager error2");
        }

        return result;
    }
}
