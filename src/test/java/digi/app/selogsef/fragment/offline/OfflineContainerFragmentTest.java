/*
 * Exercises the sync page reached from the home drawer, whose two tabs list requests still waiting
 * in the local queue and records the server reported as failed. Helpers seed the queue directly
 * through the offline stores, open the page, lay out its lists and read each row as id | label.
 * The failed-sync test starts PushService to drain the queue, then redoes each failed record from
 * its dialog and checks the detail screens, the local cache of failed records and the offline
 * fallback. Because the service keeps running, an after hook parks its timer.
 */
package digi.app.selogsef.fragment.offline;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.adapter.TabPagerAdapter;
import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.entity.dto.request.GatewayRequest;
import digi.app.selogsef.entity.dto.request.PickUpSuccessRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.singleton.PickUpSuccessSingleton;
import digi.app.selogsef.fragment.gateway.GatewayInFragment;
import digi.app.selogsef.fragment.pickup.SuccessPickUpFragment;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.offline.OfflineGatewayRequest;
import digi.app.selogsef.offline.OfflinePickupSuccessRequest;
import digi.app.selogsef.service.intentservice.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineContainerFragmentTest extends AppHarness {

    /**
     * Set only by the test that starts the service; it stays null otherwise, which the after hook
     * checks.
     */
    private PushService pushService;

    /** The service's timer would push again minutes later, inside another test. */
    @After
    public void parkTimer() throws Exception {
        if (pushService != null) {
            // The private stillSync field is reached by reflection, so renaming it in PushService
            // makes getDeclaredField throw NoSuchFieldException here.
            Field stillSync = PushService.class.getDeclaredField("stillSync");
            stillSync.setAccessible(true);
            stillSync.setBoolean(pushService, true);
        }
    }

    private static long queued() {
        return OfflinePendingRequest.count(OfflinePendingRequest.class);
    }

    private void queuePickup(HomeActivity home, String id) {
        // Takes the booking JSON from the test server, caches it as booking master data, and
        // queues a pickup-success request that embeds the same booking, so both the row label and
        // a later redo can find it.
        BookingResponse booking = new Gson().fromJson(server.booking(id), BookingResponse.class);
        new OfflineBookingMasterData(home).saveData(Collections.singletonList(booking), home);
        PickUpSuccessRequest request = new PickUpSuccessRequest();
        request.setAssignmentId(id);
        request.setCourierId("STF-1001");
        request.setBookingResponse(new Gson().toJson(booking));
        assertTrue(new OfflinePickupSuccessRequest().saveData(request));
    }

    private void queueScan(String type, String... mbags) {
        GatewayRequest scan = new GatewayRequest();
        scan.setCourierId("STF-1001");
        scan.setListMbag(Arrays.asList(mbags));
        // saveData reports whether the row was stored; called with no ids, this still queues a
        // request whose bag list is empty.
        assertTrue(new OfflineGatewayRequest().saveData(scan, type));
    }

    /**
     * Selects the sync drawer item, idles the main looper so the fragment transaction completes,
     * then lays out the window so the pager and its pages have views.
     */
    private ViewPager openSync(HomeActivity home) {
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nvView);
        home.selectDrawerItem(drawer.getMenu().findItem(R.id.nav_sync));
        shadowOf(Looper.getMainLooper()).idle();
        layout(home.getWindow().getDecorView());
        return (ViewPager) home.findViewById(R.id.pick_up_home_viewpager);
    }

    /**
     * Assumes the adapter is a TabPagerAdapter whose page already has a view; the list is laid out
     * so getChildCount counts bound rows.
     */
    private RecyclerView list(ViewPager pager, int page) {
        RecyclerView list = (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.list_pick_up_progress_booking);
        layout(list);
        return list;
    }

    /**
     * position is a child index among laid-out rows, so it matches the data position only while
     * all rows fit on screen.
     */
    private static String row(RecyclerView list, int position) {
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.offline_data_id)).getText() + " | "
                + ((TextView) row.findViewById(R.id.offline_data_type)).getText();
    }

    @Test
    public void unsyncTabListsTheQueuedRowsWithTheirLabels() throws Exception {
        HomeActivity home = loginCourier();
        queuePickup(home, "PA-1001");
        queueScan("103", "MB-01");
        // The test relies on listAll returning the scan second, after the pickup. Its data id is
        // read back because the test never sets it.
        String scanId = OfflinePendingRequest.listAll(OfflinePendingRequest.class).get(1).getDataId();

        ViewPager pager = openSync(home);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.pick_up_home_tabs)).getChildAt(0);
        assertEquals("Unsync", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Failed Sync", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The Unsync tab is the one selected when the page opens.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView unsync = list(pager, 0);
        assertEquals(2, unsync.getChildCount());
        assertEquals("PA-1001 | Succes Pickup Request", row(unsync, 0));
        assertEquals(scanId + " | Gateway Out Request", row(unsync, 1));

        // Moving to another drawer item must remove both tab fragments, so page returns null for
        // each.
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_first_fragment));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page(home, OfflinePendingRequestFragment.class));
        assertNull(page(home, OfflineFailedRequestFragment.class));
    }

    @Test
    public void failedSyncTabListsTheServerRecordsAndRedoReopensTheirScreens() throws Exception {
        HomeActivity home = loginCourier();
        queuePickup(home, "PA-1005");
        // A second request with no bags; the assertion below expects the server to hold two
        // failed-sync records after the push.
        queueScan("108");
        // Creates and starts the service with start id 1. It pushes the queue, and the wait below
        // ends once every pending row is gone.
        pushService = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
        waitFor(() -> queued() == 0);
        assertEquals(2, server.failedSync().size());

        ViewPager pager = openSync(home);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.pick_up_home_tabs)).getChildAt(0);
        // Clicking the second child of the tab strip switches pages, and the pager's current item
        // must follow.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The failed records load asynchronously, so the list is read again until both rows
        // appear.
        waitFor(() -> list(pager, 1).getChildCount() == 2);
        RecyclerView failed = list(pager, 1);
        assertEquals("MRS-1 | Succes Pickup, Failed Request", row(failed, 0));
        assertEquals("MRS-2 | Gateway In, Failed Request", row(failed, 1));
        // The local cache holds exactly two master-data rows of type 112 here; the count drops to
        // one after the gateway redo below.
        assertEquals(2, OfflineMasterData.find(OfflineMasterData.class, "TYPE = ?", "112").size());

        failed.getChildAt(0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Assignment PA-1005 is already closed with status 18008", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppCompatActivity detail = follow(home);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.container_body_detail) instanceof SuccessPickUpFragment);
        // The redo id and the booking reach the pickup screen through PickUpSuccessSingleton, and
        // the booking's shipper name is shown on the form.
        assertEquals("MRS-1", PickUpSuccessSingleton.getInstance().getRedoId());
        assertEquals("PA-1005", PickUpSuccessSingleton.getInstance().getBooking().getId());
        assertEquals("Kopi Jaya", ((TextView) detail.findViewById(R.id.pickup_success_name)).getText().toString());
        // Going back returns to home so the second failed row can be clicked.
        detail.onBackPressed();

        failed.getChildAt(1).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        detail = follow(home);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.container_body_detail) instanceof GatewayInFragment);
        // The trailing newline submits the typed code as one scan.
        type(detail, R.id.scan_barcode_mode, "mb-07\n");
        detail.findViewById(R.id.button_save_gateway_in).performClick();
        waitFor(() -> queued() == 1);
        // Saving the redo queues one new request and drops one of the two cached failed records.
        assertEquals(1, OfflineMasterData.find(OfflineMasterData.class, "TYPE = ?", "112").size());

        // Reopened while online, the tab reloads; once its swipe spinner stops it shows one row,
        // although the server still holds both records.
        ViewPager reopened = openSync(home);
        SwipeRefreshLayout loading = (SwipeRefreshLayout) ((TabPagerAdapter) reopened.getAdapter()).getItem(1).getView()
                .findViewById(R.id.swipe_container_pick_up_progress_booking);
        waitFor(() -> !loading.isRefreshing());
        assertEquals(1, list(reopened, 1).getChildCount());
        assertEquals(2, server.failedSync().size());

        // Offline, the tab is built from the local cache, which still holds only the pickup
        // record.
        setOnline(false);
        RecyclerView offline = list(openSync(home), 1);
        assertEquals(1, offline.getChildCount());
        assertEquals("MRS-1 | Succes Pickup, Failed Request", row(offline, 0));
    }
}
