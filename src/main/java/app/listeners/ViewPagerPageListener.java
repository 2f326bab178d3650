/*
 * Reports the main activity's pager scroll-state changes to the EventTracker singleton through the
 * application context. Scroll offsets and page selection are not acted on.
 */
package app.listeners;

import android.support.v4.view.ViewPager;

import app.theme.the.road.not.taken.traintravel.ThemeMainActivity;

public class ViewPagerPageListener implements ViewPager.OnPageChangeListener {

    final ThemeMainActivity activity;

    public ViewPagerPageListener(ThemeMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Dragging and settling are tracked; idle is not.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // This callback fires only on state transitions, so a long drag reports once, not once per
        // scrolled frame.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            EventTracker.getInstance(activity.getApplicationContext()).onPageDragging();
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            EventTracker.getInstance(activity.getApplicationContext()).onPageSettling();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }
}
