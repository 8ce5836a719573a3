/*
 * Checked exception carrying a message. BufferOffsetPair wraps ZIP errors in it.
 */
package com.xiaomi.gamecenter.channel.st.zip;

public class DuplicateChannelException extends Exception {
    public DuplicateChannelException(String message) {
        super(message);
    }
}
