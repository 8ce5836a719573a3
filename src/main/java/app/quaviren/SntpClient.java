/*
 * Queries an NTP server once over UDP and stores the resulting clock offset, the corrected time
 * and the elapsed-realtime tick of the reply. requestTime builds a 48-byte client packet, sends
 * it, and reads the reply into the same buffer. It parses the timestamps with readTimeStamp and
 * readUnsignedInt and checks them with validateResponse before it updates the three fields.
 * Callers read the results through the getters after a true return; on failure the fields keep
 * their earlier values.
 */
package app.quaviren;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.strings.StringDecoder;
import app.strings.StringDecoderA;

/**
 * Simple NTP (SNTP) client class for querying the current time from an NTP
 * server. One nice feature is that it caches the result of the last request.
 */
public class SntpClient {
    public static class SntpException extends Exception {
        public SntpException(String msg) {
            super(msg);
        }
    }
    /**
     * Milliseconds to add to the local wall clock to get server time, from the last successful
     * request.
     */
    public long clockOffset;
    public long cachedNtpTime;

    /**
     * SystemClock.elapsedRealtime when the reply arrived, pairing cachedNtpTime with a monotonic
     * tick.
     */
    public long responseTicks;

    /**
     * Leap indicator 3 marks an unsynchronized server. The second argument is the low three bits
     * of byte 0, which hold the mode in the NTP header, and only 4 and 5 pass. Stratum must be 1
     * to 15, and the transmit timestamp must be non-zero.
     */
    public static void validateResponse(byte leapIndicator, byte versionNumber, int strataNumber, long txTime) throws SntpException {
        if (leapIndicator == 3) {
            throw new SntpException(StringDecoderA.decode(new byte[]{}, 114));
        } else if (versionNumber >= 4 && versionNumber <= 5) {
            if (strataNumber == 0 || strataNumber > 15) {
                throw new SntpException(StringDecoderA.decode(new byte[]{}, 233) + strataNumber);
            } else if (txTime == 0) {
                throw new SntpException(StringDecoderA.decode(new byte[]{}, 110));
            }
        } else {
            throw new SntpException(StringDecoderA.decode(new byte[]{}, 151) + versionNumber);
        }
    }

    public final long readTimeStamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        // NTP seconds count from 1900, so subtracting 2208988800 moves them to the Unix epoch, and
        // the fraction is in units of 2^-32 s. Seconds 2208988801 with fraction 0x80000000 give
        // 1000 + 500 = 1500 ms. An all-zero timestamp stays 0.
        return (seconds == 0 && fraction == 0) ? 0 : ((seconds - 2208988800L) * 1000) + ((fraction * 1000) / 0x100000000L);
    }

    public long getCachedNtpTime() {
        return cachedNtpTime;
    }

    public final long readUnsignedInt(byte[] buffer, int offset) {
        byte b0 = buffer[offset];
        byte b1 = buffer[offset + 1];
        byte b2 = buffer[offset + 2];
        byte b3 = buffer[offset + 3];
        // Maps a signed byte to 0..255, so 0xFF, read as -1, becomes 127 + 128 = 255. The bytes
        // are big-endian, so 00 00 01 00 gives 256.
        int i0 = (((b0 & 0x80) == 0x80) ? (b0 & 0x7F) + 128 : b0);
        int i1 = (((b1 & 0x80) == 0x80) ? (b1 & 0x7F) + 128 : b1);
        int i2 = (((b2 & 0x80) == 0x80) ? (b2 & 0x7F) + 128 : b2);
        int i3 = (((b3 & 0x80) == 0x80) ? (b3 & 0x7F) + 128 : b3);
        return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8) + (long) i3;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public final void writeTimeStamp(byte[] buffer, int offset, long time) {
        // Zero is written as eight zero bytes so that it reads back as 0.
        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0x00);
            return;
        }
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000;
        seconds += 2208988800L;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);
        // For time 1500 the seconds become 2208988801 and the fraction is 500 * 2^32 / 1000 =
        // 0x80000000, written as 0x80 0x00 0x00. The eighth byte is random instead of the
        // fraction's low byte.
        long fraction = milliseconds * 0x100000000L / 1000;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (Math.random() * 255.0);
    }

    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            // The timeout is in milliseconds and bounds the receive; if it expires, receive throws
            // and the method returns false.
            socket.setSoTimeout(timeout);

            byte[] buffer = new byte[48];
            DatagramPacket requestPacket = new DatagramPacket(buffer, buffer.length, address, 123);

            // 0x1B sets leap indicator 0, version 3 and mode 3 (client).
            buffer[0] = 0x1B;
            long requestTickCount = System.currentTimeMillis();
            long requestTime = SystemClock.elapsedRealtime();
            long requestTicks = requestTime;
            // The local wall-clock time goes in the transmit field at offset 40, and the server
            // copies it back as the originate time read from offset 24.
            writeTimeStamp(buffer, 40, requestTickCount);
            socket.send(requestPacket);

            DatagramPacket responsePacket = new DatagramPacket(buffer, buffer.length);
            socket.receive(responsePacket);
            long responseTime = SystemClock.elapsedRealtime();
            long responseTicks = responseTime;

            // Built from the request wall time plus elapsed ticks, so a change to the wall clock
            // during the exchange does not shift it.
            long responseClockTime = requestTickCount + (responseTime - requestTime);

            byte leapIndicator = (byte) ((buffer[0] >> 6) & 0x03);
            byte versionNumber = (byte) (buffer[0] & 0x07);
            int strataNumber = buffer[1] & 0xFF;
            long originateTime = readTimeStamp(buffer, 24);
            long receiveTime = readTimeStamp(buffer, 32);
            long transmitTime = readTimeStamp(buffer, 40);
            validateResponse(leapIndicator, versionNumber, strataNumber, transmitTime);

            // Delay is the round trip minus the server's hold time. The offset averages the two
            // one-way differences: with originate 1000, receive 1600, transmit 1610 and local
            // reply time 1020 it is (600 + 590) / 2 = 595 ms.
            long delay = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            long skew1 = ((receiveTime - originateTime) + (transmitTime - responseClockTime)) / 2;
            Logger2.log(TimeSync.tag, StringDecoder.decode(new byte[]{}, 148) + address.toString() + StringDecoderA.decode(new byte[]{}, 55) + delay);
            Logger2.log(TimeSync.tag, StringDecoderA.decode(new byte[]{}, 162) + delay + StringDecoder.decode(new byte[]{}, 97) + StringDecoder.decode(new byte[]{}, 130) + skew1 + StringDecoder.decode(new byte[]{}, 233));
            // The fields are written only after validation has passed, so a failed request leaves
            // earlier results in place.
            clockOffset = skew1;
            cachedNtpTime = responseClockTime + skew1;
            this.responseTicks = responseTime;
        } catch (Exception e) {
            Logger2.log(TimeSync.tag, StringDecoder.decode(new byte[]{}, 9) + host + StringDecoderA.decode(new byte[]{}, 11) + e.getMessage());
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return true;
    }

    public long getResponseTicks() {
        return responseTicks;
    }
}
