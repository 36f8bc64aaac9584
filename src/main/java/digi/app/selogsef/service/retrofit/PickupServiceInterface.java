/*
 * Retrofit declaration of the pickup task-list lookups. Each is a GET that returns a list of
 * BookingResponse wrapped in an RxJava Observable. Every call sends the courier id as the
 * courierid query parameter, the filter variant also sends bookingid, and all three carry the same
 * fixed TOKEN-ID header.
 */
package digi.app.selogsef.service.retrofit;

import digi.app.selogsef.entity.dto.response.BookingResponse;
import digi.app.selogsef.entity.dto.response.JSONResponseList;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface PickupServiceInterface {
    @GET("pickup/pickupTasklist")
    @Headers({"TOKEN-ID: 000"})
    Observable<JSONResponseList<BookingResponse>>getProgressList(
            @Query("courierid") String courierid
    );

    @GET("pickup/pickupTasklistFilter")
    @Headers({"TOKEN-ID: 000"})
    Observable<JSONResponseList<BookingResponse>>getProgressListFilter(
            @Query("courierid") String courierid,
            @Query("bookingid") String bookingid
    );

    @GET("pickup/pickupCompleteTasklist")
    @Headers({"TOKEN-ID: 000"})
    Observable<JSONResponseList<BookingResponse>>getCompleteList(
            @Query("courierid") String courierid
    );
}
