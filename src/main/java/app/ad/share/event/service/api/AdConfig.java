/*
 * Contract for a config service: setup, readiness, key checks, flags and reports.
 */
package app.ad.share.event.service.api;

public interface AdConfig {
    void report(int request, String key, String flag);

    void init();

    boolean isSupported(String key);

    boolean applyFlag(boolean enabled, String key, String value);

    boolean isReady();
}
