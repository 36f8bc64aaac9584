/*
 * Exercises the Gateway In screen. M-bags are added by keyboard-wedge scan or camera, upper-cased,
 * kept free of duplicates and removable per row. They are saved with the remark and location as
 * one offline request of type 108, and saving returns to the Gateway page. The last test reopens a
 * failed request from the failed-request list and checks that a new save clears that record.
 */
package digi.app.selogsef.fragment.gateway;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.entity.dto.request.GatewayRequest;
import digi.app.selogsef.entity.dto.request.OfflineSyncRequest;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.fragment.offline.OfflineFailedRequestFragment;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;
import digi.app.selogsef.service.common.ServiceFactory;
import digi.app.selogsef.service.retrofit.OfflineSyncServiceInterface;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GatewayInFragmentTest extends GatewayHarness {

    @Test
    public void gatewayInQueuesScannedBagsWithRemarkAndLocation() throws Exception {
        openGateway();
        AppCompatActivity screen = choose("Gateway In");
        scan(screen, "mb-101");
        camera(screen, R.id.gateway_in_scan_barcode_button, "mb-102");
        scan(screen, "MB-103");
        assertEquals(asList("1. MB-101", "2. MB-102", "3. MB-103"),
                rows(screen, R.id.list_gateway_in_mbag, R.id.rv_document_id));
        delete(screen, R.id.list_gateway_in_mbag, R.id.rv_document_delete, "MB-102");
        // Removing the middle bag renumbers MB-103 from 3 to 2.
        assertEquals(asList("1. MB-101", "2. MB-103"), rows(screen, R.id.list_gateway_in_mbag, R.id.rv_document_id));
        type(screen, R.id.input_gti_remark, "Arrived at hub");
        save(screen, R.id.button_save_gateway_in);

        assertEquals("Data has been saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home) instanceof GatewayHome);
        JsonObject json = queued("108");
        assertEquals("STF-2001", json.get("courierId").getAsString());
        assertEquals("[\"MB-101\",\"MB-103\"]", json.get("listMbag").toString());
        assertEquals("Arrived at hub", json.get("remark").getAsString());
        assertEquals(-6.2, json.get("latitude").getAsDouble(), 1e-9);
        assertEquals(106.8, json.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void leavingBeforeTheFixSavesNothing() throws Exception {
        // Without a location fix the save cannot finish at once. The test leaves for the camera
        // screen while the save waits, and only then sends the fix.
        ShadowLocationManager gps = withoutFix();
        openGateway();
        AppCompatActivity screen = choose("Gateway In");
        scan(screen, "mb-101");
        screen.findViewById(R.id.button_save_gateway_in).performClick();
        waitForFixRequest(gps);
        screen.findViewById(R.id.gateway_in_scan_barcode_button).performClick();
        shown(screen);
        sendFix(gps);
        // The fix that arrives after the screen was left must not queue the abandoned save.
        assertEquals(0, OfflinePendingRequest.count(OfflinePendingRequest.class));
    }

    @Test
    public void scansAreUpperCasedDuplicatesRefusedAndBackDropsTheList() throws Exception {
        openGateway();
        AppCompatActivity screen = choose("Gateway In");
        // The empty scan and the text typed without a newline add nothing, since the list ends up
        // holding only MB-2.
        scan(screen, "");
        type(screen, R.id.scan_barcode_mode, "mb-1");
        scan(screen, "mb-2");
        // Mb-2 repeats MB-2 in a different case and is refused with the duplicate toast.
        scan(screen, "Mb-2");
        assertEquals("M-Bag ID has ben added", ShadowToast.getTextOfLatestToast());
        // Resetting the toast makes the next assertion prove that the camera path shows the same
        // toast on its own.
        ShadowToast.reset();
        camera(screen, R.id.gateway_in_scan_barcode_button, "MB-2");
        assertEquals("M-Bag ID has ben added", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("1. MB-2"), rows(screen, R.id.list_gateway_in_mbag, R.id.rv_document_id));

        // Back drops the scanned list, so reopening Gateway In starts empty.
        screen.onBackPressed();
        screen = choose("Gateway In");
        assertEquals(0, rows(screen, R.id.list_gateway_in_mbag, R.id.rv_document_id).size());
    }

    @Test
    public void redoOfAFailedGatewayInRemovesTheFailedRecordOnSave() throws Exception {
        // Sends a Gateway In request with an empty bag list straight to the sync service, so it
        // shows up as the single row in the failed list below.
        GatewayRequest refused = new GatewayRequest();
        refused.setCourierId("STF-2001");
        refused.setListMbag(new ArrayList<String>());
        OfflineSyncRequest sync = new OfflineSyncRequest();
        sync.setListGatewayInRequest(Collections.singletonList(refused));
        ServiceFactory.createRetrofitService(OfflineSyncServiceInterface.class, server.baseUrl())
                .sync(sync).toBlocking().first();
        openGateway();
        open(home, new OfflineFailedRequestFragment());
        final RecyclerView failed = (RecyclerView) home.findViewById(R.id.list_pick_up_progress_booking);
        // The failed list fills in after the page opens, so each poll lays it out again before
        // counting rows.
        waitFor(() -> {
            layout(failed);
            return failed.getChildCount() == 1;
        });
        failed.getChildAt(0).findViewById(R.id.card_view).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppCompatActivity screen = follow(home);
        assertTrue(shown(screen) instanceof GatewayInFragment);

        camera(screen, R.id.gateway_in_scan_barcode_button, "MB-701");
        save(screen, R.id.button_save_gateway_in);
        assertEquals("[\"MB-701\"]", queued("108").get("listMbag").toString());
        // Saving the redo also removes the failed record, leaving no stored sync data.
        assertEquals(0, new OfflineMobileSyncMasterData().getAllData().size());
    }
}
