/*
 * Holds a nullable list of payment types for an offer.
 */
package com.payu.base.models

class PayUOfferDetails {
    var offerPaymentTypes: ArrayList<PaymentType>? = null
}
