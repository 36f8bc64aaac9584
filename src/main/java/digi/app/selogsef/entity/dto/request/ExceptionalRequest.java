/*
 * Bundles a gateway exception report from setters alone. No field can be read back through a
 * getter.
 */
package digi.app.selogsef.entity.dto.request;

import java.util.List;

/**
 * Payload for one gateway exception: each mbag carries its own exception status.
 */
public class ExceptionalRequest {
    private String courierId;
    private String remark;
    /**
     * Each MbagEntity holds its own status, so the request has no status of its own.
     */
    private List<MbagEntity> listMbag;
    /**
     * These are boxed, so both coordinates stay null until their setters are called.
     */
    private Double latitude;
    private Double longitude;

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setListMbag(List<MbagEntity> listMbag) {
        this.listMbag = listMbag;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
