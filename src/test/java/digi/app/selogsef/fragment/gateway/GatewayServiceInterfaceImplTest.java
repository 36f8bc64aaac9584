/*
 * Calls GatewayServiceInterfaceImpl directly against the test server, one call per gateway action,
 * each bound to the fragment shown on a freshly chosen screen. The first test checks that each
 * posted bag becomes one server event in call order, carrying its dataType, courier and any extra
 * fields. The second checks that a refused post shows the server's message as a toast and leaves
 * the screen, its bag list and the server's events untouched.
 */
package digi.app.selogsef.fragment.gateway;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.dto.request.ExceptionalRequest;
import digi.app.selogsef.entity.dto.request.GatewayRequest;
import digi.app.selogsef.entity.dto.request.MbagEntity;
import digi.app.selogsef.entity.dto.request.TakeoutRequest;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.service.retrofit.GatewayServiceInterfaceImpl;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GatewayServiceInterfaceImplTest extends GatewayHarness {

    @Test
    public void gatewayPostsReachTheServerWhichRecordsTheScans() throws Exception {
        openGateway();
        // A successful post finishes its screen, so each call gets its own screen from choose.
        post("Gateway In", impl -> impl.gatewayIn(bags("MB-801")));
        post("Gateway Out", impl -> impl.gatewayOut(bags("MB-802", "MB-803")));
        post("GLO", impl -> impl.gatewayGlo(bags("MB-804")));
        MbagEntity wet = new MbagEntity();
        wet.setMbagId("MB-805");
        wet.setStatus("20062");
        wet.setStatusName("Wet");
        ExceptionalRequest exception = new ExceptionalRequest();
        exception.setCourierId("STF-2001");
        exception.setListMbag(Collections.singletonList(wet));
        post("Exception", impl -> impl.gatewayExcpetional(exception));
        TakeoutRequest takeout = new TakeoutRequest();
        takeout.setCourierId("STF-2001");
        takeout.setMbagId("MB-806");
        takeout.setListConsignment(asList("CN-7", "CN-8"));
        post("Take Out", impl -> impl.takeout(takeout));

        JsonArray events = server.events();
        // Five calls give six events, because the Gateway Out call sent two bags and the server
        // records one event per bag, MB-802 and MB-803.
        assertEquals(6, events.size());
        // Each pair holds the expected dataType and bag id, in the same order as the posts above.
        String[][] expected = {{"108", "MB-801"}, {"103", "MB-802"}, {"103", "MB-803"}, {"109", "MB-804"},
                {"111", "MB-805"}, {"110", "MB-806"}};
        for (int i = 0; i < expected.length; i++) {
            JsonObject event = events.get(i).getAsJsonObject();
            assertEquals(expected[i][0], event.get("dataType").getAsString());
            assertEquals(expected[i][1], event.get("mbagId").getAsString());
            assertEquals("STF-2001", event.get("courierId").getAsString());
        }
        // Index 4 is the exception event and carries the status set on its MbagEntity; index 5 is
        // the take-out event with its consignment list.
        assertEquals("20062", events.get(4).getAsJsonObject().get("status").getAsString());
        assertEquals("[\"CN-7\",\"CN-8\"]", events.get(5).getAsJsonObject().get("listConsignment").toString());
    }

    @Test
    public void aRefusedPostShowsTheServerReasonAndKeepsTheScreenAndItsBags() throws Exception {
        openGateway();
        final AppCompatActivity screen = choose("Gateway In");
        scan(screen, "MB-901");
        // Clearing toasts here makes the count of two below count only toasts raised after the
        // scan.
        ShadowToast.reset();
        // bags() with no ids sends an empty list, which the test expects the server to refuse with
        // No mbag to record.
        new GatewayServiceInterfaceImpl((FragmentPage) shown(screen)).gatewayIn(bags());
        waitFor(() -> ShadowToast.shownToastCount() == 2);

        assertEquals("No mbag to record", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(asList("1. MB-901"), rows(screen, R.id.list_gateway_in_mbag, R.id.rv_document_id));
        assertEquals(0, server.events().size());
    }

    /**
     * Opens the screen named by label and runs the given call bound to that screen's shown
     * fragment. It then waits for the screen to finish, which is how a successful save is detected
     * before the toast is checked.
     */
    private void post(String label, Consumer<GatewayServiceInterfaceImpl> call) throws Exception {
        final AppCompatActivity screen = choose(label);
        call.accept(new GatewayServiceInterfaceImpl((FragmentPage) shown(screen)));
        waitFor(screen::isFinishing);
        assertEquals("Data has been saved successfully", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The ids are copied into a new ArrayList, so the request holds a mutable list; with no ids
     * that list is empty rather than null.
     */
    private static GatewayRequest bags(String... ids) {
        GatewayRequest request = new GatewayRequest();
        request.setCourierId("STF-2001");
        request.setListMbag(new ArrayList<>(Arrays.asList(ids)));
        return request;
    }
}
