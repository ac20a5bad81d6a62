/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex. encrypt turns the result into hex through bytesToHex, and decrypt
 * turns hex back into bytes through hexToBytes. The same key string's bytes serve as both the AES
 * key and the IV, so the key must encode to exactly 16 bytes, the IV size AES-CBC requires.
 */
package app.util2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static String decrypt(String data,String key) {
        try {
            byte[] b = hexToBytes(data);
            IvParameterSpec zeroIv = new IvParameterSpec(key.getBytes());
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skey, zeroIv);
            byte[] originalData = cipher.doFinal(b);
            // Decodes with the platform default charset, the same charset getBytes() uses in
            // encrypt.
            String original = new String(originalData);
           return  original;
        } catch (Exception e) {
            // Any failure, such as bad hex, a key of the wrong length or a padding mismatch, is
            // printed and reported as an empty string.
            e.printStackTrace();
            return "";
        }
    }
    public static String encrypt(String original , String key) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(key.getBytes());
            SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, skey, zeroIv);
            byte[] encryptedData = cipher.doFinal(original.getBytes());
            String encrypt = bytesToHex(encryptedData);
            return  encrypt;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String bytesToHex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255; e.g. byte -1 gives "ff", which
            // is then uppercased to "FF", while 10 gives "a" and is padded to "0A".
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            buf.append(hex.toUpperCase());
        }
        return buf.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // An empty string yields null. An odd length ignores the last digit because the length is
        // halved with integer division; e.g. "ABC" gives the single byte 0xAB.
        if (hex.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                // Each pair of digits becomes one byte: "7F" gives 7*16+15 = 127, and "FF" gives
                // 255, which the byte cast wraps to -1. A non-hex digit throws
                // NumberFormatException.
                int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }
}
