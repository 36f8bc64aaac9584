package digi.app.selogsef.entity.dto.request;

import java.util.List;

/**
 * Payload for one gateway in, out or loading scan: the scanned mbag ids with the courier and
 * position.
 */
public class GatewayRequest {
    private String courierId;
    private List<String> listMbag;
    private String remark;
    private Double latitude;
    private Double longitude;

    public void setCourierId(String courierId) {
        this.courierId = courierId;
    }

    public void setListMbag(List<String> listMbag) {
        this.listMbag = listMbag;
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
