/*
 * Names the card schemes a CardBinInfo can carry, including UNKNOWN.
 */
package com.payu.base.models

enum class CardScheme {
    MAST,
    MAES,
    SMAE,
    VISA,
    AMEX,
    JCB,
    RUPAY,
    RUPAYCC,
    DINR,
    DISCOVER,
    UNKNOWN
}
