/*
 * Callback contract that reports a send-code result as a code, an error text and an age.
 */
package sdk.app.account.auth;

public interface SendCodeContract {

    interface Callback {
        void onSendResult(int code, String err, int age);
    }
}
