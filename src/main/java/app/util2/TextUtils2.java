/*
 * Text helpers: one builds a random string of lowercase letters, and one decodes bytes with the
 * platform default charset.
 */
package app.util2;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class TextUtils2 {
    public static String randomString(int length) {
         String str = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Math.random() is always below 1, so the index stays within 0..25.
            int number = (int) (Math.random() * str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String bytesToString(byte[] bytes) {
        // Null or empty input yields null rather than an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        return Charset.defaultCharset().decode(ByteBuffer.wrap(bytes)).toString();
    }


}
