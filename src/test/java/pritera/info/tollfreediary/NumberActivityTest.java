/*
 * Checks a company's numbers screen, opened with CompanyId and Company extras after launch has
 * filled the cache. It covers the NUMBERS and EMAIL tabs and the intents a tap starts, and the
 * hidden tab strip when only one list is built. It also covers the once-a-day banner rule, the
 * full-screen ad flag, and the contact grant after a rotation. page selects a pager page and takes
 * its list out of that page's fragment.
 */
package pritera.info.tollfreediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NumberActivityTest extends AppTest {
    @Before
    public void seed() throws Exception {
        launch();
    }

    static Intent companyIntent(int id, String name) {
        return new Intent(app(), NumberActivity.class).putExtra("CompanyId", id).putExtra("Company", name);
    }

    static NumberActivity company(int id, String name) {
        return open(NumberActivity.class, companyIntent(id, name));
    }

    static RecyclerView page(NumberActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Selecting the page and idling makes the pager create that fragment's view before getView
        // is read.
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's adapter is the app's Adapter, whose getItem returns the stored fragment for
        // that index.
        return (RecyclerView) ((Adapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.list);
    }

    @Test
    public void aTappedNumberIsDialledAndATappedAddressIsMailed() {
        NumberActivity screen = company(202, "Blue Sky Airways");
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("NUMBERS", tabs.getTabAt(0).getText());
        assertEquals("EMAIL", tabs.getTabAt(1).getText());

        RecyclerView numbers = page(screen, 0);
        // A number row shows the number, then its call time, then its label.
        assertEquals(Arrays.asList("1800 180 2020", "24 hours", "Bookings"), texts(numbers));
        numbers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel URI carries the number as shown, spaces included.
        assertEquals(Uri.parse("tel:1800 180 2020"), call.getData());

        RecyclerView emails = page(screen, 1);
        // The address shows as two texts split after the @, while the mailto URI joins them into
        // one.
        assertEquals(Arrays.asList("fly@", "bluesky.example", "Refunds"), texts(emails));
        emails.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:fly@bluesky.example"), mail.getData());
    }

    @Test
    public void oneListLeftHidesTheTabStripAndAnEmptyCallTimeReadsAllDay() {
        NumberActivity emailOnly = company(103, "Citizen Bank");
        assertEquals(View.GONE, emailOnly.findViewById(R.id.tabs).getVisibility());
        // Only the email page is built, so index 0 is the email list.
        assertEquals(1, ((ViewPager) emailOnly.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(Arrays.asList("help@", "citizenbank.example", "Support"), texts(page(emailOnly, 0)));

        NumberActivity numbersOnly = company(102, "Bright Savings and Credit Bank");
        assertEquals(View.GONE, numbersOnly.findViewById(R.id.tabs).getVisibility());
        // The name of this test ties the call time 24 x 7 to a company whose call time is empty.
        assertEquals(Arrays.asList("1800 425 0201", "24 x 7", "Toll free"), texts(page(numbersOnly, 0)));
    }

    @Test
    public void leavingThroughTheBannerStoresTodaySoNoBannerShowsAgainToday() {
        LinearLayout layAd = company(101, "Atlas Bank").findViewById(R.id.layAd);
        assertTrue(layAd.getChildAt(0) instanceof AdView);
        // Clicking the banner stores today's date as dd/MM/yyyy under adDate and removes the
        // banner at once. A second open on the same day adds none.
        layAd.getChildAt(0).performClick();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), MainApplication.settings.getString("adDate", ""));
        assertEquals(0, layAd.getChildCount());
        assertEquals(0, ((LinearLayout) company(101, "Atlas Bank").findViewById(R.id.layAd)).getChildCount());
    }

    @Test
    public void theInterstitialShowsOnlyWhenTheFullScreenFlagIsTrue() {
        company(101, "Atlas Bank");
        // With the flag unset, no dialog has been shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        // The flag is stored and compared as the string True.
        MainApplication.settings.edit().putString("isFullFlag", "True").commit();
        company(101, "Atlas Bank");
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The shown dialog's only visible text is Ad.
        assertEquals(Arrays.asList("Ad"), texts(ad.getWindow().getDecorView()));
    }

    @Test
    public void aGrantAfterARotationStillOffersTheContacts() {
        // Rotation happens between the permission request and the grant, so this screen's new
        // instance must still bring up the contact list.
        AlertDialog contacts = inviteAndGrant(Robolectric.buildActivity(NumberActivity.class, companyIntent(202, "Blue Sky Airways")).setup(), true);
        assertEquals("Asha\n555 0100", contacts.getListView().getAdapter().getItem(0));
    }
}
