/*
 * Queues a delivery result for later sending. The assignment named by the request is looked up in
 * the offline master data and marked "SYNC", and only then is the request stored as an offline
 * transaction under the assignment's id. The two save methods differ only in the transaction type,
 * delivered or undelivered, and both use the same endpoint path. Each returns false and queues
 * nothing if the assignment is missing or the status update fails.
 */
package digi.app.selogsef.offline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import digi.app.selogsef.entity.dto.request.DeliveryRequest;
import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.global.GlobalType;

public class OfflineDeliveryRequest extends OfflineTransactionHelper<DeliveryRequest> {

    private Activity activity;
    String userId;

    public OfflineDeliveryRequest(Activity act) {
        activity = act;
        SharedPreferences settingPref = act.getSharedPreferences("appsPreferences",
                Context.MODE_PRIVATE);
        userId = settingPref.getString("staff_id", "");
        Log.d("DEBUG", "USER ID DI OFFLINE BOOKING MASTER DATA: " + userId);
    }

    public OfflineDeliveryRequest() {

    }


    public boolean saveData(DeliveryRequest request) {
        boolean saved = false;
        //1. get data from master data
        OfflineDeliveryAssignmentMasterData function = new OfflineDeliveryAssignmentMasterData();
        DeliveryTaskListResponse deliveryEntity = function.getData(request.getAssignmentId());
        //2. update local status
        if (deliveryEntity != null) {
            boolean result = function.updateData(deliveryEntity.getId(), "SYNC", deliveryEntity);
            // Storing only after the status change succeeds means no request is queued for an
            // assignment whose local status is unchanged.
            if (result) {
                String url = "delivery/postSuccessPickup";
                super.storeOfflineTransaction(url, deliveryEntity.getId(), String.valueOf(GlobalType.OFFLINE_TYPE_DELIVERY), request);
                saved = true;
            }
        }
        return saved;
    }

    public boolean saveFailedData(DeliveryRequest request) {
        boolean saved = false;
        Log.d("DEBUG", "TEST OFFLINE SAVE");
        //1. get data from master data
        OfflineDeliveryAssignmentMasterData function = new OfflineDeliveryAssignmentMasterData();
        DeliveryTaskListResponse deliveryEntity = function.getData(request.getAssignmentId());
        //2. update local status
        if (deliveryEntity != null) {
            boolean result = function.updateData(deliveryEntity.getId(), "SYNC", deliveryEntity);
            if (result) {
                String url = "delivery/postSuccessPickup";
                super.storeOfflineTransaction(url, deliveryEntity.getId(), String.valueOf(GlobalType.OFFLINE_TYPE_UNDELIVERY), request);
                saved = true;
            }
        }
        return saved;
    }

}
