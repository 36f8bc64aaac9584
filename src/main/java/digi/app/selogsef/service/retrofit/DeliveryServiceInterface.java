/*
 * Declares Retrofit GETs for delivery task lists, split into progress and complete paths, each
 * keyed by the courierid query value. Every call carries the fixed TOKEN-ID header and returns an
 * Observable of JSONResponseList of DeliveryTaskListResponse.
 */
package digi.app.selogsef.service.retrofit;

import digi.app.selogsef.entity.dto.response.DeliveryTaskListResponse;
import digi.app.selogsef.entity.dto.response.JSONResponseList;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface DeliveryServiceInterface {

    @GET("delivery/tasklist/progress")
    @Headers("TOKEN-ID: 000")
    public Observable<JSONResponseList<DeliveryTaskListResponse>> getProgressList(@Query("courierid") String courierid);

    /**
     * The Filter variants differ only in path and the extra connote parameter; Retrofit omits a
     * query parameter whose value is null, so a null connote sends only courierid.
     */
    @GET("delivery/tasklist/progressFilter")
    @Headers("TOKEN-ID: 000")
    public Observable<JSONResponseList<DeliveryTaskListResponse>> getProgressListFilter(@Query("courierid") String courierid, @Query("connote") String connote);

    @GET("delivery/tasklist/complete")
    @Headers("TOKEN-ID: 000")
    public Observable<JSONResponseList<DeliveryTaskListResponse>> getCompleteList(@Query("courierid") String courierid);

    @GET("delivery/tasklist/completeFilter")
    @Headers("TOKEN-ID: 000")
    public Observable<JSONResponseList<DeliveryTaskListResponse>> getCompleteListFilter(@Query("courierid") String courierid, @Query("connote") String connote);
}
