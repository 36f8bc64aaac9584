/*
 * Lists mbag entries for the gateway exception screen: each row shows its number, mbag id and
 * status name, and its delete control passes that mbag id to the owning fragment's delete method.
 * The fragment is stored as a FragmentPage and cast to GatewayExceptionFragment on tap, so this
 * adapter must be built with that fragment. Add and clear change the caller's list in place and
 * notify the changed range.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.entity.dto.request.MbagEntity;
import digi.app.selogsef.fragment.gateway.GatewayExceptionFragment;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.TimeService;

import java.util.ArrayList;
import java.util.List;

public class DocumentScanGatewayExceptionListAdapter extends RecyclerView.Adapter<DocumentScanWithStatusViewHolder> {

    private List<MbagEntity> listData = new ArrayList<>();
    private TimeService common = new TimeService();
    private int rowLayout;
    private FragmentPage activity;

    public DocumentScanGatewayExceptionListAdapter(List<MbagEntity> listData, int rowLayout, FragmentPage fragment) {
        this.listData = listData;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public DocumentScanWithStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        DocumentScanWithStatusViewHolder mh = new DocumentScanWithStatusViewHolder(v);


        return mh;
    }

    @Override
    public void onBindViewHolder(DocumentScanWithStatusViewHolder holder, int position) {
        // Final so the click listener below can capture this row's entry.
        final MbagEntity act = listData.get(position);
        holder.documentId.setText((position + 1) + ". " + act.getMbagId());
        holder.status.setText(act.getStatusName());


        // The listener is set on every bind since holders are reused, replacing the previous
        // entry's listener so a tap deletes the id now shown.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GatewayExceptionFragment) activity).delete(act.getMbagId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return listData == null ? 0 : listData.size();
    }
    
    /**
     * Empties the list from the front, then sends a single removal notice for positions 0 to size
     * minus 1; nothing is sent when it was already empty.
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

    public void addListData(List<MbagEntity> applications) {
        // New rows start at the old size; with 3 rows and 2 added, positions 3 and 4 are reported
        // inserted.
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    public List<MbagEntity> getListData() {
        return listData;
    }
}
