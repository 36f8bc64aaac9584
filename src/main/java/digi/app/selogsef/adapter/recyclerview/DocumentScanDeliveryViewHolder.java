/*
 * Keeps the views of one delivery row, looked up once when the row is inflated so each bind can
 * set them directly: the id text, the status layout shown for checked items, and one more layout.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import digi.app.selogsef.R;

public class DocumentScanDeliveryViewHolder extends RecyclerView.ViewHolder {

    public TextView documentId;
    public LinearLayout status;
    public LinearLayout image;
    public DocumentScanDeliveryViewHolder(View itemView) {
        super(itemView);
        this.documentId = itemView.findViewById(R.id.document_delivery_id);
        this.status = itemView.findViewById(R.id.document_delivery_status);
        this.image = itemView.findViewById(R.id.layout_status_conot);
    }
}
