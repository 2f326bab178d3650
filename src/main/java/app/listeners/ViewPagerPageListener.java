package app.listeners;

import android.support.v4.view.ViewPager;

import app.theme.the.road.not.taken.traintravel.ThemeMainActivity;

public class ViewPagerPageListener implements ViewPager.OnPageChangeListener {

    final ThemeMainActivity activity;

    public ViewPagerPageListener(ThemeMainActivity activity) {
        this.activity = activity;
    }

    /**
     * State 1 is dragging, state 2 settling; state 0 (idle) is not tracked.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 1) {
            EventTracker.getInstance(activity.getApplicationContext()).onPageDragging();
        } else if (state == 2) {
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
