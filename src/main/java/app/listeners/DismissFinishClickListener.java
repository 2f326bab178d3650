/*
 * Dismisses a ConfirmDialog and finishes the uninstall-guide activity. It behaves like
 * ConfirmDismissFinishListener without the onConfirm call.
 */
package app.listeners;

import android.view.View;

import app.theme.the.road.not.taken.traintravel.UninstallGuideActivity;

public class DismissFinishClickListener implements View.OnClickListener {
    final UninstallGuideActivity activity;
    final ConfirmDialog dialog;

    public DismissFinishClickListener(UninstallGuideActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
