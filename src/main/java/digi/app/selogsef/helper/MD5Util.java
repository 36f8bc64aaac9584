/*
 * Turns text into its MD5 digest written as hex.
 */
package digi.app.selogsef.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Returns the MD5 digest as 32 lower-case hex characters, e.g. "admin" gives
     * "21232f297a57a5a743894a0e4a801fc3".
     */
    public static String MD5Encrypt(String text) {
        try {
            // Encoding as UTF-8 fixes which bytes are hashed, so the same text gives the same
            // digest on every device.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x prints each byte as unsigned and keeps leading zeros, so 16 bytes always
                // give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
