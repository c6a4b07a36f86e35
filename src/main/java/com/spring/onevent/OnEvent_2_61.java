package com.spring.onevent;

import android.content.Context;

import com.spring.stat.StatApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics events of group 2_61, handed to StatApi, and the names that events use for the
 * shop resource categories.
 */
public class OnEvent_2_61 {

    private OnEvent_2_61() {
    }

    /**
     * Sends the event with one parameter, key = value.
     */
    public static void onEventWithArgs(Context context, String event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        StatApi.onEvent(context, event, map);
    }

    public static void onEventWithArgs(Context context, String event, Map<String, String> map) {
        StatApi.onEvent(context, event, map);
    }

    public static void onEventWithoutArgs(Context context, String event) {
        StatApi.onEvent(context, event);
    }

    /**
     * The event name of a shop resource category: 4 filter, 7 sticker, 9 collage, 16 makeup.
     * Any other category is named by its number.
     */
    public static String getCategoryString(int category) {
        switch (category) {
            case 4:
                return "filter";
            case 7:
                return "sticker";
            case 9:
                return "collage";
            case 16:
                return "makeup";
            default:
                return String.valueOf(category);
        }
    }

    /**
     * Same as getCategoryString, for the category id of a shop resource package.
     */
    public static String getCategoryStringById(int categoryId) {
        return getCategoryString(categoryId);
    }

    /**
     * Called when the shop closes. The category names above keep no collage tab state, so there
     * is nothing to reset.
     */
    public static void resetCollageTab() {
    }
}
