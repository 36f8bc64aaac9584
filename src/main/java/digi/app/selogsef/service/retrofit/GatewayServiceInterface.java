/*
 * Declares Retrofit POST endpoints under gateway/ (in, out, glo, takeout and exception), each
 * sending its request object as the body. Every call returns an RxJava Observable of a
 * JSONResponse with a String result and sends a fixed TOKEN-ID header.
 */
package digi.app.selogsef.service.retrofit;

import digi.app.selogsef.entity.dto.request.ExceptionalRequest;
import digi.app.selogsef.entity.dto.request.GatewayRequest;
import digi.app.selogsef.entity.dto.request.TakeoutRequest;
import digi.app.selogsef.entity.dto.response.JSONResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface GatewayServiceInterface {

    /**
     * The annotation fixes the header value at compile time, so every call sends the same value
     * whoever is logged in.
     */
    @Headers("TOKEN-ID: 000")
    @POST("gateway/in")
    Observable<JSONResponse<String>> gatewayIn(@Body GatewayRequest request);


    @Headers("TOKEN-ID: 000")
    @POST("gateway/out")
    Observable<JSONResponse<String>> gatewayOut(@Body GatewayRequest request);

    @Headers("TOKEN-ID: 000")
    @POST("gateway/glo")
    Observable<JSONResponse<String>> gatewayGlo(@Body GatewayRequest request);


    @Headers("TOKEN-ID: 000")
    @POST("gateway/takeout")
    Observable<JSONResponse<String>> takeout (@Body TakeoutRequest request);

    @Headers("TOKEN-ID: 000")
    @POST("gateway/exception")
    Observable<JSONResponse<String>> exception (@Body ExceptionalRequest request);


}
