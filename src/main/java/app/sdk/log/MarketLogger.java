/*
 * Wraps android.util.Log for the SDK. Each public entry point prefixes the module name with a
 * fixed tag and passes a priority code to a chunking method. That method splits messages longer
 * than 3000 characters into consecutive pieces and hands each piece to a priority switch that
 * calls the matching Log method. Debug uses priority 3 and both error methods use 0, and null
 * messages are logged as empty strings.
 */
package app.sdk.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * Central logging helper that mirrors Android Log APIs while inserting an SDK specific prefix.
 * Long messages are split into chunks of {@code MAX_MSG_LENGTH} characters.
 */
public class MarketLogger {

    /**
     * Upper bound on characters per Log call; longer messages are split at this size.
     */
    private static final int MAX_MSG_LENGTH = 3000;

    private static final String TAG = "MarketSdk-";

    public static void logDebug(String module, String message) {
        printChunks(buildTag(module), message, 3);
    }

    public static void logErrorMessage(String module, String message) {
        printChunks(buildTag(module), message, 0);
    }

    public static void logError(String module, String message, Throwable error) {
        printChunksWithThrowable(buildTag(module), message, error, 0);
    }

    /**
     * Plain string concatenation, so a null module gives the suffix "null".
     */
    public static String buildTag(String module) {
        return TAG + module;
    }

    // Priority: 0 error, 1 warn, 2 info, 3 debug, 4 verbose; any other value logs nothing.
    public static void printMessage(String tag, String message, int priority) {
        // Replaces null with an empty string so Log always receives a non-null message.
        String safeMessage = message == null ? "" : message;
        switch (priority) {
            case 4:
                Log.v(tag, safeMessage);
                break;
            case 3:
                Log.d(tag, safeMessage);
                break;
            case 2:
                Log.i(tag, safeMessage);
                break;
            case 1:
                Log.w(tag, safeMessage);
                break;
            case 0:
                Log.e(tag, safeMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Empty, null or short messages go out in one call. Example: 7000 characters gives iterations
     * 2 and the pieces [0,3000), [3000,6000) and [6000,7000).
     */
    public static void printChunks(String tag, String message, int priority) {
        if (TextUtils.isEmpty(message) || message.length() <= MAX_MSG_LENGTH) {
            printMessage(tag, message, priority);
            return;
        }

        int iterations = message.length() / MAX_MSG_LENGTH;
        for (int i = 0; i <= iterations; i++) {
            int beginIndex = i * MAX_MSG_LENGTH;
            int endIndex = Math.min(message.length(), (i + 1) * MAX_MSG_LENGTH);
            // Skips the empty last piece when the length is an exact multiple: 6000 characters
            // gives iterations 2, and i = 2 yields begin and end both 6000.
            if (beginIndex < endIndex) {
                printMessage(tag, message.substring(beginIndex, endIndex), priority);
            }
        }
    }

    // Same priority values as printMessage.
    public static void printMessageWithThrowable(String tag, String message, Throwable error, int priority) {
        String safeMessage = message == null ? "" : message;
        switch (priority) {
            case 4:
                Log.v(tag, safeMessage, error);
                break;
            case 3:
                Log.d(tag, safeMessage, error);
                break;
            case 2:
                Log.i(tag, safeMessage, error);
                break;
            case 1:
                Log.w(tag, safeMessage, error);
                break;
            case 0:
                Log.e(tag, safeMessage, error);
                break;
            default:
                break;
        }
    }

    /**
     * Chunks like printChunks, but the throwable is passed with every piece, so a split message
     * logs its stack trace once per piece.
     */
    public static void printChunksWithThrowable(String tag, String message, Throwable error, int priority) {
        if (TextUtils.isEmpty(message) || message.length() <= MAX_MSG_LENGTH) {
            printMessageWithThrowable(tag, message, error, priority);
            return;
        }

        int iterations = message.length() / MAX_MSG_LENGTH;
        for (int i = 0; i <= iterations; i++) {
            int beginIndex = i * MAX_MSG_LENGTH;
            int endIndex = Math.min(message.length(), (i + 1) * MAX_MSG_LENGTH);
            if (beginIndex < endIndex) {
                printMessageWithThrowable(tag, message.substring(beginIndex, endIndex), error, priority);
            }
        }
    }
}
