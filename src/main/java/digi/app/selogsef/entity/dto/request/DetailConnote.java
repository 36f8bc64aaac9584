/*
 * Request entry that pairs a consignment id with its total item count. The copy constructor takes
 * both from a ConsignmentBooking and maps its mps to totalItem, so a booking with mps 3 becomes
 * totalItem 3. The no-argument constructor leaves both fields for the setters.
 */
package digi.app.selogsef.entity.dto.request;

import digi.app.selogsef.entity.dto.recyclerview.ConsignmentBooking;

public class DetailConnote {
    private String consignmentId;
    private int totalItem;

    public DetailConnote() {
    }

    public DetailConnote(ConsignmentBooking consignmentBooking) {
        this.consignmentId = consignmentBooking.getConsignmentId();
        this.totalItem = consignmentBooking.getMps();
    }

    public String getConsignmentId() {
        return consignmentId;
    }

    public void setConsignmentId(String consignmentId) {
        this.consignmentId = consignmentId;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }
}
