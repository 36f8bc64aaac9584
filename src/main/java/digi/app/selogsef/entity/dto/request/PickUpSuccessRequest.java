/*
 * Builds a successful-pickup report mostly through setters. Only assignmentId, bookingResponse and
 * listConnote can be read back.
 */
package digi.app.selogsef.entity.dto.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload for a successful pickup. list is the number of consignments, bookingResponse the whole
 * booking as a JSON string. listConnote starts as an empty list that callers add to.
 */
public class PickUpSuccessRequest {
    private String assignmentId;
    private String bookingId;
    /**
     * This is a primitive int, so it reads 0 when setList is never called. The String fields read
     * null in the same case.
     */
    private int list;
    private String bookingResponse;
    private String courierId;
    private String customerId;
    private String remark;
    private String status;
    private String statusDetail;
    /**
     * There is no setter, and the field is assigned when the object is created, so the list is
     * never null. getListConnote returns this same list, not a copy, so items added through it
     * change the request.
     */
    private List<DetailConnote> listConnote = new ArrayList<>();
    private Double latitude;
    /**
     * These are boxed, so both coordinates stay null when no position is set.
     */
    private Double longitude;

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setList(int list) {
        this.list = list;
    }

    public String getBookingResponse() {
        return bookingResponse;
    }

    public void setBookingResponse(String bookingResponse) {
        this.bookingResponse = bookingResponse;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDetail(String statusDetail) {
        this.statusDetail = statusDetail;
    }

    public List<DetailConnote> getListConnote() {
        return listConnote;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
