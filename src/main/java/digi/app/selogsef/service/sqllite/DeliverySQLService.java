/*
 * Stateless wrapper that saves DeliveryAssignment records and returns the full stored list, with
 * no filter or order added here.
 */
package digi.app.selogsef.service.sqllite;

import digi.app.selogsef.entity.DeliveryAssignment;

import java.util.List;

public class DeliverySQLService {

    public void insert(DeliveryAssignment obj)
    {
        obj.save();
    }
    public List<DeliveryAssignment> getAllData()
    {
        List<DeliveryAssignment> list = DeliveryAssignment.listAll(DeliveryAssignment.class);
        return list;
    }

}
