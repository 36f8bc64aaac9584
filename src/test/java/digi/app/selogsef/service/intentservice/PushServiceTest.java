/*
 * Robolectric tests of PushService, which sends the offline request queue to the server. Each test
 * fills the queue through the app's own offline savers, starts the service and polls until the
 * queue count or the service's private isFinish flag shows that the reply was handled. The tests
 * cover a full push, a failed push that keeps the batch, a reply that confirms only part of the
 * batch, and a malformed reply followed by later starts. Every started service is kept so that
 * teardown can stop its timer from firing inside another test.
 */
package digi.app.selogsef.service.intentservice;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.entity.dto.request.DeliveryRequest;
import digi.app.selogsef.entity.dto.request.DetailConnote;
import digi.app.selogsef.entity.dto.request.GatewayRequest;
import digi.app.selogsef.entity.dto.request.PickUpSuccessRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.fragment.gateway.GatewayInFragment;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.offline.OfflineDeliveryAssignmentMasterData;
import digi.app.selogsef.offline.OfflineDeliveryRequest;
import digi.app.selogsef.offline.OfflineGatewayRequest;
import digi.app.selogsef.offline.OfflinePickupSuccessRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PushServiceTest extends AppHarness {

    /**
     * Every service started in the current test, in start order; push returns the last one, and
     * teardown walks all of them.
     */
    private final List<PushService> services = new ArrayList<>();

    /** A started service keeps its timer, which would push again minutes later, inside another test. */
    @After
    public void parkTimers() throws Exception {
        // stillSync is private, so reflection is the only way in; if the field is renamed,
        // getDeclaredField throws and every test here fails at teardown.
        Field stillSync = PushService.class.getDeclaredField("stillSync");
        stillSync.setAccessible(true);
        for (PushService service : services) {
            stillSync.setBoolean(service, true);
        }
    }

    private PushService push(Callable<Boolean> handled) throws Exception {
        // startCommand(0, 1) delivers the first start with no flags, which begins a push.
        services.add(Robolectric.buildService(PushService.class).create().startCommand(0, 1).get());
        // The caller's condition decides when the push counts as done, since the service reports
        // back through nothing else.
        waitFor(handled);
        return services.get(services.size() - 1);
    }

    /** Points the app at a server on this machine that answers every call with this body. */
    private HttpServer answering(String reply) throws Exception {
        // Port 0 lets the operating system choose a free port, which is read back when the URL is
        // built.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The declared length matches the UTF-8 byte count, so the client reads exactly the
            // reply.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // The URL keeps the same path shape as the real server's, so the app's calls reach this
        // handler.
        prefs().edit().putString("ipServer", "http://127.0.0.1:" + other.getAddress().getPort() + "/mobile_courier/rest/").commit();
        return other;
    }

    /** Whether the last push's reply has been handled. */
    private boolean finished() throws Exception {
        // isFinish is private and is read reflectively on the latest service only.
        Field isFinish = PushService.class.getDeclaredField("isFinish");
        isFinish.setAccessible(true);
        return isFinish.getBoolean(services.get(services.size() - 1));
    }

    private static long queued() {
        // Counts every queued request, whatever its type.
        return OfflinePendingRequest.count(OfflinePendingRequest.class);
    }

    private static OfflineMasterData cached(String id) {
        List<OfflineMasterData> rows = OfflineMasterData.find(OfflineMasterData.class, "DATA_ID = ?", id);
        // Returns null when no cached row has that id, which is how the tests check that a
        // confirmed item was removed.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void queuePickup(HomeActivity home, String id) {
        // The booking is cached from the harness server's own copy, so the later sync matches
        // server data.
        BookingResponse booking = new Gson().fromJson(server.booking(id), BookingResponse.class);
        new OfflineBookingMasterData(home).saveData(Collections.singletonList(booking), home);
        PickUpSuccessRequest request = new PickUpSuccessRequest();
        request.setAssignmentId(id);
        request.setCourierId("STF-1001");
        DetailConnote connote = new DetailConnote();
        connote.setConsignmentId("CN-9001");
        connote.setTotalItem(2);
        // One connote with 2 items, which the server's booking must carry after the push.
        request.getListConnote().add(connote);
        // Saving the pickup result both queues a request and marks the cached booking.
        assertTrue(new OfflinePickupSuccessRequest().saveData(request));
    }

    @Test
    public void pushSendsTheQueueAndRemovesWhatTheServerConfirmed() throws Exception {
        HomeActivity home = loginCourier();
        queuePickup(home, "PA-1001");
        DeliveryTaskListResponse assignment = new Gson().fromJson(server.assignment("DA-1002"), DeliveryTaskListResponse.class);
        new OfflineDeliveryAssignmentMasterData(home).saveData(Collections.singletonList(assignment), home);
        DeliveryRequest undelivery = new DeliveryRequest();
        undelivery.setAssignmentId("DA-1002");
        undelivery.setCourierId("STF-1001");
        undelivery.setStatus("20042");
        // A failed delivery with reason 20042 goes in as the second queued request.
        assertTrue(new OfflineDeliveryRequest(home).saveFailedData(undelivery));
        AppCompatActivity gateway = open(home, new GatewayInFragment());
        // The trailing newline ends each scan, and the server later shows the bag id in upper
        // case.
        type(gateway, R.id.scan_barcode_mode, "mb-01\n");
        type(gateway, R.id.scan_barcode_mode, "mb-02\n");
        gateway.findViewById(R.id.button_save_gateway_in).performClick();
        // The queue must hold exactly the pickup, the undelivery and the gateway scan before the
        // push starts.
        waitFor(() -> queued() == 3);

        // An empty queue means the server confirmed every request.
        push(() -> queued() == 0);
        JsonObject booking = server.booking("PA-1001");
        assertEquals("18009", booking.get("pickupStatus").getAsString());
        assertEquals(2, booking.getAsJsonArray("listConnote").get(0).getAsJsonObject().get("totalItem").getAsInt());
        // The undelivery reaches the server as assignment status 6303 with its reason 20042.
        assertEquals("6303", server.assignment("DA-1002").get("assignmentStatus").getAsString());
        assertEquals("20042", server.assignment("DA-1002").get("undeliveryReason").getAsString());
        JsonArray events = server.events();
        // The server records two events: the first carries the first scanned bag, and the second
        // has data type 108 and latitude -6.2, compared within 1e-9.
        assertEquals(2, events.size());
        assertEquals("MB-01", events.get(0).getAsJsonObject().get("mbagId").getAsString());
        assertEquals("108", events.get(1).getAsJsonObject().get("dataType").getAsString());
        assertEquals(-6.2, events.get(1).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);
        // Items that the server confirmed are dropped from the offline cache.
        assertNull(cached("PA-1001"));
        assertNull(cached("DA-1002"));
    }

    @Test
    public void aFailedPushKeepsTheBatchForTheNextPush() throws Exception {
        HomeActivity home = loginCourier();
        queuePickup(home, "PA-1001");
        GatewayRequest scan = new GatewayRequest();
        scan.setCourierId("STF-1001");
        scan.setListMbag(Collections.singletonList("MB-01"));
        assertTrue(new OfflineGatewayRequest().saveData(scan, "103"));
        // The appended path makes every call miss on the same server, so the push fails.
        prefs().edit().putString("ipServer", server.baseUrl() + "missing/").commit();

        // The queue never shrinks on failure, so the test waits on isFinish instead.
        push(this::finished);
        assertEquals(2, queued());
        assertEquals("18001", server.booking("PA-1001").get("pickupStatus").getAsString());
        assertEquals(0, server.events().size());
        // Both requests stay queued, the server booking keeps status 18001, no event is recorded,
        // and the cached booking stays at SYNC.
        assertEquals("SYNC", cached("PA-1001").getStatus());

        prefs().edit().putString("ipServer", server.baseUrl()).commit();
        // With the address restored, a second push sends the kept batch and empties the queue.
        push(() -> queued() == 0);
        assertEquals("18009", server.booking("PA-1001").get("pickupStatus").getAsString());
        assertEquals(1, server.events().size());
    }

    @Test
    public void aPushMarksOnlyWhatTheServerConfirmed() throws Exception {
        HomeActivity home = loginCourier();
        queuePickup(home, "PA-1001");
        queuePickup(home, "PA-1002");
        // This reply lists only PA-1001 under result.listRequest, even though both pickups are
        // sent.
        HttpServer partial = answering("{\"status\":\"SUCCESS\",\"result\":{\"listRequest\":[\"PA-1001\"]}}");

        push(() -> queued() == 1);
        partial.stop(0);
        // Only the confirmed pickup leaves the cache, while PA-1002 stays queued and at SYNC.
        assertNull(cached("PA-1001"));
        assertEquals("SYNC", cached("PA-1002").getStatus());
    }

    @Test
    public void aReplyThatBreaksItsHandlerStopsNoLaterPush() throws Exception {
        HomeActivity home = loginCourier();
        queuePickup(home, "PA-1001");
        // This reply has a status but no result, which is the case this test exercises.
        HttpServer bare = answering("{\"status\":\"SUCCESS\"}");

        PushService service = push(this::finished);
        bare.stop(0);
        prefs().edit().putString("ipServer", server.baseUrl()).commit();
        // A restart with a null intent must begin a new push; the wait on isFinish turning false
        // shows that it did.
        service.onStartCommand(null, 0, 2);
        waitFor(() -> !finished());
        // A third start against the real server has to drain the queue, which proves that the
        // broken reply blocked no later push.
        service.onStartCommand(null, 0, 3);
        waitFor(() -> queued() == 0);
        assertEquals("18009", server.booking("PA-1001").get("pickupStatus").getAsString());
    }
}
