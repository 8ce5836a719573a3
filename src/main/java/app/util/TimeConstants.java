package app.util;

public class TimeConstants {

    public static final int MILLIS_PER_SECOND = 1000;

    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

    public static final long MILLIS_PER_HOUR = 60L * MILLIS_PER_MINUTE;

    public static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;

    /** Whether at least the given duration has passed since the start time. */
    public static boolean isTimeout(long startTime, long duration) {
        return System.currentTimeMillis() - startTime >= duration;
    }
}
