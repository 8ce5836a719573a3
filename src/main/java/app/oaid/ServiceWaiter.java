/*
 * Turns the asynchronous ServiceConnection callback into a blocking call: onServiceConnected
 * queues the binder and takeBinder waits on the queue.
 */
package app.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceWaiter implements ServiceConnection {
    public final BlockingQueue<IBinder> binders = new LinkedBlockingQueue();
    public boolean bound = false;

    // May only be called once; blocks until the service has connected.
    public IBinder takeBinder() throws InterruptedException {
        // The flag permits one take only; a second call throws IllegalStateException even if more
        // binders are queued.
        if (!this.bound) {
            this.bound = true;
            return this.binders.take();
        }
        throw new IllegalStateException();
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // The queue is unbounded, so put does not wait for space, and an interrupt here just
            // drops the binder.
            this.binders.put(iBinder);
        } catch (InterruptedException ignored) {
        }
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
