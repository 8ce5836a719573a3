/*
 * Checks ImageCache.load2 three ways. A first load fetches a PNG from a local server. A URL
 * already mapped in memoryCache to a file is served from that file. A URL on port 1 with no cache
 * entry fails. Each load waits through Work.await until its callback adds "loaded" or "error" to
 * answers, so the results come in call order, and the server's request count shows that only the
 * first load used the network.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import testutil.HiddenStrings;
import testutil.Work;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiddenStrings.AppStrings.class, HiddenStrings.AppStrings2.class}, instrumentedPackages = {"app.strings"})
public class ImageCacheTest {

    private final List<String> answers = new ArrayList<>();

    private void load(ImageCache cache, String url) throws Exception {
        // Records the current count, so the wait ends only when this load's callback has added its
        // own answer.
        final int before = answers.size();
        cache.load2(RuntimeEnvironment.getApplication(), url, new ImageCache.AdImageCallback() {
            @Override
            public void onLoaded(String url, Bitmap bitmap) {
                answers.add("loaded");
            }

            @Override
            public void onError(String url, String message) {
                answers.add("error");
            }
        });
        Work.await(new Callable<Boolean>() {
            public Boolean call() {
                return answers.size() > before;
            }
        });
    }

    @Test
    public void loadsAnImageThenServesItFromTheCacheAndReportsAFailedLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1200 by 900 bitmap compressed to PNG at quality 100 gives the server real image bytes
        // to return.
        Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    requests.incrementAndGet();
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } catch (Exception ignored) {
                }
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
        ImageCache cache = new ImageCache();

        load(cache, url);
        // The same PNG bytes go into a cache file, whose path is stored in memoryCache under a URL
        // on port 1, where no server is expected to answer.
        File cached = new File(app.getCacheDir(), "icon.png");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(body);
        out.close();
        String cachedUrl = "http://127.0.0.1:1/icon.png";
        cache.memoryCache.put(cachedUrl, cached.getPath());
        load(cache, cachedUrl);
        // Same host and port but no cache entry, so this load has to use the network and is
        // expected to fail.
        load(cache, "http://127.0.0.1:1/logo.png");
        server.stop(0);

        assertEquals("[loaded, loaded, error]", answers.toString());
        // Only the first load reached the server; serving from the cache made no request.
        assertEquals(1, requests.get());
    }
}
