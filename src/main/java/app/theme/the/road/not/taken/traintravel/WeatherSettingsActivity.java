/*
 * Builds the widget's settings screen from a preference XML resource and fills the sync-frequency,
 * location and temperature-unit entries with values read through PrefsHelper. It wires click and
 * change listeners that each receive this activity. Those listeners call back through the static
 * accessors to read or set the temperature unit, read the widget id, rewrite the location summary
 * or open the system location settings. When started to configure a widget, it first sets a
 * cancelled result carrying the widget id. A location-state receiver is registered only while
 * device location is off, and onDestroy unregisters it.
 */
package app.theme.the.road.not.taken.traintravel;

import android.app.ActionBar;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.widget.Button;

import app.theme.weather.R;
import app.theme.weather.pref.WeatherLocationPreference;

import app.listeners.ForceSyncClickListener;
import app.listeners.DoneClickListener;
import app.listeners.LocationClickListener;
import app.listeners.LocationStateReceiver;
import app.listeners.PrefsHelper;
import app.listeners.SyncFrequencyChangeListener;
import app.listeners.TempUnitClickListener;

public class WeatherSettingsActivity extends PreferenceActivity implements
SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Stays INVALID_APPWIDGET_ID unless the activity was started with the configure action; in
	 * that case it holds the id taken from the intent extras.
	 */
	private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Created on first use and then shared by every preference passed to bindChangeListener.
	 */
	private Preference.OnPreferenceChangeListener changeListener = null;
	/**
	 * Starts as "F". setupPreferences overwrites it with the stored unit, and listeners can change
	 * it later through setTemperatureUnit.
	 */
	private String temperatureUnit = "F";
	/**
	 * Built when the activity is constructed, but registered only in setupPreferences, and only
	 * when location is disabled.
	 */
	private BroadcastReceiver receiver = new LocationStateReceiver(this);
	
	public static void launchLocationSettings(WeatherSettingsActivity activity) {
		activity.openLocationSettings();
	}
	
	public static String getTemperatureUnit(WeatherSettingsActivity activity) {
		return activity.temperatureUnit;
	}
	
	/**
	 * Returns the unit it stored, so a caller can use the assignment inline.
	 */
	public static String setTemperatureUnit(WeatherSettingsActivity activity, String unit) {
		activity.temperatureUnit = unit;
		return unit;
	}
	
	public static int getWidgetId(WeatherSettingsActivity activity) {
		return activity.widgetId;
	}
	
	public static void updateLocationSummary(WeatherSettingsActivity activity, String summary) {
		activity.setLocationSummary(summary);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null) {
			if(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(intent.getAction())) {
				widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				Intent resultIntent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
				// The cancelled result is set before any settings change. Leaving the screen
				// without a later setResult therefore reports the configuration as cancelled for
				// this widget id.
				setResult(RESULT_CANCELED, resultIntent);
			}
		}
		ActionBar actionBar = getActionBar();
		if(actionBar != null) {
			setupActionBar(actionBar);
		}
		
		setupPreferences();
	}
	
	private void setLocationSummary(String summary) {
		// Assumes the location preference is on the current screen; if findPreference returned
		// null, setSummary would throw.
		WeatherLocationPreference p = (WeatherLocationPreference) this.findPreference(getString(R.string.pref_key_weather_location));
		p.setSummary(summary);
	}
	
	private void setupActionBar(ActionBar actionBar) {

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		
	    // Inflated with no parent, the button becomes the action bar's entire custom view. The
	    // title and home views are hidden above to make room for it.
	    final Button doneButton = (Button) getLayoutInflater().inflate(R.layout.include_ab_done, null);
	    doneButton.setOnClickListener(new DoneClickListener(this));
	    actionBar.setCustomView(doneButton);
	}
	
	private void setupPreferences() {

		/**
		 * Add 'data sync' preferences, and a corresponding header.
		 */
		final PreferenceScreen preferenceScreen = this.getPreferenceManager().createPreferenceScreen(this);
		// An empty screen is installed first, so addPreferencesFromResource has a screen to merge
		// the XML entries into.
		this.setPreferenceScreen(preferenceScreen);

		final PreferenceCategory catDataSync = new PreferenceCategory(this);
		catDataSync.setTitle(R.string.pref_header_data_sync);
		
		this.addPreferencesFromResource(R.xml.pref_data_sync);
		
		final Preference locationSetPref = this.findPreference(this.getString(R.string.pref_key_location_set));
		// The location-set entry is loaded from the XML but removed right away. It is added back
		// further down only when device location is disabled.
		preferenceScreen.removePreference(locationSetPref);
		
		final ListPreference sync = (ListPreference)this.findPreference(this.getString(R.string.pref_key_sync_frequency));
		final Preference location = this.findPreference(this.getString(R.string.pref_key_weather_location));
		final Preference temp = this.findPreference(this.getString(R.string.pref_key_temp_unit));
		final Preference forceSync = this.findPreference(this.getString(R.string.pref_key_sync_force));
		
		this.bindForceSyncListener(forceSync);
		this.bindChangeListener(sync);
		this.bindChangeListener(location);
		// Read here because the icon choice at the end of this method depends on it.
		this.temperatureUnit = PrefsHelper.getTempUnit(this.getContentResolver());
		
	    // The stored frequency must be one of the list's values. For any other value
	    // findIndexOfValue gives -1, and the entries lookup on the next line would throw.
	    int index = sync.findIndexOfValue(PrefsHelper.getSyncFrequency(this.getContentResolver()));
	    
	    // The summary shows the readable entry that matches the stored value, not the raw value.
	    sync.setSummary(sync.getEntries()[index]);
	    sync.setValueIndex(index);
	    
	    location.setSummary(WeatherLocationPreference.formatSummary(this.getApplicationContext(), PrefsHelper.getLocation(this.getContentResolver())).toString());
	    
	    this.bindTempUnitListener(temp);
	    
	    // While location is off, the entry is shown, a click on it opens location settings through
	    // LocationClickListener, and provider-change broadcasts reach the receiver.
	    if(!PrefsHelper.isLocationEnabled(this)) {
	    	preferenceScreen.addPreference(locationSetPref);
	    	this.bindLocationListener(locationSetPref);
	    	this.bindChangeListener(locationSetPref);
	    	this.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
	    }
	    
		// Any value other than "C", including null, gets the Fahrenheit icon.
		if(this.temperatureUnit != null && "C".equals(this.temperatureUnit)) {
			temp.setIcon(R.drawable.temp_unit_c);
		} else {
			temp.setIcon(R.drawable.temp_unit_f);
		}
	}
	private void bindTempUnitListener(Preference temp) {
		//temperature unit preference
		temp.setOnPreferenceClickListener(new TempUnitClickListener(this));
	}
	
	private void bindLocationListener(Preference location) {
		location.setOnPreferenceClickListener(new LocationClickListener(this));
	}
	private void openLocationSettings() {
		this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
	
	private void bindForceSyncListener(Preference forceSync) {
		forceSync.setOnPreferenceClickListener(new ForceSyncClickListener(this));
	}
	/**
	 * Attaches the shared preference change listener to the given preference.
	 */
	public void bindChangeListener(final Preference pref) {
		if(this.changeListener == null) {
			ensureChangeListener();
		}
		pref.setOnPreferenceChangeListener(changeListener);
	}
	/**
	 * The null check keeps one listener instance per activity, however many preferences are bound.
	 */
	private void ensureChangeListener() {
		if(this.changeListener == null) {
			this.changeListener = new SyncFrequencyChangeListener(this);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver was registered only if location was off during setup, so unregistering can
		// throw; that exception is ignored.
		try {
			unregisterReceiver(receiver);
		} catch(Exception e) {}
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
	}
}
