package com.payu.gpay;

/**
 * Versions of the wrapping SDKs, set by the integrating app. Empty or null values are left out of
 * the analytics payloads.
 */
public class GPay {
    /**
     * Static and shared across the process. Both fields are null until set.
     */
    public static String cb_version_name;
    public static String upi_sdk_version;
}
