/*
 * Walks through the Take Out SMU screen. A booking id is entered by manual input and shown
 * upper-cased, and a save with no bags is refused. Two bags are then added, one typed and one by
 * camera, and the save is checked in the offline queue. The queued JSON keeps the booking id as
 * typed, smu-77, while the bags are upper-cased.
 */
package digi.app.selogsef.fragment.gateway;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.OfflinePendingRequest;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class GatewaySmuFragmentTest extends GatewayHarness {

    @Test
    public void takeOutSmuNeedsABagThenQueuesTheBookingWithItsBags() throws Exception {
        openGateway();
        AppCompatActivity screen = choose("Take Out SMU");
        screen.findViewById(R.id.gateway_takeout_smu_scan_input_barcode_button).performClick();
        pick(0);
        input("smu-77");
        assertEquals("SMU-77", ((TextView) screen.findViewById(R.id.smu_id)).getText().toString());
        // Only the booking id is set at this point, so the save must be refused and leave the
        // queue empty.
        screen.findViewById(R.id.button_save_takeout).performClick();
        assertEquals("Consigment id is required", ShadowToast.getTextOfLatestToast());
        assertEquals(0, OfflinePendingRequest.count(OfflinePendingRequest.class));

        screen.findViewById(R.id.gateway_smu_scan_barcode_button).performClick();
        pick(1);
        input("MB-601");
        screen.findViewById(R.id.gateway_smu_scan_barcode_button).performClick();
        pick(0);
        camera(screen, "MB-602");
        assertEquals(asList("1. MB-601", "2. MB-602"),
                rows(screen, R.id.list_recycler_view_takeout_smu, R.id.rv_document_id));
        type(screen, R.id.input_dg_remark, "Split booking");
        save(screen, R.id.button_save_takeout);

        // On this screen the bags are queued under listConsignment, not listMbag as on the other
        // gateway screens.
        JsonObject json = queued("113");
        assertEquals("smu-77", json.get("bookingId").getAsString());
        assertEquals("[\"MB-601\",\"MB-602\"]", json.get("listConsignment").toString());
        assertEquals("Split booking", json.get("remark").getAsString());
        // Doubles are compared with a small tolerance rather than exactly.
        assertEquals(-6.2, json.get("latitude").getAsDouble(), 1e-9);
    }
}
