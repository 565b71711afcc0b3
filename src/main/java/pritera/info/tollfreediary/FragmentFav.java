/*
 * Shows the favorite companies on the app's background color, or a message when there are none.
 * onCreateView only finds the views; the list and its FavoriteAdapter are rebuilt in every
 * onResume, so favorites changed on another screen appear when the user returns. A tap logs an
 * analytics event and opens NumberActivity with the company's "CompanyId" and "Company" extras.
 */
package pritera.info.tollfreediary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;

public class FragmentFav extends Fragment implements FavoriteAdapter.ClickListener {

    RecyclerView listFav;
    FavoriteAdapter adapter;
    TextView lblMessage;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // onResume runs after onCreateView in the fragment lifecycle, so listFav and
            // lblMessage are already set here.
            setupRecyclerView();
        } catch (Exception ex) {
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_fav, container, false);
        try {
            listFav = view.findViewById(R.id.listFav);
            lblMessage = view.findViewById(R.id.lblMessage);
            RelativeLayout layMainFav = view.findViewById(R.id.layMainFav);

            listFav.setBackgroundColor(Color.parseColor(MainApplication.finalColor));
            layMainFav.setBackgroundColor(Color.parseColor(MainApplication.finalColor));
        } catch (Exception ex) {
        }
        return view;
    }

    private void setupRecyclerView() {
        try {
            listFav.setLayoutManager(new LinearLayoutManager(listFav.getContext()));
            // A new adapter rereads the saved favorites, because FavoriteAdapter loads its list
            // only in its constructor.
            adapter = new FavoriteAdapter(getActivity());
            adapter.setClickListener(this);
            listFav.setAdapter(adapter);
            // Exactly one of the list and the empty message is visible: zero favorites hides the
            // list and shows lblMessage.
            if (adapter.list.size() > 0) {
                listFav.setVisibility(View.VISIBLE);
                lblMessage.setVisibility(View.GONE);
            } else {
                listFav.setVisibility(View.GONE);
                lblMessage.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void ItemClicked(View view, int position) {
        try {
            try {
                MainApplication.tracker().send(new HitBuilders.EventBuilder().setCategory(adapter.list.get(position).company + " Click Favorite").setAction("call").setLabel(adapter.list.get(position).company + " Click Favorite").build());
            } catch (Exception ex) {
            }
            Intent intent = new Intent(getActivity(), NumberActivity.class);
            // The position indexes the current adapter's list, the same list the rows were bound
            // from.
            intent.putExtra("CompanyId", adapter.list.get(position).companyId);
            intent.putExtra("Company", adapter.list.get(position).company);
            startActivity(intent);
        } catch (Exception ex) {
        }

    }
}
