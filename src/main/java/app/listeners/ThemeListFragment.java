/*
 * Theme list page. Its adapter is built from the loaded theme list with the selected category
 * reset to 0. A theme click clears the item's new flag, opens the market intent for the theme's
 * package and records the click with EventTracker.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.theme.R;
import app.theme.fragment.ThemeObj;

public class ThemeListFragment extends BaseThemeFragment {

    private static final String TAG = ThemeListFragment.class.getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initAdapter() {
        // While no theme list is loaded, the adapter is not created.
        if (themeList != null) {
            Log.d(TAG, "initAdapter:");
            selectedCategory = 0;
            adapter = new ThemeListAdapter(activity, themeList, 3, itemCallback);
        }
    }

    @Override
    public void onThemeClick(View view, ThemeObj.ThemeData itemdata) {
        if (itemdata.getNewFlag() == 1) {
            // After the cancel the item no longer reports flag 1, and the notify redraws it. Items
            // without the flag skip the redraw.
            itemdata.cancelFlag();
            adapter.notifyDataSetChanged();
        }
        String themePackageName = itemdata.n;
        Log.d(TAG, "app_name:" + activity.getString(R.string.app_name));
        Intent intent = AppSetup.getMarketIntent(themePackageName, activity.getString(R.string.app_name));
        // A failed launch, such as no app handling the intent, is caught, and the click is still
        // tracked below.
        try {
            startActivity(intent);
        }catch (Exception e) {
        }
        EventTracker.getInstance(getContext()).onThemeClicked();
    }
}
