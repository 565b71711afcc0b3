/*
 * Supplies one category's company rows to a RecyclerView. The constructor parses the JSON array
 * under "companyList" in MainApplication.settings and keeps, in stored order, only the objects
 * whose categoryId equals the one passed in. onBindViewHolder shows a letter header above a row
 * whenever its lowercase first letter differs from the previous row's, so the headers group the
 * list only when the stored order is sorted by name. Names over 20 characters are shortened to
 * their first word, with the full name in a second label. Taps on a row's company area go to the
 * ClickListener set through setClickListener.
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

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.ViewHolder> {
    Context context;
    /**
     * Holds only entries matching the constructor's categoryId. CompanyActivity reads entries from
     * it by row position.
     */
    ArrayList<CompanyDetail> list;

    public CompanyAdapter(Context context, int categoryId) {
        this.context = context;
        try {
            String strCompany = MainApplication.settings.getString("companyList", null);
            // A missing key yields null, which JSONArray cannot parse, so the catch sets an empty
            // list.
            JSONArray objCompanyArr = new JSONArray(strCompany);
            if (objCompanyArr != null) {
                list = new ArrayList<CompanyDetail>();
                // If any entry lacks a field read below or has the wrong type, the exception ends
                // the loop. The catch then replaces the whole list with an empty one, so even the
                // matches already collected are dropped.
                for (int i = 0; i < objCompanyArr.length(); i++) {
                    CompanyDetail objCompany = new CompanyDetail();
                    JSONObject obj = (JSONObject) objCompanyArr.get(i);
                    // Only matching entries are copied, so the list order is the stored order
                    // minus the other categories.
                    if (obj.getInt("categoryId") == categoryId) {
                        objCompany.categoryId = obj.getInt("categoryId");
                        objCompany.company = obj.getString("company");
                        objCompany.companyId = obj.getInt("companyId");
                        // getString returns the JSON value as a string, so numeric counts are
                        // stored as text.
                        objCompany.TotalNew = obj.getString("TotalNew");
                        objCompany.TotalUpdate = obj.getString("TotalUpdate");
                        list.add(objCompany);
                    }
                }

            } else
                list = new ArrayList<CompanyDetail>();
        } catch (Exception ex) {
            list = new ArrayList<CompanyDetail>();
        }
    }

    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // An empty company name makes charAt(0) throw. The catch then leaves the recycled row's
        // header and labels as they were.
        try {
            // The first row always gets a header, since there is no previous row to compare with.
            if (position == 0) {
                holder.layCharacter.setVisibility(View.VISIBLE);
                holder.lblCharacter.setText(String.valueOf(list.get(position).company.toLowerCase().charAt(0)));
            } else {
                // Visibility is set on every branch because row views are recycled. For example,
                // "apex" after "Acme" has the same lowercase 'a', so its header is hidden, and a
                // following "Bolt" shows 'b'.
                if (String.valueOf(list.get(position).company.toLowerCase().charAt(0)).equals(String.valueOf(list.get(position - 1).company.toLowerCase().charAt(0)))) {
                    holder.layCharacter.setVisibility(View.GONE);
                } else {
                    holder.layCharacter.setVisibility(View.VISIBLE);
                    holder.lblCharacter.setText(String.valueOf(list.get(position).company.toLowerCase().charAt(0)));
                }
            }
            // Example: "Alpha Beta Gamma Delta Services" has 31 characters, so lblCompany shows
            // "Alpha" and lblCompanyFull shows the whole name. A name of 20 characters or fewer
            // shows once, and the second label is hidden.
            if (list.get(position).company.length() > 20) {
                // A long name with no space gives a single word, so both labels show the full
                // name.
                String[] words = list.get(position).company.split(" ");
                holder.lblCompany.setText(words[0]);
                holder.lblCompanyFull.setText(list.get(position).company);
                holder.lblCompanyFull.setVisibility(View.VISIBLE);
            } else {
                holder.lblCompany.setText(list.get(position).company);
                holder.lblCompanyFull.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.getMessage();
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
            // The header band takes MainApplication.finalColor, the same color CompanyActivity
            // applies to the list background.
            layCharacter.setBackgroundColor(Color.parseColor(MainApplication.finalColor));
            // The stored "color" value, default 1, picks one of seven selectors. Any other value
            // leaves layCompany's background unchanged.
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
            // The listener is on layCompany rather than the whole row, so tapping the letter
            // header does not report a click.
            layCompany.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // The row position is looked up when the tap happens, so it matches the row's current
            // place in the list.
            if (clickListener != null) clickListener.ItemClicked(view, getPosition());
        }
    }

    public interface ClickListener {
        void ItemClicked(View view, int position);
    }

    /**
     * Filled only by the adapter's constructor, from the JSON keys that match its field names.
     */
    public class CompanyDetail {
        public int categoryId, companyId;
        public String company, TotalNew, TotalUpdate;
    }
}
