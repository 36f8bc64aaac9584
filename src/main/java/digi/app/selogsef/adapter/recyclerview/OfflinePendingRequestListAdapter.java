/*
 * Shows the queued offline requests in a RecyclerView, one row per request, with its data id and a
 * readable label for its type. The caller owns the list passed in. The adapter reads that list on
 * each bind and changes it in place through clearApplications and addListData, sending range
 * notifications so that only the affected rows are redrawn.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.TimeService;

import java.util.List;

public class OfflinePendingRequestListAdapter
        extends RecyclerView.Adapter<OfflinePendingRequestViewHolder> {

    private List<OfflinePendingRequest> listData;
    private int rowLayout;
    private FragmentPage activity;
    private TimeService common = new TimeService();
    private int count = 0;

    public OfflinePendingRequestListAdapter(List<OfflinePendingRequest> listNews, int rowLayout,
                                            FragmentPage fragment) {
        this.listData = listNews;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public OfflinePendingRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new OfflinePendingRequestViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OfflinePendingRequestViewHolder holder, final int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so this lookup stays in
        // range as long as the list is only changed through the methods below.
        final OfflinePendingRequest act = listData.get(position);

        holder.name.setText(act.getDataId());

        // The dash stays on screen when the stored type matches none of the known offline type
        // codes.
        String value = "-";

        // The type is stored as a string, so each constant is turned into its string form and
        // compared ignoring case, and the first match wins; for example, a type equal to the
        // string form of OFFLINE_TYPE_DELIVERY shows the delivery success label.
        if (act.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_PICKUP))) {
            value = "Succes Pickup Request";
        } else if (act.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNPICKUP))) {
            value = "Failed Pickup Request";
        } else if (act.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_DELIVERY))) {
            value = "Succes Delivery Request";
        } else if (act.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNDELIVERY))) {
            value = "Failed Delivery Request";
        } else if (act.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_IN))) {
            value = "Gateway In Request";
        } else if (act.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_OUT))) {
            value = "Gateway Out Request";
        } else if (act.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_GLO))) {
            value = "Gateway Loading Request";
        } else if (act.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_EXCEPTION))) {
            value = "Gateway Exception Request";
        } else if (act.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_TAKEOUT))) {
            value = "Gateway Take Out Request";
        }

        holder.type.setText(value);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows instead of an exception.
        return (null != listData ? listData.size() : 0);
    }

    /**
     * Empties the caller's list object in place rather than replacing it, so every other holder of
     * that same list sees it cleared too. Removing index 0 size times removes every element; with
     * size 3, three heads are removed. One range notification is sent, and only when something was
     * removed.
     */
    public void clearApplications() {
        count = 0;
        int size = listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void addListData(List<OfflinePendingRequest> applications) {
        // start is read before the add, so the notification covers exactly the new rows; 4
        // existing rows plus 2 added reports an insertion at 4 with count 2.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }
}
