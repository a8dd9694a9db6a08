/*
 * Payment kinds that PaymentOption and PaymentMode use to tag entries.
 */
package com.payu.base.models

enum class PaymentType {
    CARD,
    NB,
    WALLET,
    UPI,
    UPI_INTENT,
    EMI,
    L1_OPTION
}
