/*
 * Holds an empty nested Callback class that has no members.
 */
package lib.recycler.helper;

public class ClockSync {

    public static class Callback {
    }
}
