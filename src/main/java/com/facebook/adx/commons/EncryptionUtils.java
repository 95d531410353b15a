/*
 * Builds a form-encoded body from a map of params and passes it to encrypt; callers get the
 * encrypted text or null, never an exception.
 */
package com.facebook.adx.commons;

import android.net.Uri;

import java.security.GeneralSecurityException;
import java.util.Map;

/**
 * Encrypts what the ads library sends to its backend and decrypts the strings that it keeps hidden.
 * Its key is not part of this build, so both always fail and the callers take their failure path.
 */
public class EncryptionUtils {
    private static final String NO_KEY = "the key is not part of this build";

    public byte[] decrypt(String hex) throws GeneralSecurityException {
        throw new GeneralSecurityException(NO_KEY);
    }

    private String encrypt(String text) throws GeneralSecurityException {
        throw new GeneralSecurityException(NO_KEY);
    }

    /** The params as an encrypted form body (name=value&...); null when it cannot be encrypted. */
    public static String getPostDataStringEncrypt(Map<String, String> params) {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are dropped entirely, so no name= pair is written for them.
            if (param.getValue() == null) {
                continue;
            }
            // The separator goes before every pair but the first, so there is no leading or
            // trailing &.
            if (data.length() > 0) {
                data.append('&');
            }
            // Uri.encode escapes both sides; key a b with value x&y becomes a%20b=x%26y.
            data.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
        }
        try {
            return new EncryptionUtils().encrypt(data.toString());
        } catch (GeneralSecurityException e) {
            LogUtils.log("#Post data not encrypted: " + e.getMessage());
            return null;
        }
    }
}
