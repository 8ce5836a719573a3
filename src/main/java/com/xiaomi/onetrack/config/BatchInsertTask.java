/*
 * Runnable that hands a list of events to ConfigManager.persistEntries for its owner, so the write
 * runs on whichever thread executes it; the list is logged first only when Logger2.isDebug is set.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger2;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

import java.util.ArrayList;

public class BatchInsertTask implements Runnable {
    public final ConfigManager owner;
    public final ArrayList events;

    public BatchInsertTask(ConfigManager owner, ArrayList events) {
        this.owner = owner;
        this.events = events;
    }

    @Override
    public void run() {
        if (Logger2.isDebug) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 236) + this.events);
        }
        // Exceptions from persisting are not caught here and propagate to the running thread.
        ConfigManager.persistEntries(owner, this.events);
    }
}
