/*
 * Robolectric tests of the offline booking and delivery caches as they are seen through the pickup
 * and delivery tab pages. Each test opens a page from the drawer and waits for the harness
 * server's data to reach the cache. It then checks the Active and Complete lists row by row.
 * Saving an offline result for one item must move that item between the status lists, both in the
 * cache and after the page is reopened. The pickup test also checks that the cache filters by the
 * staff_id preference while keeping every row.
 */
package digi.app.selogsef.offline;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.Collections;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.adapter.TabPagerAdapter;
import digi.app.selogsef.entity.dto.request.DeliveryRequest;
import digi.app.selogsef.entity.dto.request.PickUpSuccessRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineMasterDataHelperTest extends AppHarness {

    /** Opens a drawer page, checks its two tabs and taps the second one. */
    private ViewPager openTabs(HomeActivity home, int item, int tabsId, int pagerId) {
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nvView);
        // Calling selectDrawerItem directly swaps the fragment without going through the drawer's
        // own click handling.
        home.selectDrawerItem(drawer.getMenu().findItem(item));
        // The fragment transaction and the tab setup are posted to the main looper, so idling it
        // makes the tabs exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Views have no children to inspect until a layout pass has run.
        layout(home.getWindow().getDecorView());
        // The tab layout's first child is the strip that holds one view per tab, in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(tabsId)).getChildAt(0);
        assertEquals("Active", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Complete", ((TextView) strip.getChildAt(1)).getText().toString());
        ViewPager pager = (ViewPager) home.findViewById(pagerId);
        strip.getChildAt(1).performClick();
        // Tapping the second tab must switch the pager to page 1, which proves that the tabs and
        // the pager are linked.
        assertEquals(1, pager.getCurrentItem());
        return pager;
    }

    private static RecyclerView rows(ViewPager pager, int page, int listId) {
        // The adapter's fragment for the page owns the list, and layout makes the RecyclerView
        // create its row views, so getChildCount counts rows that are actually shown.
        RecyclerView list = (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(listId);
        layout(list);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Reads one field of an already laid-out row; position is a child index, not an adapter
        // position.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void pickUpTabsCacheBookingsPerStatusAndUserAndKeepASavedPickupOutOfActive() throws Exception {
        HomeActivity home = loginCourier();
        ViewPager pager = openTabs(home, R.id.nav_pickup, R.id.pick_up_home_tabs, R.id.pick_up_home_viewpager);
        OfflineBookingMasterData bookings = new OfflineBookingMasterData(home);
        // The bookings load in the background, so the cache is polled until it holds 3 active and
        // 4 complete bookings.
        waitFor(() -> bookings.getProgressBooking().size() == 3 && bookings.getCompleteBooking().size() == 4);
        assertEquals(3, rows(pager, 0, R.id.list_pick_up_progress_booking).getChildCount());
        assertEquals(4, rows(pager, 1, R.id.list_pick_up_progress_booking).getChildCount());

        PickUpSuccessRequest request = new PickUpSuccessRequest();
        request.setAssignmentId("PA-1001");
        // Saving a pickup result for PA-1001 takes it out of Active, leaving 2, and the booking
        // then appears in the sync list.
        assertTrue(new OfflinePickupSuccessRequest().saveData(request));
        assertEquals(2, bookings.getProgressBooking().size());
        assertEquals("PA-1001", bookings.getProgressBookingSync().get(0).getId());

        // Reopening the page rebuilds both lists from the cache, and the test waits until both
        // adapters have rows.
        ViewPager again = openTabs(home, R.id.nav_pickup, R.id.pick_up_home_tabs, R.id.pick_up_home_viewpager);
        waitFor(() -> rows(again, 0, R.id.list_pick_up_progress_booking).getAdapter().getItemCount() > 0
                && rows(again, 1, R.id.list_pick_up_progress_booking).getAdapter().getItemCount() > 0);
        RecyclerView active = rows(again, 0, R.id.list_pick_up_progress_booking);
        RecyclerView complete = rows(again, 1, R.id.list_pick_up_progress_booking);
        assertEquals(2, active.getChildCount());
        // Complete now shows 5 rows, the original 4 plus the saved pickup.
        assertEquals(5, complete.getChildCount());
        assertEquals("5 - Toko Maju - BK-5001", text(complete, 4, R.id.progress_booking_booking_id));
        // The fifth complete row shows the count, customer and booking id in its id field, and the
        // status PENDING where a date would otherwise go.
        assertEquals("PENDING", text(complete, 4, R.id.progress_booking_created_date));

        // Switching staff_id makes a new cache object see 0 active and 0 complete bookings, yet
        // getAllData still returns all 7 rows (3 + 4), so the filtering is by user and not by
        // deletion.
        prefs().edit().putString("staff_id", "STF-1002").commit();
        OfflineBookingMasterData other = new OfflineBookingMasterData(home);
        assertEquals(0, other.getProgressBooking().size() + other.getCompleteBooking().size());
        assertEquals(7, other.getAllData().size());
    }

    @Test
    public void deliveryTabsCacheAssignmentsPerStatusAndASavedDeliveryMovesToComplete() throws Exception {
        HomeActivity home = loginCourier();
        ViewPager pager = openTabs(home, R.id.nav_delivery, R.id.delivery_home_tabs, R.id.delivery_home_viewpager);
        OfflineDeliveryAssignmentMasterData deliveries = new OfflineDeliveryAssignmentMasterData(home);
        // The delivery cache is polled until it holds 3 active and 2 complete assignments.
        waitFor(() -> deliveries.getProgressDelivery().size() == 3 && deliveries.getCompleteDelivery().size() == 2);
        assertEquals(3, rows(pager, 0, R.id.list_delivery_progress_booking).getChildCount());
        RecyclerView complete = rows(pager, 1, R.id.list_delivery_progress_booking);
        // Complete rows show their status, DELIVERY or UNDELIVERY, in the date field.
        assertEquals("DELIVERY", text(complete, 0, R.id.delivery_assignment_date));
        assertEquals("UNDELIVERY", text(complete, 1, R.id.delivery_assignment_date));

        DeliveryRequest request = new DeliveryRequest();
        request.setAssignmentId("DA-1001");
        // Saving a delivery for DA-1001 leaves 2 active assignments and puts DA-1001 third in
        // Complete, after the 2 that were already there.
        assertTrue(new OfflineDeliveryRequest(home).saveData(request));
        assertEquals(2, deliveries.getProgressDelivery().size());
        assertEquals("DA-1001", deliveries.getCompleteDelivery().get(2).getId());

        // The connote filter finds DA-1003 by its connote CN-7003, and that lookup is then used to
        // complete it in bulk.
        assertEquals("DA-1003", deliveries.getConnoteFilter("CN-7003").get(0).getId());
        deliveries.saveDataComplete(Collections.singletonList(deliveries.getData("DA-1003")), home);
        assertEquals("DA-1002", deliveries.getProgressDelivery().get(0).getId());
        assertEquals(1, deliveries.getProgressDelivery().size());
        // After both moves, only DA-1002 is still active and Complete holds 4 assignments.
        assertEquals(4, deliveries.getCompleteDelivery().size());
    }
}
