/*
 * Keeps one process-wide object that carries the state of a delivery-success flow: the task
 * response, two lists of order items, signature and photo bitmaps, recipient details, a conot
 * value and a search string. The instance is created when the class loads, and getInstance returns
 * that same object, so every setter is seen by every later reader. Getters return the stored lists
 * and bitmaps themselves, and none of the methods are synchronized.
 */
package digi.app.selogsef.entity.dto.singleton;

import android.graphics.Bitmap;
import android.widget.ImageView;

import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.entity.dto.response.OrderItemResponse;

import java.util.ArrayList;
import java.util.List;

public class DeliverySuccessSingleton {

    private static DeliverySuccessSingleton ourInstance = new DeliverySuccessSingleton();

    private DeliverySuccessSingleton() {

    }

    /**
     * Swaps in new list and response objects instead of emptying the old ones, so a list fetched
     * before clear() keeps its entries while the singleton moves on to an empty one;
     * recipientName, recipientType and searchSingleton become empty strings, while signature,
     * photo and conot go back to null.
     */
    public void clear() {
        response = new DeliveryTaskListResponse();
        list = new ArrayList<>();
        listConot = new ArrayList<>();
        signature = null;
        photo = null;
        recipientName = new String();
        conot = null;
        recipientType = new String();
        searchSingleton = new String();
    }

    public static DeliverySuccessSingleton getInstance() {
        return ourInstance;
    }

    private DeliveryTaskListResponse response = new DeliveryTaskListResponse();
    List<OrderItemResponse> list = new ArrayList<>();
    List<OrderItemResponse> listConot = new ArrayList<>();
    private Bitmap signature = null;
    private Bitmap photo = null;
    /**
     * Package-private with a default of false; only setCheckedSing changes it.
     */
    boolean checkedSing = false;
    /**
     * recipientName, recipientType and searchSingleton start as null and become empty strings only
     * after the first clear(), so a read before any clear or set returns null.
     */
    String recipientName;
    String conot;
    String recipientType;
    String searchSingleton;

    private ImageView image;

    public DeliveryTaskListResponse getResponse() {
        return response;
    }

    public void setResponse(DeliveryTaskListResponse response) {
        this.response = response;
    }

    public List<OrderItemResponse> getList() {
        return list;
    }

    public void setList(List<OrderItemResponse> list) {
        this.list = list;
    }

    public Bitmap getSignature() {
        return signature;
    }

    public void setSignature(Bitmap signature) {
        this.signature = signature;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public List<OrderItemResponse> getListConot() {
        return listConot;
    }

    public void setListConot(List<OrderItemResponse> listConot) {
        this.listConot = listConot;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public boolean isCheckedSing() {
        return checkedSing;
    }

    public void setCheckedSing(boolean checkedSing) {
        this.checkedSing = checkedSing;
    }

    public String getConot() {
        return conot;
    }

    public void setConot(String conot) {
        this.conot = conot;
    }

    public String getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public String getSearchSingleton() {
        return searchSingleton;
    }

    public void setSearchSingleton(String searchSingleton) {
        this.searchSingleton = searchSingleton;
    }
}
