package digi.app.selogsef.entity.dto.response;

import java.util.List;

/**
 * Two uses: a failed-sync record (id, dataType, message and the request JSON), and the reply to a
 * push, where listRequest names the assignment ids the server took.
 */
public class MobileRequestSync {
    private String id;
    private String dataType;
    private String message;
    private String json;
    private List<String> listRequest;

    public String getId() {
        return id;
    }

    public String getDataType() {
        return dataType;
    }

    public String getMessage() {
        return message;
    }

    public String getJson() {
        return json;
    }

    public List<String> getListRequest() {
        return listRequest;
    }
}
