/*
 * Reloads the fragment's theme list. If the refresh indicator is showing, it stops the indicator
 * and shows a short toast at the top of the screen, offset 250 pixels down.
 */
package app.listeners;

import android.view.Gravity;
import android.widget.Toast;

import app.theme.R;

class ThemeListRefreshTask implements Runnable {

    final BaseThemeFragment fragment;

    ThemeListRefreshTask(BaseThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshThemeList();
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
            // The indicator is stopped even when the activity is gone or finishing, but the toast
            // is then skipped.
            if (fragment.activity != null && !fragment.activity.isFinishing()) {
                Toast toast = Toast.makeText(fragment.activity,
                        fragment.getString(R.string.loading_new_theme_list),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 250);
                toast.show();
            }
        }
    }
}
