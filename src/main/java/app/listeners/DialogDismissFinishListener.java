/*
 * Click handler that dismisses a plain AlertDialog and then finishes the uninstall-guide activity.
 * Unlike ConfirmDismissFinishListener, it does not call onConfirm.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.theme.the.road.not.taken.traintravel.UninstallGuideActivity;

public class DialogDismissFinishListener implements View.OnClickListener {

    final UninstallGuideActivity activity;
    final AlertDialog dialog;

    public DialogDismissFinishListener(UninstallGuideActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
