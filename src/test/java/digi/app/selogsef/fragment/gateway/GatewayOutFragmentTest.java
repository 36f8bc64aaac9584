/*
 * Drives the Gateway Out screen end to end: bags are added by camera and by scan, a remark is
 * typed, and the save is checked against the single request left in the offline queue. The second
 * test checks two things. A double tap on save queues one request. Leaving the screen while a
 * location request is still open queues nothing once sendFix finally answers it.
 */
package digi.app.selogsef.fragment.gateway;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.OfflinePendingRequest;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class GatewayOutFragmentTest extends GatewayHarness {

    @Test
    public void gatewayOutSavedOfflineIsQueuedWithoutLocation() throws Exception {
        openGateway();
        AppCompatActivity screen = choose("Gateway Out");
        camera(screen, R.id.gateway_scan_barcode_button, "mb-201");
        scan(screen, "mb-202");
        // Both inputs come out upper-cased and numbered in scan order, so the lower-case codes
        // mb-201 and mb-202 are listed as 1. MB-201 and 2. MB-202.
        assertEquals(asList("1. MB-201", "2. MB-202"), rows(screen, R.id.list_gateway_out_mbag, R.id.rv_document_id));
        type(screen, R.id.input_gto_remark, "To airport");
        // Going offline before the save is what keeps latitude out of the queued JSON, as the last
        // assertion checks.
        setOnline(false);
        save(screen, R.id.button_save_gateway_out);

        assertEquals("Data has been saved successfully", ShadowToast.getTextOfLatestToast());
        JsonObject json = queued("103");
        assertEquals("[\"MB-201\",\"MB-202\"]", json.get("listMbag").toString());
        assertEquals("To airport", json.get("remark").getAsString());
        assertFalse(json.has("latitude"));
    }

    @Test
    public void savingTwiceQueuesOnceAndLeavingBeforeTheFixSavesNothing() throws Exception {
        openGateway();
        AppCompatActivity screen = choose("Gateway Out");
        scan(screen, "mb-201");
        screen.findViewById(R.id.button_save_gateway_out).performClick();
        screen.findViewById(R.id.button_save_gateway_out).performClick();
        // Waiting for the first row, then sleeping and idling the main looper, gives a late second
        // save time to land, so the count of one below means the second tap really queued nothing.
        waitFor(() -> OfflinePendingRequest.count(OfflinePendingRequest.class) > 0);
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, OfflinePendingRequest.count(OfflinePendingRequest.class));

        ShadowLocationManager gps = withoutFix();
        screen = choose("Gateway Out");
        scan(screen, "mb-202");
        screen.findViewById(R.id.button_save_gateway_out).performClick();
        waitForFixRequest(gps);
        // The scan button moves away from the form while the location request is open; the sendFix
        // that follows must not add a second row.
        screen.findViewById(R.id.gateway_scan_barcode_button).performClick();
        shadowOf(getMainLooper()).idle();
        sendFix(gps);
        assertEquals(1, OfflinePendingRequest.count(OfflinePendingRequest.class));
    }
}
