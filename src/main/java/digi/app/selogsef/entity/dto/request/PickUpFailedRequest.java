package digi.app.selogsef.entity.dto.request;

/**
 * Payload for a failed pickup. It carries the remark but no reason code.
 */
public class PickUpFailedRequest {
    private String bookingId;
    private String assignmentId;
    private String courierId;
    private String remark;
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

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
