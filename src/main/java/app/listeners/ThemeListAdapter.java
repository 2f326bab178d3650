/*
 * Feeds a GridView with text cells built from a list of themes, and each cell's click hands its
 * theme to the ItemCallback.
 */
package app.listeners;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.theme.fragment.ThemeObj;
import app.theme.the.road.not.taken.traintravel.R;

/**
 * One square cell per theme, its title and a NEW mark while its flag is set, sized for a grid of
 * the given number of columns.
 */
public class ThemeListAdapter extends BaseAdapter {

    /**
     * Receives the clicked cell and the theme bound to it at that moment.
     */
    public interface ItemCallback {
        void onItemClick(View view, ThemeObj.ThemeData data);
    }

    private final Activity activity;
    private final List<ThemeObj.ThemeData> themes;
    private final int columns;
    private final ItemCallback callback;

    public ThemeListAdapter(Activity activity, List<ThemeObj.ThemeData> themes, int columns, ItemCallback callback) {
        this.activity = activity;
        // The list is kept by reference, and the adapter gives no notice of later changes to it.
        this.themes = themes;
        this.columns = columns;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public ThemeObj.ThemeData getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, and every property below is set again so nothing from the
        // previous theme remains.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(activity);
        // The height is the grid width divided by the number of columns, so a 720 px grid with 3
        // columns gives cells 240 px tall.
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getWidth() / columns));
        cell.setGravity(Gravity.CENTER);
        final ThemeObj.ThemeData data = themes.get(position);
        // A flag of exactly 1 adds the NEW label on a second line; any other value shows the title
        // alone.
        cell.setText(data.getNewFlag() == 1 ? data.t + "\n" + activity.getString(R.string.theme_new) : data.t);
        // The listener is replaced on every bind so a recycled cell reports its current theme.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(v, data);
            }
        });
        return cell;
    }
}
