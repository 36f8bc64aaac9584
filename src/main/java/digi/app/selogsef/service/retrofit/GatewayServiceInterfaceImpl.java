/*
 * Sends gateway in, out, glo, exceptional and takeout records to the backend and drives the screen
 * around each request. Each public method builds a Retrofit service, shows a blocking progress
 * dialog, runs the call on a new thread and handles the reply on the main thread. Any error is
 * turned into a response with status FAILED, so a single onNext handler covers both outcomes. That
 * handler dismisses the dialog. On SUCCESS it removes the matching offline entry, resets the
 * singleton that holds the form data and switches to GatewayHome; otherwise it shows failure
 * toasts. The constructor prepares the dialog builder that every request reuses.
 */
package digi.app.selogsef.service.retrofit;

import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;
import digi.app.selogsef.entity.dto.request.ExceptionalRequest;
import digi.app.selogsef.entity.dto.request.GatewayRequest;
import digi.app.selogsef.entity.dto.request.TakeoutRequest;
import digi.app.selogsef.entity.dto.response.JSONResponse;
import digi.app.selogsef.entity.dto.singleton.ExceptionSingleton;
import digi.app.selogsef.entity.dto.singleton.GatewaySingleton;
import digi.app.selogsef.entity.dto.singleton.TakeoutSingleton;
import digi.app.selogsef.fragment.home.GatewayHome;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.helper.FragmentPage;
import digi.app.selogsef.offline.OfflineMobileSyncMasterData;
import digi.app.selogsef.service.common.ChangeActivityService;
import digi.app.selogsef.service.common.ServiceFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static android.content.Context.MODE_PRIVATE;

public class GatewayServiceInterfaceImpl {
    /**
     * Dialog shown by the most recent request. Each request overwrites this field, and onNext
     * dismisses whatever the field holds when the reply arrives.
     */
    private MaterialDialog dialog;
    /**
     * Configured once in the constructor. Every show() call creates and displays a new dialog with
     * the same settings.
     */
    private MaterialDialog.Builder builder;
    private SharedPreferences prefs;
    /**
     * Supplies the activity and context for service creation, toasts and the fragment switch. It
     * is read again when the reply arrives, so the fragment must still be attached to its activity
     * at that point.
     */
    private FragmentPage fragment;

