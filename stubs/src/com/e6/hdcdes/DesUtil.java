// Stand-in for the DES helper that decrypts the backend's replies. KEY and TRANSFORMATION are the one
// agreed pair: the backend stand-in (stubs/server/) encrypts with these same constants.
package com.e6.hdcdes;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {

    /** The 8-byte DES key (ASCII), chosen for this stand-in. */
    public static final String KEY = "st8nd1n!";
    public static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /** Base64 cipher text (no line breaks) to UTF-8 plain text. */
    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "DES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
