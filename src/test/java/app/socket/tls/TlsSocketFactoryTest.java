/*
 * Checks two things about TlsSocketFactory. First, enableTlsProtocols leaves only TLS 1.2 and 1.3
 * enabled on a socket. Second, PayUNetworkAsyncTask builds its HTTPS connection with its own
 * factory rather than the process-wide default. For the second check the task targets a loopback
 * server that accepts the TCP connection, reads, and closes without answering the handshake, so
 * the task's failure path must still report to the listener.
 */
package app.socket.tls;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

// The JDK's provider supports TLS below 1.2 too (Conscrypt's does not), so the filter shows.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class TlsSocketFactoryTest {

    @Test
    public void socketsKeepOnlyTls12And13AndTheNetworkTaskUsesThemForHttps() throws Exception {
        TlsSocketFactory factory = new TlsSocketFactory();
        // This is an unconnected SSLSocket. Every supported protocol is enabled first, so
        // protocols older than TLS 1.2 are present for the filter to remove.
        SSLSocket socket = (SSLSocket) factory.createSocket();
        socket.setEnabledProtocols(socket.getSupportedProtocols());
        factory.enableTlsProtocols(socket);
        // Compared as sets, since the order of enabled protocols doesn't matter.
        assertEquals(new HashSet<>(Arrays.asList("TLSv1.2", "TLSv1.3")),
                new HashSet<>(Arrays.asList(socket.getEnabledProtocols())));

        // A TLS handshake that reaches a plain socket fails; the task still reports, with no body.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Counted down when the TCP connection is accepted, showing the request got past
        // connecting and failed in the handshake.
        CountDownLatch accepted = new CountDownLatch(1);
        // Accepts one client, reads up to 512 bytes of its handshake and closes without replying.
        // IOExceptions, such as one from closing the server in finally, are ignored.
        new Thread(() -> {
            try (Socket client = server.accept()) {
                accepted.countDown();
                client.getInputStream().read(new byte[512]);
            } catch (IOException ignored) {
            }
        }).start();
        // A non-zero count would mean the task fell back to the default factory instead of setting
        // its own.
        AtomicInteger defaultUsed = new AtomicInteger();
        // The default factory is process-wide, so it is saved here and restored in finally.
        SSLSocketFactory saved = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory() {
            @Override public Socket createSocket() throws IOException {
                defaultUsed.incrementAndGet();
                return super.createSocket();
            }

            @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                defaultUsed.incrementAndGet();
                return super.createSocket(s, host, port, autoClose);
            }
        });
        try {
            // getOutputStream for the POST body is where the connection, and so the handshake,
            // first happens.
            PayUNetworkAsyncTaskData data = new PayUNetworkAsyncTaskData();
            data.setHttpMethod("POST");
            data.setContentType("application/json");
            data.setPostData("{}");
            data.setUrl("https://127.0.0.1:" + server.getLocalPort() + "/upi/verify");
            List<String> responses = new ArrayList<>();
            // Tag and response are recorded as one string, so a null body shows as "VERIFY null".
            // The thread pool runs doInBackground off the main thread.
            new PayUNetworkAsyncTask((response, tag) -> responses.add(tag + " " + response), "VERIFY")
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
            // The loop ends on a reply or after 20 s; a timeout shows up as an empty list in the
            // assertion below.
            long end = System.currentTimeMillis() + 20000;
            while (responses.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                // Idling the main looper lets the posted onPostExecute run.
                shadowOf(getMainLooper()).idle();
            }
            assertEquals(Arrays.asList("VERIFY null"), responses);
            // With zero wait, await only checks that the latch is already down.
            assertTrue(accepted.await(0, TimeUnit.SECONDS));
            assertEquals(0, defaultUsed.get());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(saved);
            server.close();
        }
    }
}
