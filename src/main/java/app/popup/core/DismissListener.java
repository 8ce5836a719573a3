/*
 * Callback that PopupTimeout calls when its timeout fires.
 */
package app.popup.core;

public interface DismissListener
{

    void onDismiss();

}
