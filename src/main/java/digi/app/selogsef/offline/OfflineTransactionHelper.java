/*
 * Serializes a request with Gson and saves it as a new OfflinePendingRequest row holding the url,
 * data id, type and JSON. Each call inserts a row, with no check for an existing id.
 */
package digi.app.selogsef.offline;

import android.util.Log;

import com.google.gson.Gson;

import digi.app.selogsef.entity.OfflinePendingRequest;

public class OfflineTransactionHelper<T> {

  public void storeOfflineTransaction(String url, String id,String type,T obj){

    Log.d("DEBUG","TEST OFFLINE 3");
    Gson gson = new Gson();
    String jsonData = gson.toJson(obj);

    OfflinePendingRequest request = new OfflinePendingRequest();
    request.setDataId(id);
    request.setUrl(url);
    request.setType(type);
    request.setJson(jsonData);
    request.save();
  }

  public void getData(){

  }
}
