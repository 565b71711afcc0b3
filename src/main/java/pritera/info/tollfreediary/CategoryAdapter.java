/*
 * Supplies category rows to a RecyclerView from the JSON array stored under "categoryList" in
 * MainApplication.settings. The constructor parses it once, using Gson to map the array into
 * Util.CategoryDetail objects. Each row shows only the category field, with a background selector
 * chosen by the stored "color" setting. Row taps are forwarded with the row position to the
 * ClickListener given through setClickListener; while none is set, taps do nothing. Any parsing
 * failure leaves an empty list, so the view shows no rows instead of failing.
 */
package pritera.info.tollfreediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    List<Util.CategoryDetail> list;
    Context context;

    public CategoryAdapter(Context context) {
        this.context=context;
        try {
            // A missing key yields null, which JSONArray cannot parse, so the catch below sets an
            // empty list.
            String strCategory = MainApplication.settings.getString("categoryList", null);
            JSONArray objCategoryArr = new JSONArray(strCategory);
            if (objCategoryArr != null) {
                // The anonymous TypeToken subclass keeps the generic element type
                // List<Util.CategoryDetail>, which type erasure would otherwise lose, so Gson
                // builds CategoryDetail objects.
                final Type collectionType = new TypeToken<List<Util.CategoryDetail>>() {
                }.getType();
                // The array is turned back into a string for Gson, which fills CategoryDetail
                // fields whose names match the JSON keys.
                list = new Gson().fromJson(objCategoryArr.toString(), collectionType);
            } else
                list = new ArrayList<Util.CategoryDetail>();
        } catch (Exception ex) {
            list = new ArrayList<Util.CategoryDetail>();
        }
    }

    /**
     * Stays null until setClickListener is called; onClick checks for null before using it.
     */
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        try {
            // Only the category text is bound. Any exception here is caught, and the recycled row
            // keeps whatever text it showed before.
            holder.lblCategory.setText(list.get(position).category);
        }catch (Exception ex){

        }
    }


    @Override
    public int getItemCount() {
        // list is assigned on both constructor paths, by Gson or by the catch, so this count is 0
        // when nothing parsed.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView lblCategory;
        private RelativeLayout layMainCat;

        public ViewHolder(View itemView) {
            super(itemView);
            lblCategory = itemView.findViewById(R.id.lblCategory);
            layMainCat = itemView.findViewById(R.id.layMainCat);
            // The stored "color" value, default 1, picks one of seven selectors. A value outside 1
            // to 7 leaves the row's background unchanged.
            switch (MainApplication.settings.getInt("color", 1)) {
                case 1:
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c1));
                    break;
                case 2:
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c2));
                    break;
                case 3:
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c3));
                    break;
                case 4:
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c4));
                    break;
                case 5:
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c5));
                    break;
                case 6:
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c6));
                    break;
                case 7:
                    itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c7));
                    break;
            }
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // The row position is resolved when the tap happens, so it matches the row's current
            // place in the list.
            if (clickListener != null) clickListener.ItemClicked(view, getPosition());
        }
    }

    public interface ClickListener {
        void ItemClicked(View view, int position);
    }
}
