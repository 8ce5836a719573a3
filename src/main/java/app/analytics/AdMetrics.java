/*
 * Plain holder of ad size, style and count values, which createAction copies into action
 * parameters when it is given one.
 */
package app.analytics;

/**
 * 广告元数据
 */
public class AdMetrics {
    public int adWidth;
    public int adHeight;
    public int adStyle;
    public int sourceType;
    public int showCount;
    public int sequence;
}
