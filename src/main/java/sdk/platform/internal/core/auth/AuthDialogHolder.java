/*
 * Global static slot holding a single AuthDialogListener, null until assigned.
 */
package sdk.platform.internal.core.auth;

import sdk.platform.internal.core.auth.listener.AuthDialogListener;

public class AuthDialogHolder {
    public static AuthDialogListener authDialogListener;
}
