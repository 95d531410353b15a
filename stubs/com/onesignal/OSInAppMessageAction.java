/* Stand-in for OneSignal's OSInAppMessageAction (OneSignal is not served): the pressed button. */
package com.onesignal;

public class OSInAppMessageAction {
    /** The name of the pressed button, or null. */
    public String clickName;
}
