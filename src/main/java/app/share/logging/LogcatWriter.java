package app.share.logging;

import android.util.Log;

import app.secure.strings.codec.impl.StringDecoderA;

public class LogcatWriter implements LogWriter {

    public String TAG = StringDecoderA.decode(new byte[]{}, 135);
    public boolean enabled = true;

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public void write(int priority, String tag, String msg, Throwable tr) {
        boolean isLog = Log.isLoggable(TAG, priority);
        if (!enabled && !isLog) {
            return;
        }
        if (isLog) {
            StackTraceElement targetStackTrace = Thread.currentThread().getStackTrace()[5];
            String className = targetStackTrace.getClassName();
            String methodName = targetStackTrace.getMethodName();
            int lineNumber = targetStackTrace.getLineNumber();
            className = className.substring(className.lastIndexOf(StringDecoderA.decode(new byte[]{}, 104)) + 1);
            msg = className + StringDecoderA.decode(new byte[]{}, 12) + methodName + StringDecoderA.decode(new byte[]{}, 109) + lineNumber + StringDecoderA.decode(new byte[]{}, 169) + msg;
        }
        tag = TAG + tag;

        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }

}
