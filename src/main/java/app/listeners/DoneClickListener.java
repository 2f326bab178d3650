package app.listeners;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import app.theme.the.road.not.taken.traintravel.WeatherSettingsActivity;
import app.theme.the.road.not.taken.traintravel.WeatherUpdateService;

public class DoneClickListener implements View.OnClickListener {

    final WeatherSettingsActivity activity;

    public DoneClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opened as the widget's configure screen: Done draws the new widget, which gets no
        // first update of its own, and adds it.
        int widgetId = WeatherSettingsActivity.getWidgetId(activity);
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            WeatherUpdateService.updateAll(activity);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        }
        activity.finish();
    }
}
