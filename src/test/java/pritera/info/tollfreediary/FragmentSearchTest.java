/*
 * Drives the search overlay on the main screen. Typed text filters the cached companies, and a
 * pick opens the numbers screen and is added to a history of recent picks. Empty text lists that
 * history, newest first. search opens the overlay, types text and reads the adapter's companies.
 * pick taps a shown row and returns the intent it started.
 */
package pritera.info.tollfreediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class FragmentSearchTest extends AppTest {
    CategoryActivity main;

    @Before
    public void start() throws Exception {
        main = open(CategoryActivity.class, launch());
    }

    /** Opens the search from the main screen, types text and returns what it lists. */
    List<String> search(String text) {
        main.findViewById(R.id.btnSearch).performClick();
        // Idling lets the overlay fragment attach before its text field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.txtSearch)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.listSearch);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reading the adapter rather than child views counts every match, including rows not
            // laid out.
            shown.add(((FragmentSearch.SerachModel) list.getAdapter().getItem(i)).company);
        }
        return shown;
    }

    Intent pick(String text, int position) {
        search(text);
        ListView list = main.findViewById(R.id.listSearch);
        // getChildAt counts laid-out rows, so position refers to the rows on screen.
        list.getChildAt(position).findViewById(R.id.layItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Replaces the cached company list with count entries, Company 1 to Company count, each with
     * its number as a string id.
     */
    static void companies(int count) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= count; i++) list.put(new JSONObject().put("company", "Company " + i).put("companyId", "" + i));
        MainApplication.settings.edit().putString("companyList", list.toString()).commit();
    }

    @Test
    public void typedTextListsMatchesAndAPickIsRememberedAndOpensTheNumbers() {
        search("BANK");
        // Matching ignores case, so BANK finds the names containing Bank.
        assertEquals(Arrays.asList("Atlas Bank", "Bright Savings and Credit Bank", "Citizen Bank"), texts(main.findViewById(R.id.listSearch)));
        main.findViewById(R.id.btnSearchBack).performClick();
        // Back removes the overlay, so its text field is no longer in the screen.
        assertNull(main.findViewById(R.id.txtSearch));

        Intent next = pick("sky", 0);
        assertEquals(NumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(202, next.getIntExtra("CompanyId", 0));
        assertEquals("Blue Sky Airways", next.getStringExtra("Company"));
        assertNull(main.findViewById(R.id.txtSearch));
        // Empty text now lists the single earlier pick instead of matches.
        assertEquals(Arrays.asList("Blue Sky Airways"), search(""));
    }

    @Test
    public void recentPicksShowNewestFirstEachOnce() {
        pick("atlas", 0);
        pick("cellnet", 0);
        pick("dial", 0);
        pick("cellnet", 0);
        // The fourth pick repeats the second, which moves it to the front instead of adding it
        // twice.
        assertEquals(Arrays.asList("Cellnet", "Dial One", "Atlas Bank"), search(""));
    }

    @Test
    public void historyKeepsTheTenNewestPicksAndTypingListsAtMostEleven() throws Exception {
        companies(12);
        // Eleven picks against twelve companies leave a ten-entry history, so Company 1 drops out
        // and Company 11 down to Company 2 remain.
        for (int i = 1; i <= 11; i++) pick("Company " + i, 0);
        List<String> newestFirst = new ArrayList<>();
        for (int i = 11; i >= 2; i--) newestFirst.add("Company " + i);
        assertEquals(newestFirst, search(""));
        // Typing Company matches all twelve entries, yet only eleven are listed.
        assertEquals(11, search("Company").size());
    }
}
