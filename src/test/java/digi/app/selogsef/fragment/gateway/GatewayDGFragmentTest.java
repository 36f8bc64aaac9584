/*
 * Drives the Take Out flow and checks the request it queues offline. An M-bag id comes first,
 * either typed through the second row of the input-choice dialog or read by the camera through the
 * first row. Once the id is given, the consignment page shows it, and consignments are added the
 * same two ways. Save then queues one request of type 110. The lists returned by rows() are
 * sorted, so the expected lists are in text order.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GatewayDGFragmentTest extends GatewayHarness {

    @Test
    public void takeOutQueuesBagConsignmentsSealCodeAndRemark() throws Exception {
        openGateway();
        // startTakeOut has already entered the bag id, so the page shown now must be the
        // consignment page rather than the bag-id entry page.
        AppCompatActivity screen = startTakeOut("MB-501");
        assertTrue(shown(screen) instanceof GatewayDGFragment);
        assertEquals("MB-501", ((TextView) screen.findViewById(R.id.takeout_mbag_id)).getText().toString());
        add(screen, "CN-1");
        screen.findViewById(R.id.gateway_dg_scan_barcode_button).performClick();
        pick(0);
        // Row 0 opens the camera screen, and handing it CN-2 returns to the consignment page with
        // that code added.
        camera(screen, "CN-2");
        assertEquals(asList("1. CN-1", "2. CN-2"), rows(screen, R.id.list_recycler_view_takeout, R.id.rv_document_id));
        type(screen, R.id.takeout_seal_code, "SEAL-9");
        type(screen, R.id.input_dg_remark, "Held by customs");
        save(screen, R.id.button_save_takeout);

        assertEquals("Data has been saved successfully", ShadowToast.getTextOfLatestToast());
        JsonObject json = queued("110");
        assertEquals("STF-2001", json.get("courierId").getAsString());
        assertEquals("MB-501", json.get("mbagId").getAsString());
        assertEquals("SEAL-9", json.get("sealCode").getAsString());
        assertEquals("[\"CN-1\",\"CN-2\"]", json.get("listConsignment").toString());
        assertEquals("Held by customs", json.get("remark").getAsString());
        // This save is online and carries a latitude; the offline save in the next test queues no
        // latitude key at all.
        assertEquals(-6.2, json.get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void takeOutNeedsAConsignmentAndItsListStaysItsOwn() throws Exception {
        openGateway();
        AppCompatActivity screen = choose("Take Out");
        screen.findViewById(R.id.gateway_dg_scan_input_barcode_button).performClick();
        pick(0);
        camera(screen, "MB-502");
        assertEquals("MB-502", ((TextView) screen.findViewById(R.id.takeout_mbag_id)).getText().toString());
        screen.findViewById(R.id.button_save_takeout).performClick();
        // Saving with a bag id but no consignment only shows this toast and must queue nothing.
        assertEquals("Consigment id is required", ShadowToast.getTextOfLatestToast());
        assertEquals(0, OfflinePendingRequest.count(OfflinePendingRequest.class));

        // cn-4 differs from CN-4 only in case. The toast that follows and the single CN-4 row left
        // later show that the third entry was refused as already added.
        for (String id : new String[]{"CN-3", "CN-4", "cn-4"}) {
            add(screen, id);
        }
        assertEquals("MPS ID has ben added", ShadowToast.getTextOfLatestToast());
        delete(screen, R.id.list_recycler_view_takeout, R.id.rv_document_delete, "CN-3");
        // The remaining row is numbered 1, so row numbers follow the current list after a removal.
        assertEquals(asList("1. CN-4"), rows(screen, R.id.list_recycler_view_takeout, R.id.rv_document_id));
        // With the device offline the save still queues the request, only without a latitude
        // field.
        setOnline(false);
        save(screen, R.id.button_save_takeout);
        JsonObject json = queued("110");
        assertEquals("[\"CN-4\"]", json.get("listConsignment").toString());
        assertFalse(json.has("latitude"));

        // A fresh Take Out must start with an empty consignment list. Consignments left on a
        // screen abandoned with Back must not show up in the Gateway In bag list either.
        screen = startTakeOut("MB-503");
        assertEquals(0, rows(screen, R.id.list_recycler_view_takeout, R.id.rv_document_id).size());
        add(screen, "CN-5");
        screen.onBackPressed();
        screen = choose("Gateway In");
        assertEquals(0, rows(screen, R.id.list_gateway_in_mbag, R.id.rv_document_id).size());
    }

    private AppCompatActivity startTakeOut(String mbagId) {
        AppCompatActivity screen = choose("Take Out");
        screen.findViewById(R.id.gateway_dg_scan_input_barcode_button).performClick();
        pick(1);
        input(mbagId);
        return screen;
    }

    private static void add(AppCompatActivity screen, String id) {
        screen.findViewById(R.id.gateway_dg_scan_barcode_button).performClick();
        pick(1);
        input(id);
    }
}
