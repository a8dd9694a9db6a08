/*
 * Polls a transaction's status over HTTP, starting with an analytics event marking the socket as
 * disconnected, and ends with a final request once the expiry time passes. startPolling stores its
 * inputs, schedules a delayed FINISH request and sends an immediate VERIFY request. Each request
 * runs as a background task whose reply comes back to onPayuNetworkAsyncTaskResponse, which either
 * schedules the next VERIFY after the poll interval or reports the result and calls stopPolling.
 * The payment response sits in a static field shared by all instances, and startPolling must run
 * before requestStatus reads it.
 */
package app.socket.polling;

import app.socket.dialog.TransactionDialogBase;
import app.socket.listener.ListenerHolder;
import app.socket.logging.AnalyticsEvents;
import app.socket.logging.Logger;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.IVerifyResponse;
import com.payu.socketverification.interfaces.PayUSocketEventListener;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.SocketPaymentResponse;
import com.payu.socketverification.util.PayUNetworkConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class LongPollingHandler extends TransactionDialogBase implements PayuNetworkAsyncTaskInterface {
    public IVerifyResponse verifyResponse;
    public Activity activity;
    public static SocketPaymentResponse paymentResponse;

    public String merchantKey;
    public String transactionId;
    public PayUAnalytics analytics;

    public Handler retryHandler, timeoutHandler;
    /**
     * Every forceInterval-th VERIFY request asks for a forced check; stays -1 until startPolling
     * computes it.
     */
    public int forceInterval = -1;
    /**
     * Counts VERIFY requests since the last forced one, starting at 1.
     */
    public int pollCount = 1;
    public PayuNetworkAsyncTaskInterface taskListener;

    /**
     * Run once by timeoutHandler when the push expiry elapses; stopPolling removes it and sets it
     * to null.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            requestStatus("FINISH");
        }
    };

    /**
     * Posted on retryHandler for each retry after a pending or result-less VERIFY reply.
     */
    public Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.log("Post Delayed... ");
            requestStatus("VERIFY");
        }
    };

    public void startPolling(Activity activity,
                                SocketPaymentResponse paymentResponse,
                                IVerifyResponse verifyResponse,
                                PayUAnalytics analytics,
                                String merchantKey,
                                String transactionId) {
        Logger.log("Start Long polling....");
        this.analytics = analytics;
        this.verifyResponse = verifyResponse;
        this.activity = activity;
        LongPollingHandler.paymentResponse = paymentResponse;
        this.merchantKey = merchantKey;
        this.transactionId = transactionId;

        timeoutHandler = new Handler();
        // Integer division of the two intervals: for example 60 / 5 = 12 makes every twelfth
        // VERIFY forced, while a result of 0 means pollCount never matches and no request is
        // forced.
        forceInterval = Integer.parseInt(paymentResponse.getSdkUpiVerificationInterval()) / Integer.parseInt(paymentResponse.getUpiServicePollInterval());
        retryHandler = new Handler();
        taskListener = this;
        // The expiry is given in seconds; when it passes, finishRunnable sends FINISH even if
        // VERIFY retries are still going.
        timeoutHandler.postDelayed(finishRunnable, Long.parseLong(paymentResponse.getSdkUpiPushExpiry()) * 1000L);
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.analytics.log(AnalyticsEvents.build(this.activity.getApplicationContext(), "upi_socket",
                    "socket_disconnected", null, merchantKey, transactionId, null));
        }
        // The first VERIFY goes out right away, with pollCount at 1.
        requestStatus("VERIFY");
    }

    @Override
    public void onPayuNetworkAsyncTaskResponse(String response, String action) {
        // With no verifyResponse every reply is ignored, so no retry is scheduled either.
        if(verifyResponse != null) {
            switch (action) {
                case "VERIFY":
                    // A null VERIFY reply schedules nothing, so polling then waits only on the
                    // expiry timer.
                    if (response != null) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            if (responseObject.has("result")) {
                                // The status is compared in lower case against the pending list; a
                                // pending status retries after the poll interval, given in
                                // seconds.
                                if (PayUNetworkConstant.PENDING_STATUS_LIST.contains(responseObject.getString("result").toLowerCase())) {
                                    // Both fields are null after stopPolling, so a reply that
                                    // arrives after stopping does not start polling again.
                                    if (verifyRunnable != null && retryHandler != null) {
                                        retryHandler.postDelayed(verifyRunnable,
                                                Long.parseLong(paymentResponse.getUpiServicePollInterval()) * 1000L);
                                    }
                                } else {
                                    if(verifyResponse != null){
                                        // A final status is passed on as a mapped result, and all
                                        // timers are then cancelled.
                                        verifyResponse.getVerifyResponse(true, AnalyticsEvents.resultOf(responseObject.get("result").toString()));
                                        stopPolling();
                                    }
                                }
                            } else {
                                // A reply without a result field is treated like a pending one and
                                // retried.
                                if (verifyRunnable != null && retryHandler != null) {
                                    retryHandler.postDelayed(verifyRunnable,
                                            Long.parseLong(paymentResponse.getUpiServicePollInterval()) * 1000L);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparseable reply is reported as error 1003 to the shared
                            // listener, and polling stops.
                            PayUSocketEventListener pmtListener = ListenerHolder.SINGLETON.listener;
                            if (pmtListener != null) {
                                pmtListener.errorReceived(1003, e.getMessage());
                            }
                            Logger.log("Jsonexception " + e.getMessage());
                            stopPolling();
                        }
                    }
                    break;

                case "FINISH":
                    // Resetting the counter means any later VERIFY run starts its force cycle from
                    // the beginning.
                    pollCount = 1;
                    Logger.log("Finish response " + response);
                    try {
                        // A failed request gives a null response, reported as a server error.
                        if (response == null) {
                            throw new JSONException("No response");
                        }
                        JSONObject object = new JSONObject(response);
                        // A reply without a result field brings neither a retry nor a result; the
                        // steps after the try block still stop polling and finish the activity.
                        if (object.has("result")) {
                            if (PayUNetworkConstant.PENDING_STATUS_LIST.contains(object.getString("result").toLowerCase())) {
                                if (verifyRunnable != null && retryHandler != null) {
                                    retryHandler.postDelayed(verifyRunnable,
                                            Long.parseLong(paymentResponse.getUpiServicePollInterval()) * 1000L);
                                }
                            } else {
                                if(verifyResponse != null) {
                                    verifyResponse.getVerifyResponse(true, AnalyticsEvents.resultOf(object.get("result").toString()));
                                    stopPolling();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        PayUSocketEventListener pmtListener = ListenerHolder.SINGLETON.listener;
                        if (pmtListener != null) {
                            pmtListener.errorReceived(1003, "Server Error while finishing");
                        }
                        e.printStackTrace();
                    }
                    // Once verifyResponse is set, any FINISH reply ends the session here: timers
                    // are cancelled and the activity is closed if it is still alive.
                    stopPolling();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onTranscationCancelled() {
        // Timers are cancelled first so no further requests are scheduled, then the shared
        // listener is told of the cancellation.
        stopPolling();
        PayUSocketEventListener pmtListener = ListenerHolder.SINGLETON.listener;
        if (pmtListener != null) {
            pmtListener.transactionCancelled();
        }
    }

    /**
     * Builds a JSON POST carrying the payment reference id and sends it to the push service; the
     * reply returns to taskListener tagged with the same action string.
     */
    public final void requestStatus(String action) {
        PayUNetworkAsyncTaskData payUNetworkAsyncTaskData = new PayUNetworkAsyncTaskData();
        payUNetworkAsyncTaskData.setHttpMethod("POST");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payuId", paymentResponse.getReferenceId());
        } catch (JSONException e) {
            Logger.log(e.getMessage());
            PayUSocketEventListener pmtListener = ListenerHolder.SINGLETON.listener;
            if (pmtListener != null) {
                pmtListener.errorReceived(1003, "Parsing " + e.getMessage());
            }
            stopPolling();
            e.printStackTrace();
        }

        // Any action other than VERIFY is sent as a finish request.
        if (action.equals("VERIFY")) {
            payUNetworkAsyncTaskData.setUrl(paymentResponse.getPushServiceUrl() + "/upi/verify");
            Logger.log("Force Count Needed " + forceInterval);
            Logger.log("Force Count current " + pollCount);

            // Trace with forceInterval 3: successive calls send force false, false, then true and
            // reset pollCount to 1, so the cycle repeats every third request.
            if (pollCount == forceInterval) {
                pollCount = 1;
                try {
                    jsonObject.put("force", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    PayUSocketEventListener pmtListener = ListenerHolder.SINGLETON.listener;
                    if (pmtListener != null) {
                        pmtListener.errorReceived(1003, "Verify Polling " + e.getMessage());
                    }
                    stopPolling();
                }
            } else {
                try {
                    jsonObject.put("force", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pollCount++;
            }
        } else {
            // The finish request carries only payuId, and the analytics log records that finishing
            // went over HTTP.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                analytics.log(AnalyticsEvents.build(activity.getApplicationContext(), "upi_socket",
                        "finish_using_http", null, merchantKey, transactionId, null));
            }
            payUNetworkAsyncTaskData.setUrl(paymentResponse.getPushServiceUrl() + "/upi/finish");
        }
        payUNetworkAsyncTaskData.setPostData(String.valueOf(jsonObject));
        payUNetworkAsyncTaskData.setContentType("application/json");
        // Runs on the shared thread pool, so polls do not queue behind other AsyncTasks on the
        // default serial executor.
        new PayUNetworkAsyncTask(taskListener, action).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payUNetworkAsyncTaskData);
    }

    /**
     * Cancels the pending FINISH and VERIFY callbacks and nulls the handlers and runnables; a
     * second call finds them null and does nothing, and the response handler's null checks rely on
     * this.
     */
    public void stopPolling() {
        if (timeoutHandler != null && finishRunnable != null) {
            timeoutHandler.removeCallbacks(finishRunnable);
            timeoutHandler = null;
            finishRunnable = null;
        }

        if (retryHandler != null && verifyRunnable != null) {
            retryHandler.removeCallbacks(verifyRunnable);
            retryHandler = null;
            verifyRunnable = null;
        }
    }
}
