package digi.app.selogsef.offline;

import digi.app.selogsef.entity.dto.request.ExceptionalRequest;

public class OfflineGatewayExecptionRequest extends OfflineTransactionHelper<ExceptionalRequest> {

    /**
     * Keyed by the current milliseconds with type 111, so two saves in the same millisecond share
     * a key. Always returns true.
     */
    public boolean saveData(ExceptionalRequest request) {
        String url = "gateway/postSuccessPickup";
        super.storeOfflineTransaction(url, String.valueOf(System.currentTimeMillis()), String.valueOf(111), request);
        return true;
    }

}
