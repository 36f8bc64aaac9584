package digi.app.selogsef.entity.dto.response;

/**
 * One pickup assignment. id is the assignment id and bookingId the booking it belongs to.
 * pickupDate and pickupTime are epoch milliseconds. pickupStatus is 18009 PICKUP, 18008 CANCEL,
 * 18007 REBOOKING or 18005 CoA once the pickup is finished.
 */
public class BookingResponse {
    private String id;
    private String bookingId;
    private String customerId;
    private String customerName;
    private String address;
    private long pickupDate;
    private long pickupTime;
    private String contactPerson;
    private String phone;
    private String updatedDate;
    private String pickupStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAddress() {
        return address;
    }

    public long getPickupDate() {
        return pickupDate;
    }

    public long getPickupTime() {
        return pickupTime;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getPickupStatus() {
        return pickupStatus;
    }
}
