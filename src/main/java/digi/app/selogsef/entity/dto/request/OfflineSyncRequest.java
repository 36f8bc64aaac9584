/*
 * Bundles the requests queued offline into one object, with one list per kind, so that a single
 * sync can carry them all. Gateway in, out and loading share GatewayRequest, and delivery and
 * undelivery share DeliveryRequest, so for those kinds the list a request sits in, not its class,
 * tells which kind it is. No list is created here: each one stays null until its setter is called,
 * and each setter stores the caller's list reference as given.
 */
package digi.app.selogsef.entity.dto.request;

import java.util.List;

public class OfflineSyncRequest {
    private List<SmuRequest> listSmuRequest;
    private List<PickUpSuccessRequest> listPickupSuccessRequest;
    private List<PickUpFailedRequest> listPickupFailedRequest;
    private List<GatewayRequest> listGatewayInRequest;
    private List<GatewayRequest> listGatewayOutRequest;
    private List<GatewayRequest> listGatewayLoadingRequest;
    private List<ExceptionalRequest> listExceptionRequest;
    private List<TakeoutRequest> listTakeoutRequest;
    private List<DeliveryRequest> listDeliveryRequest;
    private List<DeliveryRequest> listUndeliveryRequest;

    /**
     * Each getter returns the stored list, or null if it was never set, so readers must check for
     * null before iterating.
     */
    public List<SmuRequest> getListSmuRequest() {
        return listSmuRequest;
    }

    public void setListSmuRequest(List<SmuRequest> listSmuRequest) {
        this.listSmuRequest = listSmuRequest;
    }

    public List<PickUpSuccessRequest> getListPickupSuccessRequest() {
        return listPickupSuccessRequest;
    }

    public void setListPickupSuccessRequest(List<PickUpSuccessRequest> listPickupSuccessRequest) {
        this.listPickupSuccessRequest = listPickupSuccessRequest;
    }

    public List<PickUpFailedRequest> getListPickupFailedRequest() {
        return listPickupFailedRequest;
    }

    public void setListPickupFailedRequest(List<PickUpFailedRequest> listPickupFailedRequest) {
        this.listPickupFailedRequest = listPickupFailedRequest;
    }

    public List<GatewayRequest> getListGatewayInRequest() {
        return listGatewayInRequest;
    }

    public void setListGatewayInRequest(List<GatewayRequest> listGatewayInRequest) {
        this.listGatewayInRequest = listGatewayInRequest;
    }

    public List<GatewayRequest> getListGatewayOutRequest() {
        return listGatewayOutRequest;
    }

    public void setListGatewayOutRequest(List<GatewayRequest> listGatewayOutRequest) {
        this.listGatewayOutRequest = listGatewayOutRequest;
    }

    public List<GatewayRequest> getListGatewayLoadingRequest() {
        return listGatewayLoadingRequest;
    }

    public void setListGatewayLoadingRequest(List<GatewayRequest> listGatewayLoadingRequest) {
        this.listGatewayLoadingRequest = listGatewayLoadingRequest;
    }

    public List<ExceptionalRequest> getListExceptionRequest() {
        return listExceptionRequest;
    }

    public void setListExceptionRequest(List<ExceptionalRequest> listExceptionRequest) {
        this.listExceptionRequest = listExceptionRequest;
    }

    public List<TakeoutRequest> getListTakeoutRequest() {
        return listTakeoutRequest;
    }

    public void setListTakeoutRequest(List<TakeoutRequest> listTakeoutRequest) {
        this.listTakeoutRequest = listTakeoutRequest;
    }

    public List<DeliveryRequest> getListDeliveryRequest() {
        return listDeliveryRequest;
    }

    public void setListDeliveryRequest(List<DeliveryRequest> listDeliveryRequest) {
        this.listDeliveryRequest = listDeliveryRequest;
    }

    public List<DeliveryRequest> getListUndeliveryRequest() {
        return listUndeliveryRequest;
    }

    public void setListUndeliveryRequest(List<DeliveryRequest> listUndeliveryRequest) {
        this.listUndeliveryRequest = listUndeliveryRequest;
    }
}
