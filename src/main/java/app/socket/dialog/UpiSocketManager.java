/*
 * Tracks the outcome of one UPI payment over a Socket.IO connection to the push service URL taken
 * from the payment response, while a progress dialog is shown. start opens the socket; once it
 * connects, the manager subscribes to the result events, emits a verification request every
 * pollDelaySeconds, and schedules one HTTP finish call after finishDelaySeconds. Repeated connect
 * errors switch to a long-polling handler, whose answer comes back through getVerifyResponse.
 * Results from each route reach finishTransaction, which reports success, failure or cancel to the
 * listener kept in ListenerHolder and then tears down the socket, timers and polling through
 * stopAll. All state lives in one lazily created singleton whose public fields these callbacks
 * share.
 */
package app.socket.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayUSocketEventListener;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.SocketPaymentResponse;
import com.payu.socketverification.util.PayUNetworkConstant;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import app.socket.listener.ListenerHolder;
import app.socket.polling.LongPollingHandler;
import app.socket.logging.AnalyticsEvents;
import app.socket.logging.Logger;

public class UpiSocketManager extends TransactionDialogBase
        implements IVerifyResponse, PayuNetworkAsyncTaskInterface {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built object;
     * onTranscationCancelled sets it back to null so the next getInstance builds a fresh manager.
     */
    public static volatile UpiSocketManager instance;
    public Activity activity;
    /**
     * Static, so it is shared by every instance and survives the singleton being cleared. It
     * counts connect errors and is reset to zero only in resetAndHideProgress.
     */
    public static int errorCount = 0;
    public LongPollingHandler longPollingTask;
    public SocketPaymentResponse paymentResponse;
    public Socket socket;
    /**
     * Set to this in start and handed to the long-polling handler, so a polled result returns
     * through getVerifyResponse.
     */
    public IVerifyResponse verifyListener;
    public PayUAnalytics analytics;
    public String merchantKey;
    public String transactionId;
    /**
     * Both handlers run on the main looper and are created in start; cancelTimers sets them to
     * null, and the null checks in ON_CONNECT and pollRunnable then stop any further scheduling.
     */
    public Handler finishHandler;
    public Handler pollHandler;

    /**
     * Names the source of a result. The first five values tag socket callbacks, while LONG_POLLING
     * and FINISH are passed only to finishTransaction; all of them select the analytics event
     * name.
     */
    public enum SocketEvent {
        ON_CONNECT,
        ON_CONNECT_ERROR,
        ON_DISCONNECT,
        ON_UPI_UPDATE,
        ON_UPI_VERIFICATION_RESPONSE,
        LONG_POLLING,
        FINISH
    }

    /**
     * Checks for null twice, outside and then inside the class lock, so concurrent first calls
     * still create only one manager.
     */
    public static UpiSocketManager getInstance() {
        if (instance == null) {
            synchronized (UpiSocketManager.class) {
                if (instance == null) {
                    instance = new UpiSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the status check of one UPI payment: shows the progress dialog and opens the socket
     * to the push service; the check then runs on the socket's events.
     */
    public void start(Activity activity, String merchantKey, String transactionId,
                      SocketPaymentResponse paymentResponse, PayUSocketEventListener listener)
            throws URISyntaxException {
        // The fields are filled before connect because the socket callbacks read them on another
        // thread as soon as events arrive.
        this.activity = activity;
        this.merchantKey = merchantKey;
        this.transactionId = transactionId;
        this.paymentResponse = paymentResponse;
        ListenerHolder.SINGLETON.listener = listener;
        verifyListener = this;
        analytics = new PayUAnalytics();
        finishHandler = new Handler(Looper.getMainLooper());
        pollHandler = new Handler(Looper.getMainLooper());
        showProgressDialog(activity);
        IO.Options options = new IO.Options();
        // forceNew makes the client open a new connection instead of reusing a cached manager for
        // the same URL, so each payment starts with its own connection.
        options.forceNew = true;
        socket = IO.socket(paymentResponse.getPushServiceUrl(), options);
        // Only the connection events are wired here; the result events are added in the ON_CONNECT
        // branch once the connection is up.
        socket.on(Socket.EVENT_CONNECT, createListener(SocketEvent.ON_CONNECT));
        socket.on(Socket.EVENT_DISCONNECT, createListener(SocketEvent.ON_DISCONNECT));
        socket.on(Socket.EVENT_CONNECT_ERROR, createListener(SocketEvent.ON_CONNECT_ERROR));
        socket.connect();
    }

    /**
     * Builds a separate listener for each event. Socket callbacks arrive off the main thread, so
     * the work is moved onto the UI thread, and events are dropped when the activity is null,
     * finishing or destroyed.
     */
    public final Emitter.Listener createListener(final SocketEvent event) {
        return new Emitter.Listener() {
            @Override public void call(Object... args) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            switch (event) {
                                case ON_UPI_UPDATE:
                                    try {
                                        // A payload that is not a JSONObject, or an empty args
                                        // array, raises an exception that the catch reports to the
                                        // listener as an error.
                                        JSONObject object = (JSONObject) args[0];
                                        Logger.log("onUpiUpdateEvent " + object);
                                        handleSocketResult(object, SocketEvent.ON_UPI_UPDATE);
                                    } catch (Exception e) {
                                        PayUSocketEventListener listener = ListenerHolder.SINGLETON.listener;
                                        if (listener != null) {
                                            listener.errorReceived(1003, "OnUpiUpdate " + e.getMessage());
                                        }
                                        Logger.log("Exception onUpiUpdate " + e.getMessage() + getClass().getCanonicalName());
                                    }
                                    break;
                                case ON_UPI_VERIFICATION_RESPONSE:
                                    Logger.log("On Upi verification Response " + args[0]);
                                    try {
                                        JSONObject object = (JSONObject) args[0];
                                        Logger.log("onUpiVerificationResponseEvent " + object);
                                        // Handled the same way as an update event; only the
                                        // analytics tag passed on differs.
                                        handleSocketResult(object, SocketEvent.ON_UPI_VERIFICATION_RESPONSE);
                                    } catch (Exception e) {
                                        Logger.log("Exception onUpiVerification response  " + e.getMessage() + getClass().getCanonicalName());
                                        PayUSocketEventListener listener = ListenerHolder.SINGLETON.listener;
                                        if (listener != null) {
                                            listener.errorReceived(1003, "onUpiVerificationResponseEvent " + e.getMessage());
                                        }
                                    }
                                    break;
                                case ON_DISCONNECT:
                                    Logger.log("Verify Handler Socket disconnected...");
                                    // Closes the socket and resets the error count, but leaves the
                                    // timers and any long polling running.
                                    socket.close();
                                    resetAndHideProgress();
                                    break;
                                case ON_CONNECT_ERROR:
                                    // The counter keeps growing across connect errors until a
                                    // reset, and startLongPollingFallback acts on its value.
                                    errorCount++;
                                    // The client hands the IO exception over as the cause of args[0].
                                    if (args[0] instanceof Exception && ((Exception) args[0]).getCause() instanceof UnknownHostException) {
                                        // Unknown host: report an error only when the device is offline
                                        UnknownHostException e = (UnknownHostException) ((Exception) args[0]).getCause();
                                        Logger.log("Ex cause socket " + e.getCause());
                                        ConnectivityManager cm =
                                                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                        boolean isConnected = activeNetwork != null &&
                                                activeNetwork.isAvailable() &&
                                                activeNetwork.isConnected();

                                        // Offline leads to finishTransaction with a null string,
                                        // which reports a cancel and closes the activity. Online,
                                        // the error counts like any other toward the long-polling
                                        // fallback.
                                        if (!isConnected) {
                                            finishTransaction(null, SocketEvent.ON_CONNECT_ERROR);
                                        } else {
                                            startLongPollingFallback();
                                        }
                                    } else {
                                        startLongPollingFallback();
                                    }
                                    break;
                                case ON_CONNECT:
                                    if (socket != null) {
                                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                            analytics.log(AnalyticsEvents.build(activity.getApplicationContext(), "upi_socket", "socket_connected", null,
                                                    merchantKey, transactionId, null));
                                        }

                                        // The result listeners are registered here, so no result
                                        // event is handled before the connection is up.
                                        socket.on("upi-update", createListener(SocketEvent.ON_UPI_UPDATE));
                                        socket.on("upi-verification-response", createListener(SocketEvent.ON_UPI_VERIFICATION_RESPONSE));

                                        if (finishHandler != null && pollHandler != null && finishRunnable != null && pollRunnable != null) {
                                            // With the default Timeouts, verification requests go
                                            // out at about 5, 10 and 15 seconds after connecting,
                                            // and at about 20 seconds finishRunnable stops the
                                            // timers and asks for the result over HTTP.
                                            finishHandler.postDelayed(finishRunnable, Timeouts.finishDelaySeconds * 1000L);
                                            pollHandler.postDelayed(pollRunnable, Timeouts.pollDelaySeconds * 1000L);
                                            Logger.log("Socket connected...");
                                        } else {
                                            Logger.log(getClass().getCanonicalName() + " Null Handler...");
                                        }

                                    } else {
                                        Logger.log(getClass().getCanonicalName() + " Socket is Null...");
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Starts long polling only when the count is exactly 4. Errors 1 to 3 only log, the fourth
     * starts the handler, and later errors start nothing more until the count is reset.
     */
    public final void startLongPollingFallback() {
        Logger.log("1 error counter " + errorCount);
        if (errorCount == 4) {
            longPollingTask = new LongPollingHandler();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                longPollingTask.startPolling(activity, paymentResponse, verifyListener,
                        analytics, merchantKey, transactionId);
            }
        }
    }

    /**
     * Finishes by resetting the error count and hiding the dialog even when there is no socket.
     */
    public void disconnectSocket() {
        if (socket != null) {
            // Each createListener call builds a new instance, so the listeners are detached by
            // event: off(event) removes every listener that was added for it.
            socket.off(Socket.EVENT_CONNECT);
            socket.off(Socket.EVENT_DISCONNECT);
            socket.off(Socket.EVENT_CONNECT_ERROR);
            socket.off("connect_timeout");
            socket.off("upi-update");
            socket.off("upi-verification-response");
            socket.disconnect();
        } else {
            Logger.log("Disconnect socket. Some fields are null");
        }
        // Resets the error count and hides the progress dialog whether or not a socket was
        // present.
        resetAndHideProgress();
    }

    /**
     * Setting errorCount to zero lets a later run reach the fallback threshold of 4 again.
     */
    public final void resetAndHideProgress() {
        errorCount = 0;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            hideProgressDialog(activity);
        }
    }

    /**
     * Called by every finishing path. It disconnects the socket, cancels both timers and stops
     * long polling if one was started.
     */
    public void stopAll() {
        disconnectSocket();
        cancelTimers();
        if (longPollingTask != null) {
            longPollingTask.stopPolling();
        }
    }

    /**
     * Removing the callbacks cancels pending runs, and clearing the handlers stops pollRunnable
     * from posting itself again if it is already running.
     */
    public final void cancelTimers() {
        if (pollHandler != null && pollRunnable != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }

        if (finishHandler != null && finishRunnable != null) {
            finishHandler.removeCallbacks(finishRunnable);
        }

        finishHandler = null;
        pollHandler = null;
    }

    /**
     * Repeats itself: each run emits a verification request with the payment's reference id and
     * posts itself again after pollDelaySeconds, as long as pollHandler is non-null.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override public void run() {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        if (socket != null) {
                            socket.emit("upi-verification",
                                    paymentResponse.getReferenceId());
                        }

                        if (pollHandler != null && pollRunnable != null) {
                            pollHandler.postDelayed(pollRunnable, Timeouts.pollDelaySeconds * 1000L);
                        }
                    }
                });
            }
        }
    };

    /**
     * Runs once, finishDelaySeconds after connecting. It stops the timers before starting the HTTP
     * finish request, so no more verification requests go out while the request is in flight.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override public void run() {
            cancelTimers();
            finishViaHttp();
        }
    };

    /**
     * The success flag is not used; a null or empty response takes the cancel path in
     * finishTransaction.
     */
    @Override public void getVerifyResponse(boolean isResponseSuccessful, String response) {
        Logger.log("getVerifyResponse   " + response);
        finishTransaction(response, SocketEvent.LONG_POLLING);
    }

    /**
     * Receives the result of the HTTP finish request started in finishViaHttp.
     */
    @Override public void onPayuNetworkAsyncTaskResponse(String responseString, String requestString) {
        try {
            // The field is cleared after stopAll, so long polling started by connect errors is
            // stopped too.
            stopAll();
            longPollingTask = null;
            // A missing response is turned into a JSONException, so the catch block reports it to
            // the listener and disconnects.
            if (responseString == null) {
                throw new JSONException("No response to " + requestString);
            }
            JSONObject jsonObject = new JSONObject(responseString);
            // Everything has already been stopped, so no retry follows: a result listed in
            // PENDING_STATUS_LIST, compared in lower case, or no result ends the check as a cancel.
            if (jsonObject.has("result") && !PayUNetworkConstant.PENDING_STATUS_LIST.contains(jsonObject.getString("result").toLowerCase()))
                finishTransaction(AnalyticsEvents.resultOf(jsonObject.getString("result")),
                        SocketEvent.FINISH);
            else
                finishTransaction(null, SocketEvent.FINISH);
        } catch (JSONException e) {
            // Parsing errors reach the listener under the same error code that the socket handlers
            // use.
            PayUSocketEventListener listener = ListenerHolder.SINGLETON.listener;
            if (listener != null) {
                listener.errorReceived(1003,
                        e.getMessage());
            }
            disconnectSocket();
            e.printStackTrace();
        }
    }

    /**
     * Clearing the activity makes any later socket or timer callback return without acting, and
     * clearing the singleton makes the next payment start from a new manager.
     */
    @Override public void onTranscationCancelled() {
        stopAll();
        PayUSocketEventListener listener = ListenerHolder.SINGLETON.listener;
        if (listener != null) {
            listener.transactionCancelled();
        }
        this.activity = null;
        instance = null;
    }

    /**
     * A result found in PENDING_STATUS_LIST, compared in lower case, is ignored, so the check
     * keeps waiting for a later event or for the timers; a missing result key is only logged.
     */
    public final void handleSocketResult(JSONObject socketResult, SocketEvent callOn) {
        if (socketResult.has("result")) {
            try {
                if (!PayUNetworkConstant.PENDING_STATUS_LIST.contains(socketResult.getString("result").toLowerCase())) {
                    finishTransaction(AnalyticsEvents.resultOf(socketResult.get("result").toString()), callOn);
                }
            } catch (JSONException e) {
                PayUSocketEventListener listener = ListenerHolder.SINGLETON.listener;
                if (listener != null) {
                    listener.errorReceived(1003,
                            "Parsing " + e.getMessage());
                }
                e.printStackTrace();
            }
        } else {
            Logger.log("Result key not found in socket response...");
        }
    }

    /**
     * The event chooses the analytics tag, which stays null for FINISH. The string then decides
     * which outcome is reported to the listener.
     */
    public final void finishTransaction(String jsonString, SocketEvent event) {
        String analyticsEvent = null;

        switch (event) {
            case FINISH:
                break;
            case LONG_POLLING:
                analyticsEvent = "completed_via_long_polling";
                break;
            case ON_CONNECT_ERROR:
                analyticsEvent = "socket_connection_error";
                break;
            case ON_UPI_UPDATE:
                analyticsEvent = "completed_via_update_event";
                break;
            case ON_UPI_VERIFICATION_RESPONSE:
                analyticsEvent = "completed_via_verification_response";
                break;
        }

        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            analytics.log(AnalyticsEvents.build(activity.getApplicationContext(), "upi_socket", analyticsEvent, null,
                    merchantKey, transactionId, null));
        }

        // A non-empty string is parsed as {"result": {"status": ...}}. A missing key leaves status
        // as "failure", and so does a parse error or a non-object result. Any other status value,
        // whatever it is, is reported as "success".
        if (!TextUtils.isEmpty(jsonString)) {
            String status = "failure";
            //parse json here
            try {
                JSONObject responseObject = new JSONObject(jsonString);
                if (responseObject.has("result")) {
                    JSONObject result = responseObject.getJSONObject("result");
                    if (result.has("status")) {
                        status = result.getString("status");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both outcomes notify the listener first and then stop everything, but the activity
            // stays open; only the cancel path below closes it.
            if (status.equalsIgnoreCase("failure")) {
                PayUSocketEventListener listener = ListenerHolder.SINGLETON.listener;
                if (listener != null) {
                    listener.getSocketResult(null, jsonString, "failure", false);
                }
                stopAll();
            } else {
                PayUSocketEventListener listener = ListenerHolder.SINGLETON.listener;
                if (listener != null) {
                    listener.getSocketResult(null, jsonString, "success", false);
                }
                stopAll();
            }
        } else {
            // Empty response: report the transaction as cancelled and stop everything
            PayUSocketEventListener listener = ListenerHolder.SINGLETON.listener;
            if (listener != null) {
                listener.getSocketResult(null, jsonString, "cancel", false);
            }
            stopAll();
            // Only the cancel path closes the activity, and only when it is still alive.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    /**
     * Posts the JSON body {"payuId": referenceId} to the push service URL with "/upi/finish"
     * appended. The task runs on the thread pool executor, and its answer comes back to
     * onPayuNetworkAsyncTaskResponse because this class is passed as its callback.
     */
    public final void finishViaHttp() {
        //Do finish via http
        PayUNetworkAsyncTaskData postData = new PayUNetworkAsyncTaskData();
        postData.setHttpMethod("POST");

        // Request is sent as JSON
        JSONObject paramObject = new JSONObject();
        try {
            // If put fails, the error is only printed and an empty object is sent as the body.
            paramObject.put("payuId", paymentResponse.getReferenceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            analytics.log(AnalyticsEvents.build(activity.getApplicationContext(), "upi_socket", "finish_using_http", null,
                    merchantKey, transactionId, null));
        }
        postData.setPostData(String.valueOf(paramObject));
        postData.setContentType("application/json");
        postData.setUrl(paymentResponse.getPushServiceUrl() + "/upi/finish");


        new PayUNetworkAsyncTask(this, "FINISH").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postData);
    }

    /**
     * Static and mutable, so a change applies to every later connection. The poll delay must stay
     * below the finish delay for any verification request to go out before the HTTP finish.
     */
    public static class Timeouts {
        public static long pollDelaySeconds = 5L;
        public static long finishDelaySeconds = 20L;
    }
}
