package com.xiaomi.gamecenter.channel.comment;

/**
 * The six bytes that end a ZIP comment holding a channel mark.
 */
public final class ChannelMagic {
    public static final byte[] MAGIC = {'C', 'H', 'N', 'L', 'M', 'K'};
}
