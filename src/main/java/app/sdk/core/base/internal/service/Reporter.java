package app.sdk.core.base.internal.service;

/** Told when the widget state changes. */
public interface Reporter {
    void onStateChanged(boolean widgetEnable);
}
