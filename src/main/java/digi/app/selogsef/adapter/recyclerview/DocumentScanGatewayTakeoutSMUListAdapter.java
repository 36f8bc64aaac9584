package digi.app.selogsef.adapter.recyclerview;

import digi.app.selogsef.fragment.gateway.GatewaySmuFragment;
import digi.app.selogsef.helper.FragmentPage;

import java.util.List;

/**
 * Lists the M-Bag ids of an SMU take-out as numbered rows, each with a delete area that calls
 * back into GatewaySmuFragment.
 */
public class DocumentScanGatewayTakeoutSMUListAdapter extends DocumentScanGatewayTakeoutListAdapter {

    private FragmentPage fragment;

    public DocumentScanGatewayTakeoutSMUListAdapter(List<String> listData, int rowLayout, FragmentPage fragment) {
        super(listData, rowLayout, fragment);
        this.fragment = fragment;
    }

    /**
     * The fragment given to the constructor must be a GatewaySmuFragment, or the cast throws
     * ClassCastException on click.
     */
    @Override
    protected void deleteConsignment(String id) {
        ((GatewaySmuFragment) fragment).deleteConsignment(id);
    }
}
