/*
 * Renders a clock face into a shared off-screen bitmap and pushes it as an image to every instance
 * of this home-screen widget. onUpdate only starts WeatherUpdateService, and drawing happens
 * through the static updateWidget. updateWidget refreshes the time formats, redraws the bitmap,
 * attaches a click intent that is created once, and hands the views to AppWidgetManager. The
 * bitmap and its canvas are static, created lazily and reused across updates. onDisabled releases
 * them, and the next render recreates them. Widget sizes are fixed at class load from the screen
 * width.
 */
package app.theme.the.road.not.taken.traintravel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.listeners.ClockFormatter;
import app.listeners.ClockIntentFactory;
import app.listeners.DimenUtil;
import app.listeners.FontLoader;
import app.listeners.WidgetCounter;

public class rKFcTeProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Draws nothing itself; it only starts the service.
        WeatherUpdateService.start(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    }

    @Override
    public void onEnabled(Context context) {
        WidgetCounter.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // The last widget is gone, so the shared bitmap is freed; renderClockBitmap allocates a
        // new one on the next update.
        releaseBitmaps();
        WidgetCounter.onWidgetDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * Builds the views with refresh false and pushes them to all widgets of this provider.
     */
    public static void updateWidget(Context context) {
        RemoteViews widgetViews = buildDefaultViews(context);
        pushViews(context, widgetViews);
    }


    /**
     * Read once at class load, so a later change in screen width is not picked up. For a 1080 px
     * screen: baseSize 720, width scale 720/1080 ≈ 0.667, width min(720, 720) = 720, height 720 ×
     * 400/720 = 400. For a 720 px screen: baseSize 600, width 400, height 400 × 400/600 ≈ 266.
     */
    private static final float baseSize = DimenUtil.getScreenWidth() > 1000 ? 720f : 600f;
    private static final float aspectRatio = 400f/baseSize;
    private static final float widthScale = baseSize / 1080f;
    private static final int widgetWidth = Math.min((int) (DimenUtil.getScreenWidth() * widthScale), (int) baseSize);
    private static final int widgetHeight = (int) (widgetWidth * aspectRatio);
    /**
     * Transparent margin added on each side of the bitmap; the drawing positions are offset by it.
     */
    private static final int padding = DimenUtil.dpToPx(8);

    /**
     * Shared by every update and widget instance, so each redraw reuses the same allocation.
     */
    private static Bitmap widgetBitmap;
    private static Canvas canvas;
    private static PendingIntent clockIntent;

    /**
     * Set by refreshDateFormats; drawClock shows the AM/PM marker only when this is true.
     */
    private static boolean is12Hour = false;
    private static String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    /**
     * A separate flag rather than a null check, so a null result from ClockIntentFactory is never
     * retried.
     */
    private static boolean clockIntentSet = false;

    private static void releaseBitmaps(){
        if (widgetBitmap != null && !widgetBitmap.isRecycled()){
            widgetBitmap.recycle();
            // The canvas is dropped along with the bitmap because it still targets the recycled
            // bitmap.
            widgetBitmap = null;
        }
        if (canvas != null){
            canvas = null;
        }
    }

    private static RemoteViews buildViews(Context context, boolean refresh) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);

        // Must run before rendering, since drawClock reads the formatted strings from
        // ClockFormatter.
        refreshDateFormats(context, refresh);

        views.setImageViewBitmap(R.id.widget, renderClockBitmap(context));

        // The click intent is created only once and reused afterwards
        if (!clockIntentSet){
            clockIntent = ClockIntentFactory.create(context);
            clockIntentSet = true;
        }
        if (clockIntent != null) {
            views.setOnClickPendingIntent(R.id.widget_clock, clockIntent);
        }

        return views;
    }

    private static RemoteViews buildDefaultViews(Context context) {
        return buildViews(context, false);
    }

    private static void refreshDateFormats(Context context, Boolean refresh) {
        // Picks the hour pattern from the device's 12/24-hour setting and records the choice in
        // is12Hour.
        if (DateFormat.is24HourFormat(context)) {
            ClockFormatter.getInstance().setTimeFormat("HH", "mm");
            is12Hour = false;
        } else {
            ClockFormatter.getInstance().setTimeFormat("hh", "mm");
            is12Hour = true;
        }

        ClockFormatter.getInstance().setDateFormat("MMM", "dd", "yyyy");
        ClockFormatter.getInstance().update(context);
        ClockFormatter.getInstance().setWeekFormat("EEE");
        ClockFormatter.getInstance().setDayFormat("dd");
    }

    private static Bitmap renderClockBitmap(Context context) {
        if (widgetBitmap == null) {
            // The size includes padding on both sides. For example, 720 × 400 content with 24 px
            // padding gives a 768 × 448 bitmap.
            widgetBitmap = Bitmap.createBitmap(widgetWidth + (padding * 2), widgetHeight + (padding * 2), Bitmap.Config.ARGB_8888);
        }

        if (canvas == null) {
            canvas = new Canvas(widgetBitmap);
        }

        // Cleared each time because the bitmap is reused and drawClock paints over whatever it
        // holds.
        widgetBitmap.eraseColor(Color.TRANSPARENT);
        drawClock(context);
        return widgetBitmap;
    }

    private static void drawClock(Context context) {

        Paint canvasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The background is decoded again on every draw.
        Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_1);
        Matrix scaleMatrix = new Matrix();
        // A scale of 1 on both axes, so scaledWidth and scaledHeight equal the decoded resource
        // size.
        scaleMatrix.postScale(1f, 1f);

        Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap,
                0,0,
                originalBitmap.getWidth(), originalBitmap.getHeight(), scaleMatrix, true);

        int scaledWidth = scaledBitmap.getWidth();
        int scaledHeight = scaledBitmap.getHeight();

        // Centres the background in the content area. For example, widgetWidth 720, background 600
        // px wide and padding 24 give xPos 24 + 60 = 84. A background wider than the content gives
        // a smaller or negative offset and is clipped.
        int xPos = padding + (widgetWidth - scaledWidth) / 2;
        int yPos = padding + (widgetHeight - scaledHeight) / 2;

        canvas.drawBitmap(scaledBitmap, xPos, yPos, canvasPaint);

        String ampm = ClockFormatter.getInstance().getAmPm();
        String hours = ClockFormatter.getInstance().getHours();
        String minutes = ClockFormatter.getInstance().getMinutes();


        String month = ClockFormatter.getInstance().getMonth();
        String date = ClockFormatter.getInstance().getDate();
        String day = ClockFormatter.getInstance().getDay();
        String week = ClockFormatter.getInstance().getWeek();

        Rect bounds = new Rect();
        Paint separatorPaint = new Paint();
        separatorPaint.setStyle(Paint.Style.FILL);
        separatorPaint.setColor(context.getResources().getColor(R.color.time_font_color));

        // Bar 2 dp wide, centred on the background and spanning 10% to 65% of its height. For
        // example, with a 600 px background and 2 dp = 6 px, startX is 297 + xPos.
        int startX = (scaledBitmap.getWidth() - DimenUtil.dpToPx(2))/2+xPos;
        int startY = (int) (scaledBitmap.getHeight() * 10/100f)+yPos;
        int endX = startX + DimenUtil.dpToPx(2);
        int endY = (int) (scaledBitmap.getHeight() * 65/100f)+yPos;

        canvas.drawRect(startX, startY, endX, endY, separatorPaint);

        // Draw the clock numbers
        canvasPaint.setTypeface(FontLoader.load(context, context.getResources().getString(R.string.time_font_type)));

        // If either the hours or the minutes are empty, no time text is drawn at all.
        if (!TextUtils.isEmpty(hours) && !TextUtils.isEmpty(minutes)) {
            // Draw hours
            canvasPaint.setTextAlign(Paint.Align.LEFT);
            canvasPaint.setTextSize(context.getResources().getDimension(R.dimen.time_font_size));
            canvasPaint.setColor(context.getResources().getColor(R.color.time_font_color));
            canvasPaint.getTextBounds(hours, 0, hours.length(), bounds);

            int timeX = xPos + (int)(scaledWidth * 15/100f);
            // drawText takes the baseline, so adding the text height puts the glyph tops near 15%
            // of the background height. For example, height 400, yPos 24 and text height 100 give
            // a baseline of 60 + 24 + 100 = 184.
            int timeY = (int)(scaledHeight * 15/100f)+yPos + bounds.height();
            canvas.drawText(hours, timeX, timeY, canvasPaint);

            // Draw minutes
            canvasPaint.getTextBounds(minutes, 0, minutes.length(), bounds);

            // Minutes start at 60% of the width. bounds is remeasured for this string, so its own
            // height sets its baseline.
            timeX = xPos + (int)(scaledWidth * 60/100f);
            timeY = (int)(scaledHeight * 15/100f)+yPos + bounds.height();
            canvas.drawText(minutes, timeX, timeY, canvasPaint);

        }

        // Draw AM/PM marker
        if (is12Hour && !TextUtils.isEmpty(ampm)) {

            // Shown only in 12-hour mode, upper-cased, at 20% of the width and 70% of the height.
            ampm = ampm.toUpperCase();
            canvasPaint.setTextAlign(Paint.Align.LEFT);
            canvasPaint.setTextSize(context.getResources().getDimension(R.dimen.ampm_font_size));
            canvasPaint.setColor(context.getResources().getColor(R.color.ampm_font_color));
            canvasPaint.getTextBounds(ampm, 0, ampm.length(), bounds);
            int ampmX = xPos + (int)(scaledWidth * 20/100f);
            int ampmY = (int)(scaledHeight * 70/100f)+yPos + bounds.height();
            canvas.drawText(ampm, ampmX, ampmY, canvasPaint);

        }
        // Draw day of week and day of month
        if (!TextUtils.isEmpty(week) && !TextUtils.isEmpty(day)) {

            // The weekday is upper-cased and drawn at 50% of the width. The day of month below
            // keeps this colour but uses its own size.
            week = week.toUpperCase();
            canvasPaint.setTextAlign(Paint.Align.LEFT);
            canvasPaint.setTextSize(context.getResources().getDimension(R.dimen.week_font_size));
            canvasPaint.setColor(context.getResources().getColor(R.color.ampm_font_color));

            canvasPaint.getTextBounds(week, 0, week.length(), bounds);
            int weekX = xPos + (int)(scaledWidth * 50/100f);
            int weekY = (int)(scaledHeight * 78/100f)+yPos + bounds.height();
            canvas.drawText(week, weekX, weekY, canvasPaint);

            // The size is changed before measuring, so bounds reflects the day font.
            canvasPaint.setTextSize(context.getResources().getDimension(R.dimen.day_font_size));
            canvasPaint.getTextBounds(day, 0, day.length(), bounds);
            int dateX = xPos + (int)(scaledWidth * 68/100f);
            int dateY = (int)(scaledHeight * 68/100f)+yPos + bounds.height();
            canvas.drawText(day, dateX, dateY, canvasPaint);

        }
    }

    private static void pushViews(Context context, RemoteViews views) {
        // Addresses every instance of this provider through its component rather than by widget
        // ids.
        ComponentName componentName = new ComponentName(context, rKFcTeProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(componentName, views);
    }

}
