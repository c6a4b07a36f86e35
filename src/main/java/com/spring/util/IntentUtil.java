package com.spring.util;

import android.content.Intent;
import android.text.TextUtils;

import java.net.URISyntaxException;

/**
 * Turns intent strings from server and push data back into Intents.
 */
public class IntentUtil {
    private static final String INTENT_MARK = "#Intent;";
    private static final String INTENT_END = ";end";

    /**
     * Parses a string made by Intent.toUri ("[data]#Intent;...;end"). Anything else (a class
     * name, a URL, "router@...", "editor@...") and strings that do not parse give null.
     */
    public static Intent getIntentFromStr(String str) {
        if (TextUtils.isEmpty(str) || !str.contains(INTENT_MARK) || !str.endsWith(INTENT_END)) {
            return null;
        }
        try {
            return Intent.parseUri(str, 0);
        } catch (URISyntaxException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
