/*
 * Callback with a single onFinish notification and no arguments.
 */
package app.sdk.core.base.service.listener;

public interface AdItem {
    void onFinish();
}
