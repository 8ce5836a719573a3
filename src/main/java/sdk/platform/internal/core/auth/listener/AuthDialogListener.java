/*
 * Single-method callback, so it can be given as a lambda.
 */
package sdk.platform.internal.core.auth.listener;

public interface AuthDialogListener {
    void onAuthShow();
}
