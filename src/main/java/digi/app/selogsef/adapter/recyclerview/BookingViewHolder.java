/*
 * Looks up the seven views of a booking row once, so adapters only set their text. The field names
 * do not all match the ids: customerName holds the booking-id view, and createdDate is the view
 * both booking adapters use for the status label.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import digi.app.selogsef.R;

public class BookingViewHolder extends RecyclerView.ViewHolder{
    public TextView customerName,pickUpTime,pickUp,address,pic,createdDate;
    public LinearLayout cardView;

    public BookingViewHolder(View itemView) {
        super(itemView);
        customerName     = (TextView)itemView.findViewById(R.id.progress_booking_booking_id);
        createdDate     = (TextView)itemView.findViewById(R.id.progress_booking_created_date);
        pickUpTime       = (TextView)itemView.findViewById(R.id.progress_booking_pick_up_time);
        pickUp          = (TextView)itemView.findViewById(R.id.progress_booking_pick_up);
        address         = (TextView)itemView.findViewById(R.id.progress_booking_address);
        pic             = (TextView)itemView.findViewById(R.id.progress_booking_pic);
        // The row's container that BookingListAdapter makes clickable.
        cardView        = (LinearLayout)itemView.findViewById(R.id.progress_booking_card_view);
    }
}
