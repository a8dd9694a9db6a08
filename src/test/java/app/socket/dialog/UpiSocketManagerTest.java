/*
 * Drives UpiSocketManager on Robolectric's paused main looper against a PushService, checking
 * which path ends a UPI status check and what the caller's listener then receives. Each test
 * starts from reset static state and starts the manager for one reference id. It then moves the
 * looper clock by hand so the poll, finish and long-polling timers fire at chosen moments, while
 * socket and HTTP work runs on real threads. Callbacks are kept in order in results with the last
 * result text in response, and analytics events are checked by name through logged.
 */
package app.socket.dialog;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import app.socket.dialog.UpiSocketManager.SocketEvent;
import app.socket.polling.LongPollingHandler;

import com.payu.socketverification.interfaces.PayUSocketEventListener;
import com.payu.socketverification.socket.SocketPaymentResponse;

import io.socket.client.IO;

import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pushservice.PushService;

@RunWith(RobolectricTestRunner.class)
public class UpiSocketManagerTest {
    private static final String REF = "ref-1";
    /**
     * This is a result object; it reaches the listener wrapped as {"result": SUCCESS}, as the
     * first test checks.
     */
    private static final String SUCCESS = "{\"status\":\"success\"}";

    private PushService server;
    private Activity activity;
    private UpiSocketManager manager;
    /** What the caller's listener got: a status, "cancelled" or "error CODE". */
    private final List<String> results = new ArrayList<>();
    /**
     * This holds the text from the latest getSocketResult; a cancel result sets it to null.
     */
    private String response;

    /**
     * Records every callback in arrival order, so one assertEquals on results checks both what
     * arrived and that nothing else did.
     */
    private final PayUSocketEventListener listener = new PayUSocketEventListener() {
        @Override public void errorReceived(int errorCode, String errorMessage) {
            results.add("error " + errorCode);
        }

        @Override public void transactionCancelled() {
            results.add("cancelled");
        }

        @Override public void getSocketResult(String type, String result, String status, boolean timeout) {
            results.add(status);
            response = result;
        }
    };

    @Before
    public void setUp() throws Exception {
        // The manager, its connect-error count and the progress dialog are static. Without this
        // reset a test would inherit the previous singleton or error count, and the fourth-error
        // switch to long polling depends on the count starting at 0.
        UpiSocketManager.instance = null;
        UpiSocketManager.errorCount = 0;
        TransactionDialogBase.progressDialog = null;
        // The timeouts are static too, and finishTimerAsksOverHttp lowers the finish delay to 1,
        // so both are put back: first poll at 5 s, finish at 20 s.
        UpiSocketManager.Timeouts.pollDelaySeconds = 5;
        UpiSocketManager.Timeouts.finishDelaySeconds = 20;
        server = PushService.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fetched after instance is cleared, so each test gets a new manager.
        manager = UpiSocketManager.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        IO.setDefaultOkHttpCallFactory(null);
        activity.finish(); // late socket events of this test then reach nothing
        manager.stopAll();
        server.stop();
    }

    /**
     * Timings are seconds as text: expiry 5, verification interval 4, poll interval 2; the
     * long-polling test's request sequence depends on them. This does not wait for a connection.
     */
    private void start(String url) throws Exception {
        SocketPaymentResponse payment = new SocketPaymentResponse();
        payment.setReferenceId(REF);
        payment.setPushServiceUrl(url);
        payment.setSdkUpiPushExpiry("5");
        payment.setSdkUpiVerificationInterval("4");
        payment.setUpiServicePollInterval("2");
        manager.start(activity, "merchant-key", "txn-1", payment, listener);
    }

    /** Starts against the stand-in and waits until the connected socket's timers are set. */
    private void connect() throws Exception {
        start(server.url());
        // The queued poll runnable marks that setup is done, so a test can move the clock knowing
        // the first poll is 5 s away.
        waitFor(() -> manager.pollHandler != null && manager.pollHandler.hasCallbacks(manager.pollRunnable));
    }

