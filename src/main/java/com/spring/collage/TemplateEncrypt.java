/*
 * Opens templates whose stored bytes are encrypted. It takes the parent's raw stream for a path
 * and decrypts all of it through the one CipherUtil made per template. It then returns the plain
 * bytes as an in-memory stream, so callers read it like any other template stream.
 */
package com.spring.collage;

import android.content.Context;

import com.spring.util.CipherUtil;
import com.spring.util.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TemplateEncrypt extends Template {
    private CipherUtil mCipherUtil = null;

    public TemplateEncrypt(Context context, String name) {
        super(context, name);
        mCipherUtil = new CipherUtil();
    }

    /**
     * Buffers the whole decrypted template in memory. If decrypt throws, the result is null, as
     * for a file that cannot be opened.
     */
    @Override
    protected InputStream openDecryptedStream(String path){
        InputStream is = null;
        ByteArrayOutputStream writeStream = null;
        is = super.openDecryptedStream(path);
        writeStream = new ByteArrayOutputStream();
        try {
            mCipherUtil.decrypt(is, writeStream);
        } catch (IOException e) {
            e.printStackTrace();
            CommonUtil.closeSilently(is);
            return null;
        }
        CommonUtil.closeSilently(writeStream);
        CommonUtil.closeSilently(is);
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
        // decrypted bytes here.
        return new ByteArrayInputStream(writeStream.toByteArray());
    }
}
