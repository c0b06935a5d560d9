/*
 * Stand-in for the auto-scrolling ViewPager library, which no registry serves: once started, it
 * moves to the next page every interval, wrapping at the end.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler();
    private long interval = 1500;
    private int direction = 1;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 0) {
                int next = getCurrentItem() + (direction == 1 ? 1 : -1);
                setCurrentItem((next + count) % count, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** 1 moves right, any other value left. */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(scroll);
        handler.postDelayed(scroll, interval);
    }
}
