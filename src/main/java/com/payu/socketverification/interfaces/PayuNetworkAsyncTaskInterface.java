package com.payu.socketverification.interfaces;

/**
 * Receives a network task's response body (null when the request failed) and its tag, on the
 * main thread.
 */
public interface PayuNetworkAsyncTaskInterface {
    /**
     * tag is the string the task was built with, so one listener can tell its requests apart.
     */
    void onPayuNetworkAsyncTaskResponse(String response, String tag);
}
