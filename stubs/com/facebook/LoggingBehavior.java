// Stand-in for the Facebook SDK's LoggingBehavior enum (the SDK is not served here). Only the
// value the app uses.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
