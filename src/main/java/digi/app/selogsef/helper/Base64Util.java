/*
 * Converts between text, Base64 strings and bitmaps. Strings pass through the platform default
 * charset in both directions. Base64.DEFAULT output is line-wrapped, so encoded values contain
 * newlines, and decoding accepts them back.
 */
package digi.app.selogsef.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import digi.app.selogsef.R;

import java.io.ByteArrayOutputStream;

public class Base64Util {

    public static String base64Encode(String token) {
        String converted = Base64.encodeToString(token.getBytes(), Base64.DEFAULT);
        return converted;
    }

    public static String base64Decode(String converted) {
        String stringFromBase = new String(Base64.decode(converted, Base64.DEFAULT));
        return stringFromBase;
    }

    /**
     * Bad Base64 throws IllegalArgumentException and falls back to the no_image drawable. Bytes
     * that decode but are not an image make decodeByteArray return null instead, with no fallback.
     */
    public static Bitmap getBitmapFromString(String jsonString, AppCompatActivity activity) {
        Bitmap icon;
        try {
            byte[] decodedString = Base64.decode(jsonString, Base64.DEFAULT);
            icon = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_image);
        }
        return icon;
    }

    public static Bitmap getScaledBitmap(Bitmap b, int reqWidth, int reqHeight) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, b.getWidth(), b.getHeight()), new RectF(0, 0, b.getWidth(), reqHeight), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    public static String convertBitmapToBase64(Bitmap b) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect, and transparency is kept.
        b.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

        return encoded;
    }
}
