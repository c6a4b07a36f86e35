package com.spring.stat;

import android.content.Context;

import java.util.Map;

/**
 * One statistics back end. StatApi hands every event to each registered implementation.
 */
public interface StatApiImpl {

    void init(Context context);

    void onEventBegin(Context context, String event, String labelName);

    void onEventEnd(Context context, String event, String labelName);

    /**
     * Begins a timed event. Unlike the other methods it takes no Context.
     */
    void onEventBegin(String event, Map<String, String> maps);

    void onEventEnd(Context context, String event, Map<String, String> maps);

    void onEvent(Context context, String event, Map<String, String> maps);

    void onEvent(Context context, String event);

    void setDebugMode(Boolean bEnabled);

    void onPause(Context context);

    void onResume(Context context);

    void onCreate(Context context);

    void onStop(Context context);

    void onStart(Context context);

    void updateOnlineConfig(Context context);

    void reportError(Context context, String exception);

    String getConfigParams(Context context, String key);
}
