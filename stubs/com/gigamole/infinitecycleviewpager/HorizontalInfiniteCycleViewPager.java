/* Stand-in for the infinite-cycle pager library, which no registry here serves: a plain ViewPager
 * that doesn't wrap around, so the page on screen is its own data position. */
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Pages slide flat here, without the scaled side pages the library draws around the centre one.
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the interpolator of page scrolling, through ViewPager's own scroller. */
    public void setInterpolator(Interpolator interpolator) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), interpolator));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data position of the page on screen. */
    public int getRealItem() {
        return getCurrentItem();
    }
}
