/*
 * Exercises the main category screen after launch has filled the cached settings. It covers the
 * tabs and category list, the menu's Share, Like us, Rate us, Request number and Invite actions,
 * and the contact grant after a rotation. Each menu click is read back as the next started intent,
 * and analytics events are checked in the log lines tagged Tracker. The nested Contacts provider
 * serves one fixed contact row to the Invite flow.
 */
package pritera.info.tollfreediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class CategoryActivityTest extends AppTest {
    CategoryActivity main;

    @Before
    public void start() throws Exception {
        // Launch runs the splash and returns the intent the splash starts next. Opening that
        // intent gives the screen a user would reach.
        main = open(CategoryActivity.class, launch());
    }

    /**
     * Returns the intent the menu item started, or null when it started none.
     */
    Intent menu(int id) {
        shadowOf(main).clickMenuItem(id);
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Matches text as a substring of any Tracker log message, so the shorter name of an action
     * also matches longer messages that contain it.
     */
    static boolean tracked(String text) {
        return ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void opensOnAllWithTheCachedCategoriesAndATapOpensTheirCompanies() {
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("FAVORITE", tabs.getTabAt(0).getText());
        assertEquals("ALL", tabs.getTabAt(1).getText());
        // Index 1 is the ALL tab, so the screen opens on it rather than on FAVORITE.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView list = main.findViewById(R.id.listCategory);
        assertEquals(Arrays.asList("Banks", "Airlines", "Mobile and Internet"), texts(list));
        // Adapter position 1 is the second cached category, which the asserts below expect to
        // carry id 2, its name and a tracked click.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("CategoryId", 0));
        assertEquals("Airlines", next.getStringExtra("Category"));
        assertTrue(tracked("Airlines Click"));
    }

    @Test
    public void shareHandsTheStoreLinkToTheChooser() {
        Intent chooser = menu(R.id.Share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=pritera.info.tollfreediary"));
        assertTrue(tracked("Share"));
    }

    @Test
    public void likeUsOpensTheCachedPage() {
        assertEquals(Uri.parse("https://www.example.com/tollfreediary"), menu(R.id.LikeUs).getData());
        assertTrue(tracked("Like us"));
    }

    @Test
    public void rateUsOpensTheStorePage() {
        assertEquals(Uri.parse("market://details?id=pritera.info.tollfreediary"), menu(R.id.RateUs).getData());
        assertTrue(tracked("Rate us"));
    }

    @Test
    public void requestNumberOpensTheFormAndIsTracked() {
        assertEquals(RequestActivity.class.getName(), menu(R.id.RequestNumber).getComponent().getClassName());
        assertTrue(tracked("Request Number click"));
    }

    @Test
    public void inviteAsksForContactsAndTextsThePickedOne() {
        // A new controller is built here because inviteAndGrant needs an ActivityController, and
        // open returns only the activity.
        AlertDialog contacts = inviteAndGrant(Robolectric.buildActivity(CategoryActivity.class, main.getIntent()).setup(), false);
        assertEquals("Asha\n555 0100", contacts.getListView().getAdapter().getItem(0));
        // Picking row 0 should start the SMS intent addressed to that row's number, with the store
        // link in the body.
        shadowOf(contacts).clickOnItem(0);
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:555 0100"), sms.getData());
        assertTrue(sms.getStringExtra("sms_body").contains("details?id=pritera.info.tollfreediary"));
        assertTrue(tracked("Invite"));
    }

    @Test
    public void aGrantAfterARotationStillOffersTheContacts() {
        // Passing true recreates the screen between the permission request and the grant, so the
        // new instance must still bring up the contact list.
        AlertDialog contacts = inviteAndGrant(Robolectric.buildActivity(CategoryActivity.class, main.getIntent()).setup(), true);
        assertEquals("Asha\n555 0100", contacts.getListView().getAdapter().getItem(0));
    }

    /** The phone's contacts: one person. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as ready to answer queries.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor is built from the caller's projection, so Invite's two columns receive
            // the name and then the number. Selection and sort order are ignored, and the single
            // row is always returned.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Asha", "555 0100"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
