/*
 * Runs sign-in for a screen. login sends the credentials through a Retrofit client, shows a
 * blocking progress dialog while it waits, and then acts on the server's status. On SUCCESS it
 * chains a second request for the global type list and refreshes the GlobalTypeSQLService rows
 * with it. It then stores the session and profile in the "appsPreferences" SharedPreferences,
 * records the user in the local database and switches to HomeActivity. On FAILED it shows toasts,
 * and on UPDATE it also opens the store page. Network calls run on a new thread, and every
 * callback runs on the main thread, where the shared dialog field is dismissed.
 */
package digi.app.selogsef.service.retrofit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import digi.app.selogsef.R;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.entity.GlobalTypeEntity;
import digi.app.selogsef.entity.User;
import digi.app.selogsef.entity.dto.request.LoginRequest;
import digi.app.selogsef.entity.dto.response.JSONResponse;
import digi.app.selogsef.entity.dto.response.JSONResponseList;
import digi.app.selogsef.entity.dto.response.LoginResponse;
import digi.app.selogsef.global.GlobalType;
import digi.app.selogsef.service.common.ServiceFactory;
import digi.app.selogsef.service.sqllite.GlobalTypeSQLService;
import digi.app.selogsef.service.sqllite.UserSQLService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Every toast, preference write and navigation goes through the activity passed to the
 * constructor, and after a full SUCCESS that activity is finished.
 */
public class AuthenticationServiceInterfaceImpl {

    private AppCompatActivity activity;
    private SharedPreferences prefs;
    /**
     * Configured once in the constructor and shown on each login call; because autoDismiss and
     * cancelable are off, the dialog stays up until code calls dismiss.
     */
    private MaterialDialog.Builder builder;
    /**
     * Set by login just before the request and read by the callbacks; each login call replaces it,
     * so callbacks dismiss whichever dialog the field holds when they run.
     */
    private MaterialDialog dialog;

    /**
     * Needs a live AppCompatActivity: its SharedPreferences and base context are read here, and
     * the dialog colors are resolved from it at construction time.
     */
    public AuthenticationServiceInterfaceImpl(AppCompatActivity activity){
        this.activity = activity;
        this.prefs = this.activity.getSharedPreferences("appsPreferences", Context.MODE_PRIVATE);
        // progress(true, 0) makes the bar indeterminate, so no progress value is ever set; the
        // dialog only signals that a request is in flight.
        builder = new MaterialDialog.Builder(this.activity)
                .title("Login")
                .titleColorRes(R.color.color_icon)
                .backgroundColor(ContextCompat.getColor(this.activity.getBaseContext(),R.color.white))
                .contentColor(ContextCompat.getColor(this.activity.getBaseContext(),R.color.color_text_dark))
                .content("Please wait...")
                .progress(true, 0)
                .autoDismiss(false)
                .cancelable(false)
                .progressIndeterminateStyle(true);
    }

