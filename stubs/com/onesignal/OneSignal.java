/*
 * Stand-in for OneSignal (not served): a plain push service stand-in. There is no OneSignal server
 * here, so a tag goes nowhere.
 */
package com.onesignal;

public final class OneSignal {
    public static void sendTag(String key, String value) {
    }

    /** Hears the buttons that users press in in-app messages. */
    public interface InAppMessageClickHandler {
        void inAppMessageClicked(OSInAppMessageAction result);
    }
}
