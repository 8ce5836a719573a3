/*
 * Runs a local SNTP-style server that answers each request with a clock SERVER_AHEAD_MS ahead of
 * this machine, then checks that SntpClient measures that offset and rejects a server reporting
 * stratum 0, and that TimeSync.now() moves to the server's time after sync(). startServer opens
 * the socket and the server thread before each test. stopServer closes the socket afterwards,
 * which makes receive throw and ends the thread through the empty catch. stratum is written by the
 * test thread and read by the server thread, so it is volatile.
 */
package app.quaviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    /**
     * The server's lead over the local clock. The asserts accept 100 ms of error in the measured
     * offset and 50 ms in the synced time.
     */
    private static final long SERVER_AHEAD_MS = 5000;

    private DatagramSocket server;
    private volatile int stratum = 1;

    @Before
    public void startServer() throws Exception {
        // Binds the standard NTP port 123 on loopback, because the client is given only a host
        // name and a timeout.
        server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    // A new 48-byte buffer for each request, the size of a plain NTP packet. The
                    // received bytes are edited in place and sent back as the reply.
                    byte[] buf = new byte[48];
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    server.receive(packet);
                    long now = System.currentTimeMillis() + SERVER_AHEAD_MS;
                    // Copies the client's transmit timestamp (bytes 40 to 47) into the originate
                    // field (bytes 24 to 31) so the reply matches the request. This must run
                    // before bytes 40 to 47 are overwritten below.
                    System.arraycopy(buf, 40, buf, 24, 8);
                    // 0x24 is binary 00 100 100: leap indicator 0, version 4, mode 4 (server).
                    buf[0] = 0x24;
                    // Stratum 0 marks an unsynchronised server, which the second half of the first
                    // test expects the client to refuse.
                    buf[1] = (byte) stratum;
                    // Receive and transmit timestamps are the same instant, so the server adds no
                    // processing delay to the client's round-trip sum.
                    writeTime(buf, 32, now);
                    writeTime(buf, 40, now);
                    server.send(new DatagramPacket(buf, buf.length, packet.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        });
        // A daemon thread cannot keep the JVM alive if the socket is not closed.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Converts Unix milliseconds to a big-endian NTP timestamp: 32 bits of seconds since 1900
     * (2208988800 seconds before 1970) and 32 bits of binary fraction. For ms = 1500, seconds =
     * 2208988801 and fraction = 500 * 2^32 / 1000 = 0x80000000.
     */
    private static void writeTime(byte[] buf, int offset, long ms) {
        long seconds = ms / 1000 + 2208988800L;
        long fraction = (ms % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // Shifts of 24, 16, 8 and 0 write the most significant byte first. The byte cast keeps
            // only the low 8 bits of each shift.
            buf[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buf[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    @Test
    public void clientMeasuresTheServersOffsetAndRejectsAnUnsyncedServer() {
        SntpClient client = new SntpClient();
        assertTrue(client.requestTime("127.0.0.1", 3000));
        assertEquals(SERVER_AHEAD_MS, client.getClockOffset(), 100);
        assertEquals(System.currentTimeMillis() + SERVER_AHEAD_MS, client.getCachedNtpTime(), 50);

        // Only replies sent after this write carry stratum 0, and a fresh client is used so no
        // earlier result is reused.
        stratum = 0;
        assertFalse(new SntpClient().requestTime("127.0.0.1", 3000));
    }

    @Test
    public void syncMovesTheClockToTheServersTime() throws Exception {
        TimeSync sync = new TimeSync();
        assertEquals(System.currentTimeMillis(), sync.now().getTime(), 50);

        sync.servers = new String[]{"127.0.0.1"};
        sync.sync();
        // sync() finishes on its own, so the test polls synced for up to 100 x 50 ms = 5 s before
        // asserting.
        for (int i = 0; i < 100 && !sync.synced; i++) {
            Thread.sleep(50);
        }
        assertTrue(sync.synced);
        assertEquals(System.currentTimeMillis() + SERVER_AHEAD_MS, sync.now().getTime(), 50);
    }
}
