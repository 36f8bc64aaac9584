/*
 * Holds one shared list of MbagEntity rows, together with the currently chosen status id and name,
 * an mbag id and a redo id. addData builds each row from the given id plus the status selected at
 * the moment of the call. Callers must therefore set the status before adding, and changing it
 * later does not alter rows already in the list. clear() starts a fresh list and resets the status
 * and ids.
 */
package digi.app.selogsef.entity.dto.singleton;

import digi.app.selogsef.entity.dto.request.MbagEntity;

import java.util.ArrayList;
import java.util.List;

public class ExceptionSingleton {

    private static ExceptionSingleton ourInstance = new ExceptionSingleton();
    private String redoId = null;
    private String mbagId = "";
    /**
     * Both stay null until a setter or clear() runs; clear() sets them to empty strings.
     */
    private String selectedStatusId, selectedStatusName;

    public static ExceptionSingleton getInstance() {
        return ourInstance;
    }

    private ExceptionSingleton() {
    }

    private List<MbagEntity> listDocument = new ArrayList<>();

    public String getMbagId() {
        return mbagId;
    }

    public void setMbagId(String mbagId) {
        this.mbagId = mbagId;
    }

    public List<MbagEntity> getListDocument() {
        return listDocument;
    }

    public void setListDocument(List<MbagEntity> listDocument) {
        this.listDocument = listDocument;
    }

    public void clear() {
        listDocument = new ArrayList<>();
        selectedStatusId = "";
        selectedStatusName = "";
        mbagId = "";
        redoId = null;
    }

    /**
     * Returns false and leaves the list unchanged when an entry with the same mbag id exists,
     * compared ignoring case. For example, with "MB01" stored, addData("mb01") returns false,
     * while addData("MB02") appends a row and returns true.
     */
    public boolean addData(String data) {
        MbagEntity mbag = new MbagEntity();
        mbag.setMbagId(data);
        mbag.setStatusName(selectedStatusName);
        mbag.setStatus(selectedStatusId);
        boolean result = true;
        if (listDocument.size() > 0) {
            boolean same = false;
            for (MbagEntity booking : listDocument) {
                if (booking.getMbagId().equalsIgnoreCase(data)) {
                    same = true;
                    break;
                }
            }
            if (!same) {
                listDocument.add(mbag);
            } else {
                result = false;
            }
        } else {
            listDocument.add(mbag);
        }
        return result;
    }

    public String getSelectedStatusId() {
        return selectedStatusId;
    }

    public void setSelectedStatusId(String selectedStatusId) {
        this.selectedStatusId = selectedStatusId;
    }

    public String getSelectedStatusName() {
        return selectedStatusName;
    }

    public void setSelectedStatusName(String selectedStatusName) {
        this.selectedStatusName = selectedStatusName;
    }

    public String getRedoId() {
        return redoId;
    }

    public void setRedoId(String redoId) {
        this.redoId = redoId;
    }
}
