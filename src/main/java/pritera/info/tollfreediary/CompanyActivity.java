/*
 * Lists the companies of one category and opens NumberActivity for the tapped one. The category
 * comes from the "CategoryId" and "Category" extras of the launching intent. onCreate builds the
 * custom toolbar with back and search buttons and tints the list with MainApplication.finalColor.
 * setupRecyclerView then creates a CompanyAdapter filtered by the category id and registers this
 * activity as its click listener. ItemClicked reads the tapped entry from adapter.list, sends an
 * analytics event, and passes the entry's id and name to NumberActivity. The options menu and
 * permission handling work as on the category screen: the Invite made by the menu is the instance
 * that gets GetContact once the contacts permission is granted.
 */
package pritera.info.tollfreediary;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class CompanyActivity extends AppCompatActivity implements CompanyAdapter.ClickListener {
    ImageButton btnSearch;
    TextView txtTitle;
    /**
     * onRequestPermissionsResult reacts only to permission results that carry this request code.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Falls back to 1 when the intent carries no "CategoryId" extra.
     */
    int categoryId;
    String category;
    /**
     * Replaced on each Invite menu click, so GetContact runs on the instance behind the latest
     * dialog.
     */
    Invite invite = new Invite(this);
    RecyclerView listCompany;
    /**
     * Kept in a field because ItemClicked reads the tapped company from adapter.list.
     */
    CompanyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_company);
            final Toolbar toolbar = findViewById(R.id.toolbar);
            View barView = LayoutInflater.from(this).inflate(R.layout.appbar_company, toolbar, false);
            toolbar.addView(barView);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }

            ImageButton btnBack = barView.findViewById(R.id.btnBack);
            btnSearch = barView.findViewById(R.id.btnSearch);
            txtTitle = barView.findViewById(R.id.txtTitle);
            listCompany = findViewById(R.id.listCompany);

            // Color.parseColor throws on a malformed or null color string. The outer catch then
            // skips everything below, so the buttons get no listeners and the list stays empty.
            listCompany.setBackgroundColor(Color.parseColor(MainApplication.finalColor));

            // Each tap adds a search fragment over layMain and records it on the back stack, so
            // Back removes it before leaving this screen.
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        FragmentSearch fragment = new FragmentSearch();
                        FragmentManager fragManager = getSupportFragmentManager();
                        FragmentTransaction fragTransaction = fragManager.beginTransaction();
                        fragTransaction.add(R.id.layMain, fragment, fragment.getClass().getName());
                        fragTransaction.addToBackStack(fragment.getClass().getName());
                        fragTransaction.commit();
                    } catch (Exception ex) {

                    }
                }
            });

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing this activity returns to the screen that launched it.
                    CompanyActivity.this.finish();
                }
            });

            if (getIntent() != null) {
                categoryId = getIntent().getIntExtra("CategoryId", 1);
                category = getIntent().getStringExtra("Category");
                // The title shows the "Category" extra as passed, with no default when the extra
                // is absent.
                txtTitle.setText(category);
                setupRecyclerView();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Must run after categoryId is read, because CompanyAdapter filters by it once, in its
     * constructor.
     */
    private void setupRecyclerView() {
        listCompany.setLayoutManager(new LinearLayoutManager(listCompany.getContext()));
        adapter = new CompanyAdapter(this, categoryId);
        adapter.setClickListener(this);
        listCompany.setAdapter(adapter);
    }

    /**
     * The analytics event and the navigation are in separate try blocks, so a failed event does
     * not stop NumberActivity from opening.
     */
    @Override
    public void ItemClicked(View view, int position) {
        try {
            // Build and send an Event.
            MainApplication.tracker().send(new HitBuilders.EventBuilder()
                    .setCategory(adapter.list.get(position).company + " Click Company Screen")
                    .setAction("call")
                    .setLabel(adapter.list.get(position).company + " Click Company Screen")
                    .build());
        } catch (Exception ex) {

        }
        try {
            // The tapped entry's id and name are passed to NumberActivity under the keys
            // "CompanyId" and "Company". A stale position makes list.get throw, and the catch then
            // skips navigation.
            Intent intent = new Intent(CompanyActivity.this, NumberActivity.class);
            intent.putExtra("CompanyId", adapter.list.get(position).companyId);
            intent.putExtra("Company", adapter.list.get(position).company);
            startActivity(intent);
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
        try {
            int id = item.getItemId();
            switch (id) {

                case R.id.Share:
                    new MenuAction(this).Share();
                    break;
                case R.id.Invite:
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
                    // The event category here differs from the category screen's, so the two menu
                    // entry points are counted apart.
                    startActivity(new Intent(this, RequestActivity.class));
                    // Build and send an Event.
                    MainApplication.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Request Number Company Click")
                            .setAction("call")
                            .setLabel("Request Number Company Click")
                            .build());
                    break;
            }
        } catch (Exception ex) {

        }
        // Super's result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // An empty grantResults array, as delivered for an interrupted request, is treated as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                invite.GetContact();
            } else {
                Toast.makeText(this, "Until you grant the permission, we can not access your contacts", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
