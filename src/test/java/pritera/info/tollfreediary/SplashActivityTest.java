/*
 * Tests the three ways SplashActivity can start: online with no stored update date, offline, and
 * with a LastUpdate of yesterday. In each case launch() returns the Intent for the next screen,
 * which must be CategoryActivity. The fetching tests then idle another 500 ms to show no second
 * screen is started. The stored "color" counter chooses MainApplication.finalColor and changes on
 * each start.
 */
package pritera.info.tollfreediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Test;

public class SplashActivityTest extends AppTest {
    @Test
    public void onlineStartCachesTheDirectoryAndOpensTheMainScreenOnce() throws Exception {
        Intent next = launch();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        // These counts come from the directory data the API serves, so they change if that data
        // changes.
        assertEquals(3, new JSONArray(MainApplication.settings.getString("categoryList", null)).length());
        assertEquals(8, new JSONArray(MainApplication.settings.getString("companyList", null)).length());
        assertEquals("https://www.example.com/tollfreediary", MainApplication.settings.getString("fbLink", null));
        assertEquals("#fecb2e", MainApplication.finalColor);
        assertEquals(2, MainApplication.settings.getInt("color", 0));
        ViewGroup content = splash.findViewById(android.R.id.content);
        LayerDrawable logo = (LayerDrawable) ((ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getDrawable();
        // The logo's shape2 layer must be filled with the colour chosen at start.
        assertEquals(Color.parseColor("#fecb2e"), ((GradientDrawable) logo.findDrawableByLayerId(R.id.shape2)).getColor().getDefaultColor());
        // The condition is never true, so this just runs the main loop for 500 ms.
        idle(500, () -> false);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void offlineStartOpensTheMainScreenWithoutFetchingAndTheColourWrapsAfterSeven() throws Exception {
        // With the counter preset to 7, one start leaves it at 1 and picks "#5fc9f8", which shows
        // it wraps.
        MainApplication.settings.edit().putInt("color", 7).commit();
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(CategoryActivity.class.getName(), launch().getComponent().getClassName());
        // No categoryList is stored, which shows nothing was fetched.
        assertNull(MainApplication.settings.getString("categoryList", null));
        assertEquals("#5fc9f8", MainApplication.finalColor);
        assertEquals(1, MainApplication.settings.getInt("color", 0));
    }

    @Test
    public void startOnANewDayFetchesAndOpensTheMainScreenOnce() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A LastUpdate one day old makes this start count as a new day, so the directory is
        // fetched again before the main screen opens.
        MainApplication.settings.edit().putString("LastUpdate", new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime())).commit();
        assertEquals(CategoryActivity.class.getName(), launch().getComponent().getClassName());
        idle(500, () -> false);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
