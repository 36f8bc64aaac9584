package digi.app.selogsef.entity;

import com.orm.SugarRecord;

/**
 * One row of the lookup table the server sends at login (reasons, recipient types, exception
 * statuses). category, moduleId and parent are read only through SQL.
 */
public class GlobalTypeEntity extends SugarRecord {
    private String typeId;
    private String name;
    private String description;
    private String category;
    private String moduleId;
    private String parent;

    public GlobalTypeEntity() {
    }

    public String getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
