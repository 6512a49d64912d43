/*
 * Tests the NTP time sync against a one-shot NTP server on the loopback address whose clock runs
 * five seconds ahead. It also checks that the packet check rejects answers whose fields fall
 * outside the accepted values. The responder thread answers exactly one request; the test joins it
 * and then polls the synced flag before it compares times.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {
    static final long AHEAD = 5000;

    @Test
    public void theServerTimeFollowsAnNtpServerThatRunsFiveSecondsAhead() throws Exception {
        final DatagramSocket socket = new DatagramSocket(123, InetAddress.getByName("127.0.0.1")); // NTP's port: CI runs as root
        Thread answer = new Thread(() -> {
            try {
                byte[] buf = new byte[48];
                DatagramPacket p = new DatagramPacket(buf, 48);
                socket.receive(p);
                NtpClient ntp = new NtpClient();
                // The answer's clock is the local time plus AHEAD.
                long now = System.currentTimeMillis() + AHEAD;
                // Copies the request's transmit timestamp (bytes 40 to 47) into the originate
                // field at byte 24. An NTP server echoes it there so that the client can match the
                // reply to its request.
                System.arraycopy(buf, 40, buf, 24, 8);
                buf[0] = 0x1c; // version 3, mode 4 (server)
                // Stratum 1, a value the packet check accepts.
                buf[1] = 1;
                // The receive and transmit timestamps both carry the shifted time, so on loopback
                // the computed offset comes out close to AHEAD.
                ntp.writeTimestamp(buf, 32, now);
                ntp.writeTimestamp(buf, 40, now);
                socket.send(new DatagramPacket(buf, 48, p.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        answer.start();
        TimeSync sync = new TimeSync();
        sync.servers = new String[]{"127.0.0.1"};
        sync.syncTime();
        answer.join(5000);
        // Polls up to 100 times at 20 ms each, about two seconds, since the loop waits for synced
        // to become true after syncTime returns.
        for (int i = 0; i < 100 && !sync.synced; i++) Thread.sleep(20);
        socket.close();
        assertTrue(sync.synced);
        // The server date must equal local time plus AHEAD to within 500 ms.
        assertEquals(System.currentTimeMillis() + AHEAD, sync.getServerDate().getTime(), 500);
    }

    @Test
    public void anNtpAnswerIsRefusedUnlessFromASynchronisedServer() throws Exception {
        // This set of arguments is accepted. Each call below changes exactly one of its values and
        // must throw: the first to 3, the second to 3, the third to either 0 or 16, and the last
        // to 0.
        NtpClient.checkPacket((byte) 0, (byte) 4, 2, 1L);
        assertThrows(NtpClient.NtpException.class, () -> NtpClient.checkPacket((byte) 3, (byte) 4, 2, 1L));
        assertThrows(NtpClient.NtpException.class, () -> NtpClient.checkPacket((byte) 0, (byte) 3, 2, 1L));
        assertThrows(NtpClient.NtpException.class, () -> NtpClient.checkPacket((byte) 0, (byte) 4, 0, 1L));
        assertThrows(NtpClient.NtpException.class, () -> NtpClient.checkPacket((byte) 0, (byte) 4, 16, 1L));
        assertThrows(NtpClient.NtpException.class, () -> NtpClient.checkPacket((byte) 0, (byte) 4, 2, 0L));
    }
}
