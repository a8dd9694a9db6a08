package com.payu.base.models

/**
 * CC is a credit card and DC a debit card.
 */
enum class CardType {
    /**
     * The declaration order fixes ordinal(): CC is 0 and DC is 1.
     */
    CC,
    DC
}
