/*
 * Single-method callback that receives one string named appid.
 */
package socialsdk.platform.callback;

public interface AdEvent {
    void onResult(String appid);
}
