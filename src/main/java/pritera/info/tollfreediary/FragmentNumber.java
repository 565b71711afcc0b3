/*
 * Lists phone numbers through NumberAdapter. On a tap, it logs an analytics event and dials the
 * chosen number directly.
 */
package pritera.info.tollfreediary;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;

public class FragmentNumber extends Fragment implements NumberAdapter.ClickListener {

    RecyclerView listNumber;
    NumberAdapter adapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_number, container, false);
        try {
            listNumber = view.findViewById(R.id.list);
            // A color parse failure also skips setupRecyclerView, so no adapter is set.
            listNumber.setBackgroundColor(Color.parseColor(MainApplication.finalColor));
            setupRecyclerView();
        } catch (Exception ex) {
        }
        return view;

    }

    private void setupRecyclerView() {
        listNumber.setLayoutManager(new LinearLayoutManager(listNumber.getContext()));
        adapter = new NumberAdapter(getActivity());
        adapter.setClickListener(this);
        listNumber.setAdapter(adapter);
    }

    @Override
    public void ItemClicked(View view, int position) {
        try {
            try {
                // The position indexes Util.listNumber rather than the adapter, so NumberAdapter
                // must present that list in the same order. The inner try keeps an analytics
                // failure from stopping the call.
                MainApplication.tracker().send(new HitBuilders.EventBuilder().setCategory("Call Number " + Util.listNumber.get(position).number).setAction("call").setLabel("Call Number " + Util.listNumber.get(position).number).build());
            } catch (Exception ex) {
            }
            CallNumber(Util.listNumber.get(position).number);
        } catch (Exception ex) {
        }
    }

    private void CallNumber(String Number) {
        try {
            // ACTION_CALL starts the call with no confirmation step and needs the CALL_PHONE
            // permission. A SecurityException or a missing dialer is caught, and the tap then does
            // nothing.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + Number));
            startActivityForResult(callIntent, 1);
        } catch (Exception ex) {
        }
    }
}
