package com.payu.base.models

import android.graphics.Bitmap

/**
 * A payable option: a bank, wallet, UPI app, card or EMI tenure. otherParams holds the request
 * parameters such as "pg" and "bankCode".
 */
open class PaymentOption {
    /**
     * Empty, never null, by default.
     */
    var bankName: String = ""
    var paymentType: PaymentType? = null
    var isBankDown: Boolean = false
    /**
     * 0.0 when no additional charge applies.
     */
    var additionalCharge: Double = 0.0
    /**
     * Typed Any, so readers must cast it to the map they expect.
     */
    var otherParams: Any? = null
    var optionList: ArrayList<PaymentOption>? = null
}

class WalletOption : PaymentOption()

class UPIOption : PaymentOption() {
    var packageName: String? = null
    var drawable: Bitmap? = null
}

class CardOption : PaymentOption() {
    var cardBinInfo: CardBinInfo? = null
}

class EMIOption : PaymentOption() {
    var bankShortName: String? = null
    var months: Int = 0
    var emiValue: Double = 0.0
    var interestRate: Double = 0.0
    var interestCharged: Double = 0.0
}
