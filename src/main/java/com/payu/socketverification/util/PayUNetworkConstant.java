package com.payu.socketverification.util;

import java.util.Arrays;
import java.util.List;

/**
 * Compare after lower-casing: "Pending" and "PENDING" both count as pending.
 */
public class PayUNetworkConstant {
    /**
     * Results, in lower case, that mean the payment is still pending.
     */
    public static final List<String> PENDING_STATUS_LIST = Arrays.asList("pending");
}
