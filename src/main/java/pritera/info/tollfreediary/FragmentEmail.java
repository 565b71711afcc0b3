/*
 * Lists email addresses through EmailAdapter, reusing the fragment_number layout. On a tap, it
 * logs an analytics event and opens a mail composer addressed to the chosen entry.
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

public class FragmentEmail extends Fragment implements EmailAdapter.ClickListener {

    RecyclerView listEmail;
    EmailAdapter adapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_number, container, false);
        try {
            listEmail = view.findViewById(R.id.list);
            // A color parse failure also skips setupRecyclerView, leaving the list without an
            // adapter.
            listEmail.setBackgroundColor(Color.parseColor(MainApplication.finalColor));
            setupRecyclerView();
        } catch (Exception ex) {

        }
        return view;
    }

    private void setupRecyclerView() {
        listEmail.setLayoutManager(new LinearLayoutManager(listEmail.getContext()));
        adapter = new EmailAdapter(getActivity());
        adapter.setClickListener(this);
        listEmail.setAdapter(adapter);
    }

    @Override
    public void ItemClicked(View view, int position) {
        try {
            try {
                // The tapped position indexes Util.listEmail directly, not the adapter, so
                // EmailAdapter must show that list in the same order.
                MainApplication.tracker().send(new HitBuilders.EventBuilder().setCategory("Send Email " + Util.listEmail.get(position).email).setAction("call").setLabel("Send Email " + Util.listEmail.get(position).email).build());
            } catch (Exception ex) {
            }
            SendMail(Util.listEmail.get(position).email);
        } catch (Exception ex) {
        }
    }

    private void SendMail(String email) {
        try {
            // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto links; if none
            // is installed, the exception is swallowed and the tap does nothing.
            startActivityForResult(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)), 1);
        } catch (Exception ex) {
        }
    }

}
