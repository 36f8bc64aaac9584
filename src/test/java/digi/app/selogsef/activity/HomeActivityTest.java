/*
 * HomeActivity is driven after a real login against the stub server. Navigation goes through the
 * drawer menu (select), and page and title are read from the container_body fragment and the
 * action bar. Detail pages open in a separate DetailActivity created by AppHarness.open. The tests
 * also cover the header's hidden menu, reached by tap counts, and the connection icon repainted on
 * connectivity broadcasts. Logout is checked both online and offline.
 */
package digi.app.selogsef.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.fragment.gateway.GatewayInFragment;
import digi.app.selogsef.fragment.gateway.GatewayInScanBarcodeFragment;
import digi.app.selogsef.fragment.home.DeliveryHomeFragment;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.fragment.home.HomeFragment;
import digi.app.selogsef.fragment.home.PickUpHomeFragment;
import digi.app.selogsef.fragment.settings.SettingsFragment;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.offline.OfflineDeliveryAssignmentMasterData;
import digi.app.selogsef.service.common.ChangeActivityService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppHarness {

    @Test
    public void dashboardShowsProfileVersionAndCachedWork() throws Exception {
        final HomeActivity home = loginCourier();
        // Visiting the pick-up and delivery pages makes them load their lists, which fills the
        // offline cache that the dashboard counts.
        select(home, R.id.nav_pickup);
        select(home, R.id.nav_delivery);
        // The lists arrive asynchronously, so the cache is polled until three in-progress bookings
        // and three in-progress deliveries are stored.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new OfflineBookingMasterData(home).getProgressBooking().size() == 3
                        && new OfflineDeliveryAssignmentMasterData(home).getProgressDelivery().size() == 3;
            }
        });
        // Back on the home page, the dashboard now reads the filled cache, so both offline
        // counters show 3.
        select(home, R.id.nav_first_fragment);

        assertEquals("Budi Santoso", text(home, R.id.home_dashboard_name));
        assertEquals("STF-1001/Courier", text(home, R.id.home_dashboard_staff_id));
        assertEquals("Version : 1.13.1", text(home, R.id.dashboard_version));
        assertEquals("3", text(home, R.id.home_dashboard_offline_pickup_data));
        assertEquals("3", text(home, R.id.home_dashboard_offline_delivery_data));
        // The drawer header is part of the activity's view tree, so findViewById on the activity
        // reaches its profile_name.
        assertEquals("Budi Santoso", text(home, R.id.profile_name));
    }

    @Test
    public void drawerOpensPagesAndBackReturnsHomeThenFinishes() throws Exception {
        HomeActivity home = loginCourier();
        select(home, R.id.nav_pickup);
        assertPage(home, PickUpHomeFragment.class, "Pick Up");
        select(home, R.id.gateway);
        assertPage(home, GatewayHome.class, "Gateway");
        select(home, R.id.nav_delivery);
        assertPage(home, DeliveryHomeFragment.class, "Delivery Home");

        // The first back from a drawer page returns to HomeFragment without finishing; only a
        // second back, from home itself, finishes the activity.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertPage(home, HomeFragment.class, "Home");
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void detailPagesShowBackArrowAndGoBackThroughTheirBackPage() throws Exception {
        HomeActivity home = loginCourier();
        // GatewayInFragment is a page with a back arrow, so open starts DetailActivity and follow
        // creates it from the started intent.
        AppCompatActivity detail = open(home, new GatewayInFragment());
        assertTrue(detail instanceof DetailActivity);
        // DISPLAY_HOME_AS_UP is one bit in the display options; masking it tests that the up arrow
        // is on, whatever the other bits hold.
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Gateway In", detail.getSupportActionBar().getTitle());

        // A second page opened from within the detail activity stacks on top of the first; back
        // then steps to GatewayInFragment instead of finishing.
        new ChangeActivityService().changeFragment(detail, new GatewayInScanBarcodeFragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detailPage(detail) instanceof GatewayInScanBarcodeFragment);

        detail.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detailPage(detail) instanceof GatewayInFragment);
        assertFalse(detail.isFinishing());

        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.toolbar);
        // The toolbar's up arrow is an ImageButton child with no id of its own, so every
        // ImageButton child is clicked. The activity then finishes even though a back page exists.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(detail.isFinishing());
    }

    @Test
    public void hiddenHeaderMenuSetsServerAndWipesOfflineData() throws Exception {
        HomeActivity home = loginCourier();
        // One row in each local table gives the wipe below something to delete.
        OfflineMasterData master = new OfflineMasterData();
        master.setDataId("PA-1001");
        master.save();
        OfflinePendingRequest pending = new OfflinePendingRequest();
        pending.setType("101");
        pending.save();

        View header = ((NavigationView) home.findViewById(R.id.nvView)).getHeaderView(0);
        // The latest dialog is kept so the check after the taps can show that no dialog opened
        // yet.
        Dialog before = ShadowDialog.getLatestDialog();
        // Five picture taps followed by four clear-button taps open nothing; the fifth
        // clear-button tap opens the "Choose Menu" dialog.
        for (int i = 0; i < 5; i++) {
            header.findViewById(R.id.profile_picture).performClick();
        }
        for (int i = 0; i < 4; i++) {
            header.findViewById(R.id.clear_data_offline_button).performClick();
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        header.findViewById(R.id.clear_data_offline_button).performClick();
        // Row 1 of the hidden menu empties both offline tables.
        chooseHiddenMenuItem(1);
        assertEquals(0, OfflineMasterData.count(OfflineMasterData.class));
        assertEquals(0, OfflinePendingRequest.count(OfflinePendingRequest.class));

        // Ten further clear-button taps, with no picture taps, open the hidden menu again; row 0
        // opens an input dialog prefilled with the current ipServer.
        for (int i = 0; i < 10; i++) {
            header.findViewById(R.id.clear_data_offline_button).performClick();
        }
        chooseHiddenMenuItem(0);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(server.baseUrl(), input.getInputEditText().getText().toString());
        input.getInputEditText().setText("http://10.0.0.8/mobile_courier/rest/");
        // The positive button stores the edited text as the new ipServer preference.
        input.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("http://10.0.0.8/mobile_courier/rest/", prefs().getString("ipServer", ""));
    }

    @Test
    public void connectionIconsFollowConnectivityBroadcasts() throws Exception {
        HomeActivity home = loginCourier();
        ImageView mainIcon = (ImageView) home.findViewById(R.id.connection_notification);
        // tint builds a filter the same way as the activity's icon filter, so assertEquals can
        // compare the two; green is the online state.
        assertEquals(tint(R.color.green), mainIcon.getColorFilter());
        // The detail activity has its own connection icon, and both icons must follow the same
        // broadcast.
        AppCompatActivity detail = open(home, new SettingsFragment());
        ImageView detailIcon = (ImageView) detail.findViewById(R.id.connection_notification);
        assertEquals(tint(R.color.green), detailIcon.getColorFilter());

        setOnline(false);
        // The connectivity-change action reaches the receivers of both activities, which repaint
        // their icons red once the main looper runs.
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tint(R.color.red), mainIcon.getColorFilter());
        assertEquals(tint(R.color.red), detailIcon.getColorFilter());
    }

    @Test
    public void logoutResetsTheSessionOnlyWhenOnline() throws Exception {
        HomeActivity home = loginCourier();
        // Online logout finishes home, starts LoginActivity, clears isSessionAlive, keeps
        // isRegistered and resets user_token to "000".
        select(home, R.id.nav_exit);
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("isSessionAlive", true));
        assertTrue(prefs().getBoolean("isRegistered", false));
        assertEquals("000", prefs().getString("user_token", ""));

        // Offline, the exit item does nothing: home stays open and no activity is started.
        setOnline(false);
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(offline, R.id.nav_exit);
        assertFalse(offline.isFinishing());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    /**
     * After the menu action, a layout pass gives the new page's views a size and the idle runs the
     * fragment transaction.
     */
    private static void select(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
        layout(home.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertPage(HomeActivity home, Class<?> page, String title) {
        assertTrue(page.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.container_body)));
        assertEquals(title, home.getSupportActionBar().getTitle());
    }

    /**
     * Detail pages live in container_body_detail, not in the home's container_body.
     */
    private static Fragment detailPage(AppCompatActivity detail) {
        return detail.getSupportFragmentManager().findFragmentById(R.id.container_body_detail);
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The dialog's list rows exist as children only after a layout pass; clicking a row must also
     * dismiss the menu.
     */
    private static void chooseHiddenMenuItem(int row) {
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose Menu", menu.getTitleView().getText().toString());
        layout(menu.getRecyclerView());
        menu.getRecyclerView().getChildAt(row).performClick();
        assertFalse(menu.isShowing());
    }

    private PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
    }
}
