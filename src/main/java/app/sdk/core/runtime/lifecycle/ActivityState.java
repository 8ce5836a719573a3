/*
 * Holds a public static activity count that setActivityCount overwrites.
 */
package app.sdk.core.runtime.lifecycle;

public class ActivityState {

    public static int activityCount;

    public static void setActivityCount(int count) {
        activityCount = count;
    }
}
