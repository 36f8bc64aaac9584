/*
 * Queues a gateway request as an offline transaction keyed by the current time in milliseconds,
 * for the OFFLINE_TYPE_GATEWAY_IN, _OUT and _GLO types.
 */
package digi.app.selogsef.offline;

import digi.app.selogsef.entity.dto.request.GatewayRequest;
import digi.app.selogsef.global.GlobalType;

public class OfflineGatewayRequest extends OfflineTransactionHelper<GatewayRequest> {

    public boolean saveData(GatewayRequest request, String type) {
        boolean saved = true;
        String url = "gateway/postSuccessPickup";
        //1. check the request type
        if (type.equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_IN))) {
            super.storeOfflineTransaction(url, String.valueOf(System.currentTimeMillis()), type, request);
        } else if (type.equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_OUT))) {
            super.storeOfflineTransaction(url, String.valueOf(System.currentTimeMillis()), type, request);
        } else if (type.equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_GLO))) {
            super.storeOfflineTransaction(url, String.valueOf(System.currentTimeMillis()), type, request);
        } else {
            saved = false;
        }
        return saved;
    }


}
