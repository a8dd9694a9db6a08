package com.payu.base.models

/**
 * The merchant's transaction parameters. additionalParams carries the udf fields and the values
 * that hash requests need.
 */
class PayUPaymentParams {
    var key: String? = null
    var transactionId: String? = null
    /**
     * The amount is text, not a number, so its formatting is up to the caller.
     */
    var amount: String? = null
    var productInfo: String? = null
    var firstName: String? = null
    var email: String? = null
    var userCredential: String? = null
    /**
     * Both the map and its values may be null.
     */
    var additionalParams: HashMap<String, Any?>? = null
    var payUSIParams: PayUSIParams? = null
}

/**
 * Standing instruction (recurring payment) parameters.
 */
class PayUSIParams {
    var billingAmount: String? = null
    var billingCurrency: String? = null
    var billingCycle: String? = null
    /**
     * Int? so an unset interval stays null rather than 0.
     */
    var billingInterval: Int? = null
    var paymentStartDate: String? = null
    var paymentEndDate: String? = null
}
