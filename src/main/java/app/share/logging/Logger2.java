package app.share.logging;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class Logger2 {

    public static volatile Logger2 instance;
    public LogWriter writer;
    public static ReentrantLock lock = new ReentrantLock();
    public LogcatWriter defaultWriter = new LogcatWriter();

    public static Logger2 getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger2();
            }
            lock.unlock();
        }
        return instance;

    }

    public void setLogEnabled(boolean enable) {
        if (defaultWriter != null) {
            defaultWriter.setEnabled(enable);
        }
    }

    public void println(int priority, String tag, String msg, Throwable tr) {
        if (writer != null) {
            writer.write(priority, tag, msg, tr);
        }

        if (defaultWriter != null && !TextUtils.isEmpty(msg)) {
            // Split long messages into chunks of 3000 characters; the last chunk takes the rest.
            int max = msg.length() / 3000;
            if (max >= 1) {
                for (int i = 0; i < max; i++) {
                    String sub;
                    if (i == max - 1) {
                        sub = msg.substring(3000 * i);
                    } else {
                        sub = msg.substring(3000 * i, 3000 * (i + 1));
                    }
                    defaultWriter.write(priority, tag, sub, tr);
                }
            } else {
                defaultWriter.write(priority, tag, msg, tr);
            }
        }
    }

}
