/*
 * Checks the Exception screen, where each scanned M-bag is stored with the status selected in the
 * spinner at scan time. Save queues one request of type 111 that lists bag id, status code and
 * status name. Ids are upper-cased whether they come from a keyboard-wedge scan or the camera.
 */
package digi.app.selogsef.fragment.gateway;

import android.support.v7.app.AppCompatActivity;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.GlobalTypeEntity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class GatewayExceptionFragmentTest extends GatewayHarness {

    @Test
    public void exceptionQueuesEachBagWithTheStatusChosenWhenScanned() throws Exception {
        openGateway();
        AppCompatActivity screen = choose("Exception");
        Spinner status = (Spinner) screen.findViewById(R.id.spinner_list_exceptional_status);
        // The spinner holds three entries, and entry 1 shows a name with a description. Only the
        // name, "Wet", reaches the queued JSON.
        assertEquals(3, status.getCount());
        assertEquals("Wet - Mbag is wet", status.getItemAtPosition(1));
        status.setSelection(1);
        scan(screen, "mb-401");
        ((Spinner) screen.findViewById(R.id.spinner_list_exceptional_status)).setSelection(2);
        camera(screen, R.id.gateway_unconditional_scan_barcode_button, "mb-402");
        // The JSON ties Wet to MB-401 and Seal broken to MB-402, so the remaining status text,
        // Damaged, belongs to MB-403. That holds even though Seal broken was selected before the
        // camera trip.
        scan(screen, "mb-403");
        assertEquals(asList("1. MB-401", "2. MB-402", "3. MB-403"),
                rows(screen, R.id.list_recycler_view_exceptional, R.id.document_sws_id));
        assertEquals(asList("Damaged", "Seal broken", "Wet"),
                rows(screen, R.id.list_recycler_view_exceptional, R.id.document_sws_status));
        delete(screen, R.id.list_recycler_view_exceptional, R.id.document_sws_delete, "MB-403");
        type(screen, R.id.input_exception_remark, "Found at belt 2");
        save(screen, R.id.button_save_exceptional);

        JsonObject json = queued("111");
        assertEquals("[{\"mbagId\":\"MB-401\",\"status\":\"20062\",\"statusName\":\"Wet\"},"
                + "{\"mbagId\":\"MB-402\",\"status\":\"20063\",\"statusName\":\"Seal broken\"}]",
                json.get("listMbag").toString());
        assertEquals("Found at belt 2", json.get("remark").getAsString());
        assertEquals(-6.2, json.get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void bagsAreScannedWhenNoExceptionStatusIsStored() throws Exception {
        openGateway();
        // With every stored global type removed, the spinner has no status to offer, and scans
        // must still be accepted.
        GlobalTypeEntity.deleteAll(GlobalTypeEntity.class);
        AppCompatActivity screen = choose("Exception");
        scan(screen, "mb-404");
        camera(screen, R.id.gateway_unconditional_scan_barcode_button, "mb-405");
        assertEquals(asList("1. MB-404", "2. MB-405"), rows(screen, R.id.list_recycler_view_exceptional, R.id.document_sws_id));
    }
}
