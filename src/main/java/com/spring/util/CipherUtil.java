package com.spring.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Opens the assets the app ships hidden (the billing key, collage templates). No key is shipped
 * with this build, so every decrypt fails with an IOException and writes nothing; callers take
 * their own path for an unreadable asset.
 */
public class CipherUtil {
    public void decrypt(InputStream in, OutputStream out) throws IOException {
        throw new IOException("no key to decrypt hidden asset");
    }

    public void decrypt(InputStream in, OutputStream out, String password)
            throws GeneralSecurityException, IOException {
        throw new IOException("no key to decrypt hidden asset");
    }
}
