/*
 * Lists scanned consignment strings for the gateway-out screen, each row numbered from 1 with a
 * delete control that passes the string to GatewayOutFragment.deleteConsignment. The stored
 * FragmentPage is cast to that fragment when tapped, so the adapter must be created with it.
 * addData adds a single value if not already present and sends no notice; addListData and
 * clearApplications work on the caller's list and notify the affected range.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.fragment.gateway.GatewayOutFragment;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.TimeService;

import java.util.ArrayList;
import java.util.List;

public class DocumentScanGatewayOutListAdapter extends RecyclerView.Adapter<DocumentScanViewHolder> {

    private List<String> listData = new ArrayList<>();
    private TimeService common = new TimeService();
    private int rowLayout;
    private FragmentPage activity;

    public DocumentScanGatewayOutListAdapter(List<String> listData, int rowLayout, FragmentPage fragment) {
        this.listData = listData;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public DocumentScanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        DocumentScanViewHolder mh = new DocumentScanViewHolder(v);


        return mh;
    }

    @Override
    public void onBindViewHolder(DocumentScanViewHolder holder, int position) {
        final String act = listData.get(position);
        holder.documentId.setText((position + 1) + ". " + act);

        // Set again on each bind because holders are reused, so a tap removes the value now shown
        // in the row.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GatewayOutFragment) activity).deleteConsignment(act);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return listData == null ? 0 : listData.size();
    }

    /**
     * Removes entries from the front until empty, then reports positions 0 to size minus 1 removed
     * in one notice; an empty list sends none.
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

    public void addListData(List<String> applications) {
        // New rows begin at the old size; with 2 rows and 3 added, positions 2 to 4 are reported
        // inserted.
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }

    public List<String> getListData() {
        return listData;
    }

    /**
     * Returns true only when the value is appended; with "ab1" present, "AB1" gives false. It
     * sends no change notice, so the caller has to notify the adapter or refresh the view itself.
     */
    public boolean addData(String data) {
        boolean result = false;

        if(listData.size() > 0) {
            // skip entries that are already in the list
            for(String d : listData) {
                // The comparison ignores case, so values differing only in letter case count as
                // duplicates.
                if(d.equalsIgnoreCase(data)) {
                    return false;
                }
            }
            this.listData.add(data);
            result = true;
        } else {
            this.listData.add(data);
            result =  true;
        }

        return result;
    }
}
