/*
 * Picks the next splash colour from a seven-step cycle stored in shared settings, tints the splash
 * logo with it, then moves on to CategoryActivity. When no network is available it waits one
 * second and navigates. Otherwise a background task posts the device's country and id to the
 * server and caches the returned category, company and number lists, ad ids and a link in the
 * settings before navigating. If the server reports a version number higher than the installed
 * one, it opens the store listing and ends the process instead.
 */
package pritera.info.tollfreediary;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SetNextColor must run first because SetLogo reads MainApplication.finalColor, which
        // SetNextColor sets.
        SetNextColor();
        SetLogo();
        setContentView(R.layout.activity_splash);
        // The work runs on a plain thread so the one-second wait in the offline branch does not
        // block the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (!Util.isNetworkAvailable(SplashActivity.this)) {
                        Thread.sleep(1000L);
                        Intent intent = new Intent(SplashActivity.this, CategoryActivity.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    } else {
                        // The network request and settings writes happen in GetDataApiCall, which
                        // navigates on completion whether or not the request worked.
                        new GetDataApiCall().execute();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    // Kept while the splash shows: the tint goes into the logo's shared state, which the resource
    // cache drops once no drawable holds it, before the layout loads the logo again.
    LayerDrawable background;

    /**
     * Any failure, such as a missing layer id or a colour string Color.parseColor rejects, is
     * swallowed and the logo keeps its resource colours.
     */
    private void SetLogo() {
        try {
            background = (LayerDrawable) ContextCompat.getDrawable(this, R.drawable.splash_logo);
            GradientDrawable shape1 = (GradientDrawable) background.findDrawableByLayerId(R.id.shape1);
            GradientDrawable shape2 = (GradientDrawable) background.findDrawableByLayerId(R.id.shape2);
            shape1.setColor(Color.parseColor(MainApplication.finalColor));
            shape2.setColor(Color.parseColor(MainApplication.finalColor));
        } catch (Exception e) {
        }
    }

    /**
     * Index values 1 to 6 each select a colour and store index+1, and 7 selects its colour and
     * stores 1, so launches walk a cycle of seven. A missing key counts as 1. Example: stored 3
     * gives "#fc3158" and stores 4. A value outside 1..7 matches no branch and leaves both
     * finalColor and the index unchanged. If reading throws, for example because the key holds a
     * non-int, the catch falls back to the index-7 colour and restarts the cycle at 1.
     */
    private void SetNextColor() {
        try {
            if (MainApplication.settings.getInt("color", 1) == 7) {
                MainApplication.finalColor = "#5fc9f8";
                MainApplication.settings.edit().putInt("color", 1).commit();
            } else {
                if (MainApplication.settings.getInt("color", 1) == 1) {
                    MainApplication.finalColor = "#fecb2e";
                    MainApplication.settings.edit().putInt("color", MainApplication.settings.getInt("color", 1) + 1).commit();
                } else {
                    if (MainApplication.settings.getInt("color", 1) == 2) {
                        MainApplication.finalColor = "#fd9426";
                        MainApplication.settings.edit().putInt("color", MainApplication.settings.getInt("color", 1) + 1).commit();
                    } else {
                        if (MainApplication.settings.getInt("color", 1) == 3) {
                            MainApplication.finalColor = "#fc3158";
                            MainApplication.settings.edit().putInt("color", MainApplication.settings.getInt("color", 1) + 1).commit();
                        } else {
                            if (MainApplication.settings.getInt("color", 1) == 4) {
                                MainApplication.finalColor = "#147efb";
                                MainApplication.settings.edit().putInt("color", MainApplication.settings.getInt("color", 1) + 1).commit();
                            } else {
                                if (MainApplication.settings.getInt("color", 1) == 5) {
                                    MainApplication.finalColor = "#53d769";
                                    MainApplication.settings.edit().putInt("color", MainApplication.settings.getInt("color", 1) + 1).commit();
                                } else {
                                    if (MainApplication.settings.getInt("color", 1) == 6) {
                                        MainApplication.finalColor = "#fc3d39";
                                        MainApplication.settings.edit().putInt("color", MainApplication.settings.getInt("color", 1) + 1).commit();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MainApplication.finalColor = "#5fc9f8";
            MainApplication.settings.edit().putInt("color", 1).commit();
        }
    }

    /**
     * Builds an integer-like string by dropping every '.' from versionName, so "1.2.3" becomes
     * "123". A missing package yields "1000". The caller parses this with Integer.parseInt, so any
     * other non-digit character makes parsing throw.
     */
    private String getAppVersion() {
        String currentAppVer = "";

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            for (int i = 0; i < pInfo.versionName.length(); i++) {
                if (pInfo.versionName.charAt(i) != '.')
                    currentAppVer += pInfo.versionName.charAt(i);
            }

        } catch (PackageManager.NameNotFoundException e) {
            currentAppVer = "1000";
        }

        return currentAppVer;
    }

    /**
     * The market: URI opens the store app. If starting it throws, for example because no app
     * handles that scheme, the web listing is opened instead. System.exit then ends the whole
     * process, so nothing after the caller's version check runs.
     */
    private void getUpdateVersion() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }

        System.exit(0);
    }

    /**
     * Fetches fresh data and fills the settings cache in doInBackground, then navigates to
     * CategoryActivity in onPostExecute.
     */
    public class GetDataApiCall extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... v) {
            // The returned status is not read by onPostExecute; navigation is the same for both
            // values.
            String Status = "Exception";
            try {
                JSONObject inputJson = new JSONObject();
                // Country defaults to "India" and deviceId to an empty string when those settings
                // are unset.
                inputJson.put("country", MainApplication.settings.getString("Country", "India"));
                inputJson.put("appOs", "A");
                inputJson.put("deviceId", MainApplication.settings.getString("DeviceId", ""));
                JSONObject jsonReader = Util.ApiCall(inputJson.toString(), "/GetDetail.svc/NewGetDetailMethod");
                if (jsonReader != null) {
                    JSONObject getResult = jsonReader.getJSONObject("NewGetDetailMethodResult");
                    // When the server flag or msg is not a success, no cached values are touched
                    // and the previous lists remain in the settings.
                    if (getResult.getBoolean("serStatus") && getResult.getString("msg").equals("Success")) {
                        if (getResult.getString("versionMsg").equals("Success")) {
                            // The version check runs before any caching, so a pending update exits
                            // the process without refreshing the stored lists.
                            if (Integer.parseInt(getAppVersion()) < getResult.getInt("version"))
                                getUpdateVersion();
                        }

                        if (getResult.getString("categoryInfoMsg").equals("Success")) {
                            JSONArray objArray = getResult.getJSONObject("categoryResponce").getJSONArray("categoryData");
                            MainApplication.settings.edit().putString("categoryList", objArray.toString()).commit();
                        } else {
                            // Storing null through SharedPreferences.Editor removes the key, so
                            // readers see the list as absent rather than stale.
                            MainApplication.settings.edit().putString("categoryList", null).commit();
                        }

                        if (getResult.getString("companyInfoMsg").equals("Success")) {
                            JSONArray objArray = getResult.getJSONObject("companyResponce").getJSONArray("companyData");
                            MainApplication.settings.edit().putString("companyList", objArray.toString()).commit();
                        } else {
                            MainApplication.settings.edit().putString("companyList", null).commit();
                        }
                        if (getResult.getString("numberDetailInfoMsg").equals("Success")) {
                            JSONArray objArray = getResult.getJSONObject("numberDetailResponce").getJSONArray("numberData");
                            MainApplication.settings.edit().putString("numberList", objArray.toString()).commit();
                            // LastUpdate is written in both branches as a zero-padded
                            // day/month/year string in the device's default time zone.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            Calendar c = Calendar.getInstance();
                            MainApplication.settings.edit().putString("LastUpdate", sdf.format(c.getTime())).commit();
                        } else {
                            MainApplication.settings.edit().putString("numberList", null).commit();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            Calendar c = Calendar.getInstance();
                            MainApplication.settings.edit().putString("LastUpdate", sdf.format(c.getTime())).commit();
                        }

                            // Ad ids are overwritten only when the server reports success;
                            // otherwise the previously stored values stay in use.
                            if (getResult.getString("addMsg").equals("Success")){
                                MainApplication.settings.edit().putString("addUnitId", getResult.getString("addUnitId")).commit();
                                MainApplication.settings.edit().putString("fullScreenAddId", getResult.getString("fullScreenAddId")).commit();
                                MainApplication.settings.edit().putString("isFullFlag", getResult.getString("isFullFlag")).commit();
                                }

                        // getString throws if fbLink is absent, which the catch turns into
                        // "Exception", while the lists already committed above stay saved.
                        MainApplication.settings.edit().putString("fbLink",getResult.getString("fbLink")).commit();
                        Status = "Success";
                    } else {
                        Status = "Success";
                    }
                } else {
                    Status = "Exception";
                }
            } catch (Exception e) {
                Status = "Exception";
            }
            return Status;
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                // finish removes the splash from the back stack, so Back from the category screen
                // does not return here.
                Intent intent = new Intent(SplashActivity.this, CategoryActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            } catch (Exception e) {
            }
        }
    }
}
