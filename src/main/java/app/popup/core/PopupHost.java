/*
 * Singleton whose busy and mode setters have empty bodies, so calls to them, such as from
 * PopupTimeout, change no state.
 */
package app.popup.core;

/**
 * 单例。
 */
public class PopupHost
{

    public PopupHost() {
    }

    public static PopupHost getInstance() {
        return HostHolder.getInstance();
    }

    public void setBusy(final boolean busy) {
    }

    public void setMode(final int mode) {
    }

    public static class HostHolder
    {
        public static final PopupHost INSTANCE = new PopupHost();

        public static PopupHost getInstance() {
            return INSTANCE;
        }
    }

}
