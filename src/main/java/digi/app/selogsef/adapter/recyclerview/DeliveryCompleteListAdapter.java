/*
 * Binds completed delivery assignments to RecyclerView rows through DeliveryViewHolder, showing
 * receiver, address, consignment id, contact and a status label. The list is kept by reference.
 * Clear and add change it in place with range notifications, and getDeliveryAssignments returns
 * that same live list.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.TimeService;

import java.util.List;

public class DeliveryCompleteListAdapter extends RecyclerView.Adapter<DeliveryViewHolder> {
    private TimeService common = new TimeService();
    private FragmentPage activity;
    private List<DeliveryTaskListResponse> deliveryAssignments;
    private int rowLayout;

    public DeliveryCompleteListAdapter(List<DeliveryTaskListResponse> listNews, int rowLayout, FragmentPage fragment) {
        this.deliveryAssignments   = listNews;
        this.rowLayout  = rowLayout;
        this.activity   = fragment;
    }

    @Override
    public DeliveryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(rowLayout, parent, false);
        return new DeliveryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DeliveryViewHolder holder, final int position) {
        final DeliveryTaskListResponse act = deliveryAssignments.get(position);
        holder.customerName.setText(act.getReceiverName());
        holder.address.setText(act.getAddress());
        holder.connoteId.setText(act.getConsignmentId());
        // Every branch below overwrites this raw status, so only the label ever shows. The status
        // must not be null.
        holder.createdDate.setText(act.getAssignmentStatus());
        // "6302" and "6303" get their own labels; any other value shows PENDING.
        if(act.getAssignmentStatus().equalsIgnoreCase("6302")){
            holder.createdDate.setText("DELIVERY");
        }else if(act.getAssignmentStatus().equalsIgnoreCase("6303")){
            holder.createdDate.setText("UNDELIVERY");
        }else{
            holder.createdDate.setText("PENDING");
        }

        holder.pic.setText(act.getContactPerson()+"/"+act.getPhone());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null == deliveryAssignments   ? 0 : deliveryAssignments.size());
    }

    /**
     * Removes items from the front until the list is empty, then sends a single notification
     * covering the old size.
     */
    public void clearApplications() {
        int size = this.deliveryAssignments.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.deliveryAssignments.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }


    public void addListDeliveryAssignment(List<DeliveryTaskListResponse> applications) {
        // New items are appended after the current last item, starting at the old size.
        int start = deliveryAssignments.size();
        deliveryAssignments.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }

    public List<DeliveryTaskListResponse> getDeliveryAssignments() {
        return deliveryAssignments;
    }
}
