/*
 * Builds a screen with a custom toolbar, a search button that puts a search fragment over layMain,
 * and a view pager with favourite and all tabs that opens on the second page. The options menu
 * dispatches share, invite, like, rate and request-number actions. The Invite object created by
 * the invite item is kept in a field, so onRequestPermissionsResult can call GetContact on that
 * same instance once the contacts permission is granted. Exceptions in onCreate and in menu
 * handling are caught and ignored, so a failure part way leaves the screen partly built instead of
 * closing it.
 */
package pritera.info.tollfreediary;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

public class CategoryActivity extends AppCompatActivity {
    ImageButton btnSearch;
    TextView txtTitle;
    /**
     * onRequestPermissionsResult reacts only to permission results that carry this request code.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Built with this activity when the activity is constructed, then replaced on each Invite menu
     * click, so the permission callback reaches the instance behind the most recent dialog.
     */
    Invite invite = new Invite(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_category);
            Toolbar toolbar = findViewById(R.id.toolbar);
            // Inflating with the toolbar as parent but attachToRoot false gives the bar
            // toolbar-style layout params; it is then attached by the explicit addView call.
            View barView = LayoutInflater.from(this).inflate(
                    R.layout.appbar_category, toolbar, false);
            toolbar.addView(barView);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }

            btnSearch = barView.findViewById(R.id.btnSearch);
            txtTitle = barView.findViewById(R.id.txtTitle);


            // Each tap adds a new search fragment and records it on the back stack, so Back pops
            // it and uncovers the pager again.
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FragmentSearch fragment = new FragmentSearch();
                        FragmentManager fragManager = getSupportFragmentManager();
                        FragmentTransaction fragTransaction = fragManager.beginTransaction();
                        // add rather than replace keeps the pager's views in place underneath the
                        // search fragment.
                        fragTransaction.add(R.id.layMain, fragment, fragment.getClass().getName());
                        fragTransaction.addToBackStack(fragment.getClass().getName());
                        fragTransaction.commit();
                    } catch (Exception ex) {

                    }
                }
            });


            ViewPager viewPager = findViewById(R.id.viewpager);
            TabLayout tabLayout = findViewById(R.id.tabs);
            if (viewPager != null) {
                // Pages are added in this order, so setCurrentItem(1) below opens on the second
                // one added.
                Adapter adapter = new Adapter(getSupportFragmentManager());
                adapter.addFragment(new FragmentFav(), "FAVORITE");
                adapter.addFragment(new FragmentAll(), "ALL");
                viewPager.setAdapter(adapter);
            }

            // These calls also run when viewPager is null; setCurrentItem then throws, and the
            // outer catch ends onCreate at that point.
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(1);

        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any exception thrown by an action is caught here, so a failed action is ignored and the
        // item still falls through to super.
        try {
            int id = item.getItemId();
            switch (id) {

                case R.id.Share:
                    new MenuAction(this).Share();
                    break;

                case R.id.Invite:
                    // Stored in the field rather than a local so that the later permission
                    // callback can call GetContact on this instance.
                    invite = new Invite(this);
                    invite.ShowInviteDialog();

                    break;
                case R.id.LikeUs:
                    new MenuAction(this).Like();
                    break;
                case R.id.RateUs:
                    new MenuAction(this).RateUs();
                    break;
                case R.id.RequestNumber:
                    // The analytics event is sent after the activity start has been requested. If
                    // startActivity throws, the event is skipped.
                    startActivity(new Intent(this, RequestActivity.class));
                    // Build and send an Event.
                    MainApplication.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Request Number")
                            .setAction("call")
                            .setLabel("Request Number click")
                            .build());
                    break;
            }
        } catch (Exception ex) {

        }
        // Super's result is returned for every item, whether or not the switch handled it.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // counts as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                invite.GetContact();
            } else {
                Toast.makeText(this, "Until you grant the permission, we can not access your contacts", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
