/*
 * Shows queued requests that failed to sync, each row titled with its id and labeled by its data
 * type code. Tapping a row opens a dialog with that label and the request's stored message; REDO
 * switches to the screen matching the type and hands it the request id, and CANCEL closes the
 * dialog. For a successful pickup the stored JSON is parsed into a pickup request and its embedded
 * booking so the pickup screen opens on that booking; failed pickup and both delivery types have
 * no REDO action. Add and clear change the caller's list and notify the affected range.
 */
package digi.app.selogsef.adapter.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import digi.app.selogsef.entity.dto.request.PickUpSuccessRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.response.MobileRequestSync;
import digi.app.selogsef.entity.dto.singleton.PickUpSuccessSingleton;
import digi.app.selogsef.fragment.gateway.GatewayDGFragment;
import digi.app.selogsef.fragment.gateway.GatewayExceptionFragment;
import digi.app.selogsef.fragment.gateway.GatewayInFragment;
import digi.app.selogsef.fragment.gateway.GatewayOutFragment;
import digi.app.selogsef.fragment.gateway.GatewayToShuttleFragment;
import digi.app.selogsef.fragment.pickup.SuccessPickUpFragment;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.helper.TimeService;
import digi.app.selogsef.service.common.ChangeActivityService;

import java.util.List;

public class OfflineFailedSyncListAdapter extends RecyclerView.Adapter<OfflinePendingRequestViewHolder> {

    /**
     * Held as given with no default list, so getItemCount copes with null but clearApplications
     * and addListData need a list to be passed in.
     */
    private List<MobileRequestSync> listData;
    private TimeService common = new TimeService();
    private int rowLayout;
    private FragmentPage activity;
    private int count = 0;

    public OfflineFailedSyncListAdapter(List<MobileRequestSync> listNews, int rowLayout, FragmentPage fragment) {
        this.listData = listNews;
        this.rowLayout = rowLayout;
        this.activity = fragment;
    }

    /**
     * Inflates the row layout without attaching it, since the RecyclerView attaches rows itself,
     * and wraps it in a pending-request holder.
     */
    @Override
    public OfflinePendingRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        OfflinePendingRequestViewHolder mh = new OfflinePendingRequestViewHolder(v);


