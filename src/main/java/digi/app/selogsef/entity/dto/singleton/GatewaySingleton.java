/*
 * Collects consignment id strings for a shared gateway step and rejects repeats, alongside a redo
 * id and a remark. The single instance lasts for the whole process. clear() swaps in a new empty
 * list and sets the redo id to null.
 */
package digi.app.selogsef.entity.dto.singleton;

import digi.app.selogsef.entity.dto.recyclerview.ConsignmentBooking;

import java.util.ArrayList;
import java.util.List;

public class GatewaySingleton {

    private static GatewaySingleton ourInstance = new GatewaySingleton();
    private String redoId = null;
    private String remark;

    public static GatewaySingleton getInstance() {
        return ourInstance;
    }

    private GatewaySingleton() {
    }

    private List<String> listDocument = new ArrayList<>();

    public List<String> getListDocument() {
        return listDocument;
    }

    public void setListDocument(List<String> listDocument) {
        this.listDocument = listDocument;
    }

    /**
     * Appends data only when no stored id equals it ignoring case, and reports whether it was
     * added. With "ab1" stored, addData("AB1") returns false and the list keeps one entry.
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

    public void clear() {
        listDocument = new ArrayList<>();
        redoId = null;
    }

    public String getRedoId() {
        return redoId;
    }

    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
