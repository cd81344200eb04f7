/*
 * Lists Pray items in a RecyclerView with the date, prayer type, place and a seen counter. Tapping
 * a row opens PrayDetailsActivity with the Pray under the "data" extra. onCreateViewHolder
 * inflates list_pray, and onBindViewHolder passes the item at each position to the holder's bind.
 * bind sets each view again, so a recycled row does not keep values from its earlier item.
 */
package com.ralvedex.salatjanaza.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvedex.salatjanaza.R;
import com.ralvedex.salatjanaza.SalatUtils;
import com.ralvedex.salatjanaza.model.Pray;
import com.ralvedex.salatjanaza.ui.activity.PrayDetailsActivity;

import java.util.List;

public class PrayListAdapter extends RecyclerView.Adapter<PrayListAdapter.PrayViewHolder> {

    private Context context;
    /**
     * Held by reference, so each bind shows whatever this list holds at that moment.
     */
    private List<Pray> prayTimes;

    public PrayListAdapter(Context context, List<Pray> prayTimes) {
        this.prayTimes = prayTimes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return prayTimes.size();
    }

    @Override
    public void onBindViewHolder(PrayListAdapter.PrayViewHolder holder, int position) {
        // The position is always within 0 to getItemCount()-1 of this same list.
        holder.bind(prayTimes.get(position));
    }

    @Override
    public PrayListAdapter.PrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_pray, parent, false);

        return new PrayListAdapter.PrayViewHolder(view);
    }

    public class PrayViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText, timeText, mosqueText, countText;
        private ConstraintLayout layout;
        private LinearLayout seenLayout;

        public PrayViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.textView_date);
            timeText = itemView.findViewById(R.id.textView_time);
            mosqueText = itemView.findViewById(R.id.textView_mosque);
            countText = itemView.findViewById(R.id.textView_count);
            layout = itemView.findViewById(R.id.layout);
            seenLayout = itemView.findViewById(R.id.linearLayout_seen);
        }

        public void bind(Pray prayTime) {
            dateText.setText(SalatUtils.formatDate(prayTime.getDate()));
            // The display name is derived from the prayer type together with the Pray's date.
            timeText.setText(prayTime.getPrayerType().getDisplayName(prayTime.getDate()));

            // A null or empty mosque name falls back to the address.
            if (prayTime.getMosque() != null && !prayTime.getMosque().isEmpty()) {
                mosqueText.setText(prayTime.getMosque());
            } else {
                mosqueText.setText(prayTime.getAddress());
            }

            // A count above 0 is written and shown; 0 or less hides the seen block with GONE so it
            // takes no space. For example, 3 shows "3" and 0 shows nothing.
            if (prayTime.getSeen() > 0) {
                countText.setText(String.valueOf(prayTime.getSeen()));
                seenLayout.setVisibility(View.VISIBLE);
            } else {
                seenLayout.setVisibility(View.GONE);
            }

            // Set again on each bind so a recycled row opens the Pray it now displays.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", prayTime);

                    Intent intent = new Intent(context, PrayDetailsActivity.class);
                    intent.putExtras(bundle);

                    context.startActivity(intent);
                }
            });
        }
    }
}
