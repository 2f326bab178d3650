/*
 * Click handler that reads a package name from a string resource and asks the uninstall-guide
 * activity to uninstall that package. The target package therefore comes from resources, not from
 * code.
 */
package app.listeners;

import android.view.View;

import app.theme.R;
import app.theme.the.road.not.taken.traintravel.UninstallGuideActivity;

public class UninstallClickListener implements View.OnClickListener {
    final UninstallGuideActivity activity;

    public UninstallClickListener(UninstallGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String packageName = activity.getResources().getString(R.string.intrnal_uninstall_QQ_q_key);
        activity.uninstallPackage(packageName);
    }
}