    /** Runs the main looper (without moving its clock) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This is a 20 s wall-clock limit. Each round sleeps 10 ms so socket and HTTP threads make
        // progress, then runs main-looper tasks already due; delayed runnables stay queued because
        // the looper clock is not moved.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private boolean logged(String event) {
        // The name is matched with its surrounding quotes, so an event whose name merely starts
        // with it doesn't count.
        return manager.analytics.events.stream().anyMatch(e -> e.contains("\"" + event + "\""));
    }

    @Test
    public void startShowsProgressConnectsAndPollsTheReferenceId() throws Exception {
        server.setResult(REF, SUCCESS); // no socket connected yet: nothing is pushed
        connect();
        // Right after connecting, the dialog shows, the finish timer is queued and nothing has
        // been reported.
        assertTrue(TransactionDialogBase.progressDialog.isShowing());
        assertTrue(manager.finishHandler.hasCallbacks(manager.finishRunnable));
        assertTrue(logged("socket_connected"));
        assertTrue(results.isEmpty());

        // Moving 5 s fires the poll timer only, while the finish timer at 20 s stays queued. The
        // stored success comes back and is reported wrapped in {"result": …}.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> !results.isEmpty());
        assertEquals(asList("success"), results);
        assertEquals("{\"result\":" + SUCCESS + "}", response);
        assertTrue(logged("completed_via_verification_response"));
    }

    @Test
    public void pushedResultEndsTheCheckAndPendingOneDoesNot() throws Exception {
        connect();
        List<Object> pushed = new CopyOnWriteArrayList<>();
        // A second listener on the same socket sees each upi-update push, so the test knows a push
        // arrived even when it produced no result.
        manager.socket.on("upi-update", args -> pushed.add(args[0]));
        // A pending result is pushed; once the main looper has handled it, nothing is reported and
        // polling carries on.
        server.setResult(REF, "pending");
        waitFor(() -> !pushed.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertNotNull(manager.pollHandler);

        // A failure object with an extra field shows that the whole object is passed on under
        // "result".
        server.setResult(REF, "{\"status\":\"failure\",\"amount\":\"10.00\"}");
        waitFor(() -> !results.isEmpty());
        assertEquals(asList("failure"), results);
        // Both sides go through JSONObject, so only the content is compared, not the formatting of
        // the pushed text.
        assertEquals(new JSONObject("{\"status\":\"failure\",\"amount\":\"10.00\"}").toString(),
                new JSONObject(response).getJSONObject("result").toString());
        assertTrue(logged("completed_via_update_event"));
        // Ending the check clears both timers and the dialog; the socket disconnect completes
        // later, so it is waited for rather than asserted at once.
        assertNull(manager.pollHandler);
        assertNull(manager.finishHandler);
        assertNull(TransactionDialogBase.progressDialog);
        waitFor(() -> !manager.socket.connected());
    }

    @Test
    public void finishTimerAsksOverHttp() throws Exception {
        // A finish at 1 s comes before the 5 s poll, so the finish request is the only one the
        // server records.
        UpiSocketManager.Timeouts.finishDelaySeconds = 1;
        server.setResult(REF, SUCCESS);
        connect();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !results.isEmpty());
        assertEquals(asList("success"), results);
        assertEquals(asList("/upi/finish {\"payuId\":\"" + REF + "\"}"), server.requests);
        assertTrue(logged("finish_using_http"));
        assertNull(manager.pollHandler);
    }

    @Test
    public void longPollingAfterConnectErrorsVerifiesThenFinishesAtExpiry() throws Exception {
        // The server takes no socket connections, and reconnect delays are cut to 20–50 ms, so
        // connect errors pile up quickly and long polling begins.
        server.socketsDown = true;
        start(server.url());
        manager.socket.io().reconnectionDelay(20).reconnectionDelayMax(50);
        // Poll interval 2 s, verification interval 4 s: every 2nd verify is forced; expiry 5 s.
        waitFor(() -> manager.longPollingTask != null && manager.longPollingTask.retryHandler.hasCallbacks(
                manager.longPollingTask.verifyRunnable));
        LongPollingHandler polling = manager.longPollingTask;
        // Two 2 s steps, each firing the queued verify, which sends a request and queues the next;
        // waitFor confirms the new one is queued before moving on. Verifies go out at 0 s, 2 s and
        // 4 s.
        for (int i = 0; i < 2; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor(() -> polling.retryHandler.hasCallbacks(polling.verifyRunnable));
        }
        // No result was stored during the three verifies. One more second reaches the 5 s expiry,
        // and its finish request gets this success.
        server.setResult(REF, SUCCESS);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !results.isEmpty());

        assertEquals(asList("success"), results);
        assertTrue(logged("completed_via_long_polling"));
        assertTrue(activity.isFinishing());
        // Each recorded request is "path body". Every body must carry REF as payuId, and force is
        // appended only when the body has it.
        List<String> sent = new ArrayList<>();
        for (String request : server.requests) {
            String[] parts = request.split(" ", 2);
            JSONObject body = new JSONObject(parts[1]);
            assertEquals(REF, body.getString("payuId"));
            sent.add(parts[0] + (body.has("force") ? " " + body.getBoolean("force") : ""));
        }
        // Worked trace: verify at 0 s (false), at 2 s (true, every second one since 4 / 2 = 2), at
        // 4 s (false), then finish at 5 s with no force field.
        assertEquals(asList("/upi/verify false", "/upi/verify true", "/upi/verify false", "/upi/finish"), sent);
    }

    @Test
    public void unknownHostWhileOfflineCancelsAndFinishesTheActivity() throws Exception {
        // Every host lookup through this OkHttp client throws UnknownHostException, and the active
        // network is removed as well, so the failure happens while offline.
        IO.setDefaultOkHttpCallFactory(new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        start("http://push.example");
        waitFor(() -> !results.isEmpty());
        // Unknown host while offline cancels at once with a null response, whereas online it only
        // counts toward long polling, as a later test shows.
        assertEquals(asList("cancel"), results);
        assertNull(response);
        assertTrue(logged("socket_connection_error"));
        assertTrue(activity.isFinishing());
        // The finish timer is cleared and the socket is no longer active.
        assertNull(manager.finishHandler);
        assertFalse(manager.socket.isActive());
    }

    @Test
    public void backAsksToCancelAndTheTwoButtonsCancelOrResume() throws Exception {
        connect();
        Dialog progress = TransactionDialogBase.progressDialog;
        // Back on the progress dialog hides it and shows a confirmation AlertDialog.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(progress.isShowing());
        assertTrue(confirm.isShowing());

        // The negative button resumes: the confirmation closes, the progress dialog returns and no
        // callback fires.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertTrue(progress.isShowing());
        assertTrue(results.isEmpty());

        // A second back opens a confirmation again, fetched anew. Its positive button reports
        // transactionCancelled, clears polling and the singleton, and leaves the progress dialog
        // hidden.
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("cancelled"), results);
        assertNull(manager.pollHandler);
        assertNull(UpiSocketManager.instance);
        assertFalse(progress.isShowing());
    }

    @Test
    public void pendingSocketResultEndsNothingButPendingHttpFinishCancels() throws Exception {
        connect();
        // "Pending" and the later "PENDING" differ in case from the list's "pending", and both
        // count as pending. Over the socket, pending keeps the check open and the dialog up.
        manager.handleSocketResult(new JSONObject("{\"result\":\"Pending\"}"), SocketEvent.ON_UPI_VERIFICATION_RESPONSE);
        assertTrue(results.isEmpty());
        assertTrue(TransactionDialogBase.progressDialog.isShowing());
        // At the HTTP finish response the same pending state ends the check as cancel and finishes
        // the activity.
        manager.onPayuNetworkAsyncTaskResponse("{\"result\":\"PENDING\"}", "FINISH");
        assertEquals(asList("cancel"), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusIsFailureUnlessTheResultObjectNamesAnother() throws Exception {
        // Started without waiting for a connection, because handleSocketResult is called directly.
        start(server.url());
        // Expected mapping: status FAILURE gives failure, the bare string "failed" gives failure,
        // an object without status gives failure, and status captured gives success. All four
        // calls reach the listener, in order.
        for (String result : new String[] {"{\"status\":\"FAILURE\"}", "\"failed\"", "{\"amount\":\"1.00\"}",
                "{\"status\":\"captured\"}"}) {
            manager.handleSocketResult(new JSONObject("{\"result\":" + result + "}"), SocketEvent.ON_UPI_UPDATE);
        }
        assertEquals(asList("failure", "failure", "failure", "success"), results);
    }

    @Test
    public void longPollingStartsOnlyAtTheFourthConnectError() throws Exception {
        connect();
        LongPollingHandler fourth = null;
        // The ON_CONNECT_ERROR handler is called directly five times. Errors 1–3 leave no task,
        // the fourth creates one, and the fifth must not replace it (assertSame below).
        for (int error = 1; error <= 5; error++) {
            // Unknown host while online goes the same way as any other connect error.
            manager.createListener(SocketEvent.ON_CONNECT_ERROR)
                    .call(new Exception("xhr poll error", new UnknownHostException("push")));
            if (error < 4) {
                assertNull(manager.longPollingTask);
            } else if (error == 4) {
                fourth = manager.longPollingTask;
            }
        }
        // fourth is reassigned inside the loop, so it is copied to a local the waitFor lambda can
        // capture.
        LongPollingHandler polling = fourth;
        assertNotNull(polling);
        waitFor(() -> polling.retryHandler.hasCallbacks(polling.verifyRunnable));
        // Only one request, the first verify, has been sent by the time the next verify is queued.
        assertEquals(1, server.requests.size());
        assertSame(polling, manager.longPollingTask);
        assertTrue(results.isEmpty());

        // A failed finish request is reported as an error and still ends polling.
        polling.onPayuNetworkAsyncTaskResponse(null, "FINISH");
        assertEquals(asList("error 1003"), results);
        assertNull(polling.retryHandler);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void httpFinishAlsoStopsLongPolling() throws Exception {
        connect();
        // Four connect errors, the threshold shown in the previous test, start long polling.
        for (int error = 1; error <= 4; error++) {
            manager.createListener(SocketEvent.ON_CONNECT_ERROR).call(new Exception("xhr poll error"));
        }
        LongPollingHandler polling = manager.longPollingTask;
        // The manager's own FINISH response, not the polling task's, ends the check here, and both
        // the retry and timeout handlers of the long-polling task are then cleared.
        manager.onPayuNetworkAsyncTaskResponse("{\"result\":" + SUCCESS + "}", "FINISH");
        assertEquals(asList("success"), results);
        assertNull(polling.retryHandler);
        assertNull(polling.timeoutHandler);
    }
}
