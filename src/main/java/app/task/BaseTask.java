package app.task;

import android.util.Log;

/** A named background task; a failure of its work is logged, not thrown. */
public abstract class BaseTask implements Runnable {

    public final String group;

    public final String name;

    public BaseTask(String group, String name) {
        this.group = group;
        this.name = name;
    }

    public abstract void doWork() throws Exception;

    @Override
    public void run() {
        try {
            doWork();
        } catch (Exception e) {
            Log.e(group, String.valueOf(name), e);
        }
    }
}
