/*
 * Queues text entries and sends each one as an HTTP request body to a log endpoint from a
 * background thread. getShared fetches the shared instance through the base class and calls
 * initClient. initClient builds the HTTP client once, with 10-second timeouts and no proxy, and
 * then starts the worker. The worker takes entries oldest-first and hands each to uploadWithRetry,
 * which asks getLogUrl for the endpoint on every attempt. Upload failures are printed and the
 * entry is dropped.
 */
package app.auth;

import android.text.TextUtils;

import ads.sdk.bridge.SdkBridge;
import app.base.AdManagerBase;
import app.quaviren.Logger2;
import app.http2.HttpHelper;
import refreshMode.Codec;
import refreshMode.HttpClient;
import refreshMode.HttpRequest2;
import refreshMode.HttpResponse;
import refreshMode.ResourceKeys;
import util.codec.StringDecoder;
import util.codec.StringDecoderA;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class LogUploader extends AdManagerBase {

    public HttpClient httpClient = null;
    public String LOG_URL = "";
    public boolean inited = false;
    /**
     * Pending entries. The copy-on-write list lets enqueue append from any thread while the worker
     * removes from the head.
     */
    public CopyOnWriteArrayList<String> strs = new CopyOnWriteArrayList<>();

    public LogUploader() {
        new HttpHelper();
    }

    public static LogUploader getShared() {
        LogUploader instance = (LogUploader) getInstance(LogUploader.class);
        instance.initClient();
        return instance;
    }

    public void enqueue(String text) {
        strs.add(text);
    }

    public final void initClient() {
        // Guard so repeated getShared calls reuse one client and start one worker thread.
        if (inited) {
            return;
        }
        inited = true;
        httpClient = new HttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .build();
        startWorker();
    }

    public final String getLogUrl() {
        // Preferences are read only while LOG_URL is empty, so a cached non-empty value is used
        // for all later calls.
        if (TextUtils.isEmpty(LOG_URL)) {
            if (SdkBridge.get().getPrefs() != null && !TextUtils.isEmpty(SdkBridge.get().getPrefs().getString(StringDecoderA.decode(new byte[]{}, 214), ""))) {
                LOG_URL = SdkBridge.get().getPrefs().getString(StringDecoder.decode(new byte[]{}, 236), "");
            }
        }
        if (TextUtils.isEmpty(LOG_URL)) {
            // The fallback is not stored in LOG_URL, so preferences are checked again on the next
            // call.
            return StringDecoder.decode(new byte[]{}, 18);
        } else {
            return LOG_URL;
        }
    }

    // Posts the text to the log URL, up to three attempts until HTTP 200.
    public final void uploadWithRetry(String content) {
        try {

            int maxRetry = 3;

            // The body is built once and reused for every attempt.
            ResourceKeys requestBody = ResourceKeys.create(Codec.decode(StringDecoderA.decode(new byte[]{}, 118)), content.getBytes());

            while (maxRetry > 0) {
                HttpRequest2.Builder builder = new HttpRequest2.Builder();
                builder.url(getLogUrl());
                builder.body(requestBody);
                HttpRequest2 request = builder.build();
                HttpResponse response = null;
                // Blocking call on the worker thread. Any exception here ends all remaining
                // attempts through the catch below.
                response = httpClient.newCall(request).execute();
                int code = response.code();
                String result = response.body().string();
                response.close();
                Logger2.log(StringDecoder.decode(new byte[]{}, 143), StringDecoderA.decode(new byte[]{}, 4) + result);
                // Every non-200 code uses up an attempt. For example, 500, 500, 200 makes three
                // requests, and three 500s also stop after the third.
                if (code == 200) {
                    break;
                }
                maxRetry--;
            }
        } catch (Throwable e) {
            // The entry was already removed from the queue, so a failed upload is not requeued.
            e.printStackTrace();
        }
    }

    // Polls the queue every 10 ms and uploads queued entries one at a time.
    public void startWorker() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        // The 10 ms pause keeps the loop from spinning on an empty queue. An
                        // interrupt is only printed and polling continues.
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (strs.size() > 0) {
                        // Removing index 0 sends entries in the order they were enqueued.
                        final String content = strs.remove(0);
                        uploadWithRetry(content);
                    }
                }
            }
        }.start();
    }
}
