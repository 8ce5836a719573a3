/*
 * Measures time since the first recorded launch and the length of the current session, with one
 * instance obtained from AdManagerBase. init must run first: it loads or records the first-run
 * time through KeyValueStore and stamps the session start, and until then both fields are 0, so
 * the getters would measure from the epoch.
 */
package app.quaviren;

import app.base.AdManagerBase;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class UsageTimer extends AdManagerBase {
    public long installTime;
    public long sessionStartTime;

    public static UsageTimer instance() {
        return (UsageTimer) AdManagerBase.getInstance(UsageTimer.class);
    }

    public long getInstallAgeMillis() {
        long now = System.currentTimeMillis();
        // If the clock is behind the stored time, this returns 0 rather than a negative age.
        if (now > this.installTime) {
            return now - this.installTime;
        }
        return 0L;
    }

    public int getSessionSeconds() {
        long now = System.currentTimeMillis();
        if (now > this.sessionStartTime) {
            // Integer division truncates, so 2999 ms gives 2 seconds.
            return (int) ((now - this.sessionStartTime) / 1000);
        }
        return 0;
    }

    public void init() {
        long now = System.currentTimeMillis();
        this.installTime = KeyValueStore.getLong(StringDecoder2.decode(new byte[0], 189), 0L);
        // A stored 0 means no first-run time exists yet, so the current time becomes the install
        // time.
        if (0 == this.installTime) {
            KeyValueStore.putLong(StringDecoder2.decode(new byte[0], 241), now);
            this.installTime = now;
        }
        long last = KeyValueStore.getLong(StringDecoder.decode(new byte[0], 187), 0L);
        if (0 < last) {
        }
        // Each init overwrites the stored last-start timestamp with the current time.
        KeyValueStore.putLong(StringDecoder.decode(new byte[0], 60), now);
        this.sessionStartTime = now;
    }
}
