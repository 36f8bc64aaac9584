/*
 * Persistent record, stored through Sugar ORM's SugarRecord, that links a booking id to a
 * bookingConsignmentRel value along with its mps count, its creator and its creation time. Sugar
 * ORM maps each field to a column of this class's table. createdDate is kept as a plain long
 * rather than a date object.
 */
package digi.app.selogsef.entity;

import com.orm.SugarRecord;

public class BookingConsignmentRel extends SugarRecord {
    private String bookingConsignmentRel;
    private String bookingId;
    private int mps;
    private String createdBy;
    private long createdDate;

    public String getBookingConsignmentRel() {
        return bookingConsignmentRel;
    }

    public void setBookingConsignmentRel(String bookingConsignmentRel) {
        this.bookingConsignmentRel = bookingConsignmentRel;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public int getMps() {
        return mps;
    }

    public void setMps(int mps) {
        this.mps = mps;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }
}
