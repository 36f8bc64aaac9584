/*
 * Declares the Retrofit login and logout endpoints: each POSTs a LoginRequest as its JSON body
 * with a fixed TOKEN-ID header and returns an RxJava Observable of JSONResponse.
 */
package digi.app.selogsef.service.retrofit;

import digi.app.selogsef.entity.dto.request.LoginRequest;
import digi.app.selogsef.entity.dto.response.JSONResponse;
import digi.app.selogsef.entity.dto.response.LoginResponse;
import digi.app.selogsef.entity.dto.response.Token;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface AuthenticationServiceInterface {

    @POST("login/requestLogin")
    @Headers("TOKEN-ID: 000")
    public Observable<JSONResponse<LoginResponse>> login(@Body LoginRequest loginRequest);

    /**
     * Logout reuses LoginRequest as its body and replies with a Token rather than a LoginResponse.
     */
    @POST("login/logout")
    @Headers("TOKEN-ID: 000")
    public Observable<JSONResponse<Token>> logout(@Body LoginRequest token);
}
