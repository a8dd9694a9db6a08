/*
 * Carries the inputs of one UPI status check, all as text: the reference id, the push service URL
 * and three timings in seconds. In the tests, the reference id is sent as payuId in every verify
 * and finish request, and the push URL is the server the socket connects to.
 */
package com.payu.socketverification.socket;

/**
 * What the caller knows of one UPI payment for its status check. Times are in seconds.
 */
public class SocketPaymentResponse {
    private String referenceId;
    private String pushServiceUrl;
    /**
     * In the long-polling test, "5" makes the finish request go out 5 s after polling begins.
     */
    private String sdkUpiPushExpiry;
    /**
     * With "4" here and a poll interval of "2", every second verify request is forced (4 / 2 = 2).
     */
    private String sdkUpiVerificationInterval;
    /**
     * This sets the spacing of verify requests during long polling, which is 2 s in the tests.
     */
    private String upiServicePollInterval;

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getPushServiceUrl() {
        return pushServiceUrl;
    }

    public void setPushServiceUrl(String pushServiceUrl) {
        this.pushServiceUrl = pushServiceUrl;
    }

    public String getSdkUpiPushExpiry() {
        return sdkUpiPushExpiry;
    }

    public void setSdkUpiPushExpiry(String sdkUpiPushExpiry) {
        this.sdkUpiPushExpiry = sdkUpiPushExpiry;
    }

    public String getSdkUpiVerificationInterval() {
        return sdkUpiVerificationInterval;
    }

    public void setSdkUpiVerificationInterval(String sdkUpiVerificationInterval) {
        this.sdkUpiVerificationInterval = sdkUpiVerificationInterval;
    }

    public String getUpiServicePollInterval() {
        return upiServicePollInterval;
    }

    public void setUpiServicePollInterval(String upiServicePollInterval) {
        this.upiServicePollInterval = upiServicePollInterval;
    }
}
