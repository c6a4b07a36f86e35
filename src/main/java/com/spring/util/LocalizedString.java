package com.spring.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A text given in several languages as a JSON object keyed by language, e.g.
 * {"en":"Summer","zh_TW":"夏天","zh":"夏天"}. getString() picks the current locale's text:
 * "language_COUNTRY", then "language", then "en". A text that is not such an object is used as
 * it is.
 */
public class LocalizedString {
    private final String mRaw;
    private final JSONObject mTexts;

    public LocalizedString(String raw) {
        mRaw = raw;
        mTexts = parse(raw);
    }

    public String getString() {
        if (mTexts == null) {
            return mRaw;
        }
        return pick(mTexts, Locale.getDefault());
    }

    /** The JSON object in the text, or null when the text is not one. */
    static JSONObject parse(String raw) {
        if (TextUtils.isEmpty(raw) || !raw.trim().startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(raw);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The text for the locale, falling back to the language, then to English; null if none. */
    static String pick(JSONObject texts, Locale locale) {
        String language = locale.getLanguage();
        String[] keys = {language + "_" + locale.getCountry(), language, "en"};
        for (String key : keys) {
            String text = texts.optString(key, null);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }
}
