/*
 * Builds image and APK download URLs on the backend. Appending the current millisecond time gives
 * each call a new URL, so "logo" becomes ".../image/logo.<millis>".
 */
package digi.app.selogsef.helper;

import digi.app.selogsef.global.GlobalType;

public class URLUtil {

    public static String getImageUrl(String fileName) {
        String url = "https://courier-backend.example/mobile_courier/rest/:"
                + GlobalType.PORT_DEFAULT + "/image/" + fileName + "." + System.currentTimeMillis();
        return url;
    }

    public static String getAPKUrl(String fileName) {
        String url = "https://courier-backend.example/mobile_courier/rest/:"
                + GlobalType.PORT_DEFAULT + "/apk/" + fileName + "." + System.currentTimeMillis();
        return url;
    }
}
