/*
 * Hosts a two-page ViewPager whose fragments FragmentFactory builds from the codes in PAGES. On
 * create it queues a Volley JSON request for the remote config, tagged with the activity.
 * RemoteConfigListener and other app.listeners classes then read and write the remote package,
 * button and message texts, the retry count and the promo dialog through the static accessors.
 * bindRemoteService binds to IRemoteService in the remote package and, on its first call only,
 * posts message 2 one second later. onDestroy cancels the request, clears every handler message,
 * and unbinds if a bind was ever requested.
 */
package app.theme.the.road.not.taken.traintravel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;

import app.listeners.ActivityMessageHandler;
import app.listeners.AppSetup;
import app.listeners.BinderServiceConnection;
import app.listeners.ConfirmDialog;
import app.listeners.FragmentFactory;
import app.listeners.IRemoteService;
import app.listeners.LogUtil;
import app.listeners.RemoteConfigListener;
import app.listeners.ViewPagerPageListener;
import app.listeners.VolleyErrorListener;

/**
 * The launcher screen: the theme list and the categories in a pager. On start it asks the remote
 * config for a package to promote; a missing package gets the promo, an installed one is bound.
 */
public class ThemeMainActivity extends FragmentActivity {

    /**
     * Codes passed to FragmentFactory: position 0 gets 101 and position 1 gets 102, and the array
     * length is the page count.
     */
    private static final int[] PAGES = {101, 102};

    /**
     * Public and never assigned in this class, so it stays null until other code sets it.
     */
    public IRemoteService remoteService;
    /**
     * Tied to this activity, so onDestroy clears everything posted to it.
     */
    private final ActivityMessageHandler handler = new ActivityMessageHandler(this);
    private final BinderServiceConnection connection = new BinderServiceConnection(this);
    /**
     * Set by the first bind; it gates both the one-time retry message and the unbind in onDestroy.
     */
    private boolean bindRequested;
    /**
     * It only grows, through incrementRetryCount, and nothing here resets it.
     */
    private int retryCount;
    private String remotePackage;
    private String buttonText;
    private String messageText;
    private ConfirmDialog promoDialog;

    public static boolean isDebug() {
        return LogUtil.isDebug();
    }

    public static ActivityMessageHandler getHandler(ThemeMainActivity activity) {
        return activity.handler;
    }

    public static void incrementRetryCount(ThemeMainActivity activity) {
        activity.retryCount++;
    }

    public static int getRetryCount(ThemeMainActivity activity) {
        return activity.retryCount;
    }

    public static String getRemotePackage(ThemeMainActivity activity) {
        return activity.remotePackage;
    }

    public static void setRemotePackage(ThemeMainActivity activity, String remotePackage) {
        activity.remotePackage = remotePackage;
    }

    public static String getButtonText(ThemeMainActivity activity) {
        return activity.buttonText;
    }

    public static void setButtonText(ThemeMainActivity activity, String buttonText) {
        activity.buttonText = buttonText;
    }

    public static String getMessageText(ThemeMainActivity activity) {
        return activity.messageText;
    }

    public static void setMessageText(ThemeMainActivity activity, String messageText) {
        activity.messageText = messageText;
    }

    /**
     * Its button opens the market page of the promoted package; "later" only closes it.
     */
    public static ConfirmDialog getPromoDialog(final ThemeMainActivity activity) {
        // Built on the first request and reused for the rest of the activity's life.
        if (activity.promoDialog == null) {
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Reads remotePackage at click time rather than when the dialog is built, so a
                    // later setRemotePackage still takes effect.
                    activity.startActivity(AppSetup.getMarketIntent(activity.remotePackage, activity.getString(R.string.app_name)));
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            activity.promoDialog = dialog;
        }
        return activity.promoDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position indexes PAGES directly, so it must stay below getCount, which is
                // PAGES.length.
                return FragmentFactory.create(PAGES[position]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
        pager.setOnPageChangeListener(new ViewPagerPageListener(this));

        // Tagging with the activity lets onDestroy cancel this request through cancelAll(this).
        ouuvApp.getRequestQueue().add(new JsonObjectRequest(getString(R.string.remote_config_url),
                new RemoteConfigListener(this), new VolleyErrorListener(this)).setTag(this));
    }

    /**
     * The first bind starts the message-2 retries, which the handler stops once connected or
     * after three tries.
     */
    public void bindRemoteService() {
        // Every call binds again with the same connection; only the first also schedules message
        // 2, 1000 ms later.
        bindService(new Intent(IRemoteService.class.getName()).setPackage(remotePackage), connection, BIND_AUTO_CREATE);
        if (!bindRequested) {
            bindRequested = true;
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        ouuvApp.getRequestQueue().cancelAll(this);
        // Passing null removes every callback and message, including a pending message 2.
        handler.removeCallbacksAndMessages(null);
        // Unbinds only when a bind was requested, since unbinding a connection that was never
        // bound throws.
        if (bindRequested) {
            unbindService(connection);
        }
        super.onDestroy();
    }
}
