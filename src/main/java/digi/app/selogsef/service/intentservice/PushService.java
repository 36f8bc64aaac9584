/*
 * Runs a started background service that, every three minutes while a network connection is
 * available, reads every pending offline request row, sorts the rows by type into ten request
 * lists, and posts them in one batch to a sync endpoint whose base address comes from shared
 * preferences. Two flags shared between the timer thread and the response callbacks gate the
 * cycle: stillSync blocks a new push while one is in flight, and isFinish, set when a push ends,
 * makes the next tick skip and clear it. On a SUCCESS reply the rows of non-pickup, non-delivery
 * types are deleted, and each confirmed id that matches a pickup or delivery row deletes that row
 * and its cached master data and marks the cached booking or delivery assignment COMPLETE. Any
 * other reply, including one built from a network error or timeout, leaves all rows for a later
 * push.
 */
package digi.app.selogsef.service.intentservice;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;

import digi.app.selogsef.entity.OfflineMasterData;
import digi.app.selogsef.entity.OfflinePendingRequest;
import digi.app.selogsef.entity.dto.request.DeliveryRequest;
import digi.app.selogsef.entity.dto.request.ExceptionalRequest;
import digi.app.selogsef.entity.dto.request.GatewayRequest;
import digi.app.selogsef.entity.dto.request.OfflineSyncRequest;
import digi.app.selogsef.entity.dto.request.PickUpFailedRequest;
import digi.app.selogsef.entity.dto.request.PickUpSuccessRequest;
import digi.app.selogsef.entity.dto.request.SmuRequest;
import digi.app.selogsef.entity.dto.request.TakeoutRequest;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.entity.dto.response.JSONResponse;
import digi.app.selogsef.entity.dto.response.MobileRequestSync;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.helper.ConnectionUtil;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.offline.OfflineDeliveryAssignmentMasterData;
import digi.app.selogsef.service.common.ServiceFactory;
import digi.app.selogsef.service.retrofit.OfflineSyncServiceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Nothing binds to this service; work starts in onStartCommand and stops in onDestroy, and every
 * field below lives as long as the instance, across repeated starts.
 */
public class PushService extends Service {

    /**
     * Set true when a push ends through onNext or onError. The next tick, seeing it true, only
     * sets it back to false, so after a finished push one whole period passes with no push: a push
     * started at minute 0 that ends at minute 1 skips the tick at minute 3, and the next push
     * starts at minute 6.
     */
    private boolean isFinish = false;
    /**
     * True from just before the sync call is made until its callback runs; while true, every tick
     * does nothing, so a reply slower than three minutes never overlaps with a second push of the
     * same rows.
     */
    private boolean stillSync = false;
    /**
     * These lists are rebuilt on each push from the pending rows and kept after the call, because
     * onNext reads the four pickup and delivery lists to find which cached assignments to mark
     * COMPLETE.
     */
    private List<PickUpSuccessRequest> listPickupSuccessRequest = new ArrayList<>();
    private List<PickUpFailedRequest> listPickupFailedRequest = new ArrayList<>();
    private List<GatewayRequest> listGatewayInRequest = new ArrayList<>();
    private List<GatewayRequest> listGatewayOutRequest = new ArrayList<>();
    private List<GatewayRequest> listGatewayLoadingRequest = new ArrayList<>();
    private List<ExceptionalRequest> listExceptionRequest = new ArrayList<>();
    private List<TakeoutRequest> listTakeoutRequest = new ArrayList<>();
    private List<DeliveryRequest> listDeliveryRequest = new ArrayList<>();
    private List<DeliveryRequest> listUndeliveryRequest = new ArrayList<>();
    private List<SmuRequest> listSmuRequest = new ArrayList<>();

