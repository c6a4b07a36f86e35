// Stand-in for the Facebook SDK's LoggingBehavior enum (the SDK does not load here). Only the
// value the app uses.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
