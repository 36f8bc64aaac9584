/*
 * Fetches the failed offline-sync entries for a courier and hands them to the offline
 * failed-request screen. getFailedSync builds two Retrofit services, a custom one and one on the
 * default port, and only the custom one is subscribed. The call runs on a new thread, and its
 * result is handled on the main thread, with any error mapped to an ERROR response. A SUCCESS list
 * is stored through OfflineMobileSyncMasterData, and showData is called in every branch. The
 * FragmentPage passed to the constructor must therefore be an OfflineFailedRequestFragment.
 */
package digi.app.selogsef.service.retrofit;

import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.dto.response.JSONResponseList;
import digi.app.selogsef.entity.dto.response.MobileRequestSync;
import digi.app.selogsef.fragment.offline.OfflineFailedRequestFragment;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;
import digi.app.selogsef.service.common.ServiceFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static android.content.Context.MODE_PRIVATE;

public class OfflineSyncServiceInterfaceImpl {
    private MaterialDialog dialog;
    private MaterialDialog.Builder builder;
    private FragmentPage fragment;
    private SharedPreferences prefs;

    /**
     * Opens the "appsPreferences" file and prepares a dialog builder with the same settings as the
     * gateway requests. fragment.getActivity() must be non-null at this point.
     */
    public OfflineSyncServiceInterfaceImpl(FragmentPage fragment) {
        prefs = fragment.getActivity().getSharedPreferences("appsPreferences", MODE_PRIVATE);
        this.fragment = fragment;

        builder = new MaterialDialog.Builder(fragment.getActivity())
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
     * request is sent as the courierid query parameter. The method returns at once; the list
     * arrives later on the main thread.
     */
    public void getFailedSync(final String request) {
        // Built with createRetrofitServiceCustom, which takes no port argument, unlike the
        // default-port service below.
        final OfflineSyncServiceInterface serviceHttps = ServiceFactory.createRetrofitServiceCustom(OfflineSyncServiceInterface.class, fragment.getActivity());
        // The proxy's string form is captured for the branch test below.
        String checkUrlHttps = serviceHttps.toString();

        // Default-port service on GlobalType.PORT_DEFAULT; only the else-if branch calls it.
        final OfflineSyncServiceInterface serviceHttp = ServiceFactory.createRetrofitService(OfflineSyncServiceInterface.class, GlobalType.PORT_DEFAULT, fragment.getActivity());
        String checkUrlHttp = serviceHttps.toString();

        // Each check compares a string with itself, so the first branch always runs.
        if (checkUrlHttps.equals(checkUrlHttps)) {
            Observable<JSONResponseList<MobileRequestSync>> observable = serviceHttps.getFailedSync(request);
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<MobileRequestSync>>() {
                        @Override
                        public JSONResponseList<MobileRequestSync> call(Throwable throwable) {
                            JSONResponseList<MobileRequestSync> obj = new JSONResponseList<MobileRequestSync>();
                            obj.setStatus("ERROR");
                            obj.setDescription(throwable.getMessage());

                            return obj;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<MobileRequestSync>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(final JSONResponseList<MobileRequestSync> model) {
                            OfflineMobileSyncMasterData offline = new OfflineMobileSyncMasterData();
                            if (model.getStatus().equalsIgnoreCase("SUCCESS")) {
                                // The returned list is saved with the activity as context before
                                // showData is called.
                                offline.saveData(model.getResult(), fragment.getActivity());

                                ((OfflineFailedRequestFragment) fragment).showData();
                            } else if (model.getStatus().equalsIgnoreCase("ERROR")) {
                                // Reached for the ERROR status produced by onErrorReturn, or for a
                                // server reply whose status is ERROR in any case.
                                Toast.makeText(fragment.getContext(), "Failed to get data", Toast.LENGTH_SHORT).show();
                                ((OfflineFailedRequestFragment) fragment).showData();
                            } else {
                                ((OfflineFailedRequestFragment) fragment).showData();
                            }
                        }
                    });
        } else if (checkUrlHttp.equals(checkUrlHttp)) {
            // Same handling as the branch above, but through the default-port service.
            Observable<JSONResponseList<MobileRequestSync>> observable = serviceHttp.getFailedSync(request);
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, JSONResponseList<MobileRequestSync>>() {
                        @Override
                        public JSONResponseList<MobileRequestSync> call(Throwable throwable) {
                            JSONResponseList<MobileRequestSync> obj = new JSONResponseList<MobileRequestSync>();
                            obj.setStatus("ERROR");
                            obj.setDescription(throwable.getMessage());

                            return obj;
                        }
                    })
                    .subscribe(new Subscriber<JSONResponseList<MobileRequestSync>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JSONResponseList<MobileRequestSync> model) {
                            OfflineMobileSyncMasterData offline = new OfflineMobileSyncMasterData();
                            // SUCCESS saves the list and refreshes the screen; ERROR shows a toast
                            // and refreshes; any other status only refreshes.
                            if (model.getStatus().equalsIgnoreCase("SUCCESS")) {
                                offline.saveData(model.getResult(), fragment.getActivity());

                                ((OfflineFailedRequestFragment) fragment).showData();
                            } else if (model.getStatus().equalsIgnoreCase("ERROR")) {
                                Toast.makeText(fragment.getContext(), "Failed to get data", Toast.LENGTH_SHORT).show();
                                ((OfflineFailedRequestFragment) fragment).showData();
                            } else {
                                ((OfflineFailedRequestFragment) fragment).showData();
                            }
                        }
                    });
        }
    }
}
