/*
 * Covers the pickup pages reached from the home drawer. These are the active and complete booking
 * lists, the pickup-success and pickup-failed forms opened from a booking's bottom sheet, and the
 * redo of a failed-sync pickup. Each test starts logged in as a courier on the pickup page, with
 * the three active bookings shown. Form tests follow the screen the sheet opens and fill it in.
 * They then check the single queued request, its JSON, the cached booking status and the closing
 * toast. Rows are found by the ending of their text, not by position.
 */
package digi.app.selogsef.fragment.pickup;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.entity.dto.request.PickUpSuccessRequest;
import digi.app.selogsef.entity.dto.response.MobileRequestSync;
import digi.app.selogsef.fragment.offline.OfflineContainerFragment;
import digi.app.selogsef.fragment.offline.OfflineFailedRequestFragment;
import digi.app.selogsef.helper.ToolbarSingleton;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs in a 1080dp by 1920dp screen configuration.
 */
@Config(qualifiers = "w1080dp-h1920dp")
public class PickUpTest extends AppHarness {

    /**
     * Set by the before hook for every test.
     */
    private HomeActivity home;
    /**
     * The screen opened from the bottom sheet or from a failed record; replaced on each
     * openSheetAction or follow.
     */
    private AppCompatActivity detail;

    @Before
    public void openPickUpPage() throws Exception {
        home = loginCourier();
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_pickup));
        // The active list loads asynchronously, so each test starts only once all three bookings
        // are on screen.
        waitFor(() -> active().size() == 3);
    }

    @Test
    public void activeListIsCachedShownAndRefreshed() throws Exception {
        assertEquals(Arrays.asList("Toko Maju - BK-5001", "CV Sinar - BK-5002", "Batik Indah - BK-5003"), active());
        // For active rows, the view with the created-date id holds a NEW or UPDATED label.
        assertEquals(Arrays.asList("NEW", "UPDATED", "NEW"), rows(ListPickUpProgressFragment.class, R.id.progress_booking_created_date));
        assertEquals(3, activeCache());

        // With the cache emptied, a refresh must refill it and the list with all three bookings
        // from the server.
        OfflineMasterData.deleteAll(OfflineMasterData.class);
        refresh();
        assertEquals(3, activeCache());
        assertEquals(3, active().size());

        // With the server stopped, a refresh must fall back to the cached rows and keep the list
        // at three.
        server.stop();
        refresh();
        assertEquals(3, activeCache());
        assertEquals(3, active().size());
    }

    @Test
    public void completeListShowsStatusLabels() throws Exception {
        // Complete bookings load separately, so the wait is on that list reaching four rows.
        waitFor(() -> rows(ListPickUpCompleteFragment.class, R.id.progress_booking_created_date).size() == 4);
        assertEquals(Arrays.asList("PICKUP", "CANCEL", "REBOOKING", "CoA"),
                rows(ListPickUpCompleteFragment.class, R.id.progress_booking_created_date));
        assertEquals("1 - Toko Maju - BK-4901", rows(ListPickUpCompleteFragment.class, R.id.progress_booking_booking_id).get(0));
        // Rebinding every row must keep the numbered prefix, so the first row still reads 1 - Toko
        // Maju - BK-4901.
        list(ListPickUpCompleteFragment.class).getAdapter().notifyDataSetChanged();
        assertEquals("1 - Toko Maju - BK-4901", rows(ListPickUpCompleteFragment.class, R.id.progress_booking_booking_id).get(0));

        // Moving to another drawer item must remove both list fragments.
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_first_fragment));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page(home, ListPickUpProgressFragment.class));
        assertNull(page(home, ListPickUpCompleteFragment.class));
    }

    @Test
    public void pickupQueuesScannedConsignmentsWithLocation() throws Exception {
        openSheetAction("BK-5001", R.string.pick_up);
        assertEquals("Toko Maju", ((TextView) detail.findViewById(R.id.pickup_success_name)).getText().toString());
        // A trailing newline submits each code, and codes are upper-cased. The list keeps scan
        // order: CN-1, CN-3, then CN-2 from the camera.
        type(detail, R.id.scan_barcode_mode, "cn-1\n");
        type(detail, R.id.scan_barcode_mode, "CN-3\n");
        cameraScan("cn-2");
        assertEquals(Arrays.asList("1. CN-1", "2. CN-3", "3. CN-2"), consignments());
        // MPS is set on CN-2 before CN-3 is deleted. Deleting the middle row renumbers CN-2 from 3
        // to 2, and the queued totalItem of 3 shows its value survived.
        setMps("CN-2", "3");
        consignmentRow("CN-3").findViewById(R.id.pick_up_success_rv_document_delete).performClick();
        assertEquals(Arrays.asList("1. CN-1", "2. CN-2"), consignments());

        // Next moves to the remark step; the looper is idled so the remark view exists before
        // typing.
        detail.findViewById(R.id.button_pickup_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(detail, R.id.input_pickup_remark, "Two boxes");
        detail.findViewById(R.id.button_save_pick_up_success).performClick();
        JsonObject json = queued("101");
        assertEquals("PA-1001", json.get("assignmentId").getAsString());
        assertEquals("Two boxes", json.get("remark").getAsString());
        // Each consignment is queued with its MPS as totalItem; CN-1 was never edited and goes out
        // with 1.
        assertEquals("[{\"consignmentId\":\"CN-1\",\"totalItem\":1},{\"consignmentId\":\"CN-2\",\"totalItem\":3}]",
                json.get("listConnote").toString());
        assertEquals(-6.2, json.get("latitude").getAsDouble(), 1e-9);
        assertEquals(106.8, json.get("longitude").getAsDouble(), 1e-9);
        // The cached booking is marked SYNC once queued, and the active list then drops from three
        // rows to two.
        assertEquals("SYNC", cachedStatus("PA-1001"));
        assertEquals("Data has been saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        waitFor(() -> active().size() == 2);
    }

    @Test
    public void pickupRefusesDuplicatesNoConsignmentAndZeroMps() throws Exception {
        openSheetAction("BK-5001", R.string.pick_up);
        type(detail, R.id.scan_barcode_mode, "cn-7\n");
        // The second code differs only in case yet is refused as a duplicate, so the codes are
        // compared after upper-casing.
        type(detail, R.id.scan_barcode_mode, "CN-7\n");
        assertEquals("Consignment ID has ben added", ShadowToast.getTextOfLatestToast());
        // Toasts are reset so the next assertion sees only the camera scan's toast.
        ShadowToast.reset();
        cameraScan("cn-7");
        assertEquals("Consignment ID has ben added", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("1. CN-7"), consignments());

        consignmentRow("CN-7").findViewById(R.id.pick_up_success_rv_document_delete).performClick();
        // With its only consignment deleted, the form refuses to save.
        nextAndSave();
        assertEquals("Consignment is required", ShadowToast.getTextOfLatestToast());

        // Back returns from the remark step to the scan step of the same form.
        detail.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        type(detail, R.id.scan_barcode_mode, "CN-8\n");
        assertEquals(Collections.singletonList("1. CN-8"), consignments());
        // An MPS of 0 is refused and named in the toast; nothing is queued and the screen stays
        // open.
        setMps("CN-8", "0");
        nextAndSave();
        assertEquals("MPS for consignment id: CN-8 is 0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, OfflinePendingRequest.count(OfflinePendingRequest.class));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void failedPickupNeedsRemarkAndQueuesIt() throws Exception {
        openSheetAction("BK-5002", R.string.failed);
        detail.findViewById(R.id.button_pickup_failed_save).performClick();
        // The remark toast can appear after the click returns, so it is polled for.
        waitFor(() -> "Remark can not null".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, OfflinePendingRequest.count(OfflinePendingRequest.class));

        type(detail, R.id.input_pickup_failed_remark, "Shop closed");
        Spinner reasons = (Spinner) detail.findViewById(R.id.spinner_pickup_failed_reason);
        // The reason spinner starts on its first entry; selecting index 1 is what queues status
        // 20052 below.
        assertEquals("Shipper absent - Nobody at the pickup address", reasons.getSelectedItem());
        reasons.setSelection(1);
        detail.findViewById(R.id.button_pickup_failed_save).performClick();
        JsonObject json = queued("102");
        assertEquals("PA-1002", json.get("assignmentId").getAsString());
        assertEquals("Shop closed", json.get("remark").getAsString());
        assertEquals("20052", json.get("status").getAsString());
        assertEquals(-6.2, json.get("latitude").getAsDouble(), 1e-9);
        assertEquals("SYNC", cachedStatus("PA-1002"));
        assertEquals("Data has been saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void leavingBeforeTheFixSavesNothing() throws Exception {
        // withoutFix is called before the form opens, so the save waits on a location request that
        // the test answers later with sendFix.
        ShadowLocationManager gps = withoutFix();
        openSheetAction("BK-5002", R.string.failed);
        type(detail, R.id.input_pickup_failed_remark, "Shop closed");
        detail.findViewById(R.id.button_pickup_failed_save).performClick();
        waitForFixRequest(gps);
        // Leaving while the location request is open, then answering it, must not queue the failed
        // pickup.
        leave(detail);
        sendFix(gps);

        // Called again to hold back the location for the pickup form; its return value is ignored
        // and gps from the first call still waits and sends.
        withoutFix();
        openSheetAction("BK-5001", R.string.pick_up);
        type(detail, R.id.scan_barcode_mode, "cn-1\n");
        nextAndSave();
        waitForFixRequest(gps);
        leave(detail);
        sendFix(gps);
        // Neither abandoned save reached the queue.
        assertEquals(0, OfflinePendingRequest.count(OfflinePendingRequest.class));
    }

    @Test
    public void offlineSaveQueuesWithoutLocationAndPageShowsTheCache() throws Exception {
        // Offline before the form opens, so the save takes the offline path: no latitude, and the
        // toast carries the offline-mode prefix.
        setOnline(false);
        openSheetAction("BK-5003", R.string.failed);
        type(detail, R.id.input_pickup_failed_remark, "Nobody home");
        detail.findViewById(R.id.button_pickup_failed_save).performClick();
        JsonObject json = queued("102");
        assertEquals("PA-1003", json.get("assignmentId").getAsString());
        assertFalse(json.has("latitude"));
        assertEquals("==Offline Mode== Data has been saved successfully", ShadowToast.getTextOfLatestToast());
        waitFor(() -> active().size() == 2);
    }

    @Test
    public void redoneFailedSyncPickupRemovesTheFailedRecord() throws Exception {
        // Builds a failed-sync record by hand: id MRS-1, dataType 101, and the original pickup
        // request embedded as JSON with the cached booking.
        PickUpSuccessRequest failed = new PickUpSuccessRequest();
        failed.setAssignmentId("PA-1001");
        failed.setBookingResponse(new Gson().toJson(new OfflineBookingMasterData(home).getData("PA-1001")));
        JsonObject record = new JsonObject();
        record.addProperty("id", "MRS-1");
        record.addProperty("dataType", "101");
        record.addProperty("message", "Assignment PA-1001 is already closed");
        record.addProperty("json", new Gson().toJson(failed));
        // Stored straight into the local failed-record cache, so the failed tab can show it
        // without the server.
        new OfflineMobileSyncMasterData(home).saveData(
                Collections.singletonList(new Gson().fromJson(record, MobileRequestSync.class)), home);

        open(home, new OfflineContainerFragment());
        // The failed-records fragment and its row appear asynchronously, so the wait covers both
        // the list existing and its single child.
        waitFor(() -> list(OfflineFailedRequestFragment.class) != null && list(OfflineFailedRequestFragment.class).getChildCount() == 1);
        list(OfflineFailedRequestFragment.class).getChildAt(0).findViewById(R.id.card_view).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        detail = follow(home);
        type(detail, R.id.scan_barcode_mode, "CN-5\n");
        nextAndSave();
        assertEquals("PA-1001", queued("101").get("assignmentId").getAsString());
        // Saving the redo must remove the failed record it came from.
        assertTrue(new OfflineMobileSyncMasterData(home).getAllData().isEmpty());
    }

    /**
     * Expects exactly one queued row, checks its type, and parses its JSON.
     */
    private JsonObject queued(String type) throws Exception {
        waitFor(() -> OfflinePendingRequest.count(OfflinePendingRequest.class) == 1);
        OfflinePendingRequest request = OfflinePendingRequest.first(OfflinePendingRequest.class);
        assertEquals(type, request.getType());
        return JsonParser.parseString(request.getJson()).getAsJsonObject();
    }

    /**
     * Reads the status of the first cached row with that data id; get(0) throws if there is none.
     */
    private String cachedStatus(String bookingId) {
        return OfflineMasterData.find(OfflineMasterData.class, "DATA_ID = ?", bookingId).get(0).getStatus();
    }

    /**
     * Counts cached rows of type 106 with status ON PROGRESS; the tests compare this with the
     * three active rows.
     */
    private int activeCache() {
        return OfflineMasterData.find(OfflineMasterData.class, "TYPE = ? AND STATUS = ?", "106", "ON PROGRESS").size();
    }

    /**
     * Turns the spinner on, then calls the swipe layout's listener directly; the wait ends once
     * the page turns the spinner off.
     */
    private void refresh() throws Exception {
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) page(home, ListPickUpProgressFragment.class).getView()
                .findViewById(R.id.swipe_container_pick_up_progress_booking);
        // mListener is a private field of the support SwipeRefreshLayout; if it is renamed,
        // getDeclaredField throws here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
    }

    private void cameraScan(String code) {
        // The add button opens the scanner fragment in the detail container; idling lets that
        // transaction finish before the cast.
        detail.findViewById(R.id.fab_add_consignment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ScanBarcodeFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container_body_detail))
                .handleResult(new Result(code, null, null, BarcodeFormat.CODE_128));
    }

    private void setMps(String consignmentId, String mps) {
        EditText field = (EditText) consignmentRow(consignmentId).findViewById(R.id.pick_up_success_rv_mps);
        // Focus enters the field, the text is set, then focus moves to the scan input, as a user
        // editing and leaving the field would.
        field.requestFocus();
        field.setText(mps);
        detail.findViewById(R.id.scan_barcode_mode).requestFocus();
    }

    private void nextAndSave() {
        detail.findViewById(R.id.button_pickup_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.button_save_pick_up_success).performClick();
    }

    private List<String> consignments() {
        shadowOf(Looper.getMainLooper()).idle();
        layout(detail.getWindow().getDecorView());
        List<String> texts = texts((RecyclerView) detail.findViewById(R.id.list_pick_up_success_consignment),
                R.id.pick_up_success_rv_document_id);
        // Child order can differ from numbering, so the texts are sorted; this gives scan order
        // only up to nine rows, since 10. sorts before 2. as strings.
        Collections.sort(texts);
        return texts;
    }

    private View consignmentRow(String consignmentId) {
        // Matching on the . prefix plus the id keeps CN-1 from matching a row for CN-11.
        return row((ViewGroup) detail.findViewById(R.id.list_pick_up_success_consignment),
                R.id.pick_up_success_rv_document_id, ". " + consignmentId);
    }

    /**
     * Clicks the booking's card, then the bottom-sheet entry whose text ends with the action's
     * string, and follows to the screen that entry starts.
     */
    private void openSheetAction(String bookingId, int action) {
        row(list(ListPickUpProgressFragment.class), R.id.progress_booking_booking_id, bookingId)
                .findViewById(R.id.progress_booking_card_view).performClick();
        // Field 0 makes row compare each sheet child's own text, because those children are text
        // views.
        row((ViewGroup) ToolbarSingleton.getInstance().getBottomSheetLayout().getChildAt(1), 0, home.getString(action))
                .performClick();
        detail = follow(home);
    }

    /**
     * Returns the first child whose text, or its field view's text, ends with ending. It returns
     * null when none matches, so a chained call by the caller then throws NullPointerException.
     */
    private static View row(ViewGroup list, int field, String ending) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = field == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(field);
            if (((TextView) text).getText().toString().endsWith(ending)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private RecyclerView list(Class<?> type) {
        Fragment page = page(home, type);
        // Returns null while the page fragment is absent, which lets waiting callers poll before
        // it exists.
        return page == null ? null : (RecyclerView) page.getView().findViewById(R.id.list_pick_up_progress_booking);
    }

    private List<String> active() {
        return rows(ListPickUpProgressFragment.class, R.id.progress_booking_booking_id);
    }

    private List<String> rows(Class<?> type, int field) {
        RecyclerView list = list(type);
        // An empty list while the page is not shown, so active().size() can be polled from the
        // start.
        return list == null ? new ArrayList<String>() : texts(list, field);
    }

    /**
     * Reads only the laid-out children, so rows scrolled off screen are left out.
     */
    private static List<String> texts(RecyclerView list, int field) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(field)).getText().toString());
        }
        return texts;
    }
}
