package digi.app.selogsef.entity;

import com.orm.SugarRecord;

/**
 * A locally stored delivery assignment.
 */
public class DeliveryAssignment extends SugarRecord {

    public DeliveryAssignment() {
    }
}
