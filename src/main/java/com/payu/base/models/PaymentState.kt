package com.payu.base.models

/**
 * The input step a payment option asks for: a phone number, a VPA or the net-banking form.
 */
enum class PaymentState {
    /**
     * The declaration order fixes ordinal().
     */
    PHONE,
    VPA,
    NBFORM
}