    /**
     * The rows loaded for the push in flight. onNext deletes only from this snapshot, so rows
     * saved after it was loaded are left for a later push.
     */
    private List<OfflinePendingRequest> list = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }

    /**
     * The timer of the last start; a new start replaces it and onDestroy cancels it.
     */
    private Timer timer;

    /**
     * Each call schedules a new Timer, in place of the last one, with no delay before the first
     * run. START_STICKY restarts can therefore call this again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancelling drops the old timer's future runs, so repeated starts do not stack timers; a
        // push already in flight still finishes and updates the shared flags.
        if (timer != null) {
            timer.cancel();
        }
        // With schedule rather than scheduleAtFixedRate, each run is timed from when the last one
        // actually ran; since a run only starts the call and returns, a slow reply does not delay
        // the ticks.
        timer = new Timer();
        // Tries to push pending offline requests every 3 minutes
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. A tick does no work when isFinish is set, when
                // stillSync is set, or when there is no connection, checked in that order.
                Log.d("PUSH_SYNC","isFinish: "+isFinish);
                if (!isFinish) {
                    Log.d("PUSH_SYNC", "stillSync: " + stillSync);
                    if (!stillSync) {
                        Log.d("PUSH_SYNC", "SYNC STILL " + stillSync);
                        Log.d("PUSH_SYNC", "CONNECTION " + ConnectionUtil.checkConnection(getBaseContext()));
                        if (ConnectionUtil.checkConnection(getBaseContext())) {
                            Log.d("PUSH_SYNC", "SYNC");
                            list = new ArrayList<>();
                            // All pending rows are read from storage on every push, so rows kept
                            // after a failed push are sent again together with any new ones.
                            list = OfflinePendingRequest.listAll(OfflinePendingRequest.class);
                            Log.d("PUSH_SYNC", "TOTAL LIST: " + list.size());
                            if (list != null) {
                                // An empty table ends the tick with both flags unchanged, so the
                                // next tick simply checks again.
                                if (list.size() > 0) {
                                    OfflineSyncRequest syncRequest = new OfflineSyncRequest();
                                    // Fresh lists are made before sorting so that the previous
                                    // batch is neither sent again nor matched in onNext against
                                    // this push's reply.
                                    listPickupFailedRequest = new ArrayList<>();
                                    listPickupSuccessRequest = new ArrayList<>();

                                    listGatewayInRequest = new ArrayList<>();
                                    listGatewayLoadingRequest = new ArrayList<>();
                                    listGatewayOutRequest = new ArrayList<>();
                                    listExceptionRequest = new ArrayList<>();
                                    listTakeoutRequest = new ArrayList<>();

                                    listDeliveryRequest = new ArrayList<>();
                                    listUndeliveryRequest = new ArrayList<>();

                                    listSmuRequest = new ArrayList<>();
                                    // Each row's type is compared, ignoring case, with the decimal
                                    // text of a GlobalType constant, and its JSON is parsed into
                                    // the matching request class. A row whose type matches none of
                                    // them goes into no list and is not sent, yet it is still
                                    // among the rows the SUCCESS branch deletes.
                                    for (OfflinePendingRequest off : list) {
                                        Gson gson = new Gson();
                                        if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_PICKUP))) {
                                            listPickupSuccessRequest.add(gson.fromJson(off.getJson(), PickUpSuccessRequest.class));
                                        } else if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNPICKUP))) {
                                            listPickupFailedRequest.add(gson.fromJson(off.getJson(), PickUpFailedRequest.class));
                                        } else if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_IN))) {
                                            listGatewayInRequest.add(gson.fromJson(off.getJson(), GatewayRequest.class));
                                        } else if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_OUT))) {
                                            listGatewayOutRequest.add(gson.fromJson(off.getJson(), GatewayRequest.class));
                                        } else if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_GLO))) {
                                            listGatewayLoadingRequest.add(gson.fromJson(off.getJson(), GatewayRequest.class));
                                        } else if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_EXCEPTION))) {
                                            listExceptionRequest.add(gson.fromJson(off.getJson(), ExceptionalRequest.class));
                                        } else if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_TAKEOUT))) {
                                            listTakeoutRequest.add(gson.fromJson(off.getJson(), TakeoutRequest.class));
                                        } else if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_DELIVERY))) {
                                            listDeliveryRequest.add(gson.fromJson(off.getJson(), DeliveryRequest.class));
                                        } else if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNDELIVERY))) {
                                            listUndeliveryRequest.add(gson.fromJson(off.getJson(), DeliveryRequest.class));
                                        } else if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_GATEWAY_TAKEOUT_SMU))) {
                                            listSmuRequest.add(gson.fromJson(off.getJson(), SmuRequest.class));
                                        }
                                        Log.d("PUSH_SYNC", "OFFLINE TYPE : " + off.getType());
                                    }
                                    Log.d("PUSH_SYNC", "TOTAL P FAILED: " + listPickupFailedRequest.size());
                                    Log.d("PUSH_SYNC", "TOTAL P SUCCESS: " + listPickupSuccessRequest.size());
                                    Log.d("PUSH_SYNC", "TOTAL D FAILED: " + listUndeliveryRequest.size());
                                    Log.d("PUSH_SYNC", "TOTAL D SUCCESS: " + listDeliveryRequest.size());
                                    Log.d("PUSH_SYNC", "TOTAL G IN: " + listGatewayInRequest.size());
                                    Log.d("PUSH_SYNC", "TOTAL G OUT: " + listGatewayOutRequest.size());
                                    Log.d("PUSH_SYNC", "TOTAL G LO: " + listGatewayLoadingRequest.size());
                                    Log.d("PUSH_SYNC", "TOTAL G EX: " + listExceptionRequest.size());
                                    Log.d("PUSH_SYNC", "TOTAL G TKO: " + listTakeoutRequest.size());
                                    Log.d("PUSH_SYNC", "TOTAL G SMU: " + listSmuRequest.size());

                                    // All ten lists are set whether empty or not, so the request
                                    // always carries every list.
                                    syncRequest.setListDeliveryRequest(listDeliveryRequest);
                                    syncRequest.setListUndeliveryRequest(listUndeliveryRequest);
                                    syncRequest.setListPickupSuccessRequest(listPickupSuccessRequest);
                                    syncRequest.setListPickupFailedRequest(listPickupFailedRequest);
                                    syncRequest.setListGatewayInRequest(listGatewayInRequest);
                                    syncRequest.setListGatewayOutRequest(listGatewayOutRequest);
                                    syncRequest.setListGatewayLoadingRequest(listGatewayLoadingRequest);
                                    syncRequest.setListExceptionRequest(listExceptionRequest);
                                    syncRequest.setListTakeoutRequest(listTakeoutRequest);
                                syncRequest.setListSmuRequest(listSmuRequest);
                                    // Set before the call is built. Only onNext and onError
                                    // clear it, so every path out of the call must reach one.
                                    stillSync = true;

                                    // The base address is read on each push, so a change to the
                                    // ipServer preference takes effect on the next push without
                                    // restarting the service; when the key is absent a fixed
                                    // default address is used.
                                    SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("appsPreferences", MODE_PRIVATE);
                                    String url = sharedPreferences.getString("ipServer", "https://sync.example/mobile_courier/rest/");
                                    Gson gson = new Gson();
                                    String jsonData = gson.toJson(syncRequest);
                                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

                                    RequestBody body = RequestBody.create(JSON, jsonData);
                                    Log.d("PUSH_SYNC", "url: " + url);
                                    // A new service client is built for every push against the
                                    // address just read.
                                    OfflineSyncServiceInterface offlines = ServiceFactory.createRetrofitService(OfflineSyncServiceInterface.class, url);
                                    // The call runs on a new thread and its result is delivered on
                                    // the main thread, so onNext and its database deletes run
                                    // there, while the flags it sets are read later by the timer
                                    // thread.
                                    offlines.sync(syncRequest).subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .timeout(10, TimeUnit.MINUTES)
                                            .onErrorReturn(new Func1<Throwable, JSONResponse<MobileRequestSync>>() {
                                                // Network errors and timeouts become a response with
                                                // status "FAILED" instead of an error. They
                                                // therefore reach onNext, where a status other than
                                                // SUCCESS keeps the whole batch for the next push.
                                                @Override
                                                public JSONResponse<MobileRequestSync> call(Throwable throwable) {
                                                    Log.e("PUSH_SYNC", "ERROR" + throwable.getMessage(), throwable);
                                                    JSONResponse<MobileRequestSync> response = new JSONResponse<>();
                                                    response.setStatus("FAILED");
                                                    // The description carries the error message for the
                                                    // log; only the status is checked later.
                                                    response.setDescription(throwable.getMessage());
                                                    return response;
                                                }
                                            })
                                            .subscribe(new Subscriber<JSONResponse<MobileRequestSync>>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                // Network errors have already been turned into a
                                                // FAILED response upstream; this gets what onNext
                                                // throws, and ends the push as onNext does.
                                                @Override
                                                public void onError(Throwable e) {
                                                    Log.e("PUSH_SYNC", "ERROR" + e.getMessage(), e);
                                                    stillSync = false;
                                                    isFinish = true;
                                                }

                                                @Override
                                                public void onNext(JSONResponse<MobileRequestSync> response) {
                                                    Gson gson = new Gson();
                                                    Log.d("PUSH_SYNC", "NEXT" + gson.toJson(response));
                                                    // Only an exact SUCCESS, ignoring case, removes
                                                    // rows: the confirmed pickup and delivery rows and
                                                    // every other row that was sent. Any other status
                                                    // keeps every row for a later push.
                                                    if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                                        Log.d("PUSH_SYNC", "ON NEXT");
                                                        Log.d("PUSH_SYNC", "LIST " + list.size());
                                                        if (list != null) {
                                                            if (list.size() > 0) {
                                                                // Pickup and delivery requests are matched against the server's reply; all others are dropped right away
                                                                HashMap<String, OfflinePendingRequest> hashMap = new HashMap<>();
                                                                // Pickup and delivery rows are keyed by data id, so
                                                                // two such rows with the same id leave only the
                                                                // later one in the map: a confirmation of that id
                                                                // deletes the later row, while the earlier one stays
                                                                // and is sent again on the next push.
                                                                for (OfflinePendingRequest off : list) {
                                                                    if (off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_DELIVERY)) || off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNDELIVERY))
                                                                            || off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_PICKUP)) || off.getType().equalsIgnoreCase(String.valueOf(GlobalType.OFFLINE_TYPE_UNPICKUP))) {
                                                                        hashMap.put(off.getDataId(), off);
                                                                    } else {
                                                                        Log.d("PUSH_SYNC", "MASUK DELETE GATEWAY");
                                                                        // Gateway, exception, takeout and SMU rows, and rows
                                                                        // of any unmatched type, are deleted on the SUCCESS
                                                                        // status alone, with no per-id confirmation.
                                                                        off.delete();
                                                                    }
                                                                }
                                                                Log.d("PUSH_SYNC", "HASHMAP " + hashMap.size());
                                                                // With no pickup or delivery rows in the batch, the
                                                                // reply's id list is never read.
                                                                if (hashMap.size() > 0) {
                                                                    Log.d("PUSH_SYNC", "LIST REQUEST " + response.getResult().getListRequest().size());
                                                                    // An empty confirmed list keeps every pickup and
                                                                    // delivery row; the else branch below ends the push
                                                                    // with them in place.
                                                                    if (response.getResult().getListRequest().size() > 0) {
                                                                        Log.d("PUSH_SYNC", "LIST REQUEST 2 " + response.getResult().getListRequest().size());
                                                                        // Each confirmed id is looked up as the data id of a
                                                                        // pending row and, in the loops below, as the
                                                                        // assignment id of a request; an id that matches no
                                                                        // row in this batch is skipped.
                                                                        for (String confirmedId : response.getResult().getListRequest()) {
                                                                            Log.d("PUSH_SYNC", "OKE " + confirmedId);
                                                                            OfflinePendingRequest req = hashMap.get(confirmedId);

                                                                            Log.d("PUSH_SYNC", "REQ " + (req != null ? req.getJson() : null));
                                                                            if (req != null) {
                                                                                // Only the first cached master data row with that
                                                                                // data id is deleted; a null or empty result still
                                                                                // goes on to delete the pending row.
                                                                                List<OfflineMasterData> offlineOrders = OfflineMasterData.
                                                                                        find(OfflineMasterData.class, "data_id = ?", String.valueOf(req.getDataId()));

                                                                                Log.d("PUSH_SYNC", "GET MASTER DATA");
                                                                                if (offlineOrders != null) {
                                                                                    if (offlineOrders.size() > 0) {
                                                                                        OfflineMasterData masterData = offlineOrders.get(0);
                                                                                        masterData.delete();
                                                                                    }
                                                                                    Log.d("PUSH_SYNC", "DELETE MASTER DATA");
                                                                                }
                                                                                // Once confirmed, the pending row is removed so it
                                                                                // is not sent again.
                                                                                req.delete();
                                                                                Log.d("PUSH_SYNC", "DELETE");
                                                                                stillSync = false;
                                                                                Log.d("PUSH_SYNC", "P FAILED: " + listPickupFailedRequest.size());
                                                                                Log.d("PUSH_SYNC", "P SUCCESS: " + listPickupSuccessRequest.size());
                                                                                Log.d("PUSH_SYNC", "D FAILED: " + listUndeliveryRequest.size());
                                                                                Log.d("PUSH_SYNC", "D SUCCESS: " + listDeliveryRequest.size());
                                                                                // These four loops mark only the request of the
                                                                                // matched id as COMPLETE, and skip it when its cached
                                                                                // row is gone, as it is once the delete above ran.
                                                                                for (PickUpSuccessRequest psr : listPickupSuccessRequest) {
                                                                                    if (psr != null && confirmedId.equals(psr.getAssignmentId())) {
                                                                                        Log.d("PUSH_SYNC", "PSR ID " + psr.getAssignmentId());
                                                                                        OfflineBookingMasterData function = new OfflineBookingMasterData();
                                                                                        // The cached booking is found by the request's
                                                                                        // assignment id and rewritten with status COMPLETE
                                                                                        // under the booking's own id; when no booking is
                                                                                        // found, nothing is updated.
                                                                                        BookingResponse bookingResponse = function.getData(psr.getAssignmentId());
                                                                                        if (bookingResponse != null) {
                                                                                            function.updateData(bookingResponse.getId(), "COMPLETE", bookingResponse);
                                                                                        }
                                                                                        stillSync = false;
                                                                                    }
                                                                                }
                                                                                // Failed pickups are marked COMPLETE in the same way
                                                                                // as successful ones once their id is confirmed.
                                                                                for (PickUpFailedRequest psr : listPickupFailedRequest) {
                                                                                    if (psr != null && confirmedId.equals(psr.getAssignmentId())) {
                                                                                        Log.d("PUSH_SYNC", "PSR ID " + psr.getAssignmentId());
                                                                                        OfflineBookingMasterData function = new OfflineBookingMasterData();
                                                                                        BookingResponse bookingResponse = function.getData(psr.getAssignmentId());
                                                                                        if (bookingResponse != null) {
                                                                                            function.updateData(bookingResponse.getId(), "COMPLETE", bookingResponse);
                                                                                        }
                                                                                        stillSync = false;
                                                                                    }
                                                                                }
                                                                                // Delivery and failed delivery requests update the
                                                                                // cached delivery assignment the same way, through
                                                                                // the delivery assignment store instead of the
                                                                                // booking store.
                                                                                for (DeliveryRequest psr : listDeliveryRequest) {
                                                                                    if (psr != null && confirmedId.equals(psr.getAssignmentId())) {
                                                                                        Log.d("PUSH_SYNC", "PSR ID " + psr.getAssignmentId());
                                                                                        OfflineDeliveryAssignmentMasterData function = new OfflineDeliveryAssignmentMasterData();
                                                                                        DeliveryTaskListResponse bookingResponse = function.getData(psr.getAssignmentId());
                                                                                        if (bookingResponse != null) {
                                                                                            function.updateData(bookingResponse.getId(), "COMPLETE", bookingResponse);
                                                                                        }
                                                                                        stillSync = false;
                                                                                    }
                                                                                }
                                                                                for (DeliveryRequest psr : listUndeliveryRequest) {
                                                                                    if (psr != null && confirmedId.equals(psr.getAssignmentId())) {
                                                                                        Log.d("PUSH_SYNC", "PSR ID " + psr.getAssignmentId());
                                                                                        OfflineDeliveryAssignmentMasterData function = new OfflineDeliveryAssignmentMasterData();
                                                                                        DeliveryTaskListResponse bookingResponse = function.getData(psr.getAssignmentId());
                                                                                        if (bookingResponse != null) {
                                                                                            function.updateData(bookingResponse.getId(), "COMPLETE", bookingResponse);
                                                                                        }
                                                                                        stillSync = false;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // Ends the push with every pickup and delivery row
                                                                        // kept for the next push.
                                                                        stillSync = false;
                                                                        isFinish = true;
                                                                    }
                                                                }

                                                                stillSync = false;
                                                            }
                                                            stillSync = false;
                                                        }
                                                    } else {
                                                        // A reply that is not SUCCESS, including the FAILED
                                                        // response built for an error or timeout, keeps
                                                        // every row that was sent, of any type.
                                                        stillSync = false;
                                                        isFinish = true;
                                                        Log.d("PUSH_SYNC", "LIST KEPT " + list.size());
                                                    }
                                                    // Every path through onNext ends here, so after any
                                                    // reply the next tick only resets isFinish and the
                                                    // tick after that pushes again.
                                                    stillSync = false;
                                                    isFinish = true;
                                                }
                                            });
                                }
                            }
                        }
                    }
                }else{
                    // A tick that finds isFinish set does no push and only clears it, which gives
                    // the one-period pause after each finished push.
                    isFinish = false;
                }
            }
        }, 0, 180000);
        // After the system kills the process, a sticky service is recreated and this method is
        // called again with a null intent, which is never read here, so the timer is simply
        // started again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks, but a sync call already in flight keeps its subscriber
        // and still runs onNext or onError afterwards.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
