/*
 * The delivery pages in HomeActivity are driven against the stub server. Before each test the
 * courier logs in and opens Delivery home, and the test waits for three active rows.
 * openSheetAction picks an action from the bottom sheet of a tapped row and lets AppHarness.follow
 * create the DetailActivity kept in detail. The click, sign, mpsStatus and current helpers then
 * act on that activity, and rows reads one text field from each laid-out row of a list fragment. A
 * save is judged by the OfflinePendingRequest row it queues (type and JSON payload), the status of
 * its OfflineMasterData row, the toast and whether detail finishes.
 */
package digi.app.selogsef.fragment.delivery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.entity.GlobalTypeEntity;
import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.helper.ToolbarSingleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeliveryTest extends AppHarness {

    /**
     * Set once per test in openDeliveryPage; the drawer and the lists are always read through this
     * activity.
     */
    private HomeActivity home;
    /**
     * Replaced by every openSheetAction; click, current, sign and mpsStatus act on whichever
     * detail activity was opened last.
     */
    private AppCompatActivity detail;

    @Before
    public void openDeliveryPage() throws Exception {
        home = loginCourier();
        openDeliveryHome();
        // The list fills asynchronously, so rows are polled until all three active assignments
        // show.
        waitFor(() -> rows(ListDeliveryProgressFragment.class, R.id.delivery_customer_name).size() == 3);
    }

    @Test
    public void activeListIsCachedAsType107AndReadOffline() throws Exception {
        assertEquals(Arrays.asList("Hendra", "Wulan", "Yusuf"), rows(ListDeliveryProgressFragment.class, R.id.delivery_customer_name));
        // Active rows show the label "NEW" in the date field.
        assertEquals(Arrays.asList("NEW", "NEW", "NEW"), rows(ListDeliveryProgressFragment.class, R.id.delivery_assignment_date));
        // The PIC field joins the name and phone with a slash.
        assertEquals("Hendra/022700301", rows(ListDeliveryProgressFragment.class, R.id.delivery_pic).get(0));
        // The active list is cached locally as type "107" rows marked "ON PROGRESS" for the
        // logged-in staff id, one per assignment.
        assertEquals(3, OfflineMasterData.find(OfflineMasterData.class, "TYPE = ? AND STATUS = ? AND USERID = ?",
                "107", "ON PROGRESS", "STF-1001").size());

        // With the network off, reopening the page reads the cache, so the same three connotes
        // appear.
        setOnline(false);
        openDeliveryHome();
        assertEquals(Arrays.asList("CN-7001", "CN-7002", "CN-7003"), rows(ListDeliveryProgressFragment.class, R.id.delivery_connote));

        // Going to the home page removes both delivery list fragments, so page finds neither of
        // them.
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_first_fragment));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page(home, ListDeliveryProgressFragment.class));
        assertNull(page(home, ListDeliveryCompleteFragment.class));
    }

    @Test
    public void completeListShowsLabelsAndFallsBackToTheCache() throws Exception {
        List<String> labels = Arrays.asList("DELIVERY", "UNDELIVERY");
        // The complete list shows each assignment's outcome label in the date field.
        waitFor(() -> rows(ListDeliveryCompleteFragment.class, R.id.delivery_assignment_date).equals(labels));
        assertEquals(Arrays.asList("Fajar", "Intan"), rows(ListDeliveryCompleteFragment.class, R.id.delivery_customer_name));

        // With the server stopped but the device still online, the request fails; once the refresh
        // spinner stops, the list shows the cached labels.
        server.stop();
        openDeliveryHome();
        waitFor(() -> !refreshing(ListDeliveryCompleteFragment.class));
        assertEquals(labels, rows(ListDeliveryCompleteFragment.class, R.id.delivery_assignment_date));

        // Offline, the page reads the cache directly and shows the same labels.
        setOnline(false);
        openDeliveryHome();
        assertEquals(labels, rows(ListDeliveryCompleteFragment.class, R.id.delivery_assignment_date));
    }

    @Test
    public void deliverQueuesScansRecipientPhotoSignatureAndLocationAs104() throws Exception {
        openSheetAction("CN-7001", R.string.delivery);
        assertEquals("Hendra", ((TextView) detail.findViewById(R.id.delivery_success_receiver_name)).getText().toString());
        type(detail, R.id.delivery_recipient_name, "Hendra Jr");
        ((Spinner) detail.findViewById(R.id.spinner_list_delivery_recipient_type)).setSelection(2);
        click(R.id.delivery_scan_barcode_conot);
        ((DeliveryScanBarcodeConotFragment) current()).handleResult(new Result("CN-7001", null, null, BarcodeFormat.CODE_128));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.status_conot).getVisibility());
        // Typed lower case with a newline: the newline submits the code, and it matches the
        // upper-case MPS "CN-7001-1".
        type(detail, R.id.scan_barcode_mode_mps, "cn-7001-1\n");
        click(R.id.delivery_scan_barcode);
        ((DeliveryScanBarcodeFragment) current()).handleResult(new Result("CN-7001-2", null, null, BarcodeFormat.CODE_128));
        shadowOf(Looper.getMainLooper()).idle();
        // Both MPS rows, one typed and one from the scanner, now show their status mark.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), mpsStatus());

        sign();
        click(R.id.delivery_get_picture);
        // The photo button starts an image-capture intent for result; replying with an 8x8 bitmap
        // under "data" fills the capture image.
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertNotNull(((ImageView) detail.findViewById(R.id.delivery_capture_image)).getDrawable());
        type(detail, R.id.input_delivery_remark, "at the door");
        click(R.id.button_delivery_save);
        // The save finishes asynchronously (location first, then the queue), so the count is
        // polled.
        waitFor(() -> OfflinePendingRequest.count(OfflinePendingRequest.class) == 1);

        OfflinePendingRequest request = OfflinePendingRequest.first(OfflinePendingRequest.class);
        assertEquals("104", request.getType());
        JsonObject json = JsonParser.parseString(request.getJson()).getAsJsonObject();
        assertEquals("DA-1001", json.get("assignmentId").getAsString());
        assertEquals("STF-1001", json.get("courierId").getAsString());
        assertEquals("Hendra Jr", json.get("recipientName").getAsString());
        assertEquals("20028", json.get("recipientType").getAsString());
        assertEquals("at the door", json.get("remark").getAsString());
        // Only scanned MPS codes are sent, in upper case and in scan order.
        assertEquals("[\"CN-7001-1\",\"CN-7001-2\"]", json.get("listMPS").toString());
        assertFalse(json.get("signature").getAsString().isEmpty());
        assertFalse(json.get("photo").getAsString().isEmpty());
        // The coordinates are the last known fix that AppHarness sets before each test.
        assertEquals(-6.2, json.get("latitude").getAsDouble(), 1e-9);
        assertEquals(106.8, json.get("longitude").getAsDouble(), 1e-9);
        // The saved assignment's cached row is marked "SYNC".
        assertEquals("SYNC", OfflineMasterData.find(OfflineMasterData.class, "DATA_ID = ?", "DA-1001").get(0).getStatus());
        assertEquals("Data has been saved", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // The delivered assignment leaves the active list, and the complete list gains a third row
        // labelled "PENDING".
        waitFor(() -> rows(ListDeliveryProgressFragment.class, R.id.delivery_connote).equals(Arrays.asList("CN-7002", "CN-7003")));
        waitFor(() -> rows(ListDeliveryCompleteFragment.class, R.id.delivery_assignment_date)
                .equals(Arrays.asList("DELIVERY", "UNDELIVERY", "PENDING")));
    }

    @Test
    public void deliverSaveChecksTheScansSignatureAndRecipientTypeAndSendsOnlyScannedMps() throws Exception {
        openSheetAction("CN-7001", R.string.delivery);
        type(detail, R.id.scan_barcode_mode_conot, "cn-7001\n");
        detail.onBackPressed();
        openDeliveryHome();
        openSheetAction("CN-7003", R.string.delivery);
        // On CN-7003 with nothing scanned, saving is refused for missing MPS.
        click(R.id.button_delivery_save);
        assertEquals("MPS must be scanned", ShadowToast.getTextOfLatestToast());
        // Saving the signature pad without drawing on it does not count as a signature, as the
        // refusal further down shows.
        click(R.id.delivery_get_signature_button);
        click(R.id.delivery_success_signature_save_button);
        type(detail, R.id.scan_barcode_mode_conot, "cn-9\n");
        // Unknown codes are refused with the upper-cased code placed right after "ID", with no
        // space between them.
        assertEquals("Conot with IDCN-9 not found", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.scan_barcode_mode_mps, "cn-9-1\n");
        assertEquals("MPS with IDCN-9-1 not found", ShadowToast.getTextOfLatestToast());
        click(R.id.delivery_scan_barcode);
        ((DeliveryScanBarcodeFragment) current()).handleResult(new Result("CN-9-2", null, null, BarcodeFormat.CODE_128));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MPS with IDCN-9-2 not found", ShadowToast.getTextOfLatestToast());

        type(detail, R.id.scan_barcode_mode_conot, "cn-7003\n");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.status_conot).getVisibility());
        // Scanning the conot alone marks it, but none of its three MPS rows.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), mpsStatus());
        click(R.id.button_delivery_save);
        assertEquals("MPS must be scanned", ShadowToast.getTextOfLatestToast());
        // One scanned MPS out of three is enough to pass the MPS check.
        type(detail, R.id.scan_barcode_mode_mps, "cn-7003-2\n");
        click(R.id.button_delivery_save);
        // The save checks run in order: MPS, then signature, then recipient type.
        assertEquals("Signature can't empty", ShadowToast.getTextOfLatestToast());
        sign();
        click(R.id.button_delivery_save);
        assertEquals("Recipient type can't empty", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // A refused save queues nothing, even after the looper has run.
        assertEquals(0, OfflinePendingRequest.count(OfflinePendingRequest.class));
        ((Spinner) detail.findViewById(R.id.spinner_list_delivery_recipient_type)).setSelection(1);
        click(R.id.button_delivery_save);
        waitFor(() -> OfflinePendingRequest.count(OfflinePendingRequest.class) == 1);
        JsonObject json = JsonParser.parseString(OfflinePendingRequest.first(OfflinePendingRequest.class).getJson()).getAsJsonObject();
        // Only the one scanned MPS is sent, not all three of the connote's.
        assertEquals("[\"CN-7003-2\"]", json.get("listMPS").toString());

        // Without stored global types the recipient-type spinner has no items, so the save is
        // refused on recipient type.
        GlobalTypeEntity.deleteAll(GlobalTypeEntity.class);
        openDeliveryHome();
        openSheetAction("CN-7002", R.string.delivery);
        type(detail, R.id.scan_barcode_mode_mps, "cn-7002-1\n");
        click(R.id.delivery_scan_barcode_conot);
        // Back from the conot scanner returns to the delivery form, where the signature is then
        // drawn.
        detail.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        sign();
        assertEquals(0, ((Spinner) detail.findViewById(R.id.spinner_list_delivery_recipient_type)).getCount());
        click(R.id.button_delivery_save);
        assertEquals("Recipient type can't empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undeliverQueuesReasonAndRemarkAs105() throws Exception {
        openSheetAction("CN-7002", R.string.undelivery);
        assertEquals("Wulan", ((TextView) detail.findViewById(R.id.delivery_failed_name)).getText().toString());
        Spinner reasons = (Spinner) detail.findViewById(R.id.spinner_undelivery_reason);
        // The first reason is selected by default.
        assertEquals("Address not found - No such address", reasons.getSelectedItem());
        reasons.setSelection(1);
        type(detail, R.id.input_delivery_failed_remark, "came twice");
        click(R.id.button_delivery_failed_save);
        waitFor(() -> OfflinePendingRequest.count(OfflinePendingRequest.class) == 1);

        OfflinePendingRequest request = OfflinePendingRequest.first(OfflinePendingRequest.class);
        assertEquals("105", request.getType());
        JsonObject json = JsonParser.parseString(request.getJson()).getAsJsonObject();
        assertEquals("DA-1002", json.get("assignmentId").getAsString());
        assertEquals("CN-7002", json.get("orderHeaderId").getAsString());
        // Reason position 1 is sent as status "20042", together with the connote as orderHeaderId.
        assertEquals("20042", json.get("status").getAsString());
        assertEquals("came twice", json.get("remark").getAsString());
        // createdDate is checked only for its shape: three two-digit groups, then hours and
        // minutes.
        assertTrue(json.get("createdDate").getAsString().matches("\\d\\d \\d\\d \\d\\d \\d\\d:\\d\\d"));
        assertEquals(-6.2, json.get("latitude").getAsDouble(), 1e-9);
        assertEquals("SYNC", OfflineMasterData.find(OfflineMasterData.class, "DATA_ID = ?", "DA-1002").get(0).getStatus());
        assertEquals("Data has been saved", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void undeliverSavedTwiceBeforeTheFixIsQueuedOnce() throws Exception {
        openSheetAction("CN-7002", R.string.undelivery);
        // Two clicks before the first save completes.
        detail.findViewById(R.id.button_delivery_failed_save).performClick();
        detail.findViewById(R.id.button_delivery_failed_save).performClick();
        waitFor(() -> OfflinePendingRequest.count(OfflinePendingRequest.class) > 0);
        // The pause and idle give a second save time to land, so the count of 1 shows the double
        // click queued only once.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, OfflinePendingRequest.count(OfflinePendingRequest.class));
    }

    @Test
    public void undeliverWaitsForAFixSavesOfflineWithoutLocationAndNeedsAReason() throws Exception {
        // With no last known fix, the save asks the GPS for updates and queues nothing until
        // sendFix plays one at -6.9.
        ShadowLocationManager gps = withoutFix();
        openSheetAction("CN-7002", R.string.undelivery);
        click(R.id.button_delivery_failed_save);
        waitForFixRequest(gps);
        assertEquals(0, OfflinePendingRequest.count(OfflinePendingRequest.class));
        sendFix(gps);
        waitFor(() -> OfflinePendingRequest.count(OfflinePendingRequest.class) == 1);
        assertEquals(-6.9, JsonParser.parseString(OfflinePendingRequest.first(OfflinePendingRequest.class).getJson())
                .getAsJsonObject().get("latitude").getAsDouble(), 1e-9);

        // Offline, the save is queued without a latitude field and the toast carries the offline
        // prefix.
        setOnline(false);
        openDeliveryHome();
        openSheetAction("CN-7003", R.string.undelivery);
        click(R.id.button_delivery_failed_save);
        waitFor(() -> OfflinePendingRequest.count(OfflinePendingRequest.class) == 2);
        JsonObject json = JsonParser.parseString(OfflinePendingRequest.last(OfflinePendingRequest.class).getJson()).getAsJsonObject();
        assertEquals("DA-1003", json.get("assignmentId").getAsString());
        assertNull(json.get("latitude"));
        assertEquals("==Offline Mode== Data has been saved", ShadowToast.getTextOfLatestToast());

        // Without global types the reason spinner is empty, so the save is refused and the queue
        // stays at two.
        GlobalTypeEntity.deleteAll(GlobalTypeEntity.class);
        openSheetAction("CN-7001", R.string.undelivery);
        click(R.id.button_delivery_failed_save);
        assertEquals("Reason is required", ShadowToast.getTextOfLatestToast());
        assertEquals(2, OfflinePendingRequest.count(OfflinePendingRequest.class));
    }

    /**
     * Selecting the drawer item again rebuilds the delivery page, which reloads both lists.
     */
    private void openDeliveryHome() {
        home.selectDrawerItem(((NavigationView) home.findViewById(R.id.nvView)).getMenu().findItem(R.id.nav_delivery));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tapping the matching row's card fills the bottom sheet; the action whose text equals the
     * given string resource is clicked, and follow creates the detail activity it starts.
     */
    private void openSheetAction(String connote, int action) {
        RecyclerView list = list(ListDeliveryProgressFragment.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (connote.contentEquals(((TextView) row.findViewById(R.id.delivery_connote)).getText())) {
                row.findViewById(R.id.delivery_card_view).performClick();
            }
        }
        // The actions are the TextView children of the bottom sheet layout's second child.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ToolbarSingleton.getInstance().getBottomSheetLayout()).getChildAt(1);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (home.getString(action).contentEquals(((TextView) sheet.getChildAt(i)).getText())) {
                sheet.getChildAt(i).performClick();
            }
        }
        detail = follow(home);
    }

    /**
     * The idle lets fragment transactions and posted work from the click finish before the next
     * step.
     */
    private void click(int id) {
        detail.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        return detail.getSupportFragmentManager().findFragmentById(R.id.container_body_detail);
    }

    /**
     * The pad is laid out so it has a size, then gets a down-move-up stroke; after saving, the
     * signature image must have a drawable.
     */
    private void sign() {
        click(R.id.delivery_get_signature_button);
        layout(detail.getWindow().getDecorView());
        View pad = detail.findViewById(R.id.delivery_signature_pad);
        long time = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 220, 60, 0));
        click(R.id.delivery_success_signature_save_button);
        assertNotNull(((ImageView) detail.findViewById(R.id.delivery_signature_image)).getDrawable());
    }

    /**
     * Returns the visibility of each MPS row's status mark, in row order; the layout pass first
     * makes the rows exist as children.
     */
    private List<Integer> mpsStatus() {
        layout(detail.getWindow().getDecorView());
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.list_recycler_view_mps);
        List<Integer> status = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            status.add(list.getChildAt(i).findViewById(R.id.document_delivery_status).getVisibility());
        }
        return status;
    }

    /**
     * Both list fragments use the same RecyclerView id, so one helper serves either type.
     */
    private RecyclerView list(Class<?> type) {
        return (RecyclerView) page(home, type).getView().findViewById(R.id.list_delivery_progress_booking);
    }

    /**
     * Reads the list page's swipe spinner, which stops once a load has ended, whether it succeeded
     * or failed.
     */
    private boolean refreshing(Class<?> type) {
        return ((SwipeRefreshLayout) page(home, type).getView().findViewById(R.id.swipe_container_delivery_progress_booking)).isRefreshing();
    }

    /**
     * Reads only rows the RecyclerView currently holds as children, in display order.
     */
    private List<String> rows(Class<?> type, int field) {
        RecyclerView list = list(type);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(field)).getText().toString());
        }
        return texts;
    }
}
