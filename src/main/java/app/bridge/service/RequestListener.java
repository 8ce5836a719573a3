/*
 * Callback that receives a Request, whose complete copies its values into a caller's map.
 */
package app.bridge.service;

public interface RequestListener {
    void onRequest(Request request);
}
