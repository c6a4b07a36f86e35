package com.spring.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Static facade for statistics. init creates and registers the Google Analytics and Facebook
 * implementations; every event is then handed to both. Events sent before init are dropped.
 */
public class StatApi {

    private static volatile List<StatApiImpl> sImpls = Collections.emptyList();
    private static volatile Context sAppContext;

    private StatApi() {
    }

    /**
     * Called once by the Application at start. A later call replaces the registered
     * implementations with newly initialized ones.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        List<StatApiImpl> impls = new ArrayList<>();
        impls.add(new GoogleAnalyticsStatApiImpl());
        impls.add(new FacebookStatApiImpl());
        for (StatApiImpl impl : impls) {
            impl.init(appContext);
        }
        sAppContext = appContext;
        sImpls = Collections.unmodifiableList(impls);
    }

    /**
     * The application context given to init, null before init. For callers that send events
     * without a Context of their own.
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    public static void onEvent(Context context, String event) {
        for (StatApiImpl impl : sImpls) {
            impl.onEvent(context, event);
        }
    }

    public static void onEvent(Context context, String event, Map<String, String> maps) {
        for (StatApiImpl impl : sImpls) {
            impl.onEvent(context, event, maps);
        }
    }

    public static void onEventBegin(String event, Map<String, String> maps) {
        for (StatApiImpl impl : sImpls) {
            impl.onEventBegin(event, maps);
        }
    }

    public static void onEventEnd(Context context, String event, Map<String, String> maps) {
        for (StatApiImpl impl : sImpls) {
            impl.onEventEnd(context, event, maps);
        }
    }
}
