/*
 * Logs through android.util.Log behind a level gate: 0 error, 1 warn, 2 info, 3 debug. A message
 * is written only when logLevel is at least its level, and setDebugEnabled switches between 1
 * (errors and warnings) and 1000 (everything). Every tag is built by buildTag from the prefix, the
 * caller's tag, optional extra info, the channel and the current thread. logChunked splits long
 * text so logcat's per-entry limit does not cut it off.
 */
package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AppLog {

    /**
     * volatile because it may be set on one thread and read by buildTag on any other.
     */
    public static volatile String channel;

    /**
     * buildTag compares the current thread's id against this to give the main thread its own
     * label.
     */
    public static long mainThreadId;

    /**
     * The default of 1 lets only errors and warnings through.
     */
    public static int logLevel = 1;

    public static String logPrefix = StringDecoder.decode(new byte[]{}, 44);

    public static String extraInfo = null;

    /** Logs the message in chunks of at most 3000 characters; level 0 is error, 4 is verbose. */
    public static void logChunked(String tag, String message, int logLevel) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        int maxChunk = 3000;
        // Example: 7000 characters give lastChunk 2 and the chunks 0-3000, 3000-6000 and
        // 6000-7000. A length of exactly 6000 also gives lastChunk 2, and the start < end check
        // skips its empty third range.
        int lastChunk = message.length() / maxChunk;
        int chunkIndex = 0;
        while (chunkIndex <= lastChunk) {
            int start = maxChunk * chunkIndex;
            int end = maxChunk * (chunkIndex + 1);
            int length = message.length();
            if (end > length) {
                end = length;
            }
            if (start < end) {
                String chunk = message.substring(start, end);
                // 3 is debug, 2 is info and 1 is warn. Any level outside 0-4 writes nothing.
                if (logLevel != 4) {
                    if (logLevel != 3) {
                        if (logLevel != 2) {
                            if (logLevel != 1) {
                                if (logLevel == 0) {
                                    Log.e(tag, chunk);
                                }
                            } else {
                                Log.w(tag, chunk);
                            }
                        } else {
                            Log.i(tag, chunk);
                        }
                    } else {
                        Log.d(tag, chunk);
                    }
                } else {
                    Log.v(tag, chunk);
                }
            }
            chunkIndex++;
        }
    }

    static {
        // Runs when the class loads; getMainLooper can be called from any thread.
        mainThreadId = Looper.getMainLooper().getThread().getId();
    }

    /** Appends the stack trace to the message, with IP addresses masked. */
    public static String formatThrowable(String message, Throwable throwable) {
        // IP_ADDRESS matches dotted IPv4 addresses in the trace, and each match is replaced by the
        // same fixed string.
        return message + StringDecoder.decode(new byte[]{}, 114) + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(StringDecoder.decode(new byte[]{}, 6));
    }

    public static void debugObjects(String tag, Object... objects) {
        // Null items are skipped and the rest are joined with no separator, so ("a", null, 3)
        // becomes "a3".
        if (logLevel < 3 || objects == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object object : objects) {
            if (object != null) {
                sb.append(object.toString());
            }
        }
        debugMessage(tag, sb.toString());
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= 3) {
            String formatThrowable = formatThrowable(message, throwable);
            // Written in one Log call without chunking.
            Log.d(buildTag(tag), formatThrowable);
        }
    }

    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= 2) {
            String formatThrowable = formatThrowable(message, throwable);
            Log.i(buildTag(tag), formatThrowable);
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= 1) {
            String formatThrowable = formatThrowable(message, throwable);
            Log.w(buildTag(tag), formatThrowable);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        // setDebugEnabled never sets a negative level, so errors log unless logLevel is assigned a
        // negative value directly.
        if (logLevel >= 0) {
            String formatThrowable = formatThrowable(message, throwable);
            Log.e(buildTag(tag), formatThrowable);
        }
    }

    public static void debugMessage(String tag, String message) {
        if (logLevel < 3) {
            return;
        }
        logChunked(buildTag(tag), message, 3);
    }

    public static void infoMessage(String tag, String message) {
        if (logLevel < 2) {
            return;
        }
        logChunked(buildTag(tag), message, 2);
    }

    public static void warnMessage(String tag, String message) {
        if (logLevel < 1) {
            return;
        }
        logChunked(buildTag(tag), message, 1);
    }

    public static void debug(String tag, String... messages) {
        // The cast passes the String array as the varargs array itself, not as one wrapped
        // element.
        debugObjects(tag, (Object[]) messages);
    }

    public static void debugFormat(String tag, Object... objects) {
        debugObjects(tag, objects);
    }

    public static void info(String message) {
        infoMessage(logPrefix, message);
    }

    public static void info(String tag, String message) {
        infoMessage(tag, message);
    }

    public static void channel(String tag, String message) {
        infoMessage(tag, message);
    }

    public static void warn(String tag, String message) {
        warnMessage(tag, message);
    }

    public static void error(String tag, String message) {
        errorMessage(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        errorWithThrowable(tag, message, throwable);
    }

    public static void errorMessage(String tag, String message) {
        if (logLevel < 0) {
            return;
        }
        logChunked(buildTag(tag), message, 0);
    }

    public static void setDebugEnabled(boolean z) {
        // 1000 passes every level check, verbose included.
        logLevel = z ? 1000 : 1;
    }

    /** Builds the log tag from the prefix, the given tag, extra info, channel and current thread. */
    public static String buildTag(String tag) {
        String name;
        StringBuilder sb = new StringBuilder();
        // Threads other than main use their name, or their numeric id when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            name = StringDecoder2.decode(new byte[]{}, 159);
        } else {
            name = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }
        sb.append(logPrefix);
        sb.append(StringDecoder2.decode(new byte[]{}, 44));
        sb.append(tag);
        sb.append(StringDecoder.decode(new byte[]{}, 34));
        // Extra info and the channel are appended only when non-empty, each framed by fixed
        // separators.
        if (!TextUtils.isEmpty(extraInfo)) {
            sb.append(extraInfo);
            sb.append(StringDecoder.decode(new byte[]{}, 161));
        }
        if (!TextUtils.isEmpty(channel)) {
            sb.append(StringDecoder2.decode(new byte[]{}, 170));
            sb.append(channel);
            sb.append(StringDecoder2.decode(new byte[]{}, 79));
            sb.append(StringDecoder2.decode(new byte[]{}, 192));
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 249));
        sb.append(name);
        sb.append(StringDecoder2.decode(new byte[]{}, 152));
        return sb.toString();
    }
}
