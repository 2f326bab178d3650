/*
 * On create the screen reads the target package name from a string resource, wires the uninstall
 * and refresh buttons to listeners and shows whether the package is installed. refresh and
 * onConfirm are public so that those listeners and the dialogs can call them. uninstallPackage
 * asks the system to remove a package through an ACTION_DELETE intent with a package: URI.
 */
package app.theme.the.road.not.taken.traintravel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.listeners.AppSetup;
import app.listeners.ConfirmDialog;
import app.listeners.ConfirmDismissFinishListener;
import app.listeners.DialogDismissFinishListener;
import app.listeners.DismissFinishClickListener;
import app.listeners.RefreshClickListener;
import app.listeners.UninstallClickListener;

/**
 * Guides the user through uninstalling the package named by intrnal_uninstall_QQ_q_key. Refresh
 * looks again: while the package is still there a dialog offers to uninstall it now, once it is
 * gone a dialog says so; either dialog ends the guide.
 */
public class UninstallGuideActivity extends Activity {

    private String packageName;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);
        // Comes from a resource, so the guide always concerns the same package.
        packageName = getString(app.theme.R.string.intrnal_uninstall_QQ_q_key);
        stateView = (TextView) findViewById(R.id.uninstall_state);
        findViewById(R.id.uninstall).setOnClickListener(new UninstallClickListener(this));
        findViewById(R.id.refresh).setOnClickListener(new RefreshClickListener(this));
        showState(AppSetup.isAppInstalled(this, packageName));
    }

    private void showState(boolean installed) {
        // The package name fills the format argument of either state string.
        stateView.setText(getString(installed ? R.string.uninstall_state_installed : R.string.uninstall_state_removed, packageName));
    }

    public void refresh() {
        boolean installed = AppSetup.isAppInstalled(this, packageName);
        showState(installed);
        if (installed) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setListeners(new ConfirmDismissFinishListener(this, dialog), new DismissFinishClickListener(this, dialog));
            dialog.show(getString(R.string.uninstall), getString(R.string.uninstall_confirm, packageName));
        } else {
            // Inflated without a parent and used as the dialog's content; its click goes to
            // DialogDismissFinishListener.
            View done = getLayoutInflater().inflate(R.layout.include_ab_done, null);
            // Reuses as the message the state text that showState has just set.
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(stateView.getText()).setView(done).create();
            done.setOnClickListener(new DialogDismissFinishListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * The confirm dialog's action: uninstall the package now.
     */
    public void onConfirm() {
        uninstallPackage(packageName);
    }

    public void uninstallPackage(String packageName) {
        // A package named a.b gives the URI package:a.b, for which the system shows its uninstall
        // prompt.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }
}
