/*
 * Declares the Retrofit GET that fetches the global type list for the value passed as the modulid
 * query parameter, returned as an Observable of JSONResponseList.
 */
package digi.app.selogsef.service.retrofit;

import digi.app.selogsef.entity.GlobalTypeEntity;
import digi.app.selogsef.entity.dto.response.JSONResponseList;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigurationServiceInterface {

    @GET("pickup/getGlobalType")
    @Headers("TOKEN-ID: 000")
    public Observable<JSONResponseList<GlobalTypeEntity>> getListGlobalTypeEntity(@Query("modulid") String modulid);
}
