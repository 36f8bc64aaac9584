package digi.app.selogsef.entity.dto.response;

/**
 * One item of a delivery: its connote and MPS id, with the flags the scan screens tick.
 */
public class OrderItemResponse {
    private String conotId;
    private String mpsId;
    private boolean checked;
    private boolean checked2;

    public String getConotId() {
        return conotId;
    }

    public String getMpsId() {
        return mpsId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked2() {
        return checked2;
    }
}