        return mh;
    }

    @Override
    public void onBindViewHolder(OfflinePendingRequestViewHolder holder, int position) {
        // Final so the row and dialog listeners below can read this entry.
        final MobileRequestSync act = listData.get(position);
        // The row title is the request's id.
        holder.name.setText(act.getId());

        // data type codes of the queued requests
        String value = "-";
        // Each type constant is turned into a string to compare with the stored type code,
        // ignoring case; a code matching none of the nine keeps "-" as its label.
        if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_PICKUP))) {
            value = "Succes Pickup, Failed Request";
        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNPICKUP))) {
            value = "Failed Pickup, Failed Request";
        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_DELIVERY))) {
            value = "Succes Delivery, Failed Request";
        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNDELIVERY))) {
            value = "Failed Delivery, Failed Request";
        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_IN))) {
            value = "Gateway In, Failed Request";
        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_OUT))) {
            value = "Gateway Out, Failed Request";
        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_GLO))){
            value = "Gateway Loading, Failed Request";
        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_EXCEPTION))){
            value = "Gateway Exception, Failed Request";
        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_TAKEOUT))){
            value = "Gateway Take Out, Failed Request";
        }

        holder.type.setText(value);

        // The label is worked out again inside the listener from the captured entry; here a code
        // matching no branch gives an empty dialog title instead of "-".
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = "";
                if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_PICKUP))) {
                    value = "Succes Pickup, Failed Request";
                } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNPICKUP))) {
                    value = "Failed Pickup, Failed Request";
                } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_DELIVERY))) {
                    value = "Succes Delivery, Failed Request";
                } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNDELIVERY))) {
                    value = "Failed Delivery, Failed Request";
                } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_IN))) {
                    value = "Gateway In, Failed Request";
                } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_OUT))) {
                    value = "Gateway Out, Failed Request";
                } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_GLO))){
                    value = "Gateway Loading, Failed Request";
                } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_EXCEPTION))){
                    value = "Gateway Exception, Failed Request";
                } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_TAKEOUT))){
                    value = "Gateway Take Out, Failed Request";
                }

                // The dialog is built on the fragment's activity, titled with the label and
                // showing the request's stored message as its body.
                new MaterialDialog.Builder(activity.getActivity())
                        .title(value)
                        .content(act.getMessage())
                        .positiveText("REDO")
                        .negativeText("CANCEL").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ChangeActivityService cai = new ChangeActivityService();
                        Gson gson = new Gson();
                        if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_PICKUP))) {
                            // The pickup request's booking field holds JSON text, so it is parsed
                            // a second time into a BookingResponse.
                            PickUpSuccessRequest request = gson.fromJson(act.getJson(), PickUpSuccessRequest.class);

                            SuccessPickUpFragment fragment = new SuccessPickUpFragment();
                            BookingResponse response = gson.fromJson(request.getBookingResponse(), BookingResponse.class);
                            // The failed request's id is put in the shared pickup singleton before
                            // the screen changes, so it is already set when SuccessPickUpFragment
                            // is shown.
                            PickUpSuccessSingleton.getInstance().setRedoId(act.getId());
                            // The booking's id is overwritten with the request's assignment id
                            // before the booking is handed to the fragment.
                            response.setId(request.getAssignmentId());
                            fragment.setSelectedBooking(response);
                            // The cast requires the hosting activity to be an AppCompatActivity.
                            cai.changeFragment((AppCompatActivity) activity.getActivity(), fragment);
                        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNPICKUP))) {
                            // no redo for failed pickup
                        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_DELIVERY))) {
                            // no redo for successful delivery
                        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNDELIVERY))) {
                            // no redo for failed delivery
                        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_IN))) {
                            // Each gateway type opens a new instance of its screen with the
                            // request id set as its redo id before the fragment change; takeout
                            // maps to GatewayDGFragment.
                            GatewayInFragment fragment = new GatewayInFragment();
                            fragment.setRedoId(act.getId());
                            cai.changeFragment((AppCompatActivity) activity.getActivity(), fragment);
                        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_OUT))) {
                            GatewayOutFragment fragment = new GatewayOutFragment();
                            fragment.setRedoId(act.getId());
                            cai.changeFragment((AppCompatActivity) activity.getActivity(), fragment);
                        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_GLO))) {
                            GatewayToShuttleFragment fragment = new GatewayToShuttleFragment();
                            fragment.setRedoId(act.getId());
                            cai.changeFragment((AppCompatActivity) activity.getActivity(), fragment);
                        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_EXCEPTION))) {
                            GatewayExceptionFragment fragment = new GatewayExceptionFragment();
                            fragment.setRedoId(act.getId());
                            cai.changeFragment((AppCompatActivity) activity.getActivity(), fragment);
                        } else if(act.getDataType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_TAKEOUT))) {
                            GatewayDGFragment fragment = new GatewayDGFragment();
                            fragment.setRedoId(act.getId());
                            cai.changeFragment((AppCompatActivity) activity.getActivity(), fragment);
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // CANCEL only closes the dialog; the failed request stays in the list.
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return listData == null ? 0 : listData.size();
    }

    /**
     * Resets count, then removes every entry from the front and reports the whole old range
     * removed in one notice; an empty list sends no notice.
     */
    public void clearApplications() {
        count = 0;
        int size = this.listData.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                this.listData.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Appends after the current rows; with 2 rows and 3 new requests, positions 2 to 4 are
     * reported inserted.
     */
    public void addListData(List<MobileRequestSync> applications) {
        int start = this.listData.size();
        this.listData.addAll(applications);
        this.notifyItemRangeInserted(start, applications.size());
    }
}
