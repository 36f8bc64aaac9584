/*
 * Request describing one take out: the courier, a position as latitude and longitude, a seal code,
 * an mbag id, a remark and the ids of the consignments involved.
 */
package digi.app.selogsef.entity.dto.request;

import java.util.ArrayList;
import java.util.List;

public class TakeoutRequest {
    private String courierId;
    /**
     * Latitude and longitude are boxed Double values, so either one is null until it is set,
     * instead of defaulting to 0 as a primitive would.
     */
    private Double latitude;
    private Double longitude;
    private String sealCode;
    private String mbagId;
    private String remark;
    /**
     * The consignment list starts empty rather than null, so ids can be added at once;
     * setListConsignment swaps in the caller's list, which may be null.
     */
    private List<String> listConsignment = new ArrayList<>();

    public String getCourierId() {
        return courierId;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public String getMbagId() {
        return mbagId;
    }

    public void setMbagId(String mbagId) {
        this.mbagId = mbagId;
    }

    public String getSealCode() {
        return sealCode;
    }

    public void setSealCode(String sealCode) {
        this.sealCode = sealCode;
    }

    public List<String> getListConsignment() {
        return listConsignment;
    }

    public void setListConsignment(List<String> listConsignment) {
        this.listConsignment = listConsignment;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
