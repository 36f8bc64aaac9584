/*
 * Assembles an SMU take-out payload from setters only, with no getters to read it back.
 */
package digi.app.selogsef.entity.dto.request;

import java.util.List;

/**
 * Payload for one SMU take-out: bookingId is the SMU number the consignments are attached to.
 */
public class SmuRequest {
    private String courierId;
    private String bookingId;
    /**
     * setListConsignment keeps the caller's list rather than a copy. Any later change to that list
     * appears in the request.
     */
    private List<String> listConsignment;
    private String remark;
    /**
     * These are boxed Doubles, so latitude and longitude stay null until they are set.
     */
    private Double latitude;
    private Double longitude;

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setListConsignment(List<String> listConsignment) {
        this.listConsignment = listConsignment;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
