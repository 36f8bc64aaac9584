package digi.app.selogsef.entity.dto.request;

/**
 * One mbag of an exception request. status is the EXCEPTION type id and statusName its label.
 */
public class MbagEntity {
    private String mbagId;
    private String status;
    private String statusName;

    public String getMbagId() {
        return mbagId;
    }

    public void setMbagId(String mbagId) {
        this.mbagId = mbagId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
