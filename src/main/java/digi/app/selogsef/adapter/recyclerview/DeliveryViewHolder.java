/*
 * Looks up the views of a delivery row once for both delivery adapters. createdDate holds the
 * assignment-date view, which those adapters fill with a status label, and connoteId holds the
 * consignment id.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import digi.app.selogsef.R;

public class DeliveryViewHolder extends RecyclerView.ViewHolder {
    public TextView customerName,address,pic,date,createdDate,connoteId;
    public LinearLayout cardView;


    public DeliveryViewHolder(View itemView) {
        super(itemView);


        customerName     = (TextView)itemView.findViewById(R.id.delivery_customer_name);

        createdDate    = (TextView)itemView.findViewById(R.id.delivery_assignment_date);

        address    = (TextView)itemView.findViewById(R.id.delivery_address);

        pic     = (TextView)itemView.findViewById(R.id.delivery_pic);

        // The container DeliveryListAdapter makes clickable to open the menu sheet.
        cardView        = (LinearLayout)itemView.findViewById(R.id.delivery_card_view);

        connoteId        = (TextView)itemView.findViewById(R.id.delivery_connote);
    }
}
