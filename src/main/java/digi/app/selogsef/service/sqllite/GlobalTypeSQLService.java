/*
 * Stateless wrapper over GlobalTypeEntity storage: rows are saved one at a time, wiped in bulk,
 * and read back whole or filtered by module id, by category, or by category and parent together.
 */
package digi.app.selogsef.service.sqllite;

import digi.app.selogsef.entity.GlobalTypeEntity;

import java.util.List;

public class GlobalTypeSQLService {


    public void insertGlobalType(GlobalTypeEntity obj)
    {
        obj.save();
    }
    /**
     * Deletes every GlobalTypeEntity row, so the reads below come back empty until new rows are
     * inserted.
     */
    public void clearData()
    {
       GlobalTypeEntity.deleteAll(GlobalTypeEntity.class);
    }
    public List<GlobalTypeEntity> getAllData()
    {
        List<GlobalTypeEntity> list = GlobalTypeEntity.listAll(GlobalTypeEntity.class);
        return list;
    }
    public List<GlobalTypeEntity> getDataPerModule(String  moduleId){
        List<GlobalTypeEntity> list = GlobalTypeEntity.find(GlobalTypeEntity.class, "module_id = ? ",moduleId);
        return list;
    }
    public List<GlobalTypeEntity> getDataPerCategory(String  category){
        List<GlobalTypeEntity> list = GlobalTypeEntity.find(GlobalTypeEntity.class, "CATEGORY = ? ",category);
        return list;
    }

    /**
     * Both conditions must hold; the two ? marks take the arguments in order, category first, then
     * parent.
     */
    public List<GlobalTypeEntity> getDataPerCategoryAndParent(String  category,String parent){
        List<GlobalTypeEntity> list = GlobalTypeEntity.find(GlobalTypeEntity.class, "CATEGORY = ? and PARENT = ?",category,parent);
        return list;
    }

}
