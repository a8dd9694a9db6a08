package com.payu.checkoutpro.models

/**
 * Payment apps served by optional modules. className is the module's entry class, looked up on the
 * classpath to tell whether the module is present.
 */
enum class PaymentAppType(val className: String) {
    /**
     * If a module renames its entry class, detection fails unless the name is changed here too.
     */
    OLAMONEY("com.payu.olamoney.OlaMoneyWrapper"),
    UPI("com.payu.upisdk.UpiWrapper")
}
