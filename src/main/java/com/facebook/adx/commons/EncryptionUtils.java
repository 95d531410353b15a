package com.facebook.adx.commons;

import java.security.GeneralSecurityException;

/**
 * Decrypts the strings that the ads library keeps hidden. Its key is not part of this build, so
 * decrypting always fails and the callers take their failure path.
 */
public class EncryptionUtils {
    public byte[] decrypt(String hex) throws GeneralSecurityException {
        throw new GeneralSecurityException("the key is not part of this build");
    }
}
