/*
 * Opens each of the six Gateway grid cells in turn and checks which page the new activity shows.
 * It also checks that Back finishes that activity and leaves the Gateway page showing on the home
 * activity.
 */
package digi.app.selogsef.fragment.gateway;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;

import digi.app.selogsef.fragment.home.GatewayHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GatewayHomeTest extends GatewayHarness {

    @Test
    public void eachGridCellOpensItsScreenAndBackReturnsToTheGrid() throws Exception {
        openGateway();
        assertTrue(shown(home) instanceof GatewayHome);
        String[] labels = {"Gateway Out", "Gateway In", "Exception", "Take Out", "GLO", "Take Out SMU"};
        // Take Out first shows the bag-id entry page; the consignment page appears only once a bag
        // id is given.
        Class<?>[] screens = {GatewayOutFragment.class, GatewayInFragment.class, GatewayExceptionFragment.class,
                GatewayDGMbagScanInputFragment.class, GatewayToShuttleFragment.class, GatewayTakeoutSmuFragment.class};
        for (int i = 0; i < labels.length; i++) {
            AppCompatActivity screen = choose(labels[i]);
            assertEquals(screens[i], shown(screen).getClass());
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            assertTrue(shown(home) instanceof GatewayHome);
        }
    }
}
