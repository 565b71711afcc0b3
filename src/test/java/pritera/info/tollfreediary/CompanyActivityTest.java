/*
 * Checks the company list a category opens: its title, letter headers, how long names are split,
 * the tap that opens a company's numbers, the search overlay with Back, and the contact grant
 * after a rotation. Each test runs launch first so the splash fills the cached settings. The
 * screen is then opened with CategoryId and Category extras.
 */
package pritera.info.tollfreediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CompanyActivityTest extends AppTest {
    @Before
    public void seed() throws Exception {
        launch();
    }

    /**
     * The asserts below show the name extra becoming the screen title and the id choosing which
     * companies are listed.
     */
    static Intent categoryIntent(int id, String name) {
        return new Intent(app(), CompanyActivity.class).putExtra("CategoryId", id).putExtra("Category", name);
    }

    static CompanyActivity category(int id, String name) {
        return open(CompanyActivity.class, categoryIntent(id, name));
    }

    @Test
    public void listsTheCategorysCompaniesUnderLetterHeadersAndATapOpensTheirNumbers() {
        CompanyActivity screen = category(2, "Airlines");
        assertEquals("Airlines", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.listCompany);
        // "air Express" shares Aero Link's initial whatever its case, so it gets no header.
        assertEquals(Arrays.asList("a", "Aero Link", "air Express", "b", "Blue Sky Airways"), texts(list));
        // Adapter positions count companies, not headers: 0 and 1 are the two names under a, and 2
        // is the one under b, which the extras identify as id 202.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layCompany).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(NumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(202, next.getIntExtra("CompanyId", 0));
        assertEquals("Blue Sky Airways", next.getStringExtra("Company"));
    }

    @Test
    public void aNameOverTwentyCharactersShowsItsFirstWordAboveTheFullName() {
        RecyclerView list = category(1, "Banks").findViewById(R.id.listCompany);
        // The one name longer than twenty characters yields two texts, its first word and then the
        // full name, ahead of the next letter header.
        assertEquals(Arrays.asList("a", "Atlas Bank", "b", "Bright", "Bright Savings and Credit Bank", "c", "Citizen Bank"), texts(list));
    }

    @Test
    public void searchOpensOverTheListAndBackClosesTheScreen() {
        CompanyActivity screen = category(3, "Mobile and Internet");
        screen.findViewById(R.id.btnSearch).performClick();
        // Idling lets the fragment transaction commit, so the search fragment can be found by its
        // class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(FragmentSearch.class.getName()));
        screen.findViewById(R.id.btnBack).performClick();
        // Back here finishes the whole activity, not just the search overlay.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGrantAfterARotationStillOffersTheContacts() {
        AlertDialog contacts = inviteAndGrant(Robolectric.buildActivity(CompanyActivity.class, categoryIntent(2, "Airlines")).setup(), true);
        assertEquals("Asha\n555 0100", contacts.getListView().getAdapter().getItem(0));
    }
}
