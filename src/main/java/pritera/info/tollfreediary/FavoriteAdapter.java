/*
 * Loads the companies whose "isFav" flag is true from the JSON array saved under "companyList" in
 * MainApplication.settings and shows them in a RecyclerView. The list is built only in the
 * constructor, so a caller must create a new adapter to see changed favorites. A row gets a letter
 * header when its name starts with a different letter from the row above, and long names are
 * shortened with the full name shown below. Taps on a row's company area reach the registered
 * ClickListener with the row's adapter position, which indexes the public list.
 */
package pritera.info.tollfreediary;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    /**
     * Favorites in stored order; every path through the constructor assigns it, so getItemCount
     * can rely on it being non-null.
     */
    ArrayList<CompanyDetail> list;
    private ClickListener clickListener;
    Context context;

    public FavoriteAdapter(Context context) {
        this.context = context;
        try {
            // Any exception while parsing, including an entry that lacks "isFav" or one of the
            // keys read below, lands in the catch and leaves the whole list empty rather than
            // partly filled.
            JSONArray objCompanyArr = new JSONArray(MainApplication.settings.getString("companyList", null));
            if (objCompanyArr != null) {
                list = new ArrayList<>();
                for (int i = 0; i < objCompanyArr.length(); i++) {
                    CompanyDetail objCompany = new CompanyDetail();
                    JSONObject obj = (JSONObject) objCompanyArr.get(i);
                    if (obj.getBoolean("isFav")) {
                        objCompany.categoryId = obj.getInt("categoryId");
                        objCompany.company = obj.getString("company");
                        objCompany.companyId = obj.getInt("companyId");
                        objCompany.TotalNew = obj.getString("TotalNew");
                        objCompany.TotalUpdate = obj.getString("TotalUpdate");

                        list.add(objCompany);
                    }
                }
            } else {
                list = new ArrayList<>();
            }
        } catch (Exception ex) {
            list = new ArrayList<>();
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Exceptions while binding, such as charAt(0) on an empty name, are swallowed and binding
        // stops at that step.
        try {
            // Header rule: the first row always shows its letter, and later rows compare their
            // lowercased first character with the row above. For example, "Alpha", "Atlas",
            // "Bravo" give "a" over Alpha, no header over Atlas and "b" over Bravo, so grouping
            // only holds as far as same-letter names sit next to each other.
            if (position == 0) {
                holder.layCharacter.setVisibility(View.VISIBLE);
                holder.lblCharacter.setText(String.valueOf(list.get(position).company.toLowerCase().charAt(0)));
            } else {
                if (String.valueOf(list.get(position).company.toLowerCase().charAt(0)).equals(String.valueOf(list.get(position - 1).company.toLowerCase().charAt(0)))) {
                    holder.layCharacter.setVisibility(View.GONE);
                } else {
                    holder.layCharacter.setVisibility(View.VISIBLE);
                    holder.lblCharacter.setText(String.valueOf(list.get(position).company.toLowerCase().charAt(0)));
                }
            }

            // Names over 20 characters show only the text before the first space on the main label
            // and the full name on a second label. For example, "Northern Regional Power Supply"
            // (30 chars) shows "Northern". Shorter names hide the second label so a reused holder
            // does not keep an old full name.
            if (list.get(position).company.length() > 20) {
                String[] s = list.get(position).company.split(" ");
                holder.lblCompany.setText(s[0]);
                holder.lblCompanyFull.setText(list.get(position).company);
                holder.lblCompanyFull.setVisibility(View.VISIBLE);
            } else {
                holder.lblCompany.setText(list.get(position).company);
                holder.lblCompanyFull.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView lblCharacter, lblCompany, lblCompanyFull;
        private LinearLayout layCharacter, layCompany;

        public ViewHolder(View itemView) {
            super(itemView);
            layCharacter = itemView.findViewById(R.id.layCharacter);
            layCompany = itemView.findViewById(R.id.layCompany);
            lblCharacter = itemView.findViewById(R.id.lblCharacter);
            lblCompany = itemView.findViewById(R.id.lblCompany);
            lblCompanyFull = itemView.findViewById(R.id.lblCompanyFull);

            // Colors come from MainApplication.finalColor and the "color" setting once, when the
            // holder is created, so a theme change shows only in holders created afterwards.
            layCharacter.setBackgroundColor(Color.parseColor(MainApplication.finalColor));
            // Values 1 to 7 pick the matching selector drawable; any other value leaves the
            // layout's own background.
            switch (MainApplication.settings.getInt("color", 1)) {
                case 1:
                    layCompany.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c1));
                    break;
                case 2:
                    layCompany.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c2));
                    break;
                case 3:
                    layCompany.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c3));
                    break;
                case 4:
                    layCompany.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c4));
                    break;
                case 5:
                    layCompany.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c5));
                    break;
                case 6:
                    layCompany.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c6));
                    break;
                case 7:
                    layCompany.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_c7));
                    break;
            }
            layCompany.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getPosition gives the holder's adapter position, which the listener uses as an
                // index into list.
                clickListener.ItemClicked(v, getPosition());
            }
        }
    }

    public interface ClickListener {
        public void ItemClicked(View view, int position);
    }

    public class CompanyDetail {
        public int categoryId, companyId;
        public String company, TotalNew, TotalUpdate;
    }
}
