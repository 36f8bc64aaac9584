/*
 * Fetches pickup booking lists from the backend through Retrofit and RxJava 1 and passes each
 * result to the list fragment that owns this object. The constructor keeps that fragment and
 * builds shared-preference and progress-dialog state from its activity. Each fetch method then
 * creates two service instances through ServiceFactory, one from the custom configuration and one
 * on GlobalType.PORT_DEFAULT, and subscribes a call on one of them. Every pipeline runs the
 * request on a new thread, delivers on the Android main thread and turns any error into a response
 * with status "FAILED". In onNext it shows either the server result or a fallback list: offline
 * data for progress lists, an empty list for completed ones.
 */
package digi.app.selogsef.service.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.response.JSONResponseList;
import digi.app.selogsef.fragment.pickup.ListPickUpCompleteFragment;
import digi.app.selogsef.fragment.pickup.ListPickUpProgressFragment;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineBookingMasterData;
import digi.app.selogsef.service.common.ServiceFactory;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds one fragment per instance, so a new instance is needed for each screen that requests data;
 * the fetch methods cast that fragment to a concrete list fragment type.
 */
public class PickupServiceInterfaceImpl {

    /**
     * Target of every showData call and source of the Context for services and dialogs; it is only
     * set by the one-argument constructor.
     */
    private FragmentPage fragment;
    /**
     * Configured as an indeterminate spinner that cannot be cancelled and does not dismiss itself,
     * so any dialog built from it must be dismissed in code.
     */
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;
    /**
     * Private "appsPreferences" store of the fragment's activity, read once at construction.
     */
    private SharedPreferences prefs;

    /**
     * Leaves fragment null, and every fetch method starts with fragment.getActivity(), so an
     * instance built this way throws NullPointerException on any fetch call.
     */
    public PickupServiceInterfaceImpl() {
    }