    /**
     * Opens the private preferences file "appsPreferences" and prepares the dialog builder.
     * fragment.getActivity() must be non-null when this runs.
     */
    public GatewayServiceInterfaceImpl(FragmentPage fragment) {
        prefs = fragment.getActivity().getSharedPreferences("appsPreferences", MODE_PRIVATE);
        this.fragment = fragment;

        // progress(true, 0) makes the spinner indeterminate. With autoDismiss and cancelable off,
        // the user cannot close the dialog; only the dismiss call in onNext removes it.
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
     * Submits a gateway-in record and returns at once; the result is handled later on the main
     * thread.
     */
    public void gatewayIn(GatewayRequest model) {
        // A new service proxy is created for every request, on GlobalType.PORT_DEFAULT.
        GatewayServiceInterface service = ServiceFactory.createRetrofitService(GatewayServiceInterface.class, GlobalType.PORT_DEFAULT, fragment.getActivity());

        // The dialog is shown before subscribing, so the user is blocked for the whole round trip.
        dialog = builder.show();

        Observable<JSONResponse<String>> observable = service.gatewayIn(model);
        // subscribeOn runs the HTTP call on a fresh thread. observeOn moves the later steps,
        // including the error mapping and onNext, to the main thread, which the dialog and toasts
        // require.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG", throwable.getMessage(), throwable);
                        JSONResponse<String> jsonResponse = new JSONResponse<String>();
                        jsonResponse.setStatus("FAILED");
                        // The exception message becomes the text of the second failure toast; it
                        // is null when the exception has no message.
                        jsonResponse.setDescription(throwable.getMessage());

                        return jsonResponse;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    // Nothing to do here, because onNext has already handled the single reply.
                    @Override
                    public void onCompleted() {

                    }

                    // Upstream errors do not arrive here, since onErrorReturn has already replaced
                    // them with a value.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponse<String> jsonResponse) {
                        // The dialog is dismissed before branching, so it closes on both success
                        // and failure.
                        dialog.dismiss();

                        // The comparison ignores case, so "success" also counts. Any other status,
                        // including the FAILED built above, takes the else branch.
                        if(jsonResponse.getStatus().equalsIgnoreCase("SUCCESS")){
                            // When the singleton holds a non-null, non-empty redoId, the offline
                            // entry with that id is removed once the server accepts the data. Null
                            // or empty skips the removal.
                            String redoId = GatewaySingleton.getInstance().getRedoId();
                            if(redoId != null && !redoId.isEmpty()){
                                OfflineMobileSyncMasterData offline= new OfflineMobileSyncMasterData();

                                offline.removeData(redoId);
                            }
                            Log.d("DEBUG", "REMARK 2 "+GatewaySingleton.getInstance().getRemark());

                            // The singleton is cleared only after success. On failure the entered
                            // data stays in it, and the same request can be sent again.
                            GatewaySingleton.getInstance().clear();
                            Toast.makeText(fragment.getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                            ChangeActivityService cai=new ChangeActivityService();
                            // Replaces the current screen with a new GatewayHome. The cast
                            // requires the host activity to be an AppCompatActivity.
                            cai.changeFragment((AppCompatActivity)fragment.getActivity(), new GatewayHome());
                        }else {
                            // Two toasts follow each other: the fixed message first, then the
                            // server description or the exception message.
                            Toast.makeText(fragment.getContext(), "Failed to save data", Toast.LENGTH_SHORT).show();
                            Toast.makeText(fragment.getContext(), jsonResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same flow as gatewayIn, but it calls the gatewayOut endpoint. On success it reads redoId
     * from GatewaySingleton and clears it, just as gatewayIn does.
     */
    public void gatewayOut(GatewayRequest model) {
        GatewayServiceInterface service = ServiceFactory.createRetrofitService(GatewayServiceInterface.class, GlobalType.PORT_DEFAULT, fragment.getActivity());

        dialog = builder.show();

        Log.d("DEBUG", "out 1");
        Observable<JSONResponse<String>> observable = service.gatewayOut(model);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG", "MASIK FAILED "+throwable.getMessage(), throwable);
                        JSONResponse<String> jsonResponse = new JSONResponse<String>();
                        jsonResponse.setStatus("FAILED");
                        jsonResponse.setDescription(throwable.getMessage());

                        return jsonResponse;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponse<String> jsonResponse) {
                        dialog.dismiss();
                        Log.d("DEBUG", "out 2: "+jsonResponse.getStatus());
        Log.d("DEBUG", "STATUS :"+jsonResponse.getStatus());

                        // Only a status equal to SUCCESS, ignoring case, removes the offline
                        // entry, clears the singleton and navigates away. Anything else leaves the
                        // screen and data in place.
                        if(jsonResponse.getStatus().equalsIgnoreCase("SUCCESS")){
                            String redoId = GatewaySingleton.getInstance().getRedoId();
                            if(redoId != null && !redoId.isEmpty()){
                                OfflineMobileSyncMasterData offline= new OfflineMobileSyncMasterData();

                                offline.removeData(redoId);
                            }
                            Log.d("DEBUG", "out 3");

                            GatewaySingleton.getInstance().clear();
                            Toast.makeText(fragment.getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                            ChangeActivityService cai=new ChangeActivityService();
                            cai.changeFragment((AppCompatActivity)fragment.getActivity(), new GatewayHome());
                        }else {
                            Toast.makeText(fragment.getContext(), "Failed to save data", Toast.LENGTH_SHORT).show();
                            Toast.makeText(fragment.getContext(), jsonResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Third variant, sent through service.gatewayGlo. It reads and clears the same
     * GatewaySingleton as the in and out requests, so a success here also discards data held for
     * those.
     */
    public void gatewayGlo(GatewayRequest model) {
        GatewayServiceInterface service = ServiceFactory.createRetrofitService(GatewayServiceInterface.class, GlobalType.PORT_DEFAULT, fragment.getActivity());

        dialog = builder.show();

        Log.d("DEBUG", "out 1: ");
        Observable<JSONResponse<String>> observable = service.gatewayGlo(model);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG", throwable.getMessage(), throwable);
                        JSONResponse<String> obj = new JSONResponse<String>();
                        obj.setStatus("FAILED");
                        obj.setDescription(throwable.getMessage());

                        return obj;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponse<String> jsonResponse) {
                        dialog.dismiss();
                        Log.d("DEBUG", "out 2: "+jsonResponse.getStatus());

                        // Success handling matches gatewayIn: offline entry removed if redoId is
                        // set, singleton cleared, then GatewayHome.
                        if(jsonResponse.getStatus().equalsIgnoreCase("SUCCESS")){
                            String redoId = GatewaySingleton.getInstance().getRedoId();
                            if(redoId != null && !redoId.isEmpty()){
                                OfflineMobileSyncMasterData offline= new OfflineMobileSyncMasterData();

                                offline.removeData(redoId);
                            }
                            Log.d("DEBUG", "out 3: "+jsonResponse.getStatus());

                            GatewaySingleton.getInstance().clear();
                            Toast.makeText(fragment.getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();
                            ChangeActivityService cai=new ChangeActivityService();
                            cai.changeFragment((AppCompatActivity)fragment.getActivity(), new GatewayHome());
                        }else {
                            Toast.makeText(fragment.getContext(), "Failed to save data", Toast.LENGTH_SHORT).show();
                            Toast.makeText(fragment.getContext(), jsonResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends an ExceptionalRequest through service.exception. On success it takes redoId from
     * ExceptionSingleton and clears ExceptionSingleton, not GatewaySingleton, before returning to
     * GatewayHome.
     */
    public void gatewayExcpetional(ExceptionalRequest model) {
        GatewayServiceInterface service = ServiceFactory.createRetrofitService(GatewayServiceInterface.class, GlobalType.PORT_DEFAULT, fragment.getActivity());

        dialog = builder.show();

        Observable<JSONResponse<String>> observable = service.exception(model);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG", throwable.getMessage(), throwable);
                        JSONResponse<String> jsonResponse = new JSONResponse<String>();
                        jsonResponse.setStatus("FAILED");
                        jsonResponse.setDescription(throwable.getMessage());

                        return jsonResponse;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponse<String> jsonResponse) {
                        dialog.dismiss();
                        if(jsonResponse.getStatus().equalsIgnoreCase("SUCCESS")){
                            // The offline entry is looked up through ExceptionSingleton here,
                            // because the exceptional form keeps its state apart from the gateway
                            // forms.
                            String redoId = ExceptionSingleton.getInstance().getRedoId();
                            if(redoId != null && !redoId.isEmpty()){
                                OfflineMobileSyncMasterData offline= new OfflineMobileSyncMasterData();

                                offline.removeData(redoId);
                            }

                            ExceptionSingleton.getInstance().clear();
                            Toast.makeText(fragment.getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();

                            ChangeActivityService cai=new ChangeActivityService();
                            cai.changeFragment((AppCompatActivity)fragment.getActivity(), new GatewayHome());
                        }else {
                            Toast.makeText(fragment.getContext(), "Failed to save data", Toast.LENGTH_SHORT).show();
                            Toast.makeText(fragment.getContext(), jsonResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends a TakeoutRequest through service.takeout. The success path differs from the others in
     * how it resets state.
     */
    public void takeout(TakeoutRequest model) {
        GatewayServiceInterface service = ServiceFactory.createRetrofitService(GatewayServiceInterface.class, GlobalType.PORT_DEFAULT, fragment.getActivity());

        dialog = builder.show();

        Observable<JSONResponse<String>> observable = service.takeout(model);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, JSONResponse<String>>() {
                    @Override
                    public JSONResponse<String> call(Throwable throwable) {
                        Log.d("DEBUG", throwable.getMessage(), throwable);
                        JSONResponse<String> jsonResponse = new JSONResponse<String>();
                        jsonResponse.setStatus("FAILED");
                        jsonResponse.setDescription(throwable.getMessage());

                        return jsonResponse;
                    }
                })
                .subscribe(new Subscriber<JSONResponse<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONResponse<String> jsonResponse) {
                        dialog.dismiss();
                        if(jsonResponse.getStatus().equalsIgnoreCase("SUCCESS")){
                            // redoId comes from TakeoutSingleton, and removal happens only when it
                            // is non-null and non-empty.
                            String redoId = TakeoutSingleton.getInstance().getRedoId();
                            if(redoId != null && !redoId.isEmpty()){
                                OfflineMobileSyncMasterData offline= new OfflineMobileSyncMasterData();

                                offline.removeData(redoId);
                            }

                            // Only the document list inside TakeoutSingleton is emptied; the
                            // singleton's clear() is not called, so its other fields, redoId
                            // included, keep their values.
                            TakeoutSingleton.getInstance().getListDocument().clear();
                            Toast.makeText(fragment.getContext(), "Data has been saved successfully", Toast.LENGTH_SHORT).show();

                            ChangeActivityService cai=new ChangeActivityService();
                            cai.changeFragment((AppCompatActivity)fragment.getActivity(), new GatewayHome());
                        }else {
                            // Same two failure toasts as the other requests; the takeout documents
                            // stay in the list.
                            Toast.makeText(fragment.getContext(), "Failed to save data", Toast.LENGTH_SHORT).show();
                            Toast.makeText(fragment.getContext(), jsonResponse.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
