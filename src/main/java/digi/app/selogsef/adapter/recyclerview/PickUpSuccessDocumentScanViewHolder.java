/*
 * Holds the views of one scanned consignment row: the numbered id label, the editable mps count
 * field and the delete icon. They are found by id once, when the row is inflated, so that
 * PickUpSuccessDocumentScanListAdapter can bind and attach listeners to them.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import digi.app.selogsef.R;

public class PickUpSuccessDocumentScanViewHolder extends RecyclerView.ViewHolder {
    public TextView documentId;
    public EditText mps;
    public ImageView deleteButton;

    public PickUpSuccessDocumentScanViewHolder(View itemView) {
        super(itemView);
        documentId = (TextView) itemView.findViewById(R.id.pick_up_success_rv_document_id);
        mps = (EditText) itemView.findViewById(R.id.pick_up_success_rv_mps);
        deleteButton = (ImageView) itemView.findViewById(R.id.pick_up_success_rv_document_delete);
    }
}
