/*
 * Row model for one scanned consignment: its id, its mps item count and a position. mps and
 * position both start at 1, so a new entry counts as one item before any edit.
 */
package digi.app.selogsef.entity.dto.recyclerview;

public class ConsignmentBooking {
    private String consignmentId;
    private int mps = 1;
    private int position = 1;

    public String getConsignmentId() {
        return consignmentId;
    }

    public void setConsignmentId(String consignmentId) {
        this.consignmentId = consignmentId;
    }

    public int getMps() {
        return mps;
    }

    public void setMps(int mps) {
        this.mps = mps;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