    /**
     * Starts the asynchronous login and returns at once, and all results arrive later on the main
     * thread. The callbacks capture loginRequest and reuse its username and password after SUCCESS
     * to look up and store the local user.
     */
    public void login(final LoginRequest loginRequest){
        // Two clients for the same interface are built on every call: this one from
        // createRetrofitServiceCustom, and the one below from createRetrofitService on
        // GlobalType.PORT_DEFAULT.
        AuthenticationServiceInterface httpsAuthService = ServiceFactory.createRetrofitServiceCustom(
                AuthenticationServiceInterface.class, this.activity);
        String checkUrlHttps = httpsAuthService.toString();
        AuthenticationServiceInterface httpAuthService = ServiceFactory.createRetrofitService(AuthenticationServiceInterface.class, GlobalType.PORT_DEFAULT, this.activity);
        String checkUrlHttp = httpAuthService.toString();

        // This branch sends both the login and the follow-up global type request through clients
        // from createRetrofitServiceCustom.
        if(checkUrlHttps.equals(checkUrlHttps)){
            // Shown before subscribing so the user cannot interact while the request runs; onNext
            // dismisses it whatever the status.
            dialog = builder.show();
            Observable<JSONResponse<LoginResponse>> loginObservable = httpsAuthService.login(loginRequest);

            // subscribeOn puts the HTTP call on a new thread, and observeOn moves everything after
            // it onto the main thread, including onErrorReturn, so the dialog and toasts are
            // touched only there.
            loginObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                    onErrorReturn(new Func1<Throwable, JSONResponse<LoginResponse>>() {
                        @Override
                        public JSONResponse<LoginResponse> call(Throwable throwable) {
                            // Any error from the request becomes a synthetic FAILED response whose
                            // description is the exception message, so the stream ends through
                            // onNext rather than onError. For example, a connection failure is
                            // shown as "Failed to login" followed by that message.
                            throwable.printStackTrace();
                            JSONResponse<LoginResponse> response = new JSONResponse<LoginResponse>();
                            response.setStatus("FAILED");
                            response.setDescription(throwable.getMessage());
                            return response;
                        }
                    }).
                    subscribe(new Subscriber<JSONResponse<LoginResponse>>(){

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Upstream errors are already absorbed by onErrorReturn, so this is
                            // reached only by errors raised after it, such as an exception thrown
                            // from onNext.
                            Toast.makeText(activity.getBaseContext(),"Error: "+e.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(final JSONResponse<LoginResponse> response) {
                            // Dismissed first so that every status leaves the screen usable,
                            // including one that matches none of the branches below.
                            dialog.dismiss();

                            Log.d("LOGIN", "RESPONSE "+response.getStatus());
                            // Status is compared ignoring case, so "success" also matches; a
                            // status other than SUCCESS, FAILED or UPDATE produces no message at
                            // all.
                            if(response.getStatus().equalsIgnoreCase("SUCCESS")){
                                // Built with the same factory call as this branch's login client.
                                ConfigurationServiceInterface service = ServiceFactory.createRetrofitServiceCustom(ConfigurationServiceInterface.class, activity);

                                // The global type list is fetched only after a SUCCESS login, with
                                // the fixed query value "20"; its outcome decides whether the
                                // session is saved and HomeActivity opens.
                                Observable<JSONResponseList<GlobalTypeEntity>> entityObservable = service.getListGlobalTypeEntity("20");
                                entityObservable.subscribeOn(Schedulers.newThread()).
                                        observeOn(AndroidSchedulers.mainThread()).
                                        onErrorReturn(new Func1<Throwable, JSONResponseList<GlobalTypeEntity>>() {
                                            @Override
                                            public JSONResponseList<GlobalTypeEntity> call(Throwable throwable) {
                                                // A failed fetch becomes a FAILED response with an
                                                // empty list and the error message, which onNext
                                                // reports through the "Failed to get data" toasts.
                                                JSONResponseList<GlobalTypeEntity> respnse = new JSONResponseList<GlobalTypeEntity>();
                                                respnse.setStatus("FAILED");
                                                respnse.setResult(new ArrayList<GlobalTypeEntity>());
                                                respnse.setDescription(throwable.getMessage());

                                                return respnse;
                                            }
                                        }).
                                        subscribe(new Subscriber<JSONResponseList<GlobalTypeEntity>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // As in the login subscriber, only errors raised
                                                // downstream of onErrorReturn arrive here.
                                                Toast.makeText(activity.getBaseContext(),"Error: "+e.getMessage(),Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onNext(JSONResponseList<GlobalTypeEntity> gbResponse) {

                                                Log.d("LOGIN", "GB RESPONSE " + gbResponse.getStatus());
                                                // Only a SUCCESS list response completes the login
                                                // locally; otherwise the server accepted the
                                                // credentials but the user stays on this screen.
                                                if(gbResponse.getStatus().equalsIgnoreCase("SUCCESS")){
                                                    GlobalTypeSQLService dbService = new GlobalTypeSQLService();
                                                    // The table is cleared only when the new list has
                                                    // entries, so a SUCCESS with an empty list keeps the
                                                    // previously stored global types. For example, 0
                                                    // entries leave the old rows, while 5 entries
                                                    // replace them with those 5.
                                                    if(gbResponse.getResult().size() > 0){
                                                        dbService.clearData();

                                                        for(GlobalTypeEntity entity : gbResponse.getResult()){
                                                            dbService.insertGlobalType(entity);
                                                        }
                                                    }

                                                    /***
                                                     * after get global type, create shared preference
                                                     */
                                                    SharedPreferences.Editor editor = activity.getSharedPreferences("appsPreferences",Context.MODE_PRIVATE).edit();

                                                    // These values come from the login response captured
                                                    // from the outer onNext, not from the global type
                                                    // reply.
                                                    editor.putBoolean("isRegistered",true);
                                                    editor.putBoolean("isSessionAlive",true);
                                                    editor.putString("profile_username",response.getResult().getUserName());
                                                    editor.putString("profile_name",response.getResult().getStaffName());
                                                    editor.putString("staff_id",response.getResult().getStaffId());
                                                    editor.putString("staff_roles",response.getResult().getRolesId());
                                                    editor.putString("user_token",response.getResult().getToken());
                                                    // commit writes synchronously on this thread, so the
                                                    // stored session is already written when
                                                    // HomeActivity is started below.
                                                    editor.commit();

                                                    UserSQLService userService = new UserSQLService();
                                                    // The lookup uses the username typed in the request,
                                                    // whereas a newly created row below takes its
                                                    // username from the response's getUserName.
                                                    List<User> users = userService.findUser(loginRequest.getUsername());

                                                    boolean isExistingUser = false;
                                                    // A null result and an empty result both count as no
                                                    // stored user.
                                                    if(users != null && users.size() > 0){
                                                        isExistingUser = true;
                                                    }else{
                                                        isExistingUser = false;
                                                    }
                                                    /******   after createing share preferencs, insert user information to local db ******/
                                                    if(isExistingUser){
                                                        // When several rows match, only the first is
                                                        // updated, with the entered password and the staff
                                                        // name from the response.
                                                        User user = users.get(0);

                                                        user.setPassword(loginRequest.getPassword());
                                                        user.setName(response.getResult().getStaffName());
                                                        user.update();
                                                    }else{
                                                        User user = new User();
                                                        user.setUsername(response.getResult().getUserName());
                                                        user.setPassword(loginRequest.getPassword());
                                                        user.setName(response.getResult().getStaffName());
                                                        user.save();
                                                    }


                                                    User user = new User();
                                                    user.setUsername(response.getResult().getUserName());
                                                    user.setPassword(loginRequest.getPassword());
                                                    user.setName(response.getResult().getStaffName());
                                                    user.save();
                                                    dialog.dismiss();



                                                    // HomeActivity is started and this activity
                                                    // finished, so back navigation does not return to
                                                    // this screen.
                                                    Intent intent = new Intent(activity, HomeActivity.class);
                                                    activity.startActivity(intent);
                                                    activity.finish();
                                                    dialog.dismiss();
                                                }else{
                                                    dialog.dismiss();
                                                    // Both toasts are queued: the generic message first,
                                                    // then the server's or exception's description.
                                                    Toast.makeText(activity.getBaseContext(),"Failed to get data",Toast.LENGTH_SHORT).show();
                                                    Toast.makeText(activity.getBaseContext(),gbResponse.getDescription(),Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        });
                            }else if(response.getStatus().equalsIgnoreCase("FAILED")){
                                Toast.makeText(activity.getBaseContext(),"Failed to login",Toast.LENGTH_SHORT).show();
                                Toast.makeText(activity.getBaseContext(),response.getDescription(),Toast.LENGTH_SHORT).show();
                            }else if(response.getStatus().equalsIgnoreCase("UPDATE")){
                                Toast.makeText(activity.getBaseContext(),"Failed to login",Toast.LENGTH_SHORT).show();
                                Toast.makeText(activity.getBaseContext(),response.getDescription(),Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=digi.app.selogsef"));
                                activity.startActivity(intent);
                            }
                        }
                    });
        }else if (checkUrlHttp.equals(checkUrlHttp)){
            dialog = builder.show();
            Observable<JSONResponse<LoginResponse>> loginObservable = httpAuthService.login(loginRequest);

            // Same threading as above: network work runs on a new thread, and error mapping and
            // callbacks run on the main thread.
            loginObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                    onErrorReturn(new Func1<Throwable, JSONResponse<LoginResponse>>() {
                        @Override
                        public JSONResponse<LoginResponse> call(Throwable throwable) {
                            // As above, the error is turned into a FAILED response, so the user
                            // sees it through the toasts in onNext.
                            throwable.printStackTrace();
                            JSONResponse<LoginResponse> response = new JSONResponse<LoginResponse>();
                            response.setStatus("FAILED");
                            response.setDescription(throwable.getMessage());
                            return response;
                        }
                    }).
                    subscribe(new Subscriber<JSONResponse<LoginResponse>>(){

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(activity.getBaseContext(),"Error: "+e.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(final JSONResponse<LoginResponse> response) {
                            // Dismissed before the status check, so FAILED, UPDATE and unknown
                            // statuses all close the dialog here.
                            dialog.dismiss();

                            Log.d("LOGIN", "RESPONSE "+response.getStatus());
                            if(response.getStatus().equalsIgnoreCase("SUCCESS")){
                                // Built on GlobalType.PORT_DEFAULT like this branch's login
                                // client, not with createRetrofitServiceCustom.
                                ConfigurationServiceInterface service = ServiceFactory.createRetrofitService(ConfigurationServiceInterface.class, GlobalType.PORT_DEFAULT, activity);

                                Observable<JSONResponseList<GlobalTypeEntity>> entityObservable = service.getListGlobalTypeEntity("20");
                                entityObservable.subscribeOn(Schedulers.newThread()).
                                        observeOn(AndroidSchedulers.mainThread()).
                                        onErrorReturn(new Func1<Throwable, JSONResponseList<GlobalTypeEntity>>() {
                                            @Override
                                            public JSONResponseList<GlobalTypeEntity> call(Throwable throwable) {
                                                JSONResponseList<GlobalTypeEntity> respnse = new JSONResponseList<GlobalTypeEntity>();
                                                respnse.setStatus("FAILED");
                                                respnse.setResult(new ArrayList<GlobalTypeEntity>());
                                                respnse.setDescription(throwable.getMessage());

                                                return respnse;
                                            }
                                        }).
                                        subscribe(new Subscriber<JSONResponseList<GlobalTypeEntity>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Toast.makeText(activity.getBaseContext(),"Error: "+e.getMessage(),Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onNext(JSONResponseList<GlobalTypeEntity> gbResponse) {

                                                Log.d("LOGIN", "GB RESPONSE " + gbResponse.getStatus());
                                                if(gbResponse.getStatus().equalsIgnoreCase("SUCCESS")){
                                                    GlobalTypeSQLService dbService = new GlobalTypeSQLService();
                                                    // As above, an empty SUCCESS list leaves the stored
                                                    // global types untouched.
                                                    if(gbResponse.getResult().size() > 0){
                                                        dbService.clearData();

                                                        for(GlobalTypeEntity entity : gbResponse.getResult()){
                                                            dbService.insertGlobalType(entity);
                                                        }
                                                    }

                                                    /***
                                                     * after get global type, create shared preference
                                                     */
                                                    SharedPreferences.Editor editor = activity.getSharedPreferences("appsPreferences",Context.MODE_PRIVATE).edit();

                                                    editor.putBoolean("isRegistered",true);
                                                    editor.putBoolean("isSessionAlive",true);
                                                    editor.putString("profile_username",response.getResult().getUserName());
                                                    editor.putString("profile_name",response.getResult().getStaffName());
                                                    editor.putString("staff_id",response.getResult().getStaffId());
                                                    editor.putString("staff_roles",response.getResult().getRolesId());
                                                    editor.putString("user_token",response.getResult().getToken());
                                                    editor.commit();

                                                    UserSQLService userService = new UserSQLService();
                                                    // Same username lookup as in the first branch; the
                                                    // preferences are already committed at this point.
                                                    List<User> users = userService.findUser(loginRequest.getUsername());

                                                    boolean isExistingUser = false;
                                                    if(users != null && users.size() > 0){
                                                        isExistingUser = true;
                                                    }else{
                                                        isExistingUser = false;
                                                    }
                                                    /******   after createing share preferencs, insert user information to local db ******/
                                                    if(isExistingUser){
                                                        User user = users.get(0);

                                                        user.setPassword(loginRequest.getPassword());
                                                        user.setName(response.getResult().getStaffName());
                                                        user.update();
                                                    }else{
                                                        User user = new User();
                                                        user.setUsername(response.getResult().getUserName());
                                                        user.setPassword(loginRequest.getPassword());
                                                        user.setName(response.getResult().getStaffName());
                                                        user.save();
                                                    }


                                                    User user = new User();
                                                    user.setUsername(response.getResult().getUserName());
                                                    user.setPassword(loginRequest.getPassword());
                                                    user.setName(response.getResult().getStaffName());
                                                    user.save();
                                                    dialog.dismiss();



                                                    // The switch to HomeActivity happens only after the
                                                    // preference commit and the local user writes have
                                                    // been called.
                                                    Intent intent = new Intent(activity, HomeActivity.class);
                                                    activity.startActivity(intent);
                                                    activity.finish();
                                                    dialog.dismiss();
                                                }else{
                                                    dialog.dismiss();
                                                    Toast.makeText(activity.getBaseContext(),"Failed to get data",Toast.LENGTH_SHORT).show();
                                                    Toast.makeText(activity.getBaseContext(),gbResponse.getDescription(),Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        });
                            }else if(response.getStatus().equalsIgnoreCase("FAILED")){
                                Toast.makeText(activity.getBaseContext(),"Failed to login",Toast.LENGTH_SHORT).show();
                                Toast.makeText(activity.getBaseContext(),response.getDescription(),Toast.LENGTH_SHORT).show();
                            }else if(response.getStatus().equalsIgnoreCase("UPDATE")){
                                Toast.makeText(activity.getBaseContext(),"Failed to login",Toast.LENGTH_SHORT).show();
                                Toast.makeText(activity.getBaseContext(),response.getDescription(),Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=digi.app.selogsef"));
                                activity.startActivity(intent);
                            }
                        }
                    });
        }
    }
}
