/*
 * Click handler that asks the uninstall-guide activity to refresh. It holds no state beyond the
 * activity reference.
 */
package app.listeners;

import android.view.View;

import app.theme.the.road.not.taken.traintravel.UninstallGuideActivity;

public class RefreshClickListener implements View.OnClickListener {

    final UninstallGuideActivity activity;

    public RefreshClickListener(UninstallGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
