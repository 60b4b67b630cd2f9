// Stand-in for OneSignal push (com.onesignal): there is no push service here; the calls do nothing.
package com.onesignal;

import android.content.Context;

/**
 * Push-notification client. No push service is reached from this build, so set-up does nothing.
 */
public class OneSignal {

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        // No push client runs, so there is nothing to log.
    }

    public static void initWithContext(Context context) {
        // No push service to register with.
    }

    public static void setAppId(String appId) {
        // No push service to register with.
    }
}
