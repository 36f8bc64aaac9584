/*
 * Keeps the shared take-out state in one instance: a list of document id strings plus mbag, seal
 * code, redo and SMU ids. addData adds ids without repeats. clear() starts a new list, sets mbagId
 * to an empty string and redoId to null, and leaves sealCode and smuId as they were set.
 */
package digi.app.selogsef.entity.dto.singleton;

import digi.app.selogsef.entity.dto.recyclerview.ConsignmentBooking;

import java.util.ArrayList;
import java.util.List;

public class TakeoutSingleton {

    private static TakeoutSingleton ourInstance = new TakeoutSingleton();
    private String mbagId;
    private String sealCode;

    public static TakeoutSingleton getInstance() {
        return ourInstance;
    }

    private TakeoutSingleton() {
    }

    /**
     * getListDocument returns this list itself and setListDocument replaces it, so callers editing
     * the returned list change this shared state directly.
     */
    private List<String> listDocument = new ArrayList<>();
    private String redoId;
    private String smuId;

    public String getMbagId() {
        return mbagId;
    }

    public void setMbagId(String mbagId) {
        this.mbagId = mbagId;
    }

    public List<String> getListDocument() {
        return listDocument;
    }

    public void setListDocument(List<String> listDocument) {
        this.listDocument = listDocument;
    }

    public void clear() {
        listDocument = new ArrayList<>();
        mbagId = "";
        redoId = null;
    }

    /**
     * Appends data and returns true when no stored id matches it ignoring case; a match returns
     * false and leaves the list unchanged. For example, with "X9" stored, addData("x9") returns
     * false.
     */
    public boolean addData(String data) {
        ConsignmentBooking consignmentBooking = new ConsignmentBooking();
        consignmentBooking.setConsignmentId(data);
        boolean result = true;
        if (listDocument.size() > 0) {
            boolean same = false;
            for (String booking : listDocument) {
                if (booking.equalsIgnoreCase(data)) {
                    same = true;
                    break;
                }
            }
            if (!same) {
                listDocument.add(data);
            } else {
                result = false;
            }
        } else {
            listDocument.add(data);
        }
        return result;
    }

    public String getSealCode() {
        return sealCode;
    }

    public void setSealCode(String sealCode) {
        this.sealCode = sealCode;
    }

    public String getRedoId() {
        return redoId;
    }

    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }

    public String getSmuId() {
        return smuId;
    }

    public void setSmuId(String smuId) {
        this.smuId = smuId;
    }
}
