package com.payu.socketverification.interfaces;

/**
 * Receives the result that long polling verified.
 */
public interface IVerifyResponse {
    void getVerifyResponse(boolean isResponseSuccessful, String response);
}
