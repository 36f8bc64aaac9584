/*
 * Queues an exceptional gateway request as an offline transaction keyed by the current time in
 * milliseconds, and always returns true.
 */
package digi.app.selogsef.offline;

import digi.app.selogsef.entity.dto.request.ExceptionalRequest;
import digi.app.selogsef.global.GlobalType;

public class OfflineGatewayExecptionRequest extends OfflineTransactionHelper<ExceptionalRequest> {

    public boolean saveData(ExceptionalRequest request) {
        String url = "gateway/postSuccessPickup";
        super.storeOfflineTransaction(url, String.valueOf(System.currentTimeMillis()), String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_EXCEPTION), request);
        return true;
    }

}
