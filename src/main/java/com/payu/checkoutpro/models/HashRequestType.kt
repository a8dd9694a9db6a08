package com.payu.checkoutpro.models

/**
 * The hashes the checkout asks the merchant for. value() is the command or hash name sent.
 */
enum class HashRequestType(private val hashName: String) {
    /**
     * The strings, not the constant names, are what gets sent, so their spelling and case matter.
     */
    PAYMENT("payment_source"),
    SI_PAYMENT("si_payment_source"),
    ELIGIBLE_PAYMENT_OPTIONS("get_eligible_payment_options"),
    VALIDATE_VPA("validateVPA"),
    CHECK_IS_DOMESTIC("check_isDomestic"),
    PAYMENT_RELATED_DETAILS("payment_related_details_for_mobile_sdk"),
    DELETE_USER_CARD("delete_user_card"),
    VAS_FOR_MOBILE_SDK("vas_for_mobile_sdk"),
    ELIGIBLE_BINS_FOR_EMI("eligibleBinsForEMI"),
    EMI_AMOUNT_ACCORDING_TO_INTEREST("getEmiAmountAccordingToInterest"),
    GET_CHECKOUT_DETAILS("get_checkout_details"),
    CHECK_OFFER_DETAILS("check_offer_details"),
    GET_BIN_INFO("getBinInfo");

    /**
     * Returns the constructor string, e.g. VALIDATE_VPA.value() is "validateVPA", while name() is
     * "VALIDATE_VPA".
     */
    fun value(): String = hashName
}
