/*
 * Backs a RecyclerView with order items, each row numbered from 1 and showing its status view only
 * when the item is checked. The adapter works on the list object it was given, so
 * clearApplications and addListData change the caller's list and then send range notifications
 * that update only the affected rows. getListData returns that same list.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.entity.dto.response.OrderItemResponse;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.TimeService;

import java.util.ArrayList;
import java.util.List;

public class DocumentScanDeliveryListAdapter extends RecyclerView.Adapter<DocumentScanDeliveryViewHolder> {

    /**
     * The empty list assigned here is replaced by the constructor's argument, so the adapter reads
     * and changes the caller's list object.
     */
    private List<OrderItemResponse> listData = new ArrayList<>();
    private TimeService common = new TimeService();
    private int rowLayout;
    private FragmentPage activity;

    public DocumentScanDeliveryListAdapter(List<OrderItemResponse> listData, int rowLayout, FragmentPage fragment) {
        this.listData = listData;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public DocumentScanDeliveryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        DocumentScanDeliveryViewHolder mh = new DocumentScanDeliveryViewHolder(v);


        return mh;
    }

    @Override
    public void onBindViewHolder(DocumentScanDeliveryViewHolder holder, int position) {
        OrderItemResponse act = listData.get(position);
        // Rows are numbered from 1, so position 0 holding id A12 shows as "1. A12".
        holder.documentId.setText((position + 1) + ". " + act.getMpsId());
        // Visibility is set in both branches because row views are reused; without the else, an
        // unchecked item could keep a status view left shown by an earlier checked one.
        if(act.isChecked()) {
            Log.d("MRP", "check : " + act.isChecked());
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }

        if(act.isChecked()) {
            Log.d("MRP", "check : " + act.isChecked2());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return listData == null ? 0 : listData.size();
    }
    
    /**
     * Removes each entry from the front, then sends one removal notice for positions 0 to size
     * minus 1; an empty list sends nothing.
     */
    public void clearApplications() {
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addListData(List<OrderItemResponse> applications) {
        // The old size is where the new rows begin; with 4 rows and 2 added, positions 4 and 5 are
        // reported inserted.
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    public List<OrderItemResponse> getListData() {
        return listData;
    }
}
