/*
 * When a city row is clicked, broadcasts the chosen city id under action set_value, marks a city
 * as selected on the dialog and closes the dialog.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.theme.the.road.not.taken.traintravel.CitySearchDialog;

public class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    final CitySearchDialog dialog;

    public ThemeItemClickListener(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // setPackage in the broadcast below limits delivery to receivers in this app's own
        // package.
        String cityId = CitySearchDialog.getCityAdapter(dialog).getCityId(pos);
        // notify listener
        dialog.sendBroadcast(new Intent("set_value")
                .putExtra("value", cityId)
                .setPackage(dialog.getPackageName()));

        CitySearchDialog.setCitySelected(dialog, true);
        dialog.finish();
    }
}
