package pritera.info.tollfreediary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Opens the settings that every screen reads, stores this device's id under "DeviceId" for the
 * API calls, and holds the colour chosen by the splash and the analytics tracker.
 */
public class MainApplication extends Application {
    public static SharedPreferences settings;
    // The splash sets this on every start; the default is the colour it falls back to.
    public static String finalColor = "#5fc9f8";
    private static Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (settings.getString("DeviceId", "").equals("")) {
            settings.edit().putString("DeviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).commit();
        }
        mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
    }

    public static Tracker tracker() {
        return mTracker;
    }
}
