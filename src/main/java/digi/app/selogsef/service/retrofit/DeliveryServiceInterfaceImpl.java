/*
 * Fetches delivery task lists from a remote service and passes the results, or locally stored
 * fallback rows, to the fragment that created this object. Each public method builds a Retrofit
 * service through ServiceFactory and runs the call on a new thread. Callbacks are observed on the
 * Android main thread, and onErrorReturn turns any request failure into a normal response with
 * status "ERROR", so the subscriber's onNext receives a result instead of an error. onNext then
 * branches on the status string and calls showData on the fragment, cast to
 * ListDeliveryProgressFragment or ListDeliveryCompleteFragment. Each method must therefore only be
 * called on an instance built with the matching fragment type.
 */
package digi.app.selogsef.service.retrofit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.entity.dto.response.JSONResponseList;
import digi.app.selogsef.fragment.delivery.ListDeliveryCompleteFragment;
import digi.app.selogsef.fragment.delivery.ListDeliveryProgressFragment;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineDeliveryAssignmentMasterData;
import digi.app.selogsef.service.common.ServiceFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DeliveryServiceInterfaceImpl {

    private AppCompatActivity activity;
    private SharedPreferences prefs;

    /**
     * Every callback reads this fragment's activity and context and casts it to a list fragment
     * type, so it has to stay attached until a response arrives.
     */
    private FragmentPage fragment;

    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;

    /**
     * fragment.getActivity() and getContext() are used at once, so this must be built after the
     * fragment is attached.
     */
    public DeliveryServiceInterfaceImpl(FragmentPage fragment) {
        // MODE_PRIVATE keeps the "appsPreferences" store readable only by this app.
        prefs = fragment.getActivity().getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
        this.fragment = fragment;

        // Because autoDismiss and cancelable are false, a dialog built from this stays on screen
        // until code dismisses it.
        builder = new MaterialDialog.Builder(fragment.getActivity())
                .title("Save Data")
                .titleColorRes(R.color.color_icon)
                .backgroundColor(ContextCompat.getColor(fragment.getContext(), R.color.white))
                .contentColor(ContextCompat.getColor(fragment.getContext(), R.color.color_text_dark))
                .content("Please wait...")
                .progress(true,0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);

    }

    /**
     * Asks for in-progress tasks on the default port and passes request through unchanged; the
     * result arrives asynchronously, so this returns before anything is shown.
     */
    public void getProgressList(final String request){

        DeliveryServiceInterface serviceHttps;
        serviceHttps = ServiceFactory.createRetrofitService(DeliveryServiceInterface.class,
                GlobalType.PORT_DEFAULT, fragment.getActivity());

        String checkUrlHttps = serviceHttps.toString();

        DeliveryServiceInterface serviceHttp;
        serviceHttp = ServiceFactory.createRetrofitService(DeliveryServiceInterface.class,
                GlobalType.PORT_DEFAULT, fragment.getActivity());

        String checkUrlHttp = serviceHttp.toString();

        if(checkUrlHttps.equals(checkUrlHttps)){

            // Network work runs on a fresh thread for each call, and observeOn moves the callbacks
            // back to the main thread, which the Toasts and showData need.
            serviceHttps
                    .getProgressList(request)

                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                    .onErrorReturn(new Func1<Throwable, JSONResponseList<DeliveryTaskListResponse>>() {
                        // Replaces any failure with an item whose status is ERROR and whose
                        // description is the exception message, so the stream finishes normally;
                        // ERROR matches no branch in onNext below, so a failed request only prints
                        // the stack trace and leaves the list unchanged.
                        @Override
                        public JSONResponseList<DeliveryTaskListResponse> call(Throwable throwable) {

                            throwable.printStackTrace();
                            JSONResponseList<DeliveryTaskListResponse> response = new JSONResponseList<DeliveryTaskListResponse>();
                            response.setStatus("ERROR");
                            response.setDescription(throwable.getMessage());

                            return response;
                        }

                    })

                    .subscribe(new Subscriber<JSONResponseList<DeliveryTaskListResponse>>() {

                        // Nothing happens on completion; the one response is handled in onNext.
                        @Override
                        public void onCompleted() {
                        }

                        // Request errors were already turned into items upstream; an exception
                        // thrown inside onNext, such as a failed cast or a null status, arrives
                        // here and is dropped.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<DeliveryTaskListResponse> response) {
                            // Built for every response but used only in the FAILED branch; this
                            // no-argument form differs from the activity-taking constructor used
                            // for completed lists.
                            OfflineDeliveryAssignmentMasterData offline = new OfflineDeliveryAssignmentMasterData();

                            // Status matching ignores case: SUCCESS shows the server rows, FAILED
                            // toasts and shows all offline rows, UPDATE sends the user to the
                            // app's store page, and any other status, including ERROR, shows
                            // nothing.
                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ((ListDeliveryProgressFragment) fragment).showData(response.getResult());

                            } else if (response.getStatus().equalsIgnoreCase("FAILED")) {
                                // FAILED still fills the list from offline storage, so the screen
                                // is not left empty.
                                Toast.makeText(fragment.getContext(), "Failed to get data", Toast.LENGTH_SHORT).show();
                                ((ListDeliveryProgressFragment) fragment).showData(offline.getAllData());

                            }else if(response.getStatus().equalsIgnoreCase("UPDATE")){
                                Toast.makeText(fragment.getContext(), "Failed to get date", Toast.LENGTH_SHORT).show();
                                Toast.makeText(fragment.getContext(), "Please update your app", Toast.LENGTH_SHORT).show();
                                // ACTION_VIEW with a web URI lets the system choose an app to open
                                // it; startActivity needs the fragment to still have an activity.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=digi.app.courierqoe"));
                                fragment.getActivity().startActivity(intent);
                            }

                        }


                    });
        }else if(checkUrlHttp.equals(checkUrlHttp)){

            // This branch repeats the handling above, using serviceHttp, which is built with the
            // same factory call and port.
            serviceHttp
                    .getProgressList(request)

                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                    .onErrorReturn(new Func1<Throwable, JSONResponseList<DeliveryTaskListResponse>>() {
                        @Override
                        public JSONResponseList<DeliveryTaskListResponse> call(Throwable throwable) {

                            throwable.printStackTrace();
                            JSONResponseList<DeliveryTaskListResponse> response = new JSONResponseList<DeliveryTaskListResponse>();
                            response.setStatus("ERROR");
                            response.setDescription(throwable.getMessage());

                            return response;
                        }

                    })

                    .subscribe(new Subscriber<JSONResponseList<DeliveryTaskListResponse>>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<DeliveryTaskListResponse> response) {
                            OfflineDeliveryAssignmentMasterData offline = new OfflineDeliveryAssignmentMasterData();

                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ((ListDeliveryProgressFragment) fragment).showData(response.getResult());

                            } else if (response.getStatus().equalsIgnoreCase("FAILED")) {
                                Toast.makeText(fragment.getContext(), "Failed to get data", Toast.LENGTH_SHORT).show();
                                ((ListDeliveryProgressFragment) fragment).showData(offline.getAllData());

                            }else if(response.getStatus().equalsIgnoreCase("UPDATE")){
                                Toast.makeText(fragment.getContext(), "Failed to get date", Toast.LENGTH_SHORT).show();
                                Toast.makeText(fragment.getContext(), "Please update your app", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=digi.app.courierqoe"));
                                fragment.getActivity().startActivity(intent);
                            }

                        }


                    });
        }

    }


    /**
     * Fetches completed tasks; the first service comes from createRetrofitServiceCustom, and every
     * status other than SUCCESS falls back to locally stored completed deliveries.
     */
    public void getCompleteList(final String request){

        DeliveryServiceInterface serviceHttps;
        serviceHttps = ServiceFactory.createRetrofitServiceCustom(DeliveryServiceInterface.class, fragment.getActivity());

        String checkUrlHttps = serviceHttps.toString();

        DeliveryServiceInterface serviceHttp;
        serviceHttp = ServiceFactory.createRetrofitService(DeliveryServiceInterface.class,
                GlobalType.PORT_DEFAULT, fragment.getActivity());

        String checkUrlHttp = serviceHttp.toString();

        if(checkUrlHttps.equals(checkUrlHttps)){

            serviceHttps
                    .getCompleteList(request)

                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                    .onErrorReturn(new Func1<Throwable, JSONResponseList<DeliveryTaskListResponse>>() {
                        // Unlike the progress version, this error item has no description and no
                        // stack trace is printed.
                        @Override
                        public JSONResponseList<DeliveryTaskListResponse> call(Throwable throwable) {

                            JSONResponseList<DeliveryTaskListResponse> response = new JSONResponseList<DeliveryTaskListResponse>();
                            response.setStatus("ERROR");

                            return response;
                        }

                    })

                    .subscribe(new Subscriber<JSONResponseList<DeliveryTaskListResponse>>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<DeliveryTaskListResponse> response) {
                            // This form takes the activity, and its getCompleteDelivery supplies
                            // the fallback rows.
                            OfflineDeliveryAssignmentMasterData offline = new OfflineDeliveryAssignmentMasterData(fragment.getActivity());

                            // SUCCESS shows the server rows; ERROR, meaning the request failed,
                            // quietly shows the offline completed deliveries; any other status,
                            // for example FAILED, shows the same offline rows and then toasts.
                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ((ListDeliveryCompleteFragment) fragment).showData(response.getResult());

                            } else if(response.getStatus().equalsIgnoreCase("ERROR")){
                                ((ListDeliveryCompleteFragment) fragment).showData(offline.getCompleteDelivery());
                            }
                            else {
                                ((ListDeliveryCompleteFragment) fragment).showData(offline.getCompleteDelivery());
                                Toast.makeText(fragment.getContext(), "Failed to get data", Toast.LENGTH_SHORT).show();
                                // Android queues toasts, so the server's description appears after
                                // the generic message rather than replacing it.
                                Toast.makeText(fragment.getContext(), response.getDescription(), Toast.LENGTH_SHORT).show();

                            }

                        }


                    });
        }else if(checkUrlHttp.equals(checkUrlHttp)){
            // Same handling as the branch above, with the service from createRetrofitService on
            // the default port.
            serviceHttp
                    .getCompleteList(request)

                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())

                    .onErrorReturn(new Func1<Throwable, JSONResponseList<DeliveryTaskListResponse>>() {
                        @Override
                        public JSONResponseList<DeliveryTaskListResponse> call(Throwable throwable) {

                            JSONResponseList<DeliveryTaskListResponse> response = new JSONResponseList<DeliveryTaskListResponse>();
                            response.setStatus("ERROR");

                            return response;
                        }

                    })

                    .subscribe(new Subscriber<JSONResponseList<DeliveryTaskListResponse>>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<DeliveryTaskListResponse> response) {
                            OfflineDeliveryAssignmentMasterData offline = new OfflineDeliveryAssignmentMasterData(fragment.getActivity());

                            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                                ((ListDeliveryCompleteFragment) fragment).showData(response.getResult());

                            } else if(response.getStatus().equalsIgnoreCase("ERROR")){
                                ((ListDeliveryCompleteFragment) fragment).showData(offline.getCompleteDelivery());
                            }
                            else {
                                ((ListDeliveryCompleteFragment) fragment).showData(offline.getCompleteDelivery());
                                Toast.makeText(fragment.getContext(), "Failed to get data", Toast.LENGTH_SHORT).show();
                                Toast.makeText(fragment.getContext(), response.getDescription(), Toast.LENGTH_SHORT).show();

                            }



                        }


                    });
        }

    }

    /**
     * Asks for completed tasks narrowed by courierid and connote, both passed as given; only one
     * service is built, and results go to a ListDeliveryCompleteFragment.
     */
    public void getCompleteListFilter(String courierid, String connote){

        DeliveryServiceInterface service;
        service = ServiceFactory.createRetrofitService(DeliveryServiceInterface.class,
                GlobalType.PORT_DEFAULT, fragment.getActivity());

        service
            .getCompleteListFilter(courierid,connote)

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

                .onErrorReturn(new Func1<Throwable, JSONResponseList<DeliveryTaskListResponse>>() {
                @Override
                public JSONResponseList<DeliveryTaskListResponse> call(Throwable throwable) {
                JSONResponseList<DeliveryTaskListResponse> response = new JSONResponseList<DeliveryTaskListResponse>();
                response.setStatus("ERROR");

                return response;
                }

                })

                .subscribe(new Subscriber<JSONResponseList<DeliveryTaskListResponse>>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(JSONResponseList<DeliveryTaskListResponse> response) {
                OfflineDeliveryAssignmentMasterData offline = new OfflineDeliveryAssignmentMasterData(fragment.getActivity());

                // Both non-success branches show offline completed deliveries with no toast, and
                // getCompleteDelivery receives neither filter argument.
                if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                    ((ListDeliveryCompleteFragment) fragment).showData(response.getResult());

                } else if(response.getStatus().equalsIgnoreCase("ERROR")){
                    ((ListDeliveryCompleteFragment) fragment).showData(offline.getCompleteDelivery());
                }
                else {
                    ((ListDeliveryCompleteFragment) fragment).showData(offline.getCompleteDelivery());
                }

                }

                });
    }

}
