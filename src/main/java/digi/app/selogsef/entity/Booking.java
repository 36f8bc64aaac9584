package digi.app.selogsef.entity;

import com.orm.SugarRecord;

/**
 * A locally stored booking, looked up by bookingId.
 */
public class Booking extends SugarRecord {
    private String bookingId;

    public Booking() {
    }
}
