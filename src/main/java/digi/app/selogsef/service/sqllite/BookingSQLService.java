/*
 * Stateless wrapper for Booking records: insert hands the object to its own save, and the two
 * reads return either the rows whose BOOKING_ID equals one value or every stored booking.
 */
package digi.app.selogsef.service.sqllite;

import digi.app.selogsef.entity.Booking;
import digi.app.selogsef.entity.GlobalTypeEntity;
import digi.app.selogsef.entity.User;

import java.util.List;

public class BookingSQLService {


    public void insertBooking(Booking obj)
    {
        obj.save();
    }

    public List<Booking> findBooking(String bookingId)
    {
        List<Booking> list = User.find(Booking.class, "BOOKING_ID = ?",bookingId);
        return list;
    }
    public List<Booking>  getAllData()
    {
        List<Booking> list = GlobalTypeEntity.listAll(Booking.class);
        return list;
    }

}
