/*
 * Sends a request and returns its HTTP response.
 */
package app.http;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface HttpExecutor {
    HttpResponse execute(HttpRequest req);
}
