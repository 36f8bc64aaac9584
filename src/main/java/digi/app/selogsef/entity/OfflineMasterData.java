package digi.app.selogsef.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.util.Date;

/**
 * A cached server object kept as JSON, keyed by dataId and grouped by type. dataId is unique, so
 * update() rewrites only this row. The user column is spelt userid to match the queries.
 */
public class OfflineMasterData extends SugarRecord {
    @Unique
    private String dataId;
    private Date date;
    private String status;
    private String type;
    private String json;
    private String needSync;
    private String sync;
    private String userid;
    private String connote;

    public OfflineMasterData() {
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getNeedSync() {
        return needSync;
    }

    public void setNeedSync(String needSync) {
        this.needSync = needSync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setConnote(String connote) {
        this.connote = connote;
    }
}
