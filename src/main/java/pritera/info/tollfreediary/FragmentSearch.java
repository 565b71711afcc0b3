/*
 * Runs a company search screen. An empty query shows the most recently picked companies from the
 * "searchList" setting; typed text shows companies from "companyList" whose names contain it,
 * ignoring case. Each keystroke rebuilds the shared listSearch field and tells SearchAdapter,
 * which reads that field directly, to redraw. Picking a row moves that company to the front of the
 * history, saves it, opens NumberActivity for it and closes the search screen.
 */
package pritera.info.tollfreediary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSearch extends Fragment {

    /**
     * listSearch holds the rows on screen and is replaced on every query; listHistory holds recent
     * picks newest first and is reloaded only when the query is empty.
     */
    ArrayList<SerachModel> listSearch, listHistory;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        final View view = inflater.inflate(R.layout.search_view, null);

        try {
            // It starts empty so a pick still works when no history has been saved.
            listHistory = new ArrayList<>();
            ImageButton btnSearchBack = view.findViewById(R.id.btnSearchBack);
            final EditText txtSearch = view.findViewById(R.id.txtSearch);
            ListView listViewSearch = view.findViewById(R.id.listSearch);
            RelativeLayout layRemain = view.findViewById(R.id.layRemain);

            // This fills listSearch with history before the adapter is created, since
            // SearchAdapter sizes itself from that field.
            SetAdapterForSearch("");
            final SearchAdapter adapter = new SearchAdapter(getActivity());
            listViewSearch.setAdapter(adapter);

            btnSearchBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            });

            txtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change reruns the whole search from the full text, then
                    // notifyDataSetChanged makes the adapter pick up the new listSearch.
                    SetAdapterForSearch(s.toString());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Focus is requested first because showSoftInput acts on the focused view.
            txtSearch.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception ex) {
        }
        return view;
    }

    private void SetAdapterForSearch(String searchText) {
        try {
            listSearch = new ArrayList<>();
            // Without a saved company list, nothing is searched or shown, not even the history.
            if (!MainApplication.settings.getString("companyList", "").equals("")) {

                if (searchText.equals("")) {
                    if (!MainApplication.settings.getString("searchList", "").equals("")) {
                        // History is stored oldest first, so reading from the end yields newest
                        // first.
                        JSONArray objSearchArr = new JSONArray(MainApplication.settings.getString("searchList", null));
                        if (objSearchArr != null) {
                            listHistory = new ArrayList<>();
                            for (int i = objSearchArr.length() - 1; i >= 0; i--) {
                                JSONObject obj = (JSONObject) objSearchArr.get(i);
                                SerachModel model = new SerachModel();
                                model.company = obj.getString("company");
                                model.companyId = obj.getString("companyId");
                                listHistory.add(model);
                                listSearch.add(model);
                                // The check comes after the add, so the loop stops once 11 entries
                                // are collected; for example, 15 saved entries would show the
                                // newest 11.
                                if (listSearch.size() > 10) {
                                    return;
                                }
                            }
                        }
                    }

                } else {
                    JSONArray objCompanyArr = new JSONArray(MainApplication.settings.getString("companyList", null));
                    if (objCompanyArr != null) {
                        for (int i = 0; i < objCompanyArr.length(); i++) {
                            JSONObject obj = (JSONObject) objCompanyArr.get(i);
                            // This is a case-insensitive substring match in stored order, e.g.
                            // "ban" matches "Central Bank"; like the history loop, it stops after
                            // 11 matches.
                            if (obj.getString("company").toLowerCase().contains(searchText.toLowerCase())) {
                                SerachModel model = new SerachModel();
                                model.company = obj.getString("company");
                                // getString returns the id as text even when it is stored as a
                                // number, e.g. 42 becomes "42"; the click handler parses it back
                                // with parseInt.
                                model.companyId = obj.getString("companyId");
                                listSearch.add(model);
                                if (listSearch.size() > 10) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex1) {
        }
    }

    public class SearchAdapter extends BaseAdapter {

        Context context;

        public SearchAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return listSearch.size();
        }

        @Override
        public SerachModel getItem(int position) {
            return listSearch.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // A new row is inflated on every call, so convertView is never reused; the tag
                // carries the position into the click handler.
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.search_item_layout, null);
                final RelativeLayout layItem = convertView.findViewById(R.id.layItem);
                TextView txtSeachText = convertView.findViewById(R.id.txtSearchText);

                txtSeachText.setText(listSearch.get(position).company);
                layItem.setTag(position);
                layItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SerachModel model = listSearch.get((int) v.getTag());
                        // Removing an earlier entry with the same name keeps each company only
                        // once in the history.
                        for (int i = 0; i < listHistory.size(); i++) {
                            if (listHistory.get(i).company.equals(model.company)) {
                                listHistory.remove(i);
                                break;
                            }
                        }
                        // listHistory is newest first, so its last entry is the oldest: drop it
                        // to keep the saved history short
                        if (listHistory.size() >= 10) {
                            listHistory.remove(listHistory.size() - 1);
                        }
                        // The new pick goes first. After the trim above, the saved list never
                        // exceeds 10 entries, and it is saved oldest first, as it is read back.
                        listHistory.add(0, model);
                        // The reversal works on a copy, so listHistory itself stays newest first
                        // for later picks on this screen.
                        ArrayList<SerachModel> listSaved = new ArrayList<>(listHistory);
                        Collections.reverse(listSaved);
                        Gson gson = new Gson();
                        // Gson writes the field names company and companyId as the JSON keys,
                        // which are the same keys SetAdapterForSearch reads back, so renaming
                        // either field breaks loading the saved history.
                        JsonElement element = gson.toJsonTree(listSaved, new TypeToken<List<SerachModel>>() {
                        }.getType());
                        JsonArray jsonArray = element.getAsJsonArray();
                        // commit writes the setting synchronously, before the next screen opens.
                        MainApplication.settings.edit().putString("searchList", jsonArray.toString()).commit();

                        // An id of 0 opens nothing, but the search screen is still popped off the
                        // back stack.
                        OpenCompanyScreen(model.company, Integer.parseInt(model.companyId));
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                        try {
                            // Analytics runs last and in its own try, so a failure there cannot
                            // undo the save or the navigation.
                            MainApplication.tracker().send(new HitBuilders.EventBuilder().setCategory("Search company").setAction("call").setLabel(model.company).build());
                        } catch (Exception ex) {
                        }
                    }
                });
            } catch (Exception ex) {
            }
            return convertView;
        }

        private void OpenCompanyScreen(String Company, int CompanyId) {
            if (CompanyId != 0) {
                try {
                    Intent intent = new Intent(context, NumberActivity.class);
                    intent.putExtra("CompanyId", CompanyId);
                    intent.putExtra("Company", Company);
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Both fields are strings because they are filled with getString and serialized by Gson into
     * the search history.
     */
    public class SerachModel {
        public String company, companyId;
    }
}
