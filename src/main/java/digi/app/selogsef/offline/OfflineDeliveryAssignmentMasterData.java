/*
 * Keeps delivery assignments in the local offline master-data store under their ids, with a status
 * string, for the staff member read from "appsPreferences". Rows saved as in progress also get the
 * assignment's consignment id written to a connote column, which getConnoteFilter searches;
 * completed saves skip this step. The finished list merges several statuses, and each bulk removal
 * clears one status for the current user.
 */
package digi.app.selogsef.offline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.global.GlobalType;

import java.util.ArrayList;
import java.util.List;

public class OfflineDeliveryAssignmentMasterData extends OfflineMasterDataHelper<DeliveryTaskListResponse> {

    private Activity activity;
    String userId;

    public OfflineDeliveryAssignmentMasterData(Activity act) {
        activity = act;
        SharedPreferences settingPref = act.getSharedPreferences("appsPreferences",
                Context.MODE_PRIVATE);
        // A missing staff_id yields the empty string, and the no-argument constructor leaves
        // userId null.
        userId = settingPref.getString("staff_id", "");
    }

    public OfflineDeliveryAssignmentMasterData() {

    }

    /**
     * A null or empty list stores nothing. Every assignment is stored as "ON PROGRESS" under its
     * own id, with its connote, which getConnoteFilter searches.
     */
    public void saveData(List<DeliveryTaskListResponse> response, Activity act) {
        if (response != null && response.size() > 0) {
            for (DeliveryTaskListResponse obj : response) {
                super.storeMasterData(obj.getId(), "ON PROGRESS", GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY, obj, act);
                // Runs after storeMasterData so the row for this id can be found. The first row
                // whose DATA_ID matches receives the connote, and update() writes it back.
                OfflineMasterData masterData = OfflineMasterData.find(OfflineMasterData.class,
                        "DATA_ID = ?", obj.getId()).get(0);
                masterData.setConnote(obj.getConsignmentId());
                masterData.update();
            }
        }
    }

    public void saveDataComplete(List<DeliveryTaskListResponse> response, Activity act) {
        if (response != null && response.size() > 0) {
            for (DeliveryTaskListResponse obj : response) {
                super.storeMasterData(obj.getId(), "COMPLETE", GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY, obj, act);
            }
        }
    }

    public List<DeliveryTaskListResponse> getAllData() {
        return super.getListMasterData(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY), DeliveryTaskListResponse.class);
    }

    public List<DeliveryTaskListResponse> getProgressDelivery() {
        return super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY), "ON PROGRESS", userId, DeliveryTaskListResponse.class);
    }

    /**
     * Passes the connote where the per-status reads pass userId, and asks only for "ON PROGRESS"
     * rows. Rows saved through saveDataComplete never get a connote set here.
     */
    public List<DeliveryTaskListResponse> getConnoteFilter(String connote) {
        Log.d("SEARCH", "CONNOTE " + connote);
        return super.getListMasterDataPerId(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY), "ON PROGRESS", connote, DeliveryTaskListResponse.class);
    }

    /**
     * Unlike the booking list, there is no REBOOKING group: COMPLETE rows come first, then CANCEL,
     * then SYNC.
     */
    public List<DeliveryTaskListResponse> getCompleteDelivery() {
        List<DeliveryTaskListResponse> listData = new ArrayList<>();
        listData.addAll(super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY), "COMPLETE", userId, DeliveryTaskListResponse.class));
        listData.addAll(super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY), "CANCEL", userId, DeliveryTaskListResponse.class));
        listData.addAll(super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY), "SYNC", userId, DeliveryTaskListResponse.class));
        return listData;
    }

    public DeliveryTaskListResponse getData(String bookingId) {
        return super.getMasterData(bookingId, DeliveryTaskListResponse.class);
    }

    /**
     * Any status string is accepted. OfflineDeliveryRequest sets "SYNC", which is one of the
     * statuses getCompleteDelivery reads.
     */
    public boolean updateData(String id, String status, DeliveryTaskListResponse data) {
        return super.modifyData(id, status, data);
    }

    @Override
    public boolean removeData(String id) {
        return super.removeData(id);
    }

    /**
     * Clears only this user's "ON PROGRESS" rows. removeAllComplete clears only "COMPLETE" rows,
     * leaving CANCEL and SYNC rows in place.
     */
    public boolean removeAllProgress() {
        return super.removeAll(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY), "ON PROGRESS", userId, DeliveryTaskListResponse.class);
    }

    public boolean removeAllComplete() {
        return super.removeAll(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_DELIVERY), "COMPLETE", userId, DeliveryTaskListResponse.class);
    }

}
