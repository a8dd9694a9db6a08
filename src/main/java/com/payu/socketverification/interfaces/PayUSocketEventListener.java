package com.payu.socketverification.interfaces;

/**
 * The caller's listener for a UPI status check.
 */
public interface PayUSocketEventListener {
    /**
     * A failed HTTP finish request arrives here with code 1003, as the tests check.
     */
    void errorReceived(int errorCode, String errorMessage);

    /**
     * Called when the user confirms cancelling from the back-press dialog.
     */
    void transactionCancelled();

    /**
     * status is "success", "failure" or "cancel"; response is the {"result": …} text, null on
     * cancel.
     */
    void getSocketResult(String paymentType, String response, String status, boolean isTimeout);
}
