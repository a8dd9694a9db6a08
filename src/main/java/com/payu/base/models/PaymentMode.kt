package com.payu.base.models

/**
 * One entry of the checkout's payment mode list, holding the options shown under it.
 */
class PaymentMode {
    var name: String? = null
    var type: PaymentType? = null
    var paymentId: String? = null
    var optionDetail: ArrayList<PaymentOption>? = null
    var l1OptionSubText: String? = null
    /**
     * Defaults to false, so a mode counts as up unless this is set.
     */
    var isPaymentModeDown: Boolean = false
}
