/*
 * Delivery assignment record that has only getters and no setters or constructor. Its fields can
 * only be filled by code that writes private fields directly, such as the Gson converter that
 * ServiceFactory installs.
 */
package digi.app.selogsef.entity.dto.response;

import java.util.List;

/**
 * One delivery assignment. id is the assignment id; assignmentStatus is 6301 open, 6302
 * delivered or 6303 undelivered. listItem holds the consignment's items.
 */
public class DeliveryTaskListResponse {
    private String id;
    private String consignmentId;
    private String receiverName;
    private String address;
    private String contactPerson;
    private String mobilePhone;
    private String phone;
    /**
     * The status is kept as text, so a check for delivered compares against the string "6302", not
     * the number.
     */
    private String assignmentStatus;
    /**
     * This can be null if the payload has no items. The getter hands back this same list object,
     * so marking an item checked changes it here too.
     */
    private List<OrderItemResponse> listItem;

    public String getId() {
        return id;
    }

    public String getConsignmentId() {
        return consignmentId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getAddress() {
        return address;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getAssignmentStatus() {
        return assignmentStatus;
    }

    public List<OrderItemResponse> getListItem() {
        return listItem;
    }
}
