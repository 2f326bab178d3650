/*
 * Renders the home-screen weather widget as a single bitmap and pushes it to every instance of
 * this provider through AppWidgetManager. Current weather and forecast are read from the
 * WeatherStore singleton. Fetching starts in loadWeather, which either looks up a city from the
 * device position or requests weather for the stored location. Listener classes receive the
 * results and call back through the public static hooks. Static fields hold the shared bitmap and
 * canvas, the last seen location, and a load state that picks the placeholder text while no
 * current weather is stored.
 */
package app.theme.the.road.not.taken.traintravel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.theme.weather.pref.WeatherLocationPreference;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import app.listeners.WidgetCityListener;
import app.listeners.ClockFormatter;
import app.listeners.ClockIntentFactory;
import app.listeners.ConditionIconMapper;
import app.listeners.WidgetWeatherListener;
import app.listeners.DateFormatter;
import app.listeners.DimenUtil;
import app.listeners.FontLoader;
import app.listeners.WidgetForecastListener;
import app.listeners.PrefsHelper;
import app.listeners.WeatherStore;
import app.listeners.WidgetCounter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherWidgetProvider extends AppWidgetProvider {
	
	/**
	 * These sizes are computed once, when the class loads, from DimenUtil.getScreenWidth. For a
	 * width of 1080 the base is 720, the aspect ratio is 400/720 and the X scaler is 720/1080, so
	 * the widget is 720 by 400. For a width of 720 the base is 600, giving min(400, 600) = 400
	 * wide and 266 high.
	 */
	private static final float WIDGET_BASE_SIZE = DimenUtil.getScreenWidth() > 1000 ? 720.0f : 600.0f;
	private static final float WIDGET_ASPECT_RATIO = 400.0f / WIDGET_BASE_SIZE;
	private static final float WIDGET_X_SCALER = WIDGET_BASE_SIZE / 1080.0f;
	/**
	 * The screen-scaled width is capped at the base size, so the result never exceeds
	 * WIDGET_BASE_SIZE.
	 */
	private static final int WIDE_WIDGET_COMPUTED_WIDTH = Math.min((int)(DimenUtil.getScreenWidth() * WIDGET_X_SCALER), (int)WIDGET_BASE_SIZE);
	private static final int WIDE_WIDGET_COMPUTED_HEIGHT = (int)(WIDE_WIDGET_COMPUTED_WIDTH * WIDGET_ASPECT_RATIO);
	/**
	 * Added on each side of the bitmap, so the bitmap is 2 * WIDGET_PADDING larger than the
	 * computed size in both directions.
	 */
	private static final int WIDGET_PADDING = DimenUtil.dpToPx(8.0f);
	
	private static PendingIntent updateIntent;
	/**
	 * Makes the clock intent be created only once per process, on the first createViews call.
	 */
	private static boolean intentReady = false;
	/**
	 * The bitmap and canvas are shared by every draw and every widget instance. releaseBitmaps
	 * drops them when the last widget is removed.
	 */
	private static Bitmap bitmap;
	private static Canvas canvas;
	/**
	 * Starts empty. buildViews compares it with the stored location to decide whether cached
	 * weather is stale.
	 */
	private static String lastLocation = "";
	private static String[] dayNames = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	private static String CELSIUS = "C";
	private static String FAHRENHEIT = "F";
	/**
	 * Drives the placeholder text in drawContent while no current weather is stored. loadWeather
	 * sets it; listeners can set it through setLoadState.
	 */
	private static LoadState loadState = LoadState.UNKOWN;
	public static enum LoadState {UNKOWN, LOADDING, SUCESSED, FAILED, NOPROVIDER};
	
	public static RemoteViews getViews(Context context) {
		return buildViews(context);
	}
	
	public static LoadState setLoadState(LoadState state) {
		loadState = state;
		return state;
	}
	
	public static void pushViews(Context context, RemoteViews views) {
		updateWidget(context, views);
	}
	
	public static void fetchWeather(Context context, String location) {
		requestWeather(context, location);
	}
	
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The ids are not used; WeatherUpdateService refreshes all instances.
        WeatherUpdateService.updateAll(context);
    }
    
    @Override
    public void onAppWidgetOptionsChanged(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId,
            Bundle newOptions) {
    }

    @Override
    public void onEnabled(Context context) {
        // AppWidgetProvider calls onEnabled when the first instance of this widget is added, so
        // scheduling starts once rather than once per widget.
        WeatherUpdateService.schedule(context);
        WidgetCounter.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed, so the shared bitmap is not kept alive with no
        // widget left to show it.
        releaseBitmaps();
        WidgetCounter.onWidgetDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }
    
	public static void refreshWidget(Context context, boolean invalidate) {
		// Passing invalidate as true makes prepareData reload weather whatever is already stored.
		updateWidget(context, createViews(context, invalidate));
    }
	
	public static void redrawWidget(Context context) {
		updateWidget(context, buildViews(context));
    }
	
	private static void releaseBitmaps() {
		if(bitmap != null && !bitmap.isRecycled()) {
			// The bitmap is recycled and also nulled, so the next drawWidgetBitmap allocates a
			// fresh one instead of drawing into a recycled bitmap.
			bitmap.recycle(); bitmap = null;
		}
		if (canvas != null) {
			// The canvas is bound to the released bitmap, so it must be dropped too;
			// drawWidgetBitmap then creates a new canvas on the new bitmap.
			canvas = null;
		}
	}
    
	private static RemoteViews createViews(Context context, boolean invalidate) {
    	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_2);
    	// Loading may start here. loadWeather calls buildViews again, which re-enters this method,
    	// so the load state must already be LOADDING by then to stop a second load.
    	prepareData(context, invalidate);
		views.setImageViewBitmap(R.id.widget_2, drawWidgetBitmap(context));
		if(!intentReady) {
			updateIntent = ClockIntentFactory.createIntent(context);
			intentReady = true;
		}
		// A tap on the widget opens WeatherSettingsActivity.
		views.setOnClickPendingIntent(R.id.widget_weather_2, createClickIntent(context));
		return views;	
	}

	private static RemoteViews buildViews(Context context) {
		String location = WeatherLocationPreference.resolveLocation(PrefsHelper.getLocation(context.getContentResolver()));
		
        // Reads as (both empty) OR (equal). For example, with lastLocation "" and stored "London",
        // neither side holds, so lastLocation becomes "London" and weather reloads. A second call
        // with "London" matches and reuses cached data. If the stored value is later cleared, ""
        // differs from "London", so the reload branch runs again.
        if(TextUtils.isEmpty(location) && TextUtils.isEmpty(lastLocation) || lastLocation.equals(location)) {
        	return createViews(context, false);
        } else {
        	lastLocation = location;
        	return createViews(context, true);
        }
    }
	
    private static void prepareData(Context context, Boolean invalidate) {
    	ClockFormatter.getInstance().setTimeFormat("hh", "mm");
		ClockFormatter.getInstance().setDateFormat("MMMM","d","yyyy");
    	ClockFormatter.getInstance().refresh(context);
    	
    	ClockFormatter.getInstance().setDayFormat("EEEE"); //Monday
    	//load weather data
		if(WeatherStore.getInstance(context).getCurrentWeather() == null && loadState == LoadState.UNKOWN || invalidate) {
			loadWeather(context);
		}
    }
    
    private static Bitmap drawWidgetBitmap(Context context) {
    	// Allocated only on the first draw after start-up or after releaseBitmaps. With a 720 by
    	// 400 widget, the bitmap is 720 + 2 * WIDGET_PADDING by 400 + 2 * WIDGET_PADDING.
    	if(bitmap == null) {
			bitmap = Bitmap.createBitmap(WIDE_WIDGET_COMPUTED_WIDTH + WIDGET_PADDING*2, WIDE_WIDGET_COMPUTED_HEIGHT + WIDGET_PADDING*2, Bitmap.Config.ARGB_8888);
		}
		if(canvas == null) {
			canvas = new Canvas(bitmap);
		}
		// The bitmap is reused between draws, so it is cleared to transparent before each redraw.
		bitmap.eraseColor(Color.TRANSPARENT);//clear bitmap
		drawContent(context);
		return bitmap;
    }
    
    /**
	 * Draws the background, the current weather and the next two days' forecast onto the shared canvas.
	 */
	private static void drawContent(Context context) {
		//drawable bound
		int x, y, x1, y1;
		int x2,y2;
		
    	// This one anti-aliased paint is reused for the icons and all text, and its alignment and
    	// size are reset before each use.
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	
    	//bg, base texture
		Bitmap bgSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_2);
		Matrix bgMatrix = new Matrix();         
		bgMatrix.postScale(1f, 1f);
		// A scale of 1 gives a same-size copy of the decoded background.
		Bitmap bitmapbg = Bitmap.createBitmap(bgSource, 0, 0, bgSource.getWidth(), bgSource.getHeight(), bgMatrix, true);
		int bg_width, bg_height;
		
		bg_width = bitmapbg.getWidth();
		bg_height = bitmapbg.getHeight();
		
		// Centers the background inside the padded area. For example, a 700-wide background in a
		// 720-wide widget gives x = WIDGET_PADDING + 10. A background wider than the widget moves
		// x below the padding.
		x = WIDGET_PADDING + (WIDE_WIDGET_COMPUTED_WIDTH - bg_width)/2 ;
		y = WIDGET_PADDING + (WIDE_WIDGET_COMPUTED_HEIGHT - bg_height)/2;    
		
		canvas.drawBitmap(bitmapbg, x, y, paint);
		
    	//paint test in canvas
		Rect rectText = new Rect();
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(context.getResources().getColor(R.color.time_font_color));
		//background for current data
        x1 = (int)(bitmapbg.getWidth()*45/100f) + x;
		y1 = (int)(bitmapbg.getHeight()*20/100f) + y;
		
		x2 = (int)(bitmapbg.getWidth()*95/100f) + x;
		y2 = (int)(bitmapbg.getHeight()*35/100f) + y;
		
		//draw background for current data
    	canvas.drawRect(x1, y1, x2, y2, p);
    	
    	//background strip for the temperatures
    	x1 = (int)(bitmapbg.getWidth()*5/100f) + x;
		// The temperature strip covers 5 to 95 percent of the width and 80 to 95 percent of the
		// height.
		y1 = (int)(bitmapbg.getHeight()*80/100f) + y;
		
		x2 = (int)(bitmapbg.getWidth()*95/100f) + x;
		y2 = (int)(bitmapbg.getHeight()*95/100f) + y;
		
    	canvas.drawRect(x1, y1, x2, y2, p);
    	
    	paint.setTypeface(FontLoader.load(context, context.getResources().getString(R.string.weather_font_type)));
    	paint.setTextSize(context.getResources().getDimension(R.dimen.weather02_font_size));
    	paint.setColor(context.getResources().getColor(R.color.ampm_font_color));
    	
    	CurrentWeather cw = WeatherStore.getInstance(context).getCurrentWeather();
		if(cw != null) {
			// The icon resource is chosen from both the condition and the weather id of the
			// current reading.
			int res = ConditionIconMapper.getIconRes(cw.weather.currentCondition.getCondition(), cw.weather.currentCondition.getWeatherId());
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), res);
	        
	        int width = bm.getWidth();
	        int height = bm.getHeight();
	        
	        // create a matrix for the manipulation
	        Matrix matrix = new Matrix();         
	        // resize the bit map
	        matrix.postScale(0.6f, 0.6f);
	        // recreate the new Bitmap
	        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0,  width, height, matrix, true);
	        
	        // The current-weather icon, scaled to 60 percent, is placed at 5 percent across and 30
	        // percent down the background.
	        int iconX = (int)(bitmapbg.getWidth()*5/100f) + x;
			int iconY = (int)(bitmapbg.getHeight()*30/100f) + y;
			canvas.drawBitmap(resizedBitmap, iconX, iconY, paint);// draw weather picture
			
			
			/**
			 * Temperature Unit From Preference Value: C/F
			 */
			String temperatureUnit = PrefsHelper.getTempUnit(context.getContentResolver());
			WeatherForecast wf = WeatherStore.getInstance(context).getForecast();
			// Index 0, today, gives the current panel's temperature range.
			if(wf != null && wf.getForecast().size() > 0) {
				DayForecast dayForecast = wf.getForecast(0);
				
				/**
				 * draw temperature range
				 */
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize(context.getResources().getDimension(R.dimen.temp04_font_size));
				
				// getTempUnit must not return null here, since equals is called on it. The boolean
				// tells formatTemp whether Celsius is wanted. If formatTemp gave "12" and "20"
				// with unit "C", the text would be "12°C/20°C".
				String min = PrefsHelper.formatTemp((int)dayForecast.forecastTemp.min, temperatureUnit.equals(CELSIUS));
		    	String max = PrefsHelper.formatTemp((int)dayForecast.forecastTemp.max, temperatureUnit.equals(CELSIUS));
		    	
		    	String t1 = min + "°" + temperatureUnit + "/" + max + "°" + temperatureUnit;
		    	
		    	paint.getTextBounds( t1, 0, t1.length(), rectText);
		    	// drawText places text on its baseline, so the text's height is added to drop its
		    	// top to 85 percent of the background height.
		    	int textY = (int)(bitmapbg.getHeight()*85/100f) + y + rectText.height();
		    	int textX = (int)(bitmapbg.getWidth()*8/100f) + x;
				canvas.drawText( t1, textX, textY, paint);
			}
		} else {
			String text = "";
			//set font align center
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(context.getResources().getDimension(R.dimen.loading_font_size));
			// SUCESSED with no stored weather matches no branch, so the placeholder text stays
			// empty.
			if(loadState == LoadState.FAILED || loadState == LoadState.UNKOWN) {
				text = context.getResources().getString(R.string.weather_no_data_1);
			} else if(loadState == LoadState.LOADDING) {
				text = context.getResources().getString(R.string.text_loading);
			} else if(loadState == LoadState.NOPROVIDER) {
				text = context.getResources().getString(R.string.weather_no_location);
			}
			
			paint.getTextBounds( text, 0, text.length(), rectText);
			int textY = (int)(bitmapbg.getHeight()*45/100f) + y + rectText.height();
			int textX = (int)(bitmapbg.getWidth()*20/100f) + x;
			canvas.drawText(text, textX, textY, paint);
		}
		
		//next day title 1
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Adding to DAY_OF_WEEK moves the date forward one day. Labels use Locale.ENGLISH, so on a
		// Monday they read "Tue" and then "Wed", whatever the device language.
		calendar.add(Calendar.DAY_OF_WEEK, 1);
		String label = DateFormatter.format(calendar.getTimeInMillis(), "EEE", Locale.ENGLISH);
		if(!TextUtils.isEmpty(label)) {
	    	paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(context.getResources().getDimension(R.dimen.week2_font_size));
			paint.getTextBounds( label, 0, label.length(), rectText);
			int textY = (int)(bitmapbg.getHeight()*25/100f) + y + rectText.height();
			int textX = (int)(bitmapbg.getWidth()*50/100f) + x;
			canvas.drawText(label, textX, textY, paint);
		}
		
		//next day title 2
		calendar.add(Calendar.DAY_OF_WEEK, 1);
		label = DateFormatter.format(calendar.getTimeInMillis(), "EEE", Locale.ENGLISH);
		if(!TextUtils.isEmpty(label)) {
	    	// The second label is centered at 85 percent, while the first is left-aligned at 50
	    	// percent.
	    	paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(context.getResources().getDimension(R.dimen.week2_font_size));
			paint.getTextBounds( label, 0, label.length(), rectText);
			int textY = (int)(bitmapbg.getHeight()*25/100f) + y + rectText.height();
			int textX = (int)(bitmapbg.getWidth()*85/100f) + x;
			canvas.drawText(label, textX, textY, paint);
		}
		
		Matrix forecastIconMatrix = new Matrix();         
		// Forecast icons are scaled to 40 percent, smaller than the 60 percent current-weather
		// icon. The same matrix is used for both days.
		forecastIconMatrix.postScale(0.4f, 0.4f);
		
		WeatherForecast wf = WeatherStore.getInstance(context).getForecast();
		if(wf != null) {
			String temperatureUnit = PrefsHelper.getTempUnit(context.getContentResolver());
			
			List<DayForecast> forecasts = wf.getForecast();
			// Indexes 1 and 2 are the next two days. Neither is drawn unless the list has at least
			// three entries, even if day 1 exists.
			if(forecasts.size() > 2) {
				DayForecast dayForecast1 = forecasts.get(1);
				DayForecast dayForecast2 = forecasts.get(2);
				
				//next day weather
				if(dayForecast1 != null) {
					int res = ConditionIconMapper.getIconRes(dayForecast1.weather.currentCondition.getCondition(), dayForecast1.weather.currentCondition.getWeatherId());
					Bitmap bm = BitmapFactory.decodeResource(context.getResources(), res);
					
			        // recreate the new Bitmap
			        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0,  bm.getWidth(), bm.getHeight(), forecastIconMatrix, true);
			        
			        // Shifting the icon down by half its scaled height places it lower than the
			        // current-weather icon, which also sits at 30 percent.
			        int iconY = (int)(bitmapbg.getHeight()*30/100f) + y + resizedBitmap.getHeight()/2;
					int iconX = (int)(bitmapbg.getWidth()*45/100f) + x;
					canvas.drawBitmap(resizedBitmap, iconX, iconY, paint);// draw weather picture
					
					/**
					 * draw temperature range
					 */
					paint.setTextAlign(Paint.Align.LEFT);
					paint.setTextSize(context.getResources().getDimension(R.dimen.temp05_font_size));
					
					String min = PrefsHelper.formatTemp((int)dayForecast1.forecastTemp.min, temperatureUnit.equals(CELSIUS));
			    	String max = PrefsHelper.formatTemp((int)dayForecast1.forecastTemp.max, temperatureUnit.equals(CELSIUS));
			    	
			    	String t1 = min + "°" + temperatureUnit + "/" + max + "°" + temperatureUnit;
			    	
			    	paint.getTextBounds( t1, 0, t1.length(), rectText);
			    	int textY = (int)(bitmapbg.getHeight()*85/100f) + y + rectText.height();
			    	int textX = (int)(bitmapbg.getWidth()*40/100f) + x;
					canvas.drawText( t1, textX, textY, paint);
				}
				
				if(dayForecast2 != null) {
					int res = ConditionIconMapper.getIconRes(dayForecast2.weather.currentCondition.getCondition(), dayForecast2.weather.currentCondition.getWeatherId());
					Bitmap bm = BitmapFactory.decodeResource(context.getResources(), res);
					
			        // recreate the new Bitmap
			        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0,  bm.getWidth(), bm.getHeight(), forecastIconMatrix, true);
			        
			        int iconY = (int)(bitmapbg.getHeight()*30/100f) + y + resizedBitmap.getHeight()/2;
					int iconX = (int)(bitmapbg.getWidth()*70/100f) + x;
					canvas.drawBitmap(resizedBitmap, iconX, iconY, paint);// draw weather picture
					
					/**
					 * draw temperature range
					 */
					paint.setTextAlign(Paint.Align.LEFT);
					paint.setTextSize(context.getResources().getDimension(R.dimen.temp05_font_size));
					
					String min = PrefsHelper.formatTemp((int)dayForecast2.forecastTemp.min, temperatureUnit.equals(CELSIUS));
			    	String max = PrefsHelper.formatTemp((int)dayForecast2.forecastTemp.max, temperatureUnit.equals(CELSIUS));
			    	
			    	String t1 = min + "°" + temperatureUnit + "/" + max + "°" + temperatureUnit;
			    	
			    	paint.getTextBounds( t1, 0, t1.length(), rectText);
			    	int textY = (int)(bitmapbg.getHeight()*85/100f) + y + rectText.height();
			    	int textX = (int)(bitmapbg.getWidth()*68/100f) + x;
					canvas.drawText( t1, textX, textY, paint);
				}
			}
		}
	}
	
	public static void loadWeather(Context context) {
    	// While a load is in progress, further calls do nothing. The state is set before
    	// buildViews so the nested prepareData does not start another load. That call also updates
    	// lastLocation and redraws the shared bitmap in the loading state.
    	if(loadState != LoadState.LOADDING) {
			loadState = LoadState.LOADDING;
			buildViews(context);
			//read from preferences
            String location  = WeatherLocationPreference.resolveLocation(PrefsHelper.getLocation(context.getContentResolver()));
            // With no stored location, the city is found from the device position instead.
            if(TextUtils.isEmpty(location)) {
            	String provider = PrefsHelper.getLocationProvider(context);
            	// A null provider means no location source is available, so the "no location"
            	// message is pushed to the widget at once.
            	if(provider == null) {
            		//location is disabled
            		loadState = LoadState.NOPROVIDER;
            		buildViews(context);
            		redrawWidget(context);
            	} else {
            		WeatherClient client = WeatherStore.getInstance(context).getClient();
            		if(client != null) {
                		try {
							// The city search returns its result to WidgetCityListener later. The
							// catch blocks cover only failures thrown while starting the search.
							client.searchCityByLocation(WeatherClient.createDefaultCriteria(), new WidgetCityListener(context));
						} catch (LocationProviderNotFoundException e) {
							loadState = LoadState.FAILED;
							updateWidget(context, buildViews(context));
						} catch (SecurityException e) {
							loadState = LoadState.FAILED;
							updateWidget(context, buildViews(context));
						}
            		} else {
						// Without a client no request can be made, so the widget shows the no-data
						// text straight away.
						loadState = LoadState.FAILED;
						updateWidget(context, buildViews(context));
            		}
            	}
            } else {
            	// A stored location skips the position lookup and requests weather directly.
            	requestWeather(context, location);
            }
		}
	}
	
	/**
	 * The config is overwritten on every request: three results over three days, in imperial
	 * units. The stored temperature unit is not applied to the config.
	 */
	private static void requestWeather(Context context, String location) {
        // The shared config is changed in place and then reapplied, so these values also affect
        // anything else that reads it from WeatherStore.
        WeatherClient client = WeatherStore.getInstance(context).getClient();
        WeatherConfig config = WeatherStore.getInstance(context).getConfig();
        config.ApiKey = "YOUR_WEATHER_API_KEY";
        config.maxResult = 3;
        config.numDays = 3;
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;// Imperial
        client.updateWeatherConfig(config);
		WeatherRequest req = new WeatherRequest(location);
		// Current conditions and forecast are requested separately with the same request, and each
		// result reaches its own listener.
		client.getCurrentCondition(req, new WidgetWeatherListener(context));
        client.getForecastWeather(req, new WidgetForecastListener(context));
	}
    
	private static void updateWidget(Context context, RemoteViews views) {
		// Using the provider's ComponentName updates every instance of this widget with the same
		// views.
		ComponentName widget = new ComponentName(context, WeatherWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(widget, views);
    }
	
	private static PendingIntent createClickIntent(Context context) {
		Intent clickIntent = new Intent(context, WeatherSettingsActivity.class);
		// Request code 0 and no flags are used on every call, with the same intent each time.
		return PendingIntent.getActivity(context, 0, clickIntent, 0);
    }
}
