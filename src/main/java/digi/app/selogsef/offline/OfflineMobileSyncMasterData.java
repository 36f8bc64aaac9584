/*
 * Binds the master-data helper to MobileRequestSync objects under the mobile-request-sync type. A
 * list from the server is saved as ON PROGRESS rows, and rows are read back by id, by type, or by
 * status for the staff id captured at construction.
 */
package digi.app.selogsef.offline;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import digi.app.selogsef.entity.dto.response.MobileRequestSync;
import digi.app.selogsef.global.GlobalType;

import java.util.ArrayList;
import java.util.List;

public class OfflineMobileSyncMasterData extends OfflineMasterDataHelper<MobileRequestSync>{

  /**
   * Read once from "appsPreferences" when built with an Activity; with the no-argument constructor
   * it stays null.
   */
  String userId;
  private Activity activity;

  public OfflineMobileSyncMasterData( Activity act){
    this.activity = act;
    this.userId = act.getSharedPreferences("appsPreferences", Context.MODE_PRIVATE).getString("staff_id","");

  }



  /**
   * Leaves activity and userId unset. getAllData, getData, updateData and removeData do not need
   * them.
   */
  public OfflineMobileSyncMasterData() {
  }

  public void saveData(List<MobileRequestSync> responses, Activity act) {
    if (responses != null) {
      if (responses.size() > 0) {
        for (MobileRequestSync obj : responses) {
          // Ids already stored are not inserted again; storeMasterData only refreshes them as its
          // rules allow.
          super.storeMasterData(obj.getId(), "ON PROGRESS", GlobalType.OFFLINE_TYPE_MASTER_DATA_MOBILE_REQUEST_SYNC, obj,act);

        }
      }
    }
  }


  /**
   * Returns rows of every user and status of this type.
   */
  public List<MobileRequestSync> getAllData(){
    return super.getListMasterData(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_MOBILE_REQUEST_SYNC),MobileRequestSync.class);
  }


  public List<MobileRequestSync> getProgressBooking() {
    return super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_MOBILE_REQUEST_SYNC),"ON PROGRESS",userId,MobileRequestSync.class);
  }


  /**
   * COMPLETE rows come first, followed by CANCEL rows, both limited to userId.
   */
  public List<MobileRequestSync> getCompleteBooking(){

    List<MobileRequestSync> result = new ArrayList<>();
    result.addAll(super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_MOBILE_REQUEST_SYNC),"COMPLETE",userId,MobileRequestSync.class));
    result.addAll(super.getListMasterDataPerStatus(String.valueOf(GlobalType.OFFLINE_TYPE_MASTER_DATA_MOBILE_REQUEST_SYNC),"CANCEL",userId,MobileRequestSync.class));

      return result;
  }


  public MobileRequestSync getData(String bookingId){
    return super.getMasterData(bookingId,MobileRequestSync.class);
  }

  public boolean updateData(String id, String status, MobileRequestSync data){
    Log.d("DEBUG","UPDATE MASTER DATA JAVA");
    return super.modifyData(id,status,data);
  }

  @Override
  public boolean removeData(String id){
    Log.d("DEBUG","REMOVE MASTER DATA JAVA");
    return super.removeData(id);
  }

}
