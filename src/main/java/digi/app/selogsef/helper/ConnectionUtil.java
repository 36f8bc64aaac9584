/*
 * Reports whether the device currently has a connected network.
 */
package digi.app.selogsef.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil {

    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the result is false, and a network that is still connecting also
        // gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
