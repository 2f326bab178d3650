/*
 * Click handler that dismisses the confirmation dialog, runs the activity's onConfirm action, then
 * finishes the activity. Dismissing first removes the dialog's window before the activity closes.
 */
package app.listeners;

import android.view.View;

import app.theme.the.road.not.taken.traintravel.UninstallGuideActivity;

public class ConfirmDismissFinishListener implements View.OnClickListener {

    final UninstallGuideActivity activity;
    final ConfirmDialog dialog;

    public ConfirmDismissFinishListener(UninstallGuideActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.onConfirm();
        activity.finish();
    }
}
