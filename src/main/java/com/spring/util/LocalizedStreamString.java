package com.spring.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A template name read from a string.json stream, in the format LocalizedString describes. A
 * missing or unreadable stream gives null names. The stream is read to its end and closed.
 */
public class LocalizedStreamString {
    private JSONObject mTexts = null;

    public LocalizedStreamString(Context context, InputStream in) {
        if (in == null) {
            return;
        }
        try {
            mTexts = LocalizedString.parse(new String(CommonUtil.readBytes(in), Charset.forName("UTF-8")));
        } catch (IOException e) {
            mTexts = null;
        }
    }

    /** The name in the current locale (falling back to English). */
    public String getLocalString() {
        return mTexts == null ? null : LocalizedString.pick(mTexts, Locale.getDefault());
    }

    /** The English name. */
    public String getENString() {
        return mTexts == null ? null : mTexts.optString("en", null);
    }
}
