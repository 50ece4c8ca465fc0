/*
 * Stand-in for MD5Coder of the toolsfinal library (cn.finalteam.toolsfinal.coder), written from
 * this app's calls of it.
 */
package cn.finalteam.toolsfinal.coder;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Coder {

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
    public static String getMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
