/*
 * Holds the pick-up state shared across screens in one eagerly created instance: a booking
 * response, the consignment bookings scanned so far, a remark, a signature bitmap, and redo, mps
 * and connote strings. addData fills the list with new ConsignmentBooking objects and ignores ids
 * already present. A separate MPS handler lets a caller pick a booking by id and give it a number.
 * changeMpsValue then writes that number into the matching booking in place.
 */
package digi.app.selogsef.entity.dto.singleton;

import android.graphics.Bitmap;
import android.util.Log;

import digi.app.selogsef.entity.dto.recyclerview.ConsignmentBooking;
import digi.app.selogsef.entity.dto.response.BookingResponse;

import java.util.ArrayList;
import java.util.List;

public class PickUpSuccessSingleton {

    private static PickUpSuccessSingleton ourInstance = new PickUpSuccessSingleton();

    private PickUpSuccessSingleton() {

    }

    public static PickUpSuccessSingleton getInstance() {
        return ourInstance;
    }

    /**
     * Resets only the list, remark, signature, redoId, mps and connote; booking, selectedId,
     * number and changeMPS keep their values.
     */
    public void clear() {
        listDocument = new ArrayList<>();
        remark = "";
        signature = null;
        redoId = null;
        mps = null;
        connote = null;
    }

    private BookingResponse booking = new BookingResponse();
    private List<ConsignmentBooking> listDocument = new ArrayList<>();
    private String remark;
    private Bitmap signature = null;
    private String redoId = null;
    private String mps;
    private String connote;
    //  MPS HANDLER
    private String selectedId;
    private int number;
    /**
     * Armed by setSelectedId and disarmed by addData or by a successful changeMpsValue, so a scan
     * between choosing an id and applying the number cancels the pending change.
     */
    private boolean changeMPS = false;

    public List<ConsignmentBooking> getListDocument() {
        return listDocument;
    }

    public void setListDocument(List<ConsignmentBooking> listDocument) {
        this.listDocument = listDocument;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Bitmap getSignature() {
        return signature;
    }

    public void setSignature(Bitmap signature) {
        this.signature = signature;
    }

    public boolean addData(String data) {
        ConsignmentBooking consignmentBooking = new ConsignmentBooking();
        consignmentBooking.setConsignmentId(data);
        boolean result = true;
        if (listDocument.size() > 0) {
            boolean same = false;
            for (ConsignmentBooking booking : listDocument) {
                if (booking.getConsignmentId().equalsIgnoreCase(data)) {
                    same = true;
                    break;
                }
            }
            if (!same) listDocument.add(consignmentBooking);
            else result = false;
        } else {
            listDocument.add(consignmentBooking);
        }
        changeMPS = false;
        return result;
    }

    public BookingResponse getBooking() {
        return booking;
    }

    public void setBooking(BookingResponse booking) {
        this.booking = booking;
    }

    public String getRedoId() {
        return redoId;
    }

    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }

    public String getMps() {
        return mps;
    }

    public void setMps(String mps) {
        this.mps = mps;
    }

    public String getConnote() {
        return connote;
    }

    public void setConnote(String connote) {
        this.connote = connote;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        changeMPS = true;
        this.selectedId = selectedId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Acts only after setSelectedId has armed it, and matches selectedId case-sensitively, unlike
     * the case-insensitive check in addData. With bookings C1 and C2, calling setSelectedId("C2"),
     * setNumber(3) and then changeMpsValue() sets C2's mps to 3, disarms the flag and leaves
     * selectedId empty. If no id matches, the flag and selectedId stay as they were, so a later
     * call can still apply the number.
     */
    public void changeMpsValue() {
        if (changeMPS) {
            if (listDocument.size() > 0) {
                for (ConsignmentBooking book : listDocument) {
                    if (selectedId != null) {
                        if (book.getConsignmentId().equals(selectedId)) {
                            Log.d("LOSE FOCUS", "AFTER CHANGE: " + "CONSIGNMENT ID - " + ": " + book.getConsignmentId() + "| ID: " + selectedId + ": TRUE");
                            book.setMps(number);
                            changeMPS = false;
                            selectedId = "";
                            break;
                        }
                    }

                }
            }
        }
    }
}
