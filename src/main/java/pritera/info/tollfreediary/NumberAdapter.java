/*
 * Feeds the shared Util.listNumber, which NumberActivity's SetUpList fills, into a RecyclerView as
 * one number_item_layout row per entry. Row taps are reported through a settable ClickListener
 * together with the tapped position.
 */
package pritera.info.tollfreediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.ViewHolder> {

    private ClickListener clickListener;
    Context context;

    /**
     * An inner, non-static class, so it reads the outer context and clickListener. The context
     * passed to the constructor is used for every holder's background.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView lblNumber,lblCallTime,lblCallType;
        private LinearLayout layNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            layNumber = itemView.findViewById(R.id.layNumber);
            lblNumber = itemView.findViewById(R.id.lblNumber);
            lblCallTime = itemView.findViewById(R.id.lblCallTime);
            lblCallType = itemView.findViewById(R.id.lblCallType);

            // The stored "color" setting, default 1, picks one of seven background selectors. Any
            // value outside 1 to 7 leaves the layout's own background.
            switch (MainApplication.settings.getInt("color",1))
            {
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
            // Only taps on the layNumber container are forwarded, not taps elsewhere on the row.
            layNumber.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (clickListener != null)
                clickListener.ItemClicked(v, getPosition());
        }
    }

    public interface ClickListener {
        void ItemClicked(View v, int position);
    }
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public NumberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.number_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try
        {
            holder.lblNumber.setText(Util.listNumber.get(position).number);
            // An empty callTime is shown as "24 x 7"; otherwise the stored text is shown as is.
            if(!Util.listNumber.get(position).callTime.equals(""))
                holder.lblCallTime.setText(Util.listNumber.get(position).callTime);
            else
                holder.lblCallTime.setText("24 x 7");
            holder.lblCallType.setText(Util.listNumber.get(position).callType);
        }
        catch (Exception ex){}
    }

    @Override
    public int getItemCount() {
        return Util.listNumber.size();
    }

}
