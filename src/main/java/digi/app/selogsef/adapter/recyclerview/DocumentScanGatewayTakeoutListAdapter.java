package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.fragment.gateway.GatewayDGFragment;
import digi.app.selogsef.helper.FragmentPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the take-out MPS ids as numbered rows, each with a delete area that calls back into
 * GatewayDGFragment.
 */
public class DocumentScanGatewayTakeoutListAdapter extends RecyclerView.Adapter<DocumentScanViewHolder> {

    private List<String> listData = new ArrayList<>();
    private int rowLayout;
    private FragmentPage activity;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public DocumentScanGatewayTakeoutListAdapter(List<String> listData, int rowLayout, FragmentPage fragment) {
        this.listData = listData;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public DocumentScanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new DocumentScanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DocumentScanViewHolder holder, int position) {
        final String act = listData.get(position);
        // Numbering is 1-based: position 0 shows "1. " followed by the id.
        holder.documentId.setText((position + 1) + ". " + act);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteConsignment(act);
            }
        });
    }

    /**
     * The fragment given to the constructor must be a GatewayDGFragment, or the cast throws
     * ClassCastException on click.
     */
    protected void deleteConsignment(String id) {
        ((GatewayDGFragment) activity).deleteConsignment(id);
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Removes every row and sends one range removal notice.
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
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}
