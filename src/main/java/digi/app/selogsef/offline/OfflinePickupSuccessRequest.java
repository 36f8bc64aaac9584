/*
 * Records a successful pickup for later sending. The cached booking row is set to SYNC first, and
 * only then is the request queued under the booking id with the pickup type.
 */
package digi.app.selogsef.offline;

import digi.app.selogsef.entity.dto.request.PickUpSuccessRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.global.GlobalType;

public class OfflinePickupSuccessRequest extends OfflineTransactionHelper<PickUpSuccessRequest> {


  public boolean saveData(PickUpSuccessRequest request) {

//Get Master Data
    OfflineBookingMasterData bookingMasterData = new OfflineBookingMasterData();
    // The booking is looked up by the request's assignment id. A null result returns false, and no
    // row is written.
    BookingResponse bookingResponse = bookingMasterData.getData(request.getAssignmentId());

    if (bookingResponse != null) {


      // If this update reports false, no transaction is queued.
      boolean result = bookingMasterData.updateData(bookingResponse.getId(), "SYNC", bookingResponse);
      if (result) {

        String url = "pickup/postSuccessPickup" ;
        super.storeOfflineTransaction(url,bookingResponse.getId(),String.valueOf(GlobalType.OFFLINE_TYPE_PICKUP),request);

        return true;
      }
      else {
        return false;
      }
    }else {
      return false;
    }
  }
}
