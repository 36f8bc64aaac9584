/*
 * Keeps typed objects as Gson JSON in OfflineMasterData rows, each keyed by a data id and tagged
 * with a type string, a status and a user id. storeMasterData inserts a row or refreshes an
 * existing one. The get methods query by id, by type, by type plus status plus user, or by type
 * plus status plus connote, and decode each row's JSON with the class the caller passes.
 * modifyData and the remove methods rewrite or delete rows. A subclass such as
 * OfflineMobileSyncMasterData fixes T and the type constant, so reads and writes of one kind of
 * object use the same type string and class.
 */
package digi.app.selogsef.offline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import digi.app.selogsef.entity.OfflineMasterData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfflineMasterDataHelper<T> {

  /**
   * Inserts a row for an unseen id; for a known id the JSON of the first match may change, and an
   * ON PROGRESS row takes the new status, so a completed task leaves the active list. Any other
   * status, such as SYNC for a task saved on this device, and the type and user stay as they were.
   * The staff id comes from "appsPreferences" and is "" when unset.
   */
  public void storeMasterData(String id, String status, int type, T obj, Activity act){
    Gson gson = new Gson();
    String jsonData = gson.toJson(obj);

    SharedPreferences loSharedPreference = act.getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
    // This value goes into the userid column only on insert, so getListMasterDataPerStatus later
    // finds the row only under the staff id that was set when the row was first saved.
    String staffid = loSharedPreference.getString("staff_id","");

    List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class,"DATA_ID = ?",String.valueOf(id));


    boolean insert = true;

    // A null or empty result both lead to an insert. Any match, even several rows sharing the id,
    // leads to an update of the first row only.
    if(offlineOrders != null){
      if( offlineOrders.size() > 0){
        insert = false;
      }else {
        insert = true;
      }
    }else {
      insert = true;
    }

    if(insert) {
      OfflineMasterData masterData = new OfflineMasterData();
      masterData.setDataId(id);
      masterData.setDate(new Date());
      masterData.setStatus(status);
      masterData.setType(""+type);
      // The numeric type is kept as text, for example 5 becomes "5", which is the form the typeId
      // arguments of the list queries must match.
      masterData.setJson(jsonData);
      // New rows start with needSync "N", so later calls for the same id still refresh them.
      masterData.setNeedSync("N");
      masterData.setSync("N");
      masterData.setUserid(staffid);
      masterData.save();
    }else{
      // existing record is only refreshed while it has no pending sync
      OfflineMasterData masterData =   offlineOrders.get(0);
      if(masterData.getNeedSync().equalsIgnoreCase("N")){
        masterData.setJson(jsonData);
        if(masterData.getStatus().equalsIgnoreCase("ON PROGRESS")){
          masterData.setStatus(status);
        }
        masterData.update();
      }
    }


  }


  /**
   * Returns the first row with the id, decoded as classOfT, or null when there is none. The cast
   * to T is unchecked, so a wrong class only shows up where the caller uses the result.
   */
  public T getMasterData(String id,Class classOfT){

    T object = null;
    List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class,"DATA_ID = ?",String.valueOf(id));

    if(offlineOrders.isEmpty()){
      return null;
    }else{
      Gson gson = new Gson();
      object = (T) gson.fromJson(offlineOrders.get(0).getJson(), classOfT);
    }


    return object;
  }


  /**
   * Filters on type alone, so rows of every user and every status are returned. No rows gives an
   * empty list.
   */
  public List<T> getListMasterData(String typeId,Class classOfT){

    List<T> result = new ArrayList<>();
    List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class,
            "type = ?", String.valueOf(typeId));
    if (offlineOrders != null) {
      if (offlineOrders.size() > 0) {
        for (OfflineMasterData masterData : offlineOrders) {
          Gson gson = new Gson();
          result.add((T) gson.fromJson(masterData.getJson(), classOfT));
        }
      }
    }
    return result;
  }


  /**
   * Type, status and userid must all match the stored text exactly.
   */
  public List<T> getListMasterDataPerStatus(String typeId,String status, String userid,Class classOfT){

    List<T> result = new ArrayList<>();
    List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class,
            "type = ? and status = ? and userid = ?",
            String.valueOf(typeId),
            String.valueOf(status),
            String.valueOf(userid));

    if(offlineOrders != null){
      if(offlineOrders.size() > 0 ){
        for (OfflineMasterData masterData:offlineOrders){
          Gson gson = new Gson();
          result.add((T) gson.fromJson(masterData.getJson(),classOfT));
        }
      }
    }
    return result;
  }



  /**
   * Works like the per-status query, but matches on the connote column instead of the user.
   */
  public List<T> getListMasterDataPerId(String typeId,String status, String connote,Class classOfT){

    Log.d("SEARCH","DATA HELPER");

    List<T> result = new ArrayList<>();
    List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class,
            "type = ? and status = ? and connote = ?",
            String.valueOf(typeId),
            String.valueOf(status),
            String.valueOf(connote));


    Log.d("SEARCH",  "ORDER "+ offlineOrders);
    if(offlineOrders != null){
      Log.d("SEARCH",  "SIZE "+ offlineOrders.size());
      if(offlineOrders.size() > 0 ){
        for (OfflineMasterData masterData:offlineOrders){
          Gson gson = new Gson();
          result.add((T) gson.fromJson(masterData.getJson(),classOfT));
        }
      }
    }
    return result;
  }


  /**
   * Unlike storeMasterData, this rewrites the status and JSON of the first match whatever its
   * needSync or current status. It returns false and writes nothing when the id is unknown.
   */
  public boolean modifyData(String id, String status, T data){
    boolean result = false;
    List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class,"data_id = ?",String.valueOf(id));
    if(offlineOrders != null && !offlineOrders.isEmpty()){
      Gson gson = new Gson();
      String jsonData = gson.toJson(data);

      OfflineMasterData masterData = offlineOrders.get(0);
      masterData.setDataId(id);
      masterData.setStatus(status);
      masterData.setJson(jsonData);
      masterData.update();
      result = true;
    }
      return result;
  }

  /**
   * Deletes only the first row with the id, and returns true only if a row was deleted.
   */
  public boolean removeData(String id){
    Log.d("DEBUG","DELETE DATA ");
    boolean result = false;
    List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class,"data_id = ?",String.valueOf(id));
    if(offlineOrders != null && !offlineOrders.isEmpty()){
      OfflineMasterData masterData = offlineOrders.get(0);
      masterData.delete();
      result = true;
    }
    return result;
  }


  /**
   * Deletes every row that matches type, status and user, and returns true even when nothing
   * matched.
   */
  public boolean removeAll(String typeId,String status, String userid,Class classOfT){

    boolean result = true;
    List<T> objectList = new ArrayList<>();
    List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class,
            "type = ? and status = ? and userid = ?",
            String.valueOf(typeId),
            String.valueOf(status),
            String.valueOf(userid));

    if(offlineOrders != null){
      if(offlineOrders.size() > 0 ){
        for (OfflineMasterData masterData:offlineOrders){
          masterData.delete();
        }
      }
    }
    return result;
  }



  /**
   * Matches on type alone, so rows of every status and every user are deleted; the result is true
   * in all cases.
   */
  public boolean removePickup(String typeId,String status, String userid,Class classOfT){

    boolean result = true;
    List<T> objectList = new ArrayList<>();
    List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class,
            "type = ? ",
            String.valueOf(typeId));

    if(offlineOrders != null){
      Log.d("DEBUG","OFFLINE ORDERS REMOVE PICKUP: "+offlineOrders);
      if(offlineOrders.size() > 0 ){
        for (OfflineMasterData masterData:offlineOrders){
          masterData.delete();

          Log.d("DEBUG","OFFLINE ORDER DELETE  REMOVE PICKUP"+masterData.getDataId());
        }
      }
    }
    return result;
  }



}
