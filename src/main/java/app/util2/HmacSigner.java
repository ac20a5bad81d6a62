/*
 * Signs a string with HMAC-SHA256 under a secret fixed in the code and returns the digest as
 * Base64.
 */
package app.util2;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {

    public static String hmacSha256Base64(String origin) throws Exception {
        String secret = "YOUR_HMAC_SECRET";
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256");
        mac.init(secretKey);
        byte[] hmacDigest = mac.doFinal(origin.getBytes("UTF-8"));
        // NO_WRAP keeps the 44-character result for a 32-byte digest on one line.
        String base64 = Base64.encodeToString(hmacDigest, Base64.NO_WRAP);
        return base64;
    }
}
