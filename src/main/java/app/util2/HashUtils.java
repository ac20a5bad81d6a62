/*
 * Computes certificate fingerprints: certDigest hashes the certificate's encoded form with the
 * named MessageDigest algorithm, and toHex renders the digest as colon-separated uppercase hex.
 */
package app.util2;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;

public class HashUtils {
    /**
     * 将字节数组转换为以冒号分隔的大写十六进制字符串
     * @param certBytes
     * @return 十六进制字符串，数组为空时返回null
     */
    public static String toHex(byte[] certBytes) {
        StringBuilder strBuf = new StringBuilder("");
        if (certBytes == null || certBytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < certBytes.length; i++) {
            String temp = Integer.toHexString(certBytes[i] & 0xFF);
            // A single-digit value gets a leading zero so that each byte is two digits; e.g. bytes
            // 0x0A, 0xFF give "0A:FF".
            if (temp.length() < 2) {
                strBuf.append(0);
            }
            strBuf.append(temp);
            if ((i != certBytes.length - 1)) {
                strBuf.append(":");
            }
        }
        return strBuf.toString().toUpperCase();
    }


    /**
     * 用指定的摘要算法计算证书的指纹
     * @param mDigestAlgorithm
     * @return 以冒号分隔的十六进制指纹
     * @throws Exception
     */
    public static String certDigest(X509Certificate cert, String mDigestAlgorithm) throws Exception {
        // An unknown algorithm name throws NoSuchAlgorithmException to the caller.
        MessageDigest md =  MessageDigest.getInstance( mDigestAlgorithm);
        md.update   (cert.getEncoded());
        byte[] manifestDigest = md.digest();

        return HashUtils.toHex(manifestDigest);
    }
}
