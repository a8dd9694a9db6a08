package com.payu.gpay;

/**
 * Handed in by the caller; tells whether it is ready to receive the GPay result.
 */
public interface GPayCallback {
    boolean isReady();
}
