/*
 * Queues a gateway takeout request as a pending transaction keyed by the current time in
 * milliseconds, because no booking row is involved. It always returns true.
 */
package digi.app.selogsef.offline;

import digi.app.selogsef.entity.dto.request.TakeoutRequest;
import digi.app.selogsef.global.GlobalType;

public class OfflineTakeoutRequest extends  OfflineTransactionHelper<TakeoutRequest>{


  public boolean saveData(TakeoutRequest request) {


        String url = "gateway/postSuccessPickup" ;
        super.storeOfflineTransaction(url,String.valueOf(System.currentTimeMillis()),String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_TAKEOUT),request);

        return true;

  }

}
