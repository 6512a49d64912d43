/*
 * Single-shot SNTP client. requestTime sends one 48-byte client packet over UDP, reads the reply
 * into the same buffer and validates it with checkPacket. From the reply it derives round-trip
 * delay, clock offset and a corrected wall-clock time. These results sit in public fields that
 * each successful call overwrites, paired with the elapsedRealtime reading taken when the reply
 * arrived, so callers can add the time elapsed since then to correctedTime. Timestamps convert
 * between the 64-bit NTP format and Java milliseconds through readTimestamp, writeTimestamp and
 * readUnsignedInt.
 */
package app.util;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class NtpClient {
    /**
     * Wall-clock estimate in milliseconds at the moment the reply arrived; it is meaningful only
     * after requestTime has returned true.
     */
    public long correctedTime;
    public long elapsedRealtime;
    public long offset;
    public long delay;

    public long getOffset() {
        return offset;
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    /**
     * Returns false after logging on any failure, such as an unknown host, no reply within timeout
     * milliseconds, or a reply that checkPacket rejects.
     */
    public boolean requestTime(String host, int timeout) {
        boolean success;
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            // Port 123 is the standard NTP port.
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            // leap indicator 0, version 3, mode 3 (client)
            buffer[0] = 27;
            long requestTime = System.currentTimeMillis();
            // Monotonic tick readings bracket the exchange, so the reply time computed below is
            // not affected by wall-clock changes during the request.
            long requestSysTicks = SystemClock.elapsedRealtime();
            // The client's send time goes into the transmit slot at byte 40, and the server echoes
            // it back as the originate timestamp that is read at byte 24.
            writeTimestamp(buffer, 40, requestTime);
            socket.send(request);
            // The reply overwrites the request buffer.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseSysTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseSysTicks - requestSysTicks);
            byte LI_VN_MODE = buffer[0];
            byte mode = (byte)(LI_VN_MODE & 7);
            byte leapIndicator = (byte)(LI_VN_MODE >> 6 & 3);
            int stratum = buffer[1] & 255;
            long originateTimestamp = readTimestamp(buffer, 24);
            long receiveTimestamp = readTimestamp(buffer, 32);
            long transmitTimestamp = readTimestamp(buffer, 40);
            checkPacket(leapIndicator, mode, stratum, transmitTimestamp);
            // Delay is the round trip minus the server's processing time. For example, with 80 ms
            // between the tick readings and a server that held the request for 10 ms, delay is 70.
            delay = responseSysTicks - requestSysTicks - (transmitTimestamp - receiveTimestamp);
            // Offset is ((T2 - T1) + (T3 - T4)) / 2. For example, if the server clock runs 500 ms
            // ahead, each leg takes 35 ms and the server holds the request 10 ms, this gives (535
            // + 465) / 2 = 500.
            offset = (receiveTimestamp - originateTimestamp + (transmitTimestamp - responseTime)) / 2L;
            Logger.logDebug(TimeSync.logTag, StringDecoder.decodeString(new byte[]{}, 178) + address.toString() + XorStringDecoder.decode(new byte[]{}, 242) + delay);
            Logger.logDebug(TimeSync.logTag, StringDecoder.decodeString(new byte[]{}, 39) + delay + StringDecoder.decodeString(new byte[]{}, 220) + offset + XorStringDecoder.decode(new byte[]{}, 103));
            correctedTime = responseTime + offset;
            elapsedRealtime = responseSysTicks;
            success = true;
        } catch (Exception ex) {
            Logger.logDebug(TimeSync.logTag, XorStringDecoder.decode(new byte[]{}, 184) + host + XorStringDecoder.decode(new byte[]{}, 203) + ex.getMessage());
            return false;
        } finally {
            if(socket != null) {
                socket.close();
            }
        }
        return success;
    }

    public static void checkPacket(byte leapIndicator, byte mode, int stratum, long transmitTimestamp) throws NtpException {
        // Checks run in this order: leap indicator 3 (unsynchronized clock), a mode other than 4
        // or 5, a stratum outside 1 to 15, then a zero transmit timestamp. The first check that
        // fails throws NtpException.
        if(leapIndicator == 3) {
            throw new NtpException(XorStringDecoder.decode(new byte[]{}, 52));
        } else if(mode != 4 && mode != 5) {
            throw new NtpException(StringDecoder.decodeString(new byte[]{}, 76) + mode);
        } else if(stratum != 0 && stratum <= 15) {
            if(transmitTimestamp == 0L) {
                throw new NtpException(XorStringDecoder.decode(new byte[]{}, 119));
            }
        } else {
            throw new NtpException(StringDecoder.decodeString(new byte[]{}, 62) + stratum);
        }
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        // An all-zero field maps to 0 instead of a time before 1970. Otherwise the gap of
        // 2208988800 seconds between the 1900 and 1970 epochs is removed, and the 32-bit fraction
        // is scaled to milliseconds: a fraction of 2147483648 adds 500 ms.
        return seconds == 0L && fraction == 0L?0L:(seconds - 2208988800L) * 1000L + fraction * 1000L / 4294967296L;
    }

    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        // A time of 0 writes eight zero bytes, which readTimestamp maps back to 0.
        if(time == 0L) {
            Arrays.fill(buffer, offset, offset + 8, (byte)0);
        } else {
            // Splits the milliseconds into whole seconds and a remainder, so 1500 gives 1 s and
            // 500 ms; the seconds are then moved to the 1900 epoch.
            long seconds = time / 1000L;
            long milliseconds = time - seconds * 1000L;
            seconds += 2208988800L;
            buffer[offset++] = (byte)((int)(seconds >> 24));
            buffer[offset++] = (byte)((int)(seconds >> 16));
            buffer[offset++] = (byte)((int)(seconds >> 8));
            buffer[offset++] = (byte)((int)(seconds >> 0));
            long fraction = milliseconds * 4294967296L / 1000L;
            buffer[offset++] = (byte)((int)(fraction >> 24));
            buffer[offset++] = (byte)((int)(fraction >> 16));
            buffer[offset++] = (byte)((int)(fraction >> 8));
            // Only the top three fraction bytes carry time. The lowest byte is random, and it sits
            // below millisecond resolution.
            buffer[offset++] = (byte)((int)(Math.random() * 255.0D));
        }
    }

    public final long readUnsignedInt(byte[] buffer, int offset) {
        long b3 = (long)buffer[offset];
        long b2 = (long)buffer[offset + 1];
        long b1 = (long)buffer[offset + 2];
        long b0 = (long)buffer[offset + 3];
        // Java bytes are signed, so a set sign bit is turned back into +128 and byte -1 becomes
        // 255. The big-endian result therefore spans 0 to 4294967295.
        b3 = (b3 & 128L) == 128L?(b3 & 127L) + 128L:b3;
        b2 = (b2 & 128L) == 128L?(b2 & 127L) + 128L:b2;
        b1 = (b1 & 128L) == 128L?(b1 & 127L) + 128L:b1;
        b0 = (b0 & 128L) == 128L?(b0 & 127L) + 128L:b0;
        return (b3 << 24) + (b2 << 16) + (b1 << 8) + b0;
    }

    public static class NtpException extends Exception {
        public NtpException(String detailMessage) {
            super(detailMessage);
        }
    }
}
