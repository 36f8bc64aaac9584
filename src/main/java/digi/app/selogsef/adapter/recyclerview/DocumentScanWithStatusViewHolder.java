/*
 * Keeps the id text, status text and delete control of one row, found once at inflation; the
 * gateway exception adapter fills the first two with the mbag id and status name and sets the
 * delete listener.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import digi.app.selogsef.R;

public class DocumentScanWithStatusViewHolder extends RecyclerView.ViewHolder {
    public TextView documentId;
    public TextView status;
    public LinearLayout deleteButton;

    public DocumentScanWithStatusViewHolder(View itemView) {
        super(itemView);

        this.documentId = itemView.findViewById(R.id.document_sws_id);
        this.status = itemView.findViewById(R.id.document_sws_status);
        this.deleteButton = itemView.findViewById(R.id.document_sws_delete);
    }
}
