/*
 * Collects a failed-pickup report through setters. Only assignmentId and remark have getters for
 * reading values back.
 */
package digi.app.selogsef.entity.dto.request;

/**
 * Payload for a failed pickup. It carries the remark and, as status, the type id of the chosen
 * PICKUP_FAILED_REASON.
 */
public class PickUpFailedRequest {
    /**
     * bookingId is write-only: it is set here but has no getter.
     */
    private String bookingId;
    private String assignmentId;
    private String courierId;
    private String remark;
    private String status;
    /**
     * These are boxed Doubles, so latitude and longitude remain null unless they are set. A
     * primitive would default to 0.0.
     */
    private Double latitude;
    private Double longitude;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
