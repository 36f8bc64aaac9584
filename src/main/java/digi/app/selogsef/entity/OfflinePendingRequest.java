package digi.app.selogsef.entity;

import com.orm.SugarRecord;

/**
 * One queued action waiting to be pushed: the request JSON with its data id and type code.
 */
public class OfflinePendingRequest extends SugarRecord {
    private String dataId;
    private String url;
    private String type;
    private String json;

    public OfflinePendingRequest() {
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
