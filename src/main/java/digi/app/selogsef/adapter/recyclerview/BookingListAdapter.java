/*
 * Binds in-progress booking records to RecyclerView rows through BookingViewHolder, showing name,
 * booking id, pickup date and time, address and contact. Each row is labelled NEW or UPDATED
 * depending on whether the booking has an update date. Tapping a row opens a menu sheet, but only
 * when the owning page is the pick-up progress fragment. clearApplications and addListBooking
 * change the shared list in place and send matching range notifications.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.fragment.pickup.ListPickUpProgressFragment;
import digi.app.selogsef.global.GlobalFragmentMap;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.TimeService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookingListAdapter extends RecyclerView.Adapter<BookingViewHolder> {

    private FragmentPage activity;
    private List<BookingResponse> listBooking;
    private TimeService common = new TimeService();
    private int rowLayout;

    public BookingListAdapter(List<BookingResponse> listNews, int rowLayout, FragmentPage fragment) {
        this.listBooking   = listNews;
        this.rowLayout      = rowLayout;
        this.activity       = fragment;
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new BookingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BookingViewHolder holder, final int position) {
        final BookingResponse act = listBooking.get(position);
        holder.customerName.setText(act.getCustomerName() +" - " +act.getBookingId());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy");
        holder.pickUpTime.setText("Pick up date : "+dateFormat.format(new Date(act.getPickupDate())));
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        holder.pickUp.setText("Pick up time : "+timeFormat.format(new Date(act.getPickupTime())));
        // Logs the raw pickup time value under the "MRP" tag.
        Log.d("MRP","pickup time : "+act.getPickupTime());
        holder.address.setText(act.getAddress());
        holder.pic.setText(act.getContactPerson()+"/"+act.getPhone());

        // Only a non-null, non-empty update date counts as UPDATED; a null or "" value shows NEW.
        if(act.getUpdatedDate()!=null && !act.getUpdatedDate().isEmpty()){
            holder.createdDate.setText("UPDATED");
        }else{
            holder.createdDate.setText("NEW");
        }

        // The fragment id check guards the cast below, so this adapter can sit on other pages
        // without a ClassCastException.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pick-up progress page opens the menu sheet
                if (activity.getFragmentId() == GlobalFragmentMap.FRAGMENT_PICK_UP_PROGRESS) {
                    ((ListPickUpProgressFragment) activity).showMenuSheet(act);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null == listBooking   ? 0 : listBooking.size());
    }

    /**
     * Empties the list passed to the constructor from the front, then sends one removal
     * notification for the old size.
     */
    public void clearApplications() {
        int size = this.listBooking.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listBooking.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }


    public void addListBooking(List<BookingResponse> applications) {
        // The new items take positions from the old size onward, which is the range passed to the
        // insert notification.
        int start = listBooking.size();
        listBooking.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }
}
