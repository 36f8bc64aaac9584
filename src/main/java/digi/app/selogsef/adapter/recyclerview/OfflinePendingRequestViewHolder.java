/*
 * Holds the views of one offline pending request row, found once by id when the row is inflated,
 * so that OfflinePendingRequestListAdapter can set the data id and type text on each bind without
 * searching the view tree again.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import digi.app.selogsef.R;

public class OfflinePendingRequestViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView type;
    public ImageView image;
    public LinearLayout cardView;

    public OfflinePendingRequestViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.offline_data_id);
        type = (TextView) itemView.findViewById(R.id.offline_data_type);
        cardView = (LinearLayout) itemView.findViewById(R.id.card_view);
    }
}
