/*
 * Decrypts a Base64 string with DES, using a key held in the method, and returns the plaintext. On
 * any failure it returns the input unchanged.
 */
package com.base.common.helper;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesCrypto {
    public static String decrypt(String encrypted) {
        try {
            String key = "YOUR_DES_KEY_HERE";
            DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(spec);
            byte[] bytes = Base64.decode(encrypted, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] data = cipher.doFinal(bytes);
            // The plaintext bytes become a string in the platform default charset.
            return new String(data);
        } catch (Exception e) {
            // Bad Base64, padding or key all return the input as is, so the result alone does not
            // show whether decryption succeeded.
            return encrypted;
        }
    }
}
