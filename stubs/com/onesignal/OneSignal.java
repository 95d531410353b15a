/*
 * Stand-in for OneSignal (not served): a plain push service stand-in. There is no OneSignal server
 * here, so a tag goes nowhere and no in-app message arrives for the registered click handler.
 */
package com.onesignal;

public final class OneSignal {
    private static InAppMessageClickHandler inAppMessageClickHandler;

    public static Builder startInit(android.content.Context context) {
        return new Builder();
    }

    public static final class Builder {
        private InAppMessageClickHandler handler;

        public Builder setInAppMessageClickHandler(InAppMessageClickHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            inAppMessageClickHandler = handler;
        }
    }

    public static void sendTag(String key, String value) {
    }

    /** Hears the buttons that users press in in-app messages. */
    public interface InAppMessageClickHandler {
        void inAppMessageClicked(OSInAppMessageAction result);
    }
}
