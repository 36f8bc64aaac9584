/*
 * Stateless wrapper that saves BookingConsignmentRel records and looks them up by booking id,
 * passing both jobs to the entity's own save and find methods.
 */
package digi.app.selogsef.service.sqllite;

import digi.app.selogsef.entity.BookingConsignmentRel;

import java.util.List;

public class BookingConsignmentRelSQLService {


    public void insertBookingConsignmentRel(BookingConsignmentRel obj)
    {
        obj.save();
    }

    public List<BookingConsignmentRel> findByBookingId(String bookingId)
    {
        List<BookingConsignmentRel> list = BookingConsignmentRel.find(BookingConsignmentRel.class, "BOOKING_ID = ?",bookingId);
        return list;
    }
}
