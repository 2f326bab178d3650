/*
 * Adds a category spinner to the theme list page. Picking a category stores its position and
 * reloads the list. initAdapter then keeps only the themes whose category number equals that
 * position and lays them out three to a row.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import app.theme.fragment.ThemeObj;
import app.theme.the.road.not.taken.traintravel.R;

/**
 * The themes of the category picked in the spinner; a click works as on the theme list.
 */
public class ThemeCategoryFragment extends ThemeListFragment implements AdapterView.OnItemSelectedListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Spinner spinner = (Spinner) view.findViewById(R.id.category);
        // The spinner belongs to the shared layout but is shown only on this page.
        spinner.setVisibility(View.VISIBLE);
        spinner.setOnItemSelectedListener(this);
        return view;
    }

    @Override
    protected void initAdapter() {
        List<ThemeObj.ThemeData> inCategory = new ArrayList<ThemeObj.ThemeData>();
        for (ThemeObj.ThemeData data : themeList) {
            // Spinner positions double as category numbers, so position 2 keeps the themes whose c
            // is 2.
            if (data.c == selectedCategory) {
                inCategory.add(data);
            }
        }
        adapter = new ThemeListAdapter(activity, inCategory, 3, itemCallback);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedCategory = position;
        // The full list is reloaded from resources before it is filtered.
        refreshThemeList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
