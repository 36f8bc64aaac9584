package digi.app.selogsef.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener type for paged lists. The offline lists only declare a field of this type and
 * load all rows at once.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
}
