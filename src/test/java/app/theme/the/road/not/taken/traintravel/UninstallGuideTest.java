/*
 * Robolectric tests of UninstallGuideActivity for one fixed target package. The uninstall button
 * should send a system delete request, and the refresh button should show a dialog whose buttons
 * depend on whether the package is still installed. Each test builds the activity through open,
 * which can first register the package with the shadow package manager. assertUninstallAsked then
 * checks the request the activity started.
 */
package app.theme.the.road.not.taken.traintravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UninstallGuideTest {

    private static final String TARGET = "com.tencent.mobileqq";

    /**
     * The package is registered before the activity is built, so any installed check during or
     * after setup finds it. With false nothing is registered, and the package counts as absent.
     */
    private UninstallGuideActivity open(boolean installed) {
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = TARGET;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        return Robolectric.buildActivity(UninstallGuideActivity.class).setup().get();
    }

    private static void assertUninstallAsked(UninstallGuideActivity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue and gives null when
        // nothing was started, so a missing start fails here with a NullPointerException rather
        // than an assertion message.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        // ACTION_DELETE takes its target as a package URI, "package:" followed by the package
        // name.
        assertEquals("package:" + TARGET, intent.getDataString());
    }

    @Test
    public void uninstallButtonAsksSystemToUninstall() {
        UninstallGuideActivity activity = open(true);
        activity.findViewById(R.id.uninstall).performClick();
        assertUninstallAsked(activity);
    }

    @Test
    public void refreshWhileInstalledOffersUninstallThatConfirmUninstallsAndFinishes() {
        UninstallGuideActivity activity = open(true);
        activity.findViewById(R.id.refresh).performClick();
        // getLatestDialog returns the dialog shown most recently, which here can only come from
        // the refresh click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertUninstallAsked(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelFinishesWithoutUninstalling() {
        UninstallGuideActivity activity = open(true);
        activity.findViewById(R.id.refresh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A null result shows that cancel started no activity at all, not just that it started no
        // delete request.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshOnceRemovedShowsSoAndItsButtonFinishes() {
        UninstallGuideActivity activity = open(false);
        activity.findViewById(R.id.refresh).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The state text is the removed-format string filled in with the package name, read from
        // the activity's own view rather than from the dialog.
        assertEquals(activity.getString(R.string.uninstall_state_removed, TARGET),
                ((TextView) activity.findViewById(R.id.uninstall_state)).getText().toString());
        // The shadow's getView returns the dialog's custom view; one click on it must both dismiss
        // the dialog and finish the activity.
        shadowOf(dialog).getView().performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
