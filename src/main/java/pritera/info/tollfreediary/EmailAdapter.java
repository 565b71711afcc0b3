/*
 * Shows the entries of the shared static Util.listEmail in a RecyclerView, reusing the number row
 * layout. Each address is split at "@": the local part plus "@" goes into the number label, the
 * domain into the call-time label, and callType into the third label. The adapter keeps no list of
 * its own, so its count and contents always follow Util.listEmail at the moment they are asked
 * for. Taps on layNumber are forwarded with the row position to the ClickListener given through
 * setClickListener.
 */
package pritera.info.tollfreediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.ViewHolder> {
    Context context;

    public EmailAdapter(Context context) {
        this.context=context;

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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.number_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        try{

            String[] email=Util.listEmail.get(position).email.split("@");
            holder.lblNumber.setText(email[0]+"@");
            holder.lblCallTime.setText(email[1]);
            holder.lblCallType.setText(Util.listEmail.get(position).callType);
        }catch (Exception ex){

        }
    }

    @Override
    public int getItemCount() {
        // Util.listEmail must be non-null whenever the RecyclerView asks for the count; nothing
        // here guards against null.
        return Util.listEmail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView lblNumber,lblCallTime,lblCallType;
        private LinearLayout layNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            layNumber = itemView.findViewById(R.id.layNumber);
            lblNumber = itemView.findViewById(R.id.lblNumber);
            lblCallTime= itemView.findViewById(R.id.lblCallTime);
            lblCallType=itemView.findViewById(R.id.lblCallType);
            // The stored "color" value, default 1, picks one of seven selectors. Any other value
            // leaves the row's background unchanged.
            switch (MainApplication.settings.getInt("color",1)) {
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
            // Only taps on layNumber are reported, not taps elsewhere in the row.
            layNumber.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // The row position is resolved at tap time and then indexes Util.listEmail for the
            // caller.
            if (clickListener != null) clickListener.ItemClicked(view, getPosition());
        }
    }

    public interface ClickListener {
        void ItemClicked(View view, int position);
    }
}
