// Stand-in for the MiMo ad SDK's HttpRequest: URL, method, headers and form parameters of one request.
package com.miui.zeus.mimo.sdk.server.http;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.http.HeaderPair;

/**
 * a(name, value) appends a header and b(name, value) a form parameter, keeping order and
 * duplicates; c() gives just the URL's path.
 */
public class HttpRequest {
    public enum Method {
        GET, POST
    }

    public final String url;
    public Method method = Method.GET;
    public final List<HeaderPair> headers = new ArrayList<>();
    public final List<HeaderPair> params = new ArrayList<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    public String a() {
        return url;
    }

    public void a(Method method) {
        this.method = method;
    }

    public void a(String name, String value) {
        headers.add(new HeaderPair(name, value));
    }

    public void b(String name, String value) {
        params.add(new HeaderPair(name, value));
    }

    public List<HeaderPair> b() {
        return headers;
    }

    public String c() {
        return Uri.parse(url).getPath();
    }

    public Method d() {
        return method;
    }

    public String e() {
        return method.name();
    }

    public List<HeaderPair> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + params;
    }
}
