/*
 * Queues an SMU takeout request as a pending transaction, using the current time in milliseconds
 * as its id. It always returns true.
 */
package digi.app.selogsef.offline;

import digi.app.selogsef.entity.dto.request.SmuRequest;
import digi.app.selogsef.global.GlobalType;

public class OfflineTakeoutSmuRequest extends OfflineTransactionHelper<SmuRequest> {


  public boolean saveData(SmuRequest request) {


    String url = "gateway/postSuccessPickup" ;
    super.storeOfflineTransaction(url,String.valueOf(System.currentTimeMillis()),String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_TAKEOUT_SMU),request);

    return true;

  }
}
