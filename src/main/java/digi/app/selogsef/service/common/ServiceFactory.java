package digi.app.selogsef.service.common;

import android.content.Context;
import android.content.SharedPreferences;

import digi.app.selogsef.global.GlobalType;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients. The base URL is the full address kept in the "ipServer"
 * preference, e.g. "https://server.example/mobile_courier/rest/".
 */
public class ServiceFactory {

    /**
     * The port is not added to the URL: the saved address already names the server.
     */
    public static <T> T createRetrofitService(final Class<T> clazz, Integer port, Context context) {
        return createRetrofitService(clazz, getBaseUrl(context));
    }

    public static <T> T createRetrofitServiceCustom(final Class<T> clazz, Context context) {
        return createRetrofitService(clazz, getBaseUrl(context));
    }

    public static <T> T createRetrofitService(final Class<T> clazz, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }

    private static String getBaseUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(GlobalType.APPS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getString(GlobalType.SP_IP_SERVER, GlobalType.IP_APPS_SERVER);
    }
}
