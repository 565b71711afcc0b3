/*
 * Covers favourites from both ends. The first test builds the FAVORITE tab from flags in the
 * cached company list. The second drives the star on a company's numbers screen, which updates the
 * server and then the tab. serverFav asks the API directly through Util.ApiCall for a given device
 * id, so a favourite can be checked per device. Category screens are rebuilt, or paused and
 * resumed, to reread the cache, then idled briefly for work handed back from other threads.
 */
package pritera.info.tollfreediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavouriteTest extends AppTest {
    Intent main;

    @Before
    public void seed() throws Exception {
        main = launch();
    }

    /** Whether the server lists the company as a favourite of the device. */
    static boolean serverFav(int companyId, String deviceId) throws Exception {
        // The device id scopes the answer, so one company can be a favourite for one device and
        // not for another.
        JSONObject ask = new JSONObject().put("country", "India").put("appOs", "A").put("deviceId", deviceId);
        JSONArray companies = Util.ApiCall(ask.toString(), "/GetDetail.svc/NewGetDetailMethod").getJSONObject("NewGetDetailMethodResult")
                .getJSONObject("companyResponce").getJSONArray("companyData");
        for (int i = 0; i < companies.length(); i++) {
            // Returns on the first matching id, and a company absent from the answer counts as not
            // a favourite.
            if (companies.getJSONObject(i).getInt("companyId") == companyId) return companies.getJSONObject(i).getBoolean("isFav");
        }
        return false;
    }

    @Test
    public void theFavoriteTabListsFlaggedCompaniesOrItsMessageAndATapOpensTheNumbers() throws Exception {
        ActivityController<CategoryActivity> screen = Robolectric.buildActivity(CategoryActivity.class, main).setup();
        // With nothing flagged in the cache, the tab shows its message and hides the list.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.lblMessage).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.listFav).getVisibility());

        JSONArray companies = new JSONArray(MainApplication.settings.getString("companyList", null));
        // Entries 2, 3 and 7 of the cached array are flagged in place without the server, and then
        // appear under the headers a, b and d.
        for (int i : new int[]{2, 3, 7}) companies.getJSONObject(i).put("isFav", true);
        MainApplication.settings.edit().putString("companyList", companies.toString()).commit();
        // Pausing and resuming makes the screen reread the edited cache. An idle with a condition
        // that never holds just runs 10 rounds of 10 ms, since 100 / 10 = 10.
        screen.pause().resume();
        idle(100, () -> false);
        RecyclerView list = screen.get().findViewById(R.id.listFav);
        assertEquals(View.GONE, screen.get().findViewById(R.id.lblMessage).getVisibility());
        assertEquals(Arrays.asList("a", "Atlas Bank", "b", "Blue Sky Airways", "d", "Dial One"), texts(list));
        // Position 2 is the third flagged company, whose id is 302.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layCompany).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(NumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra("CompanyId", 0));
    }

    @Test
    public void theStarInsertsThenDeletesTheFavouriteOnTheServerAndTheFavoriteTabFollows() throws Exception {
        // A phone always has an ANDROID_ID, which MainApplication stores as the device id.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        // Calling onCreate again stores the new ANDROID_ID as DeviceId. It stores one only while
        // DeviceId is empty, so the assert below checks that case held.
        app().onCreate();
        assertEquals("device-a", MainApplication.settings.getString("DeviceId", ""));
        NumberActivity number = NumberActivityTest.company(301, "Cellnet");
        FloatingActionButton star = number.findViewById(R.id.btnFav);
        // Before the first click the star shows its empty outline, compared through the drawables'
        // constant state.
        assertEquals(star.getResources().getDrawable(R.drawable.ic_star_border_black_24dp).getConstantState(), star.getDrawable().getConstantState());
        star.performClick();
        // The server call finishes on another thread, so the main loop is idled until CheckFav
        // reports the new state, for up to 10 seconds.
        idleUntil(() -> number.CheckFav());
        assertTrue(number.isFav);
        assertTrue(serverFav(301, "device-a"));
        assertFalse(serverFav(301, "device-b"));
        assertEquals(star.getResources().getDrawable(R.drawable.ic_star_black_24dp).getConstantState(), star.getDrawable().getConstantState());
        // A category screen built after the insert lists only this company, under its letter.
        ActivityController<CategoryActivity> screen = Robolectric.buildActivity(CategoryActivity.class, main).setup();
        idle(100, () -> false);
        assertEquals(Arrays.asList("c", "Cellnet"), texts(screen.get().findViewById(R.id.listFav)));

        // A second click deletes the favourite on the server, and the wait below runs until
        // CheckFav turns false.
        star.performClick();
        idleUntil(() -> !number.CheckFav());
        assertFalse(serverFav(301, "device-a"));
        // After resuming, the tab reads the cache again and, with no favourite left, shows its
        // message.
        screen.pause().resume();
        idle(100, () -> false);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.lblMessage).getVisibility());
    }
}
