/*
 * Retrofit declaration of the two offline-sync endpoints. A GET lists the failed sync entries for
 * the courier id sent as the courierid query parameter, and a POST sends an OfflineSyncRequest
 * body. Both return RxJava Observables and carry a fixed TOKEN-ID header.
 */
package digi.app.selogsef.service.retrofit;

import digi.app.selogsef.entity.dto.request.OfflineSyncRequest;
import digi.app.selogsef.entity.dto.response.JSONResponse;
import digi.app.selogsef.entity.dto.response.JSONResponseList;
import digi.app.selogsef.entity.dto.response.MobileRequestSync;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface OfflineSyncServiceInterface {
    @GET("offline/failed/sync")
    @Headers({"TOKEN-ID: 000"})
    Observable<JSONResponseList<MobileRequestSync>> getFailedSync(
            @Query("courierid") String courierid
    );

    @POST("offline/sync")
    @Headers({"TOKEN-ID: 000"})
    Observable<JSONResponse<MobileRequestSync>> sync(
            @Body OfflineSyncRequest model
    );
}
