/*
 * Keeps booking responses in the local offline master-data store, keyed by booking id and tagged
 * with a status string, and reads them back per status for the signed-in staff member. Saving a
 * server list writes either "ON PROGRESS" or "COMPLETE", and updateData can set any other status
 * string. The staff id is read once in the constructor from "appsPreferences" and passed to every
 * per-status query and bulk removal.
 */
package digi.app.selogsef.offline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.global.GlobalType;

import java.util.ArrayList;
import java.util.List;

public class OfflineBookingMasterData extends OfflineMasterDataHelper<BookingResponse> {

    private Activity activity;
    String userId;

    public OfflineBookingMasterData(Activity act) {
        activity = act;
        SharedPreferences settingPref = act.getSharedPreferences("appsPreferences",
                Context.MODE_PRIVATE);
        // A missing staff_id yields the empty string, not null.
        userId = settingPref.getString("staff_id", "");
    }

    /**
     * With this constructor userId stays null and is passed as is to the per-status queries and
     * removals.
     */
    public OfflineBookingMasterData() {

    }

    public void saveData(List<BookingResponse> response, Activity act) {
        // A null or empty list stores nothing; each booking is written under its own id.
        if (response != null && response.size() > 0) {
            for (BookingResponse obj : response) {
                super.storeMasterData(obj.getId(), "ON PROGRESS", GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING, obj, act);
            }
        }
    }

    public void saveDataComplete(List<BookingResponse> response, Activity act) {
        if (response != null && response.size() > 0) {
            for (BookingResponse obj : response) {
                super.storeMasterData(obj.getId(), "COMPLETE", GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING, obj, act);
            }
        }
    }

    public List<BookingResponse> getAllData() {
        return super.getListMasterData(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING), BookingResponse.class);
    }

    public List<BookingResponse> getProgressBooking() {
        return super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING), "ON PROGRESS", userId, BookingResponse.class);
    }

    public List<BookingResponse> getProgressBookingSync() {
        return super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING), "SYNC", userId, BookingResponse.class);
    }

    /**
     * Builds the finished list in a fixed status order: COMPLETE rows, then CANCEL, REBOOKING and
     * SYNC rows, each group in the order the store returns it.
     */
    public List<BookingResponse> getCompleteBooking() {
        List<BookingResponse> listData = new ArrayList<>();
        listData.addAll(super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING), "COMPLETE", userId, BookingResponse.class));
        listData.addAll(super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING), "CANCEL", userId, BookingResponse.class));
        listData.addAll(super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING), "REBOOKING", userId, BookingResponse.class));
        listData.addAll(super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING), "SYNC", userId, BookingResponse.class));
        return listData;
    }

    public BookingResponse getData(String bookingId) {
        return super.getMasterData(bookingId, BookingResponse.class);
    }

    public boolean updateData(String id, String status, BookingResponse data) {
        return super.modifyData(id, status, data);
    }

    @Override
    public boolean removeData(String id) {
        return super.removeData(id);
    }

    /**
     * Removes only this user's "ON PROGRESS" bookings. removePickupComplete likewise removes only
     * "COMPLETE" rows, so CANCEL, REBOOKING and SYNC rows remain.
     */
    public boolean removePickup() {
        return super.removeAll(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING), "ON PROGRESS", userId, BookingResponse.class);
    }

    public boolean removePickupComplete() {
        return super.removeAll(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_BOOKING), "COMPLETE", userId, BookingResponse.class);
    }
}
