/*
 * Fetches an identifier from content providers on a dedicated worker thread while the calling
 * thread blocks for at most two seconds. getInstance sets up the singleton, the HandlerThread, the
 * ProviderQuery helper and the supported flag, which a system property decides. getOuid goes
 * through requestAndWait and sendRequest; the worker's handler runs queryValue, parks the answer
 * in pendingId and notifies the shared lock, and requestAndWait moves it into the cached ouid.
 * After the first lookup a content observer is registered for the type-0 URI.
 */
package app.settings.observer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

import strings.protect.runtime.codec.decoder.StringDecoder;
import strings.protect.runtime.codec.decoder.StringDecoderA;

public class OuidProvider {
    public static ValueObserver typeOneObserver = null;
    public static ValueObserver typeTwoObserver = null;
    public static ValueObserver typeZeroObserver = null;
    public static Context appContext;
    /**
     * Monitor shared by requestAndWait and the worker handler to hand pendingId from the worker
     * thread to the waiting caller.
     */
    public static Object lock = new Object();
    /**
     * Cached type-0 answer; stays null until a lookup returns a value in time.
     */
    public static String ouid;
    public static volatile OuidProvider instance;
    public static Handler workerHandler;
    public static HandlerThread workerThread;
    public static volatile ProviderQuery queryHelper;
    public static boolean supported;
    public static String pendingId;

    // Decoded up front; the results are discarded.
    static {
        StringDecoderA.decode(new byte[]{}, 247);
        StringDecoderA.decode(new byte[]{}, 96);
        StringDecoderA.decode(new byte[]{}, 181);
        StringDecoder.decode(new byte[]{}, 196);
        StringDecoder.decode(new byte[]{}, 201);
        StringDecoder.decode(new byte[]{}, 98);
        StringDecoderA.decode(new byte[]{}, 239);
        StringDecoder.decode(new byte[]{}, 118);
    }

