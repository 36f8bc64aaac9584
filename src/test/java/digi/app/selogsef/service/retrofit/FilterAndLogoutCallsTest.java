/*
 * Robolectric tests of three server calls made through the app's Retrofit services against the
 * harness server. One test checks that logout succeeds only once per session. The other two check
 * that the pickup and delivery list filters replace a page's list with the single match. They also
 * check that a failed delivery filter leaves the list as it was. The helpers open a drawer page,
 * find its fragment, and poll the adapter count until the expected number of rows is present.
 */
package digi.app.selogsef.service.retrofit;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.util.concurrent.Callable;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.entity.dto.request.LoginRequest;
import digi.app.selogsef.entity.dto.response.JSONResponse;
import digi.app.selogsef.entity.dto.response.Token;
import digi.app.selogsef.fragment.delivery.ListDeliveryCompleteFragment;
import digi.app.selogsef.fragment.pickup.ListPickUpProgressFragment;
import digi.app.selogsef.service.common.ServiceFactory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FilterAndLogoutCallsTest extends AppHarness {

    @Test
    public void logoutEndsTheServerSession() throws Exception {
        loginCourier();
        LoginRequest request = new LoginRequest();
        request.setUsername("courier1");
        // The service is built with the context, so it uses the address that the harness stored at
        // login.
        AuthenticationServiceInterface service =
                ServiceFactory.createRetrofitServiceCustom(AuthenticationServiceInterface.class, context);
        // toBlocking().single() waits for the one response that the call emits.
        JSONResponse<Token> first = service.logout(request).toBlocking().single();
        assertEquals("SUCCESS", first.getStatus());
        // Repeating the logout for the same user yields FAILED, because the first call ended the
        // session.
        assertEquals("FAILED", service.logout(request).toBlocking().single().getStatus());
    }

    @Test
    public void pickupFilterShowsOnlyTheMatchingBooking() throws Exception {
        HomeActivity home = loginCourier();
        ListPickUpProgressFragment page = page(home, R.id.nav_pickup, ListPickUpProgressFragment.class);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.list_pick_up_progress_booking);
        // The page first loads the 3 active bookings, and the filter must replace them.
        waitForRows(list, 3);

        // Filtering by BK-5002 must leave one row, whose id field reads "CV Sinar - BK-5002".
        new PickupServiceInterfaceImpl(page).getProgressListFilter("STF-1001", "BK-5002");
        waitForRows(list, 1);
        assertEquals("CV Sinar - BK-5002", rowText(list, R.id.progress_booking_booking_id));
    }

    @Test
    public void deliveryCompleteFilterShowsTheMatchOrTheCacheWhenTheServerFails() throws Exception {
        HomeActivity home = loginCourier();
        ListDeliveryCompleteFragment page = page(home, R.id.nav_delivery, ListDeliveryCompleteFragment.class);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.list_delivery_progress_booking);
        // The complete page starts with 2 rows.
        waitForRows(list, 2);

        DeliveryServiceInterfaceImpl service = new DeliveryServiceInterfaceImpl(page);
        service.getCompleteListFilter("STF-1001", "CN-6901");
        waitForRows(list, 1);
        assertEquals("CN-6901", rowText(list, R.id.delivery_connote));

        // With the server stopped, the next filter call fails.
        server.stop();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView()
                .findViewById(R.id.swipe_container_delivery_progress_booking);
        // Refreshing is set by hand, so its clearing marks that the failed call's callback has
        // run.
        swipe.setRefreshing(true);
        service.getCompleteListFilter("STF-1001", "CN-6902");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        });
        // After the failure the list still shows the one CN-6901 row and no match for CN-6902.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("CN-6901", rowText(list, R.id.delivery_connote));
    }

    private static <T extends Fragment> T page(HomeActivity home, int item, Class<T> type) {
        ((NavigationView) home.findViewById(R.id.nvView)).getMenu().performIdentifierAction(item, 0);
        layout(home.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // The harness overload finds the attached fragment of this type, and a missing one fails
        // with the class name.
        Fragment fragment = page(home, type);
        if (fragment == null) {
            throw new AssertionError(type.getSimpleName() + " not shown");
        }
        return type.cast(fragment);
    }

    private void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count is compared, so no layout pass is needed while polling.
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    private static String rowText(RecyclerView list, int id) {
        // Layout creates the row views, so child 0 exists when the first row's field is read.
        layout(list);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
