/*
 * Keeps a process-wide clock corrected by network time. sync() tries the servers in order on a
 * background task and, at the first success, records an elapsed-realtime reading together with a
 * corrected wall time. now() extrapolates from that pair using the monotonic clock, so later
 * changes to the device clock do not shift it. servers starts empty, so sync records nothing until
 * servers is filled, and until a sync succeeds now() returns device wall time.
 */
package app.quaviren;

import android.os.SystemClock;

import java.util.Date;

import app.executor.TaskExecutor;
import app.shared.text.codec.decoder.StringDecoder;

public class TimeSync {

    public static String tag = "DNTimeUtils";
    public String[] servers = {};
    public long syncElapsed;
    public long syncServerTime;
    public boolean synced = false;

    public static TimeSync instance;

    public static TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public TimeSync() {
        synced = false;
    }

    public void sync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient ntpUdp = new SntpClient();
                for (String server : servers) {
                    // 30000 is passed to requestTime as its timeout; a failed request moves on to
                    // the next server.
                    boolean connected = ntpUdp.requestTime(server, 30000);
                    if (!connected) {
                        continue;
                    }
                    long ntpTime = ntpUdp.getCachedNtpTime();
                    long bootTime = SystemClock.elapsedRealtime();
                    long responseTicks = ntpUdp.getResponseTicks();

                    // This figure only feeds the log line: the NTP time advanced by the elapsed
                    // time since the response ticks.
                    long serverTimeMS = ntpTime + bootTime - responseTicks;
                    long serverTimeS = serverTimeMS / 1000;
                    Logger2.log(tag, StringDecoder.decode(new byte[]{}, 6) + serverTimeS);
                    syncElapsed = SystemClock.elapsedRealtime();
                    // The stored pair is device wall time plus the client's clock offset, taken at
                    // nearly the same moment as syncElapsed; now() adds to it whatever elapsed
                    // time has passed since.
                    syncServerTime = System.currentTimeMillis() + ntpUdp.getClockOffset();
                    synced = true;
                    return;
                }
            }
        });
    }

    // Uses the device clock until a server sync has succeeded.
    public Date now() {
        long systemTime = SystemClock.elapsedRealtime();
        // syncElapsed equals 0 only before the first success. Adding wall-minus-elapsed reproduces
        // wall time: elapsed 5,000 and wall 1,000,000 give 5,000 + 995,000 = 1,000,000.
        if (syncElapsed == 0) {
            systemTime += (System.currentTimeMillis() - SystemClock.elapsedRealtime());
            return new Date(systemTime);
        }
        // A sync at elapsed 10,000 that stored S, read again at elapsed 12,500, returns S + 2,500.
        long deltaTime = systemTime - syncElapsed;
        long trueTime = syncServerTime + deltaTime;
        return new Date(trueTime);
    }

    public long  elapsedRealtime(){
        return SystemClock.elapsedRealtime();
    }
}
