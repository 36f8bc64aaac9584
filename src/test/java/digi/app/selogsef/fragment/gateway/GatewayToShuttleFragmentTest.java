/*
 * Checks the GLO screen: two bags are added, one is deleted from its row, and the save queues a
 * request that holds only the remaining bag, an empty remark and a latitude.
 */
package digi.app.selogsef.fragment.gateway;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import digi.app.selogsef.R;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class GatewayToShuttleFragmentTest extends GatewayHarness {

    @Test
    public void gloQueuesScannedBagsWithLocation() throws Exception {
        openGateway();
        AppCompatActivity screen = choose("GLO");
        scan(screen, "mb-301");
        camera(screen, R.id.gateway_to_shuttle_scan_barcode_button, "mb-302");
        delete(screen, R.id.list_gateway_glo, R.id.rv_document_delete, "MB-301");
        assertEquals(asList("1. MB-302"), rows(screen, R.id.list_gateway_glo, R.id.rv_document_id));
        save(screen, R.id.button_save_glo);

        JsonObject json = queued("109");
        assertEquals("[\"MB-302\"]", json.get("listMbag").toString());
        // No remark was typed, so the field is queued as an empty string rather than left out.
        assertEquals("", json.get("remark").getAsString());
        assertEquals(-6.2, json.get("latitude").getAsDouble(), 1e-9);
    }
}
