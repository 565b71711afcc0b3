/*
 * Shows the category list through CategoryAdapter on the app's background color. When a category
 * is tapped, it logs an analytics event and opens CompanyActivity with that category's id and name
 * as the "CategoryId" and "Category" extras.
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

import com.google.android.gms.analytics.HitBuilders;

public class FragmentAll extends Fragment implements CategoryAdapter.ClickListener {

    RecyclerView listCategory;
    CategoryAdapter adapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_all, container, false);
        try {

            listCategory = view.findViewById(R.id.listCategory);
            // If finalColor cannot be parsed, the exception also skips setupRecyclerView, so the
            // list gets no adapter and stays empty.
            listCategory.setBackgroundColor(Color.parseColor(MainApplication.finalColor));
            setupRecyclerView();

        } catch (Exception ex) {
        }
        return view;
    }

    private void setupRecyclerView() {
        listCategory.setLayoutManager(new LinearLayoutManager(listCategory.getContext()));
        adapter = new CategoryAdapter(getActivity());
        adapter.setClickListener(this);
        listCategory.setAdapter(adapter);
    }

    @Override
    public void ItemClicked(View view, int position) {
        try {
            try {
                // The inner try keeps an analytics failure from blocking the navigation below.
                MainApplication.tracker().send(new HitBuilders.EventBuilder().setCategory(adapter.list.get(position).category + " Click").setAction("call").setLabel(adapter.list.get(position).category + " Click").build());
            } catch (Exception ex) {
            }
            Intent intent = new Intent(getActivity(), CompanyActivity.class);
            // The position indexes the adapter's public list, so it matches the row the user
            // tapped.
            intent.putExtra("CategoryId", adapter.list.get(position).categoryId);
            intent.putExtra("Category", adapter.list.get(position).category);
            startActivity(intent);
        } catch (Exception ex) {
        }
    }
}
