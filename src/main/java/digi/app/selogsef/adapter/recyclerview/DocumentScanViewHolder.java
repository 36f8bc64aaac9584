/*
 * Keeps the id text and delete control of one scanned-document row, found once at inflation; the
 * gateway in, out and shuttle list adapters bind their numbered values and delete listeners to
 * these views.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import digi.app.selogsef.R;

public class DocumentScanViewHolder extends RecyclerView.ViewHolder {
    public TextView documentId;
    public LinearLayout deleteButton;

    public DocumentScanViewHolder(View itemView) {
        super(itemView);

        this.documentId = itemView.findViewById(R.id.rv_document_id);
        this.deleteButton = itemView.findViewById(R.id.rv_document_delete);
    }
}
