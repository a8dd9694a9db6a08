/*
 * Holds the input step of a payment flow, null until set.
 */
package com.payu.base.models

class PaymentFlowState {
    var paymentState: PaymentState? = null
}
