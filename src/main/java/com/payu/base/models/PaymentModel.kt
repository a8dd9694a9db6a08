package com.payu.base.models

/**
 * The option being paid with and the input step it is in.
 */
class PaymentModel {
    /**
     * Both stay null until set.
     */
    var paymentOption: PaymentOption? = null
    var paymentFlowState: PaymentFlowState? = null
}
