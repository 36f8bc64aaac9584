/*
 * Records a failed pickup for later sending. It marks the booking's cached master-data row SYNC
 * and then queues the request as a pending transaction of the unpickup type under the booking id.
 */
package digi.app.selogsef.offline;

import digi.app.selogsef.entity.dto.request.PickUpFailedRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.global.GlobalType;

public class OfflinePickupFailedRequest extends OfflineTransactionHelper<PickUpFailedRequest> {


  public boolean saveData(PickUpFailedRequest request) {

//Get Master Data
    OfflineBookingMasterData bookingMasterData = new OfflineBookingMasterData();
    // The assignment id is used as the master-data id. When getData gives null, nothing is changed
    // and false is returned.
    BookingResponse bookingResponse = bookingMasterData.getData(request.getAssignmentId());

    if (bookingResponse != null) {


      // The request is queued only after this update succeeds.
      boolean result = bookingMasterData.updateData(bookingResponse.getId(), "SYNC", bookingResponse);
      if (result) {

        String url = "pickup/postSuccessPickup" ;
        super.storeOfflineTransaction(url,bookingResponse.getId(),String.valueOf(GlobalType.OFFLINE_TYPE_UNPICKUP),request);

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
