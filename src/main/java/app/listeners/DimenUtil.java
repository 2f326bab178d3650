/*
 * Gives the screen width and converts dp to pixels from the system display metrics; at density
 * 1.5, 16 dp gives 24 px and 3 dp gives 4.5, rounded to 5.
 */
package app.listeners;

import android.content.res.Resources;

public class DimenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
