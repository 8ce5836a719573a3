/*
 * Callback that accepts one JSON payload to dispatch as a request.
 */
package app.network.dispatch;

import app.net.json.JsonPayload;

public interface RequestListener {

    void onRequest(JsonPayload payload);
}
