/*
 * Carries one delivery outcome in fields that callers fill through setters. Only assignmentId can
 * be read back through a getter. The two lists are stored by reference, and the coordinates are
 * boxed so they can stay unset.
 */
package digi.app.selogsef.entity.dto.request;

import java.util.List;

/**
 * Payload for a delivery or an undelivery. A delivery fills the recipient, signature, photo and
 * item lists; an undelivery fills status (the reason type id) and createdDate.
 */
public class DeliveryRequest {
    private String status;
    private String courierId;
    private String assignmentId;
    private String orderHeaderId;
    private String remark;
    private String signature;
    /**
     * setListMPS stores the caller's list itself, not a copy. Changes made to that list after the
     * call show in the request, and the same holds for listConot.
     */
    private List<String> listMPS;
    private List<String> listConot;
    private String recipientName;
    private String recipientType;
    private String photo;
    private String createdDate;
    /**
     * This is a boxed Double, so latitude and longitude stay null when no position was set. A
     * primitive double would default to 0.0 instead.
     */
    private Double latitude;
    private Double longitude;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setOrderHeaderId(String orderHeaderId) {
        this.orderHeaderId = orderHeaderId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setListMPS(List<String> listMPS) {
        this.listMPS = listMPS;
    }

    public void setListConot(List<String> listConot) {
        this.listConot = listConot;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
