/*
 * Shows the contact numbers and emails stored for one company, chosen by the id and name in the
 * starting intent, and lets the user mark that company as a favorite. onCreate reads the intent
 * and decides on ads. It then splits the stored "numberList" JSON into the shared Util.listNumber
 * and Util.listEmail and builds one tab per non-empty list. The favorite state comes from the
 * stored "companyList" JSON. Tapping the star swaps its icon, and FavoriteApiCall sends the change
 * to the server, updating the stored list and isFav only on a success reply.
 */
package pritera.info.tollfreediary;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NumberActivity extends AppCompatActivity {

    String company;
    /**
     * Read from the intent extra "CompanyId". SetUpList, CheckFav and FavoriteApiCall all match
     * stored entries against it, so it must be set before they run.
     */
    int CompanyId;
    LinearLayout layAd;
    Calendar c;

    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * df and c are set in onCreate before SetUpAdd runs. The banner day check compares
     * df.format(c.getTime()), a dd/MM/yyyy string for the moment the screen was created, with the
     * stored "adDate".
     */
    SimpleDateFormat df;

    FragmentNumber fragmentNumber;
    FragmentEmail fragmentEmail;
    /**
     * Current favorite state. CheckFav sets it at startup, and FavoriteApiCall flips it only after
     * the server confirms, so during a request it still holds the state from before the tap.
     */
    boolean isFav;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_number);
            df = new SimpleDateFormat("dd/MM/yyyy");
            c = Calendar.getInstance();
            Toolbar toolbar = findViewById(R.id.toolbar);
            // The custom bar with its own title and back button is inflated into the toolbar
            // instead of using the action bar title.
            View barView = LayoutInflater.from(this).inflate(R.layout.appbar_number, toolbar, false);
            toolbar.addView(barView);

            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            final TextView txtTitle = barView.findViewById(R.id.txtTitle);

            ImageButton btnBack = barView.findViewById(R.id.btnBack);
            layAd = findViewById(R.id.layAd);

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            final ViewPager viewPager = findViewById(R.id.viewpager);
            final TabLayout tabLayout = findViewById(R.id.tabs);
            final FloatingActionButton btnFav = findViewById(R.id.btnFav);


            try
            {
                // A missing "CompanyId" extra leaves CompanyId at 0, so only stored entries whose
                // companyId is 0 would match later.
                if (getIntent() != null) {
                    CompanyId = getIntent().getIntExtra("CompanyId", 0);
                    company = getIntent().getStringExtra("Company");
                    txtTitle.setText(company);
                }
            }
            catch (Exception ex){}

            SetUpAdd();
            // Order matters: SetUpList fills the shared lists that setupViewPager counts, and both
            // rely on CompanyId read above.
            SetUpList();
            fragmentNumber = new FragmentNumber();
            fragmentEmail = new FragmentEmail();

            if (viewPager != null) {
                setupViewPager(viewPager, tabLayout);
            }
            tabLayout.setupWithViewPager(viewPager);

            btnFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // The icon is swapped at once from the old state. isFav itself is not
                        // changed here, so FavoriteApiCall still sees the pre-tap value and picks
                        // Delete or Insert from it.
                        if(!isFav)
                        {
                            btnFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp));
                            try
                            {
                                MainApplication.tracker().send(new HitBuilders.EventBuilder("Add Favorite " + company, "call").setLabel("Add Favorite " + company).build());
                            }
                            catch (Exception ex){}
                        }
                        else
                        {
                            btnFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
                            try
                            {
                                MainApplication.tracker().send(new HitBuilders.EventBuilder("Remove Favorite " + company, "call").setLabel("Remove Favorite " +  company).build());
                            }
                            catch (Exception ex){}
                        }
                        new FavoriteApiCall().execute();
                    }
                    catch (Exception ex){}
                }
            });

            // The initial icon follows the stored flag: a filled star when true, an outline
            // otherwise.
            isFav = CheckFav();
            if(isFav)
            {
                btnFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp));
            }
            else
            {
                btnFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_border_black_24dp));
            }
        }
        catch (Exception ex)
        {

        }
    }
    /**
     * Replaces both shared lists with empty ones, then walks the stored "numberList" JSON and
     * copies each entry of this company into one of them. An entry with a non-empty number goes to
     * the number list even if it also has an emailId. Otherwise a non-empty emailId sends it to
     * the email list, and an entry with neither is dropped. For example, {companyId:5,
     * number:"123", emailId:"e1"} with CompanyId 5 lands only in listNumber. A missing key or a
     * parse failure ends the walk, keeping the entries already added.
     */
    public void SetUpList()
    {
        try
        {
            // Fresh lists are assigned before parsing so entries from a previously opened company
            // cannot remain, because NumberAdapter reads Util.listNumber directly.
            Util.listNumber = new ArrayList<NumberData>();
            Util.listEmail = new ArrayList<NumberData>();
            JSONArray objNumberArr=  new JSONArray(MainApplication.settings.getString("numberList",null));

            if (objNumberArr != null) {
                for (int i = 0; i < objNumberArr.length(); i++) {
                    NumberData objNumber = new NumberData();
                    JSONObject obj = (JSONObject) objNumberArr.get(i);
                    if(obj.getInt("companyId") == CompanyId && !obj.getString("number").equals(""))
                    {
                        objNumber.companyId = obj.getInt("companyId");
                        objNumber.warrentyUrl = obj.getString("warrentyUrl");
                        objNumber.warrentyType = obj.getString("warrentyType");
                        objNumber.warrentyId = obj.getString("warrentyId");
                        objNumber.email = obj.getString("email");
                        objNumber.emailId = obj.getString("emailId");
                        objNumber.number = obj.getString("number");
                        objNumber.numberId = obj.getString("numberId");
                        objNumber.numberType = obj.getString("numberType");
                        objNumber.callType = obj.getString("callType");
                        objNumber.callTime = obj.getString("callTime");
                        objNumber.area = obj.getString("area");
                        objNumber.city = obj.getString("city");
                        objNumber.statusNumber = obj.getString("statusNumber");
                        Util.listNumber.add(objNumber);
                    }
                    else if(obj.getInt("companyId") == CompanyId && !obj.getString("emailId").equals(""))
                    {
                        objNumber.companyId = obj.getInt("companyId");
                        objNumber.warrentyUrl = obj.getString("warrentyUrl");
                        objNumber.warrentyType = obj.getString("warrentyType");
                        objNumber.warrentyId = obj.getString("warrentyId");
                        objNumber.email = obj.getString("email");
                        objNumber.emailId = obj.getString("emailId");
                        objNumber.number = obj.getString("number");
                        objNumber.numberId = obj.getString("numberId");
                        objNumber.numberType = obj.getString("numberType");
                        objNumber.callType = obj.getString("callType");
                        objNumber.callTime = obj.getString("callTime");
                        objNumber.area = obj.getString("area");
                        objNumber.city = obj.getString("city");
                        objNumber.statusNumber = obj.getString("statusNumber");
                        Util.listEmail.add(objNumber);
                    }
                }
            }
        }
        catch (Exception ex){}
    }
    /**
     * Adds a tab only for a non-empty list, numbers first and then email. With exactly one tab the
     * tab strip is hidden. With none, the pager gets an empty adapter and the strip stays visible,
     * since a count of 0 is not 1.
     */
    private void setupViewPager(ViewPager viewPager,TabLayout tabLayout) {
        Adapter adapter = new Adapter(getSupportFragmentManager());
        if(Util.listNumber.size() > 0)
            adapter.addFragment(fragmentNumber, "NUMBERS");
        if(Util.listEmail.size() > 0)
            adapter.addFragment(fragmentEmail, "EMAIL");

        if(adapter.getCount() == 1)
            tabLayout.setVisibility(View.GONE);
        viewPager.setAdapter(adapter);
    }
    /**
     * Replaced on each Invite menu choice, so onRequestPermissionsResult calls GetContact on the
     * instance that showed the latest dialog. Before any choice, it is the one built with the
     * screen.
     */
    Invite invite = new Invite(this);
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try
        {
            int id = item.getItemId();

            // Every branch falls through to the superclass call. An exception thrown inside an
            // action is caught and still reaches that call.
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
                    startActivity(new Intent(this,RequestActivity.class));
                    MainApplication.tracker().send(new HitBuilders.EventBuilder("Request Number Number Screen", "call").setLabel("Request Number Screen").build());
                    break;
            }
        }
        catch (Exception ex) {}
        return super.onOptionsItemSelected(item);
    }
    /**
     * Returns the stored isFav flag of the first "companyList" entry whose companyId matches. It
     * returns false when no entry matches, the list is missing, or any parse step throws.
     */
    public boolean CheckFav()
    {
        boolean isFav = false;
        try
        {
            JSONArray objCompanyArr = new JSONArray(MainApplication.settings.getString("companyList", null));
            if (objCompanyArr != null)
            {
                for (int i = 0; i < objCompanyArr.length(); i++) {
                    JSONObject obj = (JSONObject) objCompanyArr.get(i);
                    if (obj.getInt("companyId") == CompanyId)
                    {
                        if(obj.getBoolean("isFav"))
                            isFav = true;
                        break;
                    }
                }
            }
        }
        catch (Exception ex){}
        return isFav;
    }
    /**
     * Builds a smart banner whose unit id comes from the "addUnitId" setting or a built-in
     * default, marks the emulator as a test device, adds the banner to layAd and requests an ad.
     * Only onAdLeftApplication does any work. When a click takes the user away, it stores today's
     * formatted date as "adDate" and removes the banner, so SetUpAdd skips the banner for the rest
     * of that day.
     */
    private void LoadAd()
    {
        try
        {
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(MainApplication.settings.getString("addUnitId","ca-app-pub-0000000000000000/0000000000"));
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
            layAd.addView(mAdView);
            mAdView.loadAd(adRequestBuilder.build());

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    try
                    {
                        // commit writes the preference synchronously before the banner is removed.
                        MainApplication.settings.edit().putString("adDate", df.format(c.getTime())).commit();
                        layAd.removeAllViews();
                    }
                    catch (Exception ex){}
                    try
                    {
                        MainApplication.tracker().send(new HitBuilders.EventBuilder("Ad Click", "call").setLabel("Ad Click").build());
                    }
                    catch (Exception ex){}
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
        catch (Exception ex){}
    }
    /**
     * Decides which ads this screen shows. The interstitial runs only when the "isFullFlag"
     * setting is exactly the string "True"; the default "False" and any other spelling skip it.
     * The banner loads unless "adDate" equals today's dd/MM/yyyy string. With no stored date it
     * loads. After a click has stored today's date, it is skipped until the formatted date changes
     * the next day.
     */
    private void SetUpAdd()
    {
        try
        {
            if(MainApplication.settings.getString("isFullFlag","False").equals("True") )
                ShowFullScreenAdd();

            String StoreDate = MainApplication.settings.getString("adDate","");
            if(!StoreDate.equals(df.format(c.getTime())))
                LoadAd();
        }
        catch (Exception ex){}

    }

    /**
     * Sends "Delete" when the company is currently a favorite and "Insert" otherwise, together
     * with CompanyId and the stored device id, to the favourite endpoint. Only when
     * favouriteResult reports serStatus true and msg "Success" does it invert the matching entry's
     * isFav in the stored "companyList", flip the field and save the list. A null response, a
     * failure reply or an exception changes nothing that is stored. All the work happens in
     * doInBackground, and no view is touched.
     */
    public class FavoriteApiCall extends AsyncTask<Void, Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                JSONObject inputJson = new JSONObject();
                if (isFav) {
                    inputJson.put("tag", "Delete");
                } else {
                    inputJson.put("tag", "Insert");
                }
                inputJson.put("companyId", CompanyId);
                inputJson.put("deviceId", MainApplication.settings.getString("DeviceId", ""));
                JSONObject reqJsonObj = Util.ApiCall(inputJson.toString(), "/NewRequest.svc/favourite");
                if (reqJsonObj != null) {
                    JSONObject getResult = reqJsonObj.getJSONObject("favouriteResult");
                    if (getResult.getBoolean("serStatus") && getResult.getString("msg").equals("Success")) {
                        JSONArray objCompanyArr = new JSONArray(MainApplication.settings.getString("companyList", null));
                        if (objCompanyArr != null) {
                            for (int i = 0; i < objCompanyArr.length(); i++) {
                                JSONObject obj = (JSONObject) objCompanyArr.get(i);
                                if (obj.getInt("companyId") == CompanyId) {
                                    // Writes the negation of the pre-request state. For example, a
                                    // successful Insert ran with isFav false, so the entry becomes
                                    // true and the field then flips to true to match.
                                    obj.put("isFav", !isFav);
                                    if (isFav)
                                        isFav = false;
                                    else
                                        isFav = true;
                                    MainApplication.settings.edit().putString("companyList",objCompanyArr.toString()).commit();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception ex){}
            return null;
        }
    }
   /**
    * Requests an interstitial using the "fullScreenAddId" setting or a built-in default, and shows
    * it as soon as the load callback reports it ready. If the callback fires while the ad is not
    * loaded, it requests another one, so showing waits for the next successful load.
    */
   private void ShowFullScreenAdd() {
        try {
            final InterstitialAd mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(MainApplication.settings.getString("fullScreenAddId", "ca-app-pub-0000000000000000/1111111111"));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only this request code is handled. On grant, contacts are read through this screen's
            // Invite, which a recreated screen has too. A denied or cancelled request only shows a toast.
            case PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    invite.GetContact();
                } else {
                    Toast.makeText(this, "Until you grant the permission, " +
                                    "we can not access your contacts",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
