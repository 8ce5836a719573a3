/*
 * Holds the settings an app gives the pipeline. Every field is final and is set once in the
 * constructor.
 */
package com.xiaomi.onetrack;

/** The settings an app gives the pipeline: its ids, channel, mode and region. */
public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final String pluginId;
    /**
     * This region flag comes from the app and is separate from ConfigUtil.isInternational, which
     * reads the default locale.
     */
    private final boolean international;

    /**
     * Checks nothing, so null ids or a null mode are kept as given.
     */
    public Configuration(String appId, String adEventAppId, String channel, OneTrack.Mode mode, String pluginId, boolean international) {
        this.appId = appId;
        this.adEventAppId = adEventAppId;
        this.channel = channel;
        this.mode = mode;
        this.pluginId = pluginId;
        this.international = international;
    }

    public boolean isInternational() {
        return international;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public String getPluginId() {
        return pluginId;
    }
}