    /**
     * The fragment must already be attached to an activity, because getActivity() and getContext()
     * are called here straight away.
     */
    public PickupServiceInterfaceImpl(FragmentPage fragment) {
        prefs = fragment.getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;
        // Only configures the builder; no dialog is created or shown at this point.
        this.builder = new MaterialDialog.Builder(fragment.getActivity())
                .title("Save Data")
                .titleColorRes(R.color.color_icon)
                .backgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(fragment.getContext(), R.color.color_text_dark))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    /**
     * The fragment must be a ListPickUpProgressFragment, because onNext casts to it; with another
     * FragmentPage the cast throws ClassCastException on the main thread when the result arrives.
     */
    public void getProgressList(String request) {
        // Service built from ServiceFactory's custom configuration; its string form is kept in
        // checkUrlHttps for the branch test below.
        PickupServiceInterface serviceHttps = ServiceFactory
                .createRetrofitServiceCustom(PickupServiceInterface.class, fragment.getActivity());

        String checkUrlHttps = serviceHttps.toString();

        // Second service, built on the default port from GlobalType, for the alternative branch.
        PickupServiceInterface serviceHttp = ServiceFactory
                .createRetrofitService(PickupServiceInterface.class, GlobalType.PORT_DEFAULT, fragment.getActivity());

        String checkUrlHttp = serviceHttp.toString();

        // Both branches attach the same pipeline and handlers and differ only in which service
        // instance makes the request.
        if (checkUrlHttps.equals(checkUrlHttps)) {
            // subscribeOn(newThread) runs each network call on a fresh thread;
            // observeOn(mainThread) is needed because showData updates views, and Android rejects
            // view changes from a background thread.
            serviceHttps.getProgressList(request)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<BookingResponse>>() {
                        // Placed after observeOn, so a network or parsing error is turned into an
                        // ordinary response on the main thread, and the subscriber's empty onError
                        // is not reached for upstream failures.
                        @Override
                        public JSONResponseList<BookingResponse> call(Throwable throwable) {
                            throwable.printStackTrace();
                            JSONResponseList<BookingResponse> response = new JSONResponseList<>();
                            // "FAILED" makes onNext take its fallback branch; the exception
                            // message becomes the description, and it may be null.
                            response.setStatus("FAILED");
                            response.setDescription(throwable.getMessage());
                            return response;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<BookingResponse>>() {
                        // Nothing happens at completion; all UI work happens in onNext.
                        @Override
                        public void onCompleted() {

                        }

                        // Left empty because onErrorReturn has already replaced upstream errors
                        // with a FAILED response.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<BookingResponse> response) {
                            // Created on every response, including successful ones where it is not
                            // read.
                            OfflineBookingMasterData offline = new OfflineBookingMasterData();

                            // The check ignores case, so "SUCCESS" and "success" both show the
                            // server list; any other status, such as the "FAILED" built above,
                            // shows offline.getAllData() instead. A null status throws
                            // NullPointerException here.
                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ( (ListPickUpProgressFragment) fragment).showData(response.getResult());
                            } else {
                                ( (ListPickUpProgressFragment) fragment).showData(offline.getAllData());
                            }
                        }
                    });
        } else if (checkUrlHttp.equals(checkUrlHttp)) {
            // Same pipeline as the branch above, issued through the default-port service.
            serviceHttp.getProgressList(request)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<BookingResponse>>() {
                        @Override
                        public JSONResponseList<BookingResponse> call(Throwable throwable) {
                            throwable.printStackTrace();
                            JSONResponseList<BookingResponse> response = new JSONResponseList<>();
                            response.setStatus("FAILED");
                            response.setDescription(throwable.getMessage());
                            return response;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<BookingResponse>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<BookingResponse> response) {
                            OfflineBookingMasterData offline = new OfflineBookingMasterData();

                            // Same rule as the first branch: a SUCCESS status in any case shows
                            // the server list, and anything else shows the offline data.
                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ( (ListPickUpProgressFragment) fragment).showData(response.getResult());
                            } else {
                                ( (ListPickUpProgressFragment) fragment).showData(offline.getAllData());
                            }
                        }
                    });
        }
    }


    /**
     * Same flow as getProgressList, but both request and bookingid are passed to the filtered
     * endpoint; it also requires a ListPickUpProgressFragment.
     */
    public void getProgressListFilter(String request, String bookingid) {
        PickupServiceInterface serviceHttps = ServiceFactory
                .createRetrofitServiceCustom(PickupServiceInterface.class, fragment.getActivity());

        String checkUrlHttps = serviceHttps.toString();

        PickupServiceInterface serviceHttp = ServiceFactory
                .createRetrofitService(PickupServiceInterface.class, GlobalType.PORT_DEFAULT, fragment.getActivity());

        String checkUrlHttp = serviceHttp.toString();

        if (checkUrlHttps.equals(checkUrlHttps)) {
            // A failed filtered call falls back to the full offline list from getAllData(), not to
            // a list filtered by bookingid.
            serviceHttps.getProgressListFilter(request, bookingid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<BookingResponse>>() {
                        @Override
                        public JSONResponseList<BookingResponse> call(Throwable throwable) {
                            throwable.printStackTrace();
                            JSONResponseList<BookingResponse> response = new JSONResponseList<>();
                            response.setStatus("FAILED");
                            response.setDescription(throwable.getMessage());
                            return response;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<BookingResponse>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<BookingResponse> response) {
                            OfflineBookingMasterData offline = new OfflineBookingMasterData();

                            // An offline fallback here can show bookings that do not match
                            // bookingid, because the fallback data is not filtered.
                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ( (ListPickUpProgressFragment) fragment).showData(response.getResult());
                            } else {
                                ( (ListPickUpProgressFragment) fragment).showData(offline.getAllData());
                            }
                        }
                    });
        } else if (checkUrlHttp.equals(checkUrlHttp)) {
            // Default-port variant of the filtered request, with the same handlers.
            serviceHttp.getProgressListFilter(request, bookingid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<BookingResponse>>() {
                        @Override
                        public JSONResponseList<BookingResponse> call(Throwable throwable) {
                            throwable.printStackTrace();
                            JSONResponseList<BookingResponse> response = new JSONResponseList<>();
                            response.setStatus("FAILED");
                            response.setDescription(throwable.getMessage());
                            return response;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<BookingResponse>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<BookingResponse> response) {
                            OfflineBookingMasterData offline = new OfflineBookingMasterData();

                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ( (ListPickUpProgressFragment) fragment).showData(response.getResult());
                            } else {
                                ( (ListPickUpProgressFragment) fragment).showData(offline.getAllData());
                            }
                        }
                    });
        }

    }


    /**
     * Requires a ListPickUpCompleteFragment, and calls getCompleteList on the service interface.
     */
    public void getCompletList(String request) {
        PickupServiceInterface serviceHttps = ServiceFactory
                .createRetrofitServiceCustom(PickupServiceInterface.class, fragment.getActivity());

        String checkUrlHttps = serviceHttps.toString();

        PickupServiceInterface serviceHttp = ServiceFactory
                .createRetrofitService(PickupServiceInterface.class, GlobalType.PORT_DEFAULT, fragment.getActivity());

        String checkUrlHttp = serviceHttp.toString();

        if (checkUrlHttps.equals(checkUrlHttps)) {
            // Same threading and error mapping as the progress requests; only the endpoint and the
            // fallback differ.
            serviceHttps.getCompleteList(request)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<BookingResponse>>() {
                        @Override
                        public JSONResponseList<BookingResponse> call(Throwable throwable) {
                            throwable.printStackTrace();
                            JSONResponseList<BookingResponse> response = new JSONResponseList<>();
                            response.setStatus("FAILED");
                            response.setDescription(throwable.getMessage());
                            return response;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<BookingResponse>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        // No OfflineBookingMasterData is used here, unlike the progress handlers.
                        @Override
                        public void onNext(JSONResponseList<BookingResponse> response) {

                            // On any status other than SUCCESS, in any case, the fragment gets a
                            // new empty ArrayList. For example, a timeout becomes "FAILED" and the
                            // screen is cleared instead of showing cached bookings.
                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ( (ListPickUpCompleteFragment) fragment).showData(response.getResult());
                            } else {
                                ( (ListPickUpCompleteFragment) fragment).showData(new ArrayList<BookingResponse>());
                            }
                        }
                    });
        } else if (checkUrlHttp.equals(checkUrlHttp)) {
            // Default-port variant of the completed-list request, with the same empty-list
            // fallback.
            serviceHttp.getCompleteList(request)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<BookingResponse>>() {
                        @Override
                        public JSONResponseList<BookingResponse> call(Throwable throwable) {
                            throwable.printStackTrace();
                            JSONResponseList<BookingResponse> response = new JSONResponseList<>();
                            response.setStatus("FAILED");
                            response.setDescription(throwable.getMessage());
                            return response;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<BookingResponse>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<BookingResponse> response) {

                            // Matches the first branch: the server result on SUCCESS, and an empty
                            // list for every other status, including a mapped error.
                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ( (ListPickUpCompleteFragment) fragment).showData(response.getResult());
                            } else {
                                ( (ListPickUpCompleteFragment) fragment).showData(new ArrayList<BookingResponse>());
                            }
                        }
                    });
        }
    }
}
