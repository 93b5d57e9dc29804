/*
 * Stand-in for the outside library com.e6.hdcdes (not served by any registry): decrypts the DES
 * text (DES/ECB/PKCS5Padding, Base64, UTF-8) that the backend answers on its encrypted paths.
 * Placeholder written by the server piece until the stubs piece's version lands.
 */
package com.e6.hdcdes;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
    public static final String KEY = "hdc2016k";
    public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public static String decrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance(TRANSFORMATION);
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }
}
