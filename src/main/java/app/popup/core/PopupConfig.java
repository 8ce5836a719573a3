/*
 * Popup parameters with fixed defaults; PopupTimeout reads duration, in seconds, to delay its
 * timeout.
 */
package app.popup.core;

/**
 * 弹窗参数的默认值。
 */
public class PopupConfig
{

    public int priority = 7;
    public float ratio = 0.13f;
    public int count = 0;
    public int duration = 3;

    public int getPriority() {
        return priority;
    }

    public float getRatio() {
        return ratio;
    }

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }
}
