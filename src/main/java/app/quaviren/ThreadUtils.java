/*
 * Shares one cached thread pool and one main-thread Handler obtained from EventDispatcher.
 * runOnMainThread and postDelayed2 both post to that same handler.
 */
package app.quaviren;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.share.event.EventDispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();

    /**
     * The handler is fetched when this holder class is first initialised, not when ThreadUtils
     * loads.
     */
    public static class MainHandlerHolder {
        public final static Handler handler = EventDispatcher.getInstance();

        public static Handler getHandler() {
            return handler;
        }
    }

    static public Handler getMainHandler() {
        return MainHandlerHolder.getHandler();
    }

    public static void runOnMainThread(Runnable runnable) {
        MainHandlerHolder.getHandler().post(runnable);
    }


    public static void postDelayed2(Runnable runnable, long delay) {
        getMainHandler().postDelayed(runnable, delay);
    }
}
