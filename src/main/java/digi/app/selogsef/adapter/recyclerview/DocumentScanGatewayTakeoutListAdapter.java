package digi.app.selogsef.adapter.recyclerview;

import android.view.View;

import digi.app.selogsef.fragment.gateway.GatewayDGFragment;
import digi.app.selogsef.helper.FragmentPage;

import java.util.List;

/**
 * Lists the take-out MPS ids as numbered rows, like the Gateway Out list, each with a delete area
 * that calls back into GatewayDGFragment.
 */
public class DocumentScanGatewayTakeoutListAdapter extends DocumentScanGatewayOutListAdapter {

    private FragmentPage fragment;

    public DocumentScanGatewayTakeoutListAdapter(List<String> listData, int rowLayout, FragmentPage fragment) {
        super(listData, rowLayout, fragment);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(DocumentScanViewHolder holder, int position) {
        final String act = getListData().get(position);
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
        ((GatewayDGFragment) fragment).deleteConsignment(id);
    }
}
