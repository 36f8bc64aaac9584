/*
 * Lists the scanned consignments on the successful pickup screen, each row showing its number and
 * id, an editable item count (mps) and a delete button. Edits go out to PickUpSuccessSingleton.
 * Focusing a row's count field records that consignment as selected, typing while the field is
 * focused passes on the parsed number, and leaving the field tells the singleton to change the mps
 * value. Deletion is handed to the hosting fragment, which must be a SuccessPickUpFragment, and
 * the caller's list is changed in place by clearApplications and addListData.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import digi.app.selogsef.entity.dto.recyclerview.ConsignmentBooking;
import digi.app.selogsef.entity.dto.singleton.PickUpSuccessSingleton;
import digi.app.selogsef.fragment.pickup.SuccessPickUpFragment;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.TimeService;

import java.util.ArrayList;
import java.util.List;

public class PickUpSuccessDocumentScanListAdapter extends RecyclerView.Adapter<PickUpSuccessDocumentScanViewHolder> {

    private List<ConsignmentBooking> listData = new ArrayList<>();
    private int rowLayout;
    private FragmentPage activity;
    private TimeService common = new TimeService();

    public PickUpSuccessDocumentScanListAdapter(List<ConsignmentBooking> listData, int rowLayout, FragmentPage fragment) {
        this.listData = listData;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    @Override
    public PickUpSuccessDocumentScanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new PickUpSuccessDocumentScanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PickUpSuccessDocumentScanViewHolder holder, final int position) {
        final ConsignmentBooking act = listData.get(position);

        // Numbering starts at 1, so position 0 shows as "1. " followed by the consignment id.
        holder.documentId.setText((position + 1) + ". " + act.getConsignmentId());
        // Appending an empty string turns the int into text; setText given a bare int would treat
        // it as a string resource id.
        holder.mps.setText(act.getMps() + "");

        // setOnFocusChangeListener replaces any earlier listener, so a recycled holder always
        // reacts with the data of the row it now shows.
        holder.mps.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus is the commit point: the singleton is asked to change the mps
                // value, and its document list is then logged.
                if (!hasFocus) {
                    Log.d("DEBUG", "CON ID: " + act.getConsignmentId());
                    PickUpSuccessSingleton.getInstance().changeMpsValue();

                    try {
                        // Both loops log the same singleton list, once under NEW and once under
                        // ADAPTER; an exception while logging is only logged.
                        if (PickUpSuccessSingleton.getInstance().getListDocument().size() > 0) {
                            int index = 1;
                            for (ConsignmentBooking cb : PickUpSuccessSingleton.getInstance().getListDocument()) {
                                Log.d("DEBUG",
                                        "NEW DATA-" + index + ":" + cb.getConsignmentId() + "| TOTAL MPS: " + cb.getMps());
                                index++;
                            }

                            index = 1;
                            for (ConsignmentBooking cb : PickUpSuccessSingleton.getInstance().getListDocument()) {
                                Log.d("DEBUG",
                                        "ADAPTER DATA-" + index + ":" + cb.getConsignmentId() + "| TOTAL MPS: " + cb.getMps());
                                index++;
                            }
                        }
                    } catch (Exception e) {
                        Log.d("DEBUG", e.getMessage(), e);
                    }
                }

                // On gaining focus, this row's consignment id is stored as the selected one before
                // any typing happens in the field; an exception from the lookup is printed and
                // otherwise ignored.
                if (hasFocus) {
                    try {
                        PickUpSuccessSingleton.getInstance().setSelectedId(listData.get(position).getConsignmentId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        holder.mps.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String val = editable.toString();
                Log.d("DEBUG", "VAL: " + val);
                // Text that is empty is not parsed and stays 0, so clearing a focused field sends
                // 0, while "12" sends 12.
                int number = 0;
                try {
                    if (val != null && val != "" && !val.isEmpty())
                        number = Integer.parseInt(val);
                } catch (Exception e) {
                    // non-numeric input is treated as 0
                }

                // setText calls made while binding also fire afterTextChanged, and this focus
                // check keeps those from reaching the singleton, so only user typing is forwarded.
                if (holder.mps.hasFocus()) {
                    PickUpSuccessSingleton.getInstance().setNumber(number);
                }
            }
        });

        // delete button
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is not removed here; the fragment is given the consignment id and
                // handles the deletion.
                Log.d("DEBUG", "DELETE BUTTON");
                ((SuccessPickUpFragment) activity).deleteConsignment(act.getConsignmentId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return (null != listData ? listData.size() : 0);
    }

    /**
     * Clears the shared list in place by removing the head size times, then sends one range
     * notification, and only when the list was not empty.
     */
    public void clearApplications() {
        int size = listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    private void setData(List<ConsignmentBooking> applications) {
        listData = applications;
        notifyItemRangeInserted(0, applications.size() - 1);
    }

    public void addListData(List<ConsignmentBooking> applications) {
        // start is read before the add, so the notification starts at the first new row and counts
        // only the rows added.
        int start = listData.size();
        listData.addAll(applications);
        notifyItemRangeInserted(start, applications.size());
    }

    /**
     * Returns the live list itself, so changes made through it show up in the adapter only after a
     * notification.
     */
    public List<ConsignmentBooking> getListData() {
        return this.listData;
    }
}
