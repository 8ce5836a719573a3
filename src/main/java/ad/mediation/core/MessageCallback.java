/*
 * Declares a single callback that receives one message string.
 */
package ad.mediation.core;

// 消息回调
public interface MessageCallback {
    void onMessage(String message);
}
