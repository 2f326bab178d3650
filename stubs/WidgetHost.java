/*
 * Stand-in for the launcher that hosts the widgets: Robolectric's AppWidgetManager keeps the
 * views of each widget but drops updates sent to a whole provider. This hands such an update to
 * every widget of that provider, as a launcher does. Loaded for all tests by robolectric.properties.
 */
package stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class WidgetHost extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