    /**
     * Registers one ValueObserver per strategy: type 0 watches a fixed URI including descendants,
     * types 1 and 2 watch a URI ending in packageName without descendants; any other strategy
     * registers nothing.
     */
    public static void registerObservers(Context context, int strategy, String packageName) {
        switch (strategy) {
            case 0:
                typeZeroObserver = new ValueObserver(instance, 0, null);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoderA.decode(new byte[]{}, 214)), true, typeZeroObserver);
                return;
            case 1:
                typeOneObserver = new ValueObserver(instance, 1, packageName);
                Uri uri = Uri.parse(StringDecoderA.decode(new byte[]{}, 207) + packageName);
                context.getContentResolver().registerContentObserver(uri, false, typeOneObserver);
                return;
            case 2:
                typeTwoObserver = new ValueObserver(instance, 2, packageName);
                Uri parse = Uri.parse(StringDecoderA.decode(new byte[]{}, 191) + packageName);
                context.getContentResolver().registerContentObserver(parse, false, typeTwoObserver);
                return;
            default:
                return;
        }
    }

    /**
     * Creates the instance and, in a separate step, the worker thread, query helper and support
     * flag the first time each is missing; both steps store the application context so no caller's
     * context is held.
     */
    public static OuidProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (OuidProvider.class) {
                appContext = context.getApplicationContext();
                instance = new OuidProvider();
            }
        }
        if (queryHelper == null) {
            synchronized (OuidProvider.class) {
                appContext = context.getApplicationContext();
                initHandler();
                queryHelper = new ProviderQuery(appContext);
                checkSupport();
            }
        }
        return instance;
    }

    /**
     * supported is true only when the read property equals one fixed decoded value; a failed read
     * yields the default passed here.
     */
    public static void checkSupport() {
        supported = StringDecoder.decode(new byte[]{}, 186).equals(getSystemProperty(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 117)));
    }

    // Reads a system property by reflection; falls back to defaultValue on any failure.
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            try {
                Class<?> systemPropertiesClass = Class.forName(StringDecoderA.decode(new byte[]{}, 121));
                Method getMethod = systemPropertiesClass.getMethod(StringDecoderA.decode(new byte[]{}, 35), new Class[]{String.class, String.class});
                // Only a thrown exception makes this method return defaultValue; otherwise the
                // invoked getter's result comes back.
                return (String) getMethod.invoke(systemPropertiesClass, new Object[]{key, StringDecoder.decode(new byte[]{}, 96)});
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static Object getLock() {
        return lock;
    }

    public static String setPendingId(String value) {
        pendingId = value;
        return value;
    }

    /**
     * Starts the worker thread and its handler. Only messages with what 11 are handled; others are
     * logged and dropped. A handled message is turned into a queryValue call whose result lands in
     * pendingId.
     */
    public static void initHandler() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 93));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 11) {
                    Log.e(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 177));
                    return;
                }
                int position = msg.getData().getInt(StringDecoder.decode(new byte[]{}, 147));
                OuidProvider.setPendingId(OuidProvider.getQueryHelper().queryValue(position, msg.getData().getString(StringDecoder.decode(new byte[]{}, 68))));
                synchronized (OuidProvider.getLock()) {
                    // requestAndWait holds lock while sending and until it enters wait, so this
                    // notify cannot run before the caller is waiting.
                    OuidProvider.getLock().notify();
                }
            }
        };
    }

    public static ProviderQuery getQueryHelper() {
        return queryHelper;
    }

    public boolean isSupported() {
        return supported;
    }

    /**
     * The package name goes into the bundle only for types 1 and 2, the ones whose URIs append it.
     */
    public final void sendRequest(int type, String packageName) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;

        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoderA.decode(new byte[]{}, 241), type);
        if (type == 1 || type == 2) {
            bundle.putString(StringDecoder.decode(new byte[]{}, 228), packageName);
        }
        msg.setData(bundle);
        workerHandler.sendMessage(msg);
    }

    /**
     * Sends the request and waits on lock for at most 2000 ms. An answer at, say, 300 ms gives an
     * elapsed time of 300, below 2000, so the result is handled; an interruption also ends the
     * wait early and counts the same way. Waking at 2000 ms or later counts as a timeout, and only
     * a debug line is logged.
     */
    public void requestAndWait(int type, String packageName) {
        synchronized (lock) {
            sendRequest(type, packageName);
            long start = SystemClock.uptimeMillis();
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (SystemClock.uptimeMillis() - start < 2000) {
                switch (type) {
                    case 0:
                        // Only type 0 keeps its answer, copying it into the cached ouid; the other
                        // types just clear pendingId.
                        ouid = pendingId;
                        pendingId = null;
                        return;
                    case 1:
                        if (pendingId != null) {
                            pendingId = null;
                        } else {
                            Log.e(StringDecoder.decode(new byte[]{}, 17), StringDecoderA.decode(new byte[]{}, 192));
                        }
                        return;
                    case 2:
                        if (pendingId != null) {
                            pendingId = null;
                        } else {
                            Log.e(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 180));
                        }
                        pendingId = null;
                        return;
                    case 4:
                        pendingId = null;
                        return;
                    default:
                        return;
                }
            } else {
                Log.d(StringDecoder.decode(new byte[]{}, 20), StringDecoderA.decode(new byte[]{}, 98));
            }
        }
    }

    /**
     * Returns null when unsupported and the cached value when present; otherwise blocks for up to
     * two seconds and may still return null if no answer arrived.
     */
    public String getOuid() {
        if (!isSupported()) {
            return null;
        }
        String str = ouid;
        if (str != null) {
            return str;
        }
        requestAndWait(0, null);
        // The type-0 observer is registered only while typeZeroObserver is still null, so repeated
        // lookups add no further observers.
        if (typeZeroObserver == null) {
            registerObservers(appContext, 0, null);
        }
        return ouid;
    }
}
