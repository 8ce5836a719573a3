package com.xiaomi.analytics;

/** Stand-in for the Xiaomi analytics SDK's Actions: makes the actions that a tracker sends. */
public class Actions {

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String slotId, String event) {
        return new AdAction(slotId, event);
    }

    public static Action newCustomAction() {
        return new Action();
    }
}
