/*
 * Runs the menu actions every screen shares. Each action starts an activity from the held activity
 * and then records an analytics event named after the action through Track. Share and the Invite
 * SMS both build their text with ShareText, so they carry the same store link for this package.
 */
package pritera.info.tollfreediary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;

/**
 * The options menu's Share, Like us and Rate us actions, shared by every screen.
 */
public class MenuAction {
    Activity activity;

    public MenuAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * The text that Share and Invite send: a line about the app and its store page.
     */
    static String ShareText(Activity activity) {
        return "Find toll-free numbers and e-mails of companies with Toll Free Diary: "
                + "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public void Share() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, ShareText(activity));
        activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
        Track("Share");
    }

    public void Like() {
        // The page address comes from the cached fbLink setting and is not built here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.settings.getString("fbLink", ""))));
        Track("Like us");
    }

    public void RateUs() {
        String appPackageName = activity.getPackageName();
        // The market scheme opens the store app. If starting it throws, for example when no app
        // handles that scheme, the same page opens over http instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        Track("Rate us");
    }

    static void Track(String action) {
        // Any failure to send is swallowed, including a tracker that is still null, so recording
        // an event never breaks the menu action that called it.
        try {
            MainApplication.tracker().send(new HitBuilders.EventBuilder(action, "call").setLabel(action + " click").build());
        } catch (Exception ex) {
        }
    }
}
