/*
 * Builds the PaymentMode list a checkout screen shows from a PayuResponse, then enriches it with
 * additional charges, EMI interest, offers and subtext, and assembles pipe-separated strings that
 * a listener hashes. Every option is filled through populatePaymentOption or buildL1PaymentMode,
 * which store "pg" and "bankCode" in otherParams; later steps read that bankCode back through
 * getMapValue to match options against response lists. Shared state sits in the object's mutable
 * fields: a caller must assign paymentModes before applyAdditionalCharges, which records the
 * response that getCardAdditionalCharge later reads, and addEmiMode must run before
 * getEmiOptionsWithInterest.
 */
package com.payu.checkoutpro.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import com.payu.base.listeners.BaseTransactionListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.CardType
import com.payu.base.models.EMIOption
import com.payu.base.models.PayUOfferDetails
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.checkoutpro.R
import com.payu.checkoutpro.models.HashRequestType
import com.payu.checkoutpro.models.PaymentAppType
import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.PayuEmiAmountAccordingToInterest
import com.payu.india.Model.PayuOffer
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PayuUserOffer
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.Random

object PaymentUtils {

    var paymentModeCache: ArrayList<PaymentMode>? = null
    /**
     * Never assigned in this object; a caller must set it before applyAdditionalCharges, which
     * returns null while it is null or empty and otherwise edits these modes in place.
     */
    var paymentModes: ArrayList<PaymentMode>? = null
    /**
     * Written by addEmiMode, then updated, trimmed and re-sorted in place by
     * getEmiOptionsWithInterest, which returns null while this is still null.
     */
    var emiOptions: ArrayList<PaymentOption>? = null
    /**
     * Read only by hasOfferForType; null or empty means no payment type reports an offer.
     */
    var offerDetails: ArrayList<PayUOfferDetails>? = null
    /**
     * The only flag isPaymentTypeEnabled consults, and only for net banking.
     */
    var netBankingEnabled: Boolean = false
    /**
     * Set by applyAdditionalCharges and read by getCardAdditionalCharge; until it is set, every
     * card charge comes out as 0.0.
     */
    var payuResponse: PayuResponse? = null

    var offersEnabled: Boolean = false
    /**
     * When true, applyAdditionalCharges prices net-banking options from the response's SI bank
     * list instead of its regular net-bank list.
     */
    var isSiFlow: Boolean = false

    /**
     * Returns the value only when it is a String; a missing key or a value of another type is
     * replaced in the caller's map by an empty string, so the map changes as a side effect and a
     * second call reads "".
     */
    fun getStringFromMap(map: HashMap<String, Any>, key: String): String {
        return if (map[key] is String) map[key] as String else {
            map[key] = ""
            ""
        }
    }

    /**
     * Only "CC", ignoring case, maps to credit; every other input, including an empty string,
     * falls through to debit.
     */
    fun toCardType(cardType: String): CardType {
        return if (cardType.equals("CC", true)) {
            CardType.CC
        } else {
            CardType.DC
        }
    }

    /**
     * Groups the integer part in the Indian style: three digits, then a comma every two. Example:
     * "1234567.5" walks 7, 6, 5, then ",4", "3", ",2", "1", giving "765,43,21", which reversed is
     * "12,34,567" before ".5" is put back. Null or empty input returns "".
     */
    fun formatAmount(amount: String?): String {
        if (amount.isNullOrEmpty()) {
            return ""
        }
        var amountWithoutDecimal: String = amount
        val amountFormatted = StringBuilder()
        var decimalAmount = ""
        // Only the first two pieces of the split are used; ".5" leaves an empty integer part and
        // yields ".5".
        if (amount.contains(".")) {
            val amountDetails = amount.split(".")
            amountWithoutDecimal = amountDetails[0]
            decimalAmount = amountDetails[1]
        }
        val amountArray = amountWithoutDecimal.toCharArray()
        var unitsPart = 0
        var tensPart = 0
        // Digits are appended right to left so group boundaries count from the units; the builder
        // is reversed once at the end.
        for (index in amountArray.indices.reversed()) {
            if (unitsPart < 3) {
                amountFormatted.append(amountArray[index])
                unitsPart++
            } else if (tensPart < 2) {
                // tensPart alternates between 0 and 1, so a comma goes before the first digit of
                // each two-digit group; "12345" walks 5, 4, 3, ",2", "1" and becomes "12,345".
                if (tensPart == 0) {
                    amountFormatted.append(",")
                    amountFormatted.append(amountArray[index])
                    tensPart++
                } else {
                    amountFormatted.append(amountArray[index])
                    tensPart = 0
                }
            }
        }
        return if (decimalAmount.isEmpty()) {
            amountFormatted.reverse().toString()
        } else {
            amountFormatted.reverse().toString() + "." + decimalAmount
        }
    }

    /**
     * An empty code or an empty list short-circuits to false; otherwise matching ignores case, so
     * "abc" matches "ABC".
     */
    fun containsBankCode(bankCode: String, modeList: ArrayList<PaymentDetails>): Boolean {
        return if (bankCode.isNotEmpty() && modeList.isNotEmpty()) {
            modeList.any { it.bankCode.equals(bankCode, true) }
        } else {
            false
        }
    }

    fun isNotEmpty(str: String?): Boolean {
        return str != null && str.isNotEmpty()
    }

    /**
     * Null, non-numeric text, zero and negative values all give false; "0.01" gives true.
     */
    fun isPositiveAmount(amount: String?): Boolean = amount?.toDoubleOrNull()?.let { it > 0.0 } ?: false

    /**
     * Null and empty strings return false without attempting to encode; any other string returns
     * true unless the encoder throws.
     */
    fun isUrlEncodable(string: String?): Boolean {
        if (string != null && string.isNotEmpty()) {
            try {
                URLEncoder.encode(string, "UTF-8")
                return true
            } catch (e: UnsupportedEncodingException) {
                // Not encodable, reported as false below
            }
        }
        return false
    }

    /**
     * Produces an ApiResponse from the validation body: status is true only when "status" equals
     * "success" ignoring case and "isVPAValid" reads as the int 1. Every other shape, an empty
     * body, or JSON that fails to parse or whose isVPAValid cannot be read as an int sets status
     * false with "Invalid VPA". Example: {"status":"SUCCESS","isVPAValid":1} gives status true and
     * an empty successMessage.
     */
    fun parseVpaValidation(str: String): ApiResponse {
        return ApiResponse().apply {
            // One shared failure action that writes both fields on the ApiResponse being built, so
            // every failing branch reports the same state.
            val errorOutput: () -> Unit = {
                status = false
                errorMessage = "Invalid VPA"
            }

            if (str.isEmpty()) {
                errorOutput()
            } else {
                try {
                    val json = JSONObject(str)
                    if (json.has("status")) {
                        if (json.getString("status").equals("success", true)) {
                            if (json.has("isVPAValid")) {
                                if (json.getInt("isVPAValid") == 1) {
                                    status = true
                                    // A payer name that is absent or is the text "null" in any
                                    // case becomes an empty successMessage instead of being shown.
                                    if (json.has("payerAccountName") && !json.getString("payerAccountName").equals("null", true)) {
                                        successMessage = json.optString("payerAccountName")
                                    } else {
                                        successMessage = ""
                                    }
                                } else {
                                    errorOutput()
                                }
                            } else {
                                errorOutput()
                            }
                        } else {
                            errorOutput()
                        }
                    } else {
                        errorOutput()
                    }
                } catch (e: JSONException) {
                    errorOutput()
                }
            }
        }
    }

    /**
     * Returns true as soon as one active offer lists key in allowedOn. Offers with a null, empty
     * or "0" status are skipped, so an empty list or a list of only inactive offers gives false.
     */
    fun isOfferApplicable(key: String?, payuOffers: ArrayList<PayuOffer>): Boolean {
        if (payuOffers.isEmpty()) {
            return false
        }

        for (offer in payuOffers) {
            if (offer.status.isNullOrEmpty() || offer.status.equals("0", true)) {
                continue
            }
            if (offer.allowedOn.isNullOrEmpty().not() && offer.allowedOn.contains(key)) {
                return true
            }
        }
        return false
    }

    /**
     * Adds one wallet mode only when the response reports cash cards. Each cash-card entry becomes
     * a WalletOption with pg "CASH" unless its bank code is one of the three codes in wallets,
     * which are left out of this list. If every entry is excluded, the mode is still added with no
     * options and an empty subtext.
     */
    fun addCashCardWalletMode(context: Context?, response: PayuResponse, modeList: ArrayList<PaymentMode>) {
        if (response.isCashCardAvailable) {
            val walletMode = PaymentMode()
            walletMode.name = "Wallets"
            walletMode.type = PaymentType.WALLET

            val walletOptions = ArrayList<PaymentOption>()
            val wallets = ArrayList<String>().apply {
                add("PPINTENT")
                add("PPINAPP")
                add("PPSDKLES")
            }

            response.cashCard.forEach {
                if (!wallets.contains(it.bankCode)) {
                    walletOptions.add(
                        populatePaymentOption(
                            option = WalletOption(),
                            type = PaymentType.WALLET,
                            name = it.bankName,
                            bankCode = it.bankCode,
                            pg = "CASH",
                            isBankDown = false
                        )
                    )
                }
            }

            // Sorting happens after populatePaymentOption may have replaced display names, so the
            // replaced names decide the order; case is ignored and the result is copied into a new
            // ArrayList.
            walletMode.optionDetail = ArrayList(walletOptions.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.bankName }))
            // The intent flag is false because the wallet branch of getModeSubText never reads it.
            walletMode.l1OptionSubText = getModeSubText(context, walletMode, response, false)
            modeList.add(walletMode)
        }
    }

    /**
     * Loads the class through this object's class loader to test whether an optional module is on
     * the classpath. Null or empty names return false; any exception from loading, such as
     * ClassNotFoundException, is printed and also gives false.
     */
    fun isClassAvailable(className: String?): Boolean {
        return try {
            if (!className.isNullOrEmpty()) {
                PaymentUtils.javaClass.classLoader?.loadClass(className)
                return true
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Two pairs of spellings each share one scheme value. Matching ignores case, and null or any
     * unlisted name gives UNKNOWN, since a null receiver never equals a non-null literal.
     */
    fun toCardScheme(scheme: String?): CardScheme {
        return when {
            scheme.equals("MASTERCARD", true) -> CardScheme.MAST
            scheme.equals("MAST", true) -> CardScheme.MAST
            scheme.equals("MAES", true) -> CardScheme.MAES
            scheme.equals("SMAE", true) -> CardScheme.SMAE
            scheme.equals("VISA", true) -> CardScheme.VISA
            scheme.equals("AMEX", true) -> CardScheme.AMEX
            scheme.equals("JCB", true) -> CardScheme.JCB
            scheme.equals("RUPAY", true) -> CardScheme.RUPAY
            scheme.equals("RUPAYCC", true) -> CardScheme.RUPAYCC
            scheme.equals("DINR", true) -> CardScheme.DINR
            scheme.equals("DINERS", true) -> CardScheme.DINR
            scheme.equals("DISCOVER", true) -> CardScheme.DISCOVER
            else -> CardScheme.UNKNOWN
        }
    }

    /**
     * Queries the package manager afresh on every call through getUpiApps, then compares package
     * names ignoring case. A null context, no UPI-capable apps, or no match gives false.
     */
    fun isUpiAppInstalled(context: Context?, packageName: String): Boolean {
        context ?: return false
        val upiApps = getUpiApps(context)
        if (upiApps.isNullOrEmpty()) {
            return false
        } else {
            upiApps.forEach { paymentOption ->
                val upiOption = paymentOption as? UPIOption
                if (upiOption?.packageName.equals(packageName, true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Adds the EMI mode only when the response reports EMI. An entry qualifies when its bankName
     * is non-empty and its bankCode is among EmiBanks.getBankCodes(); the response's bankName is
     * stored as the short name and serves as the key for the display name. Each option's
     * otherParams carries pg "EMI" and the bankCode that applyAdditionalCharges and
     * applyEmiInterest later match on.
     */
    fun addEmiMode(context: Context?, response: PayuResponse, paymentModes: ArrayList<PaymentMode>) {
        if (response.isEmiAvailable) {
            val emiMode = PaymentMode()
            emiMode.name = "EMI"
            emiMode.type = PaymentType.EMI

            val emiOptions = ArrayList<PaymentOption>()
            val allowedEmiList = EmiBanks.getBankCodes()
            val emiNameMap = mutableMapOf<String, String>().apply {
                this["AMEX"] = "American Express"
                this["AXIS"] = "Axis Bank"
                this["BOB"] = "Bank of Baroda"
                this["CITI"] = "Citibank"
                this["HDFC"] = "HDFC Bank"
                this["HSBC"] = "HSBC Bank"
                this["ICICI"] = "ICICI Bank"
                this["INDUS"] = "IndusInd Bank"
                this["KOTAK"] = "Kotak Mahindra Bank"
                this["RBL"] = "RBL Bank"
                this["SBI"] = "State Bank of India"
                this["SCB"] = "Standard Chartered Bank"
                this["YES"] = "Yes Bank"
            }

            response.emi.forEach {
                if (it.bankName.isNullOrEmpty().not() && allowedEmiList.contains(it.bankCode)) {
                    emiOptions.add(
                        EMIOption().apply {
                            this.bankShortName = it.bankName
                            // The lookup is forced non-null, so every qualifying entry's bankName
                            // must be one of the keys in emiNameMap.
                            this.bankName = emiNameMap[it.bankName]!!
                            this.paymentType = PaymentType.EMI
                            this.otherParams = buildOtherParams("EMI", it.bankCode)
                        }
                    )
                }
            }
            // The local list shadows the field, so the field is named explicitly; this is the list
            // getEmiOptionsWithInterest later edits.
            PaymentUtils.emiOptions = emiOptions

            emiMode.optionDetail = emiOptions
            // EMI uses a fixed resource string instead of getModeSubText, which has no EMI branch.
            emiMode.l1OptionSubText = context?.getString(R.string.pay_in_easy_installments_with_cc)
            paymentModes.add(emiMode)
        }
    }

    /**
     * Returns the first stored-card entry whose token matches ignoring case and that still has at
     * least one offer with a discount. On a match its availableCardOffers is replaced by the
     * filtered list, so the caller's object is changed. A matching card whose offers all lack a
     * discount is passed over and the search continues.
     */
    fun findUserOfferForCard(cardToken: String, userOffers: ArrayList<PayuUserOffer>): PayuUserOffer? {
        if (cardToken.isNotEmpty() && userOffers.isNotEmpty()) {
            userOffers.forEach {
                if (it.storedCard.cardToken.equals(cardToken, true)) {
                    val userCardOffers = it.availableCardOffers?.run {
                        filter { offer -> offer.discount != null }.toCollection(ArrayList())
                    }
                    if (userCardOffers.isNullOrEmpty()) {
                        // Ends only this iteration of forEach; later entries are still checked.
                        return@forEach
                    }
                    it.availableCardOffers = userCardOffers
                    return it
                }
            }
        }
        return null
    }

    /**
     * Picks three distinct options at random by removing each chosen one from a copy, so the input
     * keeps its order and contents. The input must hold at least three entries, or nextInt fails
     * on the emptied copy; getModeSubText calls it only when there are more than three. The Random
     * is unseeded, so the same list can give different picks on each call.
     */
    fun pickRandomOptions(paymentOptions: ArrayList<PaymentOption>): List<PaymentOption> {
        val random = Random()
        val options = ArrayList(paymentOptions)
        return ArrayList<PaymentOption>().apply {
            repeat(3) {
                val index = random.nextInt(options.size)
                add(options[index])
                options.removeAt(index)
            }
        }
    }

    /**
     * Null or empty names return null; otherwise the first entry whose bankShortName matches
     * ignoring case is returned.
     */
    fun findEligibleEmiBin(
        bankShortName: String?,
        eligible: ArrayList<EligibleEmiBins>
    ): EligibleEmiBins? {
        bankShortName ?: return null
        if (bankShortName.isEmpty()) return null

        eligible.forEach {
            if (it.bankShortName.equals(bankShortName, true)) {
                return it
            }
        }
        return null
    }

    /**
     * Only net banking can be reported as enabled, and only when netBankingEnabled is true; every
     * other type, including null, gives false.
     */
    fun isPaymentTypeEnabled(type: PaymentType?): Boolean = when (type) {
        PaymentType.NB -> netBankingEnabled
        else -> false
    }

    /**
     * Writes additionalCharge onto every option of every non-card mode in paymentModes and returns
     * that same list. Returns null without changes when paymentModes is null or empty or response
     * is null. Card modes are skipped; card charges are looked up per BIN later through
     * getCardAdditionalCharge, which needs the response stored here.
     */
    fun applyAdditionalCharges(response: PayuResponse?): ArrayList<PaymentMode>? {
        if (paymentModes.isNullOrEmpty() || response == null) return null

        paymentModes!!.forEach { mode ->
            payuResponse = response
            if (mode.type != PaymentType.CARD) {
                mode.optionDetail?.forEach { option ->
                    val bankCode = getMapValue<String>("bankCode", option.otherParams as? HashMap<String, Any>)
                    var additionalCharges = 0.0
                    // bankCode comes from the map written by buildOtherParams; an option without
                    // one gets null, which getAdditionalCharge turns into 0.0.
                    when (option.paymentType) {
                        PaymentType.NB -> {
                            // Net-banking charges come from whichever bank list isSiFlow selects,
                            // so SI flows use siBankList.
                            val netBanks = if (isSiFlow) response.siBankList else response.netBanks
                            additionalCharges =
                                getAdditionalCharge(bankCode = bankCode, paymentDetailsList = netBanks)
                        }
                        PaymentType.WALLET -> {
                            additionalCharges =
                                getAdditionalCharge(bankCode = bankCode, paymentDetailsList = response.cashCard)
                        }
                        PaymentType.UPI -> {
                            additionalCharges =
                                when {
                                    // One specific bank code takes its charge from a separate
                                    // response section; every other UPI option uses the generic
                                    // UPI charge.
                                    bankCode.equals("TEZ", true) -> response.googleTez.additionalCharge.toDouble()
                                    else -> response.upi.additionalCharge.toDouble()
                                }
                        }
                        // The charge goes onto each nested app option; the container option itself
                        // keeps the 0.0 written below.
                        PaymentType.UPI_INTENT -> {
                            option.optionList?.forEach { upiOption ->
                                upiOption.additionalCharge = response.genericIntent.additionalCharge.toDouble()
                            }
                        }
                        // When several EMI entries share the bank code, the last one that parses
                        // wins; a value that fails to parse is printed and leaves the previous
                        // value.
                        PaymentType.EMI -> {
                            response.emi.forEach { emi ->
                                if (emi.bankCode.equals(bankCode, true)) {
                                    try {
                                        additionalCharges = emi.additionalCharge.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        else -> {
                            // Nothing to do
                        }
                    }
                    // Runs for every option of the mode, so option types without a branch above
                    // are reset to 0.0.
                    option.additionalCharge = additionalCharges
                }
            }
        }
        return paymentModes
    }

    /**
     * Builds the secondary text under a mode from its options and the response flags; a null type
     * gives "". For wallets, three options A, B, C give "A, B" followed by the "and" resource and
     * "C", two give "A", the "and" text, "B", and one gives "A"; more than three shows three
     * random names plus the "and more" resource. The UPI branches read optionDetail by position
     * and rely on the order addUpiMode builds.
     */
    fun getModeSubText(context: Context?, paymentMode: PaymentMode, response: PayuResponse, isUpiIntentAvailable: Boolean): String {
        var modeSubText = ""
        when (paymentMode.type ?: return "") {
            PaymentType.WALLET -> {
                // The forced unwrap requires a wallet mode to carry a non-null option list, which
                // addCashCardWalletMode always sets.
                val walletOptionSize = paymentMode.optionDetail!!.size
                modeSubText = if (walletOptionSize > 3) {
                    val randomOptions = pickRandomOptions(paymentMode.optionDetail!!)
                    "${randomOptions[0].bankName}, ${randomOptions[1].bankName}, ${randomOptions[2].bankName}" +
                            "${context?.getString(R.string.and_more)}"
                } else {
                    (0 until walletOptionSize).fold(modeSubText) { upiInstruction, index ->
                        upiInstruction + if (index == walletOptionSize - 1) {
                            if (paymentMode.optionDetail!!.size == 1) {
                                "${paymentMode.optionDetail!![index].bankName}"
                            } else {
                                "${context?.getString(R.string.and)}${paymentMode.optionDetail!![index].bankName}"
                            }
                        } else if (index == walletOptionSize - 2) {
                            "${paymentMode.optionDetail!![index].bankName}"
                        } else {
                            "${paymentMode.optionDetail!![index].bankName}, "
                        }
                    }
                }
            }

            // Counts only banks not marked down. Above ten, the count is rounded down to a
            // multiple of ten with a plus: 27 gives "20+", 11 gives "10+", while exactly 10 gives
            // "10".
            PaymentType.NB -> {
                val filteredOptions = paymentMode.optionDetail!!.filter { option -> option.isBankDown.not() }
                val netBankingCount =
                    if (filteredOptions.size > 10) {
                        "${filteredOptions.size - filteredOptions.size % 10}+"
                    } else {
                        "${filteredOptions.size}"
                    }

                modeSubText =
                    "${context?.getString(R.string.pay_using_any_of)} $netBankingCount${context?.getString(R.string.banks_supported)}"
            }

            // Each of three fixed mode names gets its own resource string; any other name leaves
            // "". The forced unwrap requires a non-null context here.
            PaymentType.L1_OPTION -> {
                when (paymentMode.name) {
                    "PhonePe" -> {
                        modeSubText = context?.getString(R.string.pay_directly_from_your_phonepe_account)!!
                    }
                    "Paytm" -> {
                        modeSubText = context?.getString(R.string.pay_using_paytm_wallet_or_upi)!!
                    }
                    "Google Pay" -> {
                        modeSubText = context?.getString(R.string.pay_directly_from_google_pay)!!
                    }
                }
            }

            // Text depends only on which card kinds the response supports; a non-null context is
            // required once either kind is available.
            PaymentType.CARD -> {
                modeSubText =
                    when {
                        response.isDebitCardAvailable && response.isCreditCardAvailable -> context?.getString(R.string.pay_using_debit_card_or_credit_card)!!
                        response.isDebitCardAvailable -> context?.getString(R.string.pay_using_debit_card)!!
                        response.isCreditCardAvailable -> context?.getString(R.string.pay_using_credit_card)!!
                        else -> ""
                    }
            }
            // When the intent flag is true, addUpiMode has placed the intent container at index 1
            // if the collect option exists and at index 0 otherwise; these branches read the app
            // list from that position.
            PaymentType.UPI -> {
                modeSubText =
                    when {
                        isUpiIntentAvailable && response.isUpiAvailable -> {
                            // More than three apps shows three picked at random plus the "or any
                            // other" resource; up to three are joined with ", ", and the last gets
                            // the "or" resource before it and the "UPI app" resource after it.
                            // With apps A and B: "A, " then the or-text, "B", and the app-text.
                            if (paymentMode.optionDetail!![1].optionList!!.size > 3) {
                                val randomOptions = pickRandomOptions(paymentOptions = paymentMode.optionDetail!![1].optionList!!)
                                "${randomOptions[0].bankName}, ${randomOptions[1].bankName}, ${randomOptions[2].bankName}" +
                                        "${context?.getString(R.string.or_any_other_upi_app)}"
                            } else {
                                (0 until paymentMode.optionDetail!![1].optionList!!.size).fold(modeSubText) { upiInstruction, index ->
                                    upiInstruction + if (index == paymentMode.optionDetail!![1].optionList!!.size - 1) {
                                        if (paymentMode.optionDetail!![1].optionList!!.size == 1) {
                                            "${paymentMode.optionDetail!![1].optionList!![index].bankName}" +
                                                    context?.getString(R.string.upi_app)
                                        } else {
                                            "${context?.getString(R.string.or)}${paymentMode.optionDetail!![1].optionList!![index].bankName}" +
                                                    context?.getString(R.string.upi_app)
                                        }
                                    } else {
                                        "${paymentMode.optionDetail!![1].optionList!![index].bankName}, "
                                    }
                                }
                            }
                        }

                        isUpiIntentAvailable && response.isUpiAvailable.not() -> {
                            // Unlike the branch above, more than three apps shows the first three
                            // in list order, which addUpiMode sorted by name, not a random pick.
                            if (paymentMode.optionDetail!![0].optionList!!.size > 3) {
                                "${paymentMode.optionDetail!![0].optionList!![0].bankName}, " +
                                        "${paymentMode.optionDetail!![0].optionList!![1].bankName}, " +
                                        "${paymentMode.optionDetail!![0].optionList!![2].bankName}" +
                                        "${context?.getString(R.string.or_any_other_upi_app)}"
                            } else {
                                (0 until paymentMode.optionDetail!![0].optionList!!.size).fold(modeSubText) { upiInstruction, index ->
                                    upiInstruction + if (index == paymentMode.optionDetail!![0].optionList!!.size - 1) {
                                        if (paymentMode.optionDetail!![0].optionList!!.size == 1) {
                                            "${paymentMode.optionDetail!![0].optionList!![index].bankName}" +
                                                    context?.getString(R.string.upi_app)
                                        } else {
                                            "${context?.getString(R.string.or)}${paymentMode.optionDetail!![0].optionList!![index].bankName}" +
                                                    context?.getString(R.string.upi_app)
                                        }
                                    } else {
                                        "${paymentMode.optionDetail!![0].optionList!![index].bankName}, "
                                    }
                                }
                            }
                        }

                        // Collect-only UPI shows the VPA resource; with neither collect nor intent
                        // the text stays "".
                        isUpiIntentAvailable.not() && response.isUpiAvailable -> {
                            context?.getString(R.string.payu_using_your_upi_id_or_vpa)!!
                        }

                        else -> ""
                    }
            }
            else -> {
                // No subtext
            }
        }
        return modeSubText
    }

    /**
     * Adds a dedicated top-level mode for one named app when the response supports it; each mode
     * is built with enabled false, which buildL1PaymentMode stores as isBankDown. Wallet names
     * must match exactly, while the UPI name is compared ignoring case. Unknown names and other
     * payment types add nothing.
     */
    fun addL1Option(context: Context?, paymentOption: String, paymentType: PaymentType, response: PayuResponse, modes: ArrayList<PaymentMode>) {
        when (paymentType) {
            PaymentType.WALLET -> {
                when (paymentOption) {
                    "PAYTM" -> {
                        // The first wallet branch also requires its code in the cash-card list, so
                        // the availability flag alone is not enough.
                        if (response.isCashCardAvailable && containsBankCode("PAYTM", response.cashCard)) {
                            modes.add(
                                buildL1PaymentMode(
                                    name = "Paytm",
                                    l1PaymentType = PaymentType.L1_OPTION,
                                    paymentType = PaymentType.WALLET,
                                    option = WalletOption(),
                                    pgName = "CASH",
                                    bankCode = "PAYTM",
                                    enabled = false
                                )
                            )
                        }
                    }

                    "PhonePe" -> {
                        if (response.isPhonePeIntentAvailable) {
                            // The bank code depends on whether an optional wrapper class is
                            // present, so the same mode carries a different code depending on
                            // which modules are bundled.
                            val bankCode =
                                if (isClassAvailable("com.payu.phonepe.PhonePeWrapper")) {
                                    "PPINTENT"
                                } else {
                                    "PHONEPE"
                                }
                            modes.add(
                                buildL1PaymentMode(
                                    name = "PhonePe",
                                    l1PaymentType = PaymentType.L1_OPTION,
                                    paymentType = PaymentType.WALLET,
                                    option = WalletOption(),
                                    pgName = "CASH",
                                    bankCode = bankCode,
                                    enabled = false
                                )
                            )
                        }
                    }
                }
            }

            PaymentType.UPI -> {
                when {
                    paymentOption.equals("Google Pay", true) -> {
                        if (response.isGoogleTezAvailable) {
                            val paymentMode =
                                when {
                                    // A present wrapper class wins and yields a plain UPI mode;
                                    // only without it does the code fall back to generic intent,
                                    // which also needs the app's package installed on the device.
                                    isClassAvailable("com.payu.gpay.GPayWrapper") -> {
                                        buildL1PaymentMode(
                                            name = "Google Pay",
                                            l1PaymentType = PaymentType.L1_OPTION,
                                            paymentType = PaymentType.UPI,
                                            option = UPIOption(),
                                            pgName = "upi",
                                            bankCode = "TEZ",
                                            enabled = false
                                        )
                                    }

                                    response.isGenericIntentAvailable && isUpiAppInstalled(context, "com.google.android.apps.nbu.paisa.user") -> {
                                        buildL1PaymentMode(
                                            name = "Google Pay",
                                            l1PaymentType = PaymentType.L1_OPTION,
                                            paymentType = PaymentType.UPI_INTENT,
                                            option = UPIOption().apply {
                                                this.packageName = "com.google.android.apps.nbu.paisa.user"
                                                // otherParams is set before buildL1PaymentMode,
                                                // which then keeps these two extra entries and adds
                                                // pg and bankCode to the same map.
                                                otherParams = hashMapOf<String, Any>(
                                                    "isL1Option" to true,
                                                    "upiAppName" to "google_pay"
                                                )
                                            },
                                            pgName = "upi",
                                            bankCode = "INTENT",
                                            enabled = false
                                        )
                                    }
                                    else -> {
                                        // Returns from addL1Option itself, so nothing is added
                                        // when neither route applies.
                                        return
                                    }
                                }
                            modes.add(paymentMode)
                        }
                        return
                    }
                }
            }
            else -> {
                // No L1 options for other payment types
            }
        }
    }

    /**
     * Adds one UPI mode when the response supports collect, intent, or both. The collect option is
     * added first and the intent container second, and getModeSubText reads them by that position.
     * The container's optionList holds one entry per installed app from getUpiApps, each passed
     * through populatePaymentOption with bank code "INTENT"; the same objects are reused, so their
     * package names and icons stay set.
     */
    fun addUpiMode(response: PayuResponse, context: Context?, modeList: ArrayList<PaymentMode>) {
        if (response.isUpiAvailable || response.isGenericIntentAvailable) {
            val upiMode = PaymentMode().apply {
                this.name = "UPI"
                this.type = PaymentType.UPI
            }

            val upiOptions = ArrayList<PaymentOption>()

            if (response.isUpiAvailable) {
                upiOptions.add(
                    populatePaymentOption(
                        option = UPIOption(),
                        PaymentType.UPI,
                        name = "upi",
                        bankCode = "upi",
                        pg = "upi",
                        isBankDown = false
                    )
                )
            }

            var intentApps: ArrayList<PaymentOption>? = null

            // The intent container is added only when at least one installed app handles UPI
            // links; otherwise intentApps stays null or empty.
            if (response.isGenericIntentAvailable) {
                intentApps = getUpiApps(context)
                if (intentApps.isNullOrEmpty().not() && intentApps!!.size > 0) {
                    upiOptions.add(
                        populatePaymentOption(
                            option = UPIOption(),
                            PaymentType.UPI_INTENT,
                            name = "upi",
                            bankCode = "INTENT",
                            pg = "upi",
                            isBankDown = false
                        )
                            .apply {
                                optionList = ArrayList<PaymentOption>().apply {
                                    intentApps.forEach { upiMethod ->
                                        add(
                                            populatePaymentOption(
                                                option = upiMethod as UPIOption,
                                                PaymentType.UPI_INTENT,
                                                name = upiMethod.bankName,
                                                bankCode = "INTENT",
                                                pg = "upi",
                                                isBankDown = false
                                            )
                                        )
                                    }
                                    // This sort compares names with case, unlike the
                                    // case-insensitive sorts used for wallets and banks.
                                    sortWith(compareBy { it.bankName })
                                }
                            }
                    )
                }
            }
            upiMode.optionDetail = upiOptions
            // Intent-only support with no installed apps marks the whole mode down with the "no
            // UPI apps" text; when collect is also supported, the else branch shows the VPA text
            // instead.
            if (response.isUpiAvailable.not() && response.isGenericIntentAvailable && (intentApps.isNullOrEmpty() || intentApps.isEmpty())) {
                upiMode.isPaymentModeDown = true
                upiMode.l1OptionSubText = context?.getString(R.string.payu_no_upi_apps_installed)!!
            } else {
                // The flag is true only when the intent container was actually added, which keeps
                // the index reads in getModeSubText within the list.
                upiMode.l1OptionSubText = getModeSubText(
                    context,
                    upiMode,
                    response,
                    response.isGenericIntentAvailable && intentApps != null && intentApps.size != 0
                )
            }
            modeList.add(upiMode)
        }
    }

    /**
     * Builds a sorted mode with one option per PaymentDetails entry, all sharing pgName. Names are
     * sorted ignoring case after populatePaymentOption applies its display-name replacements.
     */
    fun buildPaymentMode(
        name: String,
        type: PaymentType,
        pgName: String,
        bankData: ArrayList<PaymentDetails>,
        bankDownCodes: HashMap<String, Int>?
    ): PaymentMode {
        return PaymentMode().apply {
            this.name = name
            this.type = type
            optionDetail = let {
                ArrayList(
                    ArrayList<PaymentOption>().apply {
                        bankData.forEach { bank ->
                            add(
                                populatePaymentOption(
                                    option = PaymentOption(),
                                    type,
                                    name = bank.bankName,
                                    bankCode = bank.bankCode,
                                    pg = pgName,
                                    isBankDown = when (type) {
                                        // Only net banking reads bankDownCodes: a code present
                                        // with a value other than 1 is marked down, while an
                                        // absent code or a null map leaves it up. Example: {"X":
                                        // 0} marks X down, {"X": 1} does not.
                                        PaymentType.NB -> {
                                            val bankCode = bank.bankCode
                                            val bankDown = bankDownCodes?.get(bankCode)
                                            if (bankDownCodes?.get(bankCode) != null) {
                                                bankDown != 1
                                            } else {
                                                false
                                            }
                                        }
                                        else -> {
                                            false
                                        }
                                    }
                                )
                            )
                        }
                    }.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.bankName })
                )
            }
        }
    }

    /**
     * Fills a PaymentOption subtype and returns it with its own type, so callers keep CardOption
     * or UPIOption without a cast. T must actually be a PaymentOption, otherwise the cast inside
     * throws. The same object is changed and returned.
     */
    fun <T> populatePaymentOption(
        option: T,
        type: PaymentType,
        name: String,
        bankCode: String,
        pg: String,
        isBankDown: Boolean
    ): T {
        return option.apply {
            (this as PaymentOption).apply {
                paymentType = type
                // Three bank codes get fixed display names in place of the given name; any other
                // code keeps name.
                val bankNameMap = hashMapOf(
                    "OLAM" to "OlaMoney",
                    "PHONEPE" to "PhonePe",
                    "PAYZ" to "PayZapp"
                )
                bankName = if (bankCode.isNotEmpty() && bankNameMap.containsKey(bankCode)) {
                    bankNameMap[bankCode]!!
                } else {
                    name
                }
                this.isBankDown = isBankDown
                // otherParams is replaced by a new map, so any entries already on the option are
                // dropped.
                otherParams = buildOtherParams(pg, bankCode)
            }
        }
    }

    /**
     * These two keys are what every later getMapValue("bankCode", ...) lookup in charges, EMI
     * interest and flow state reads.
     */
    fun buildOtherParams(pg: String, bankCode: String): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            put("pg", pg)
            put("bankCode", bankCode)
        }
    }

    /**
     * Wraps a single option in a mode whose own type is l1PaymentType while the option carries the
     * real paymentType, and uses the bank code as the mode's paymentId. The enabled argument is
     * stored as isBankDown, so passing false leaves the option available.
     */
    fun buildL1PaymentMode(
        name: String,
        l1PaymentType: PaymentType,
        paymentType: PaymentType,
        option: PaymentOption,
        pgName: String,
        bankCode: String,
        enabled: Boolean
    ): PaymentMode {
        return PaymentMode().apply {
            this.name = name
            type = l1PaymentType
            paymentId = bankCode
            optionDetail = ArrayList<PaymentOption>().apply {
                add(option.apply {
                    bankName = name
                    this.paymentType = paymentType
                    isBankDown = enabled
                    // An existing otherParams must be a HashMap, since the cast result is forced
                    // non-null; its other entries are kept while pg and bankCode overwrite earlier
                    // values.
                    if (otherParams != null) {
                        (otherParams as? HashMap<String, Any>)!!.apply {
                            put("pg", pgName)
                            put("bankCode", bankCode)
                        }
                    } else {
                        otherParams = buildOtherParams(pgName, bankCode)
                    }
                }
                )
            }
        }
    }

    /**
     * The stored card token is stored under "pg" in otherParams, and cardBinInfo is given only the
     * card type.
     */
    fun buildCardOption(details: PaymentDetails, type: CardType, storedCardToken: String): CardOption {
        return populatePaymentOption(
            option = CardOption(),
            PaymentType.CARD,
            details.bankName,
            bankCode = details.bankCode,
            pg = storedCardToken,
            isBankDown = false
        ).apply {
            cardBinInfo = CardBinInfo().apply {
                cardType = type
            }
        }
    }

    /**
     * Builds a map with "hashString" and "hashName" for the request type and passes it to
     * listener.generateHash; no hashing happens in this method. A null listener returns at once.
     * The two payment-source types build the long transaction string; every other type builds a
     * command string from one var1 value.
     */
    fun generateHash(
        payUPaymentParams: PayUPaymentParams,
        listener: BaseTransactionListener?,
        hashRequestType: HashRequestType
    ) {
        if (listener == null) return
        val map: HashMap<String, Any> =
            when (hashRequestType.value()) {
                "si_payment_source" -> {
                    // Without additionalParams the listener still receives an empty map.
                    if (payUPaymentParams.additionalParams == null) {
                        hashMapOf()
                    } else {
                        // A missing or non-String udf becomes an empty field.
                        val udf1 = payUPaymentParams.additionalParams!!["udf1"] as? String ?: ""
                        val udf2 = payUPaymentParams.additionalParams!!["udf2"] as? String ?: ""
                        val udf3 = payUPaymentParams.additionalParams!!["udf3"] as? String ?: ""
                        val udf4 = payUPaymentParams.additionalParams!!["udf4"] as? String ?: ""
                        val udf5 = payUPaymentParams.additionalParams!!["udf5"] as? String ?: ""
                        // org.json drops a key whose value is null, so any unset SI parameter is
                        // left out of the JSON object.
                        val payUSIParams = payUPaymentParams.payUSIParams
                        hashMapOf<String, Any>().apply {
                            // Field order is
                            // key|txnid|amount|productinfo|firstname|email|udf1..udf5, then five
                            // empty fields. The SI parameters follow as a JSON object, then a
                            // trailing "|". A missing udf is an empty field.
                            this["hashString"] = "${payUPaymentParams.key}|${payUPaymentParams.transactionId}|${payUPaymentParams.amount}|${payUPaymentParams.productInfo
                            }|${payUPaymentParams.firstName}|${payUPaymentParams.email}|$udf1|$udf2|$udf3|$udf4|$udf5||||||${JSONObject().apply {
                                put("billingAmount", payUSIParams?.billingAmount)
                                put("billingCurrency", payUSIParams?.billingCurrency)
                                put("billingCycle", payUSIParams?.billingCycle)
                                put("billingInterval", payUSIParams?.billingInterval)
                                put("paymentStartDate", payUSIParams?.paymentStartDate)
                                put("paymentEndDate", payUSIParams?.paymentEndDate)
                            }}|"
                            this["hashName"] = hashRequestType.value()
                        }
                    }
                }
                "payment_source" -> {
                    if (payUPaymentParams.additionalParams == null) {
                        hashMapOf()
                    } else {
                        val udf1 = payUPaymentParams.additionalParams!!["udf1"] as? String ?: ""
                        val udf2 = payUPaymentParams.additionalParams!!["udf2"] as? String ?: ""
                        val udf3 = payUPaymentParams.additionalParams!!["udf3"] as? String ?: ""
                        val udf4 = payUPaymentParams.additionalParams!!["udf4"] as? String ?: ""
                        val udf5 = payUPaymentParams.additionalParams!!["udf5"] as? String ?: ""
                        hashMapOf<String, Any>().apply {
                            // Same layout as the SI string without the JSON part. Example: key
                            // "k", transactionId "t", amount "10", productInfo "p", firstName "n",
                            // email "e" and no udfs give "k|t|10|p|n|e" followed by eleven "|"
                            // characters.
                            this["hashString"] = "${payUPaymentParams.key}|${payUPaymentParams.transactionId}|${payUPaymentParams.amount}|${payUPaymentParams.productInfo
                            }|${payUPaymentParams.firstName}|${payUPaymentParams.email}|$udf1|$udf2|$udf3|$udf4|$udf5||||||"
                            this["hashName"] = hashRequestType.value()
                        }
                    }
                }
                else -> {
                    // var1 comes from additionalParams, the user credential, the amount or the
                    // literal "default"; for example "vas_for_mobile_sdk" with key "k" gives
                    // "k|vas_for_mobile_sdk|default|".
                    hashMapOf<String, Any>().apply {
                        val var1: String? = when (hashRequestType.value()) {
                            "get_eligible_payment_options" -> {
                                // return@apply leaves the map empty, so empty or missing
                                // additionalParams still sends an empty map to the listener.
                                if (payUPaymentParams.additionalParams.isNullOrEmpty()) return@apply
                                payUPaymentParams.additionalParams!!["get_eligible_payment_options"] as String
                            }
                            "validateVPA" -> {
                                if (payUPaymentParams.additionalParams.isNullOrEmpty()) return@apply
                                payUPaymentParams.additionalParams!!["validateVPA"] as String
                            }
                            "check_isDomestic" -> {
                                if (payUPaymentParams.additionalParams.isNullOrEmpty()) return@apply
                                payUPaymentParams.additionalParams!!["card_bin"] as String
                            }
                            "payment_related_details_for_mobile_sdk", "delete_user_card" -> {
                                // A null or empty userCredential is sent as "default".
                                val userCredential = payUPaymentParams.userCredential
                                if (userCredential.isNullOrEmpty()) {
                                    "default"
                                } else {
                                    userCredential
                                }
                            }
                            "vas_for_mobile_sdk", "eligibleBinsForEMI" -> {
                                "default"
                            }
                            "getEmiAmountAccordingToInterest" -> {
                                // The amount itself becomes var1 for this command.
                                payUPaymentParams.amount
                            }
                            "get_checkout_details" -> {
                                if (payUPaymentParams.additionalParams.isNullOrEmpty()) return@apply
                                payUPaymentParams.additionalParams!!["get_checkout_details_var1"] as String
                            }
                            "check_offer_details" -> {
                                if (payUPaymentParams.additionalParams.isNullOrEmpty()) return@apply
                                payUPaymentParams.additionalParams!!["offerKeys"] as String
                            }
                            "getBinInfo" -> {
                                if (payUPaymentParams.additionalParams.isNullOrEmpty()) return@apply
                                payUPaymentParams.additionalParams!!["var1"] as String
                            }
                            else -> null
                        }
                        // Command hashes take the form key|command|var1|. A request type not
                        // listed above leaves var1 null, and this line then throws.
                        put("hashString", "${payUPaymentParams.key}|${hashRequestType.value()}|${var1!!}|")
                        put("hashName", hashRequestType.value())
                    }
                }
            }
        // The listener is called in every branch once it is non-null, even with an empty map.
        listener.generateHash(map, hashRequestType)
    }

    /**
     * Picks the next input step for the chosen option from its bank code: one code with its module
     * present asks for a phone number, "upi" with its module asks for a VPA, and codes ending in
     * "ENCC" ask for a net-banking form. If the model is already at that step, or no rule matches,
     * it returns null. Example: bank code "XENCC" with state NBFORM gives null; with any other
     * state it gives a new NBFORM state.
     */
    fun getPaymentFlowState(model: PaymentModel): PaymentFlowState? {
        val bankCode = getMapValue<String>("bankCode", model.paymentOption?.otherParams as? HashMap<String, Any>)
        return when {
            bankCode.equals("OLAM", true) && isClassAvailable(PaymentAppType.OLAMONEY.className) -> {
                if (model.paymentFlowState?.paymentState == PaymentState.PHONE) {
                    null
                } else {
                    PaymentFlowState().apply {
                        paymentState = PaymentState.PHONE
                    }
                }
            }
            bankCode.equals("upi", true) && isClassAvailable(PaymentAppType.UPI.className) -> {
                if (model.paymentFlowState?.paymentState == PaymentState.VPA) {
                    null
                } else {
                    PaymentFlowState().apply {
                        paymentState = PaymentState.VPA
                    }
                }
            }
            // endsWith is case-sensitive here, unlike the equals checks above, and a null code
            // never matches.
            bankCode?.endsWith("ENCC") == true -> {
                if (model.paymentFlowState?.paymentState == PaymentState.NBFORM) {
                    null
                } else {
                    PaymentFlowState().apply {
                        paymentState = PaymentState.NBFORM
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * The cast is unchecked, so a value of the wrong type is not caught here and fails later where
     * the caller uses it as T. A null map or a missing key gives null.
     */
    fun <T> getMapValue(key: String, map: HashMap<String, Any>?): T? {
        var value: Any? = null
        if (map != null && map.containsKey(key) && map[key] != null) {
            value = map[key]
        }
        return value as T?
    }

    fun getUpiApps(context: Context?): ArrayList<PaymentOption>? {
        context ?: return null
        val upiApps = ArrayList<PaymentOption>()
        val upiData: Uri = Uri.parse("upi://pay?")
        val upiPayIntent = Intent().apply {
            this.data = upiData
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones an
        // implicit intent would start.
        val installedApps: List<ResolveInfo> = context.packageManager.queryIntentActivities(upiPayIntent, PackageManager.MATCH_DEFAULT_ONLY)
        installedApps.forEach { resolveInfo ->
            try {
                val packageInfo: PackageInfo = context.packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, 0)
                val icon: Drawable = context.packageManager.getApplicationIcon(packageInfo.applicationInfo!!)
                val label = context.packageManager.getApplicationLabel(packageInfo.applicationInfo!!) as String
                upiApps.add(
                    UPIOption().apply {
                        bankName = label
                        packageName = packageInfo.packageName
                        drawable = icon.toBitmap()
                    }
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return upiApps
    }

    /**
     * Applies per-tenure interest figures from the response onto the EMI options stored by
     * addEmiMode, then sorts them by bank code and months and returns the same list. Returns null
     * when addEmiMode has not stored a list, when the response lacks interest data, or when any
     * outer entry is null; in that last case entries visited earlier have already been applied.
     */
    fun getEmiOptionsWithInterest(response: PayuResponse?): ArrayList<PaymentOption>? {
        if (emiOptions == null) return null
        if (response == null || response.isPayuEmiAmountAccordingToInterestAvailable.not()) return null
        val allEmiOptionsDetail = response.payuEmiAmountAccordingToInterest ?: return null

        for (bankEmiInterestKey in allEmiOptionsDetail.keys) {
            val bankData = allEmiOptionsDetail[bankEmiInterestKey] ?: return null
            val banks = bankData.keys
            for (bankCode in banks) {
                // Bank codes outside EmiBanks.getBankCodes() and null figures are skipped.
                if (EmiBanks.getBankCodes().contains(bankCode).not() || bankData[bankCode] == null) continue
                emiOptions!!.applyEmiInterest(bankCode, bankData[bankCode]!!)
            }
        }
        // The comparator casts every entry to EMIOption, which holds for the list addEmiMode
        // builds.
        emiOptions!!.sortWith(
            compareBy(
                { getMapValue<String>("bankCode", it.otherParams as? HashMap<String, Any>) },
                { (it as EMIOption).months }
            )
        )
        return emiOptions
    }

    /**
     * Matches EMIOption entries whose bankCode equals emiBankCode. When all four figures parse,
     * each matching option is updated in place and the last one is written back at the last
     * matching index; when any figure fails to parse, the last matching option is removed. Removal
     * and replacement happen after the loop, so the list is not changed while forEach walks it,
     * and no match leaves it unchanged.
     */
    fun ArrayList<PaymentOption>.applyEmiInterest(emiBankCode: String, interest: PayuEmiAmountAccordingToInterest) {
        var emiCharges: EMIOption? = null
        var emiIndex: Int = -1
        forEach { option ->
            if (getMapValue<String>("bankCode", option.otherParams as? HashMap<String, Any>) == emiBankCode) {
                (option as? EMIOption)?.let {
                    emiIndex = indexOf(option)
                    if (interest.emiValue?.toDoubleOrNull() != null &&
                        interest.emiBankInterest?.toDoubleOrNull() != null &&
                        interest.emiInterestPaid?.toDoubleOrNull() != null &&
                        interest.tenure?.replace("months", "", true)?.trim()?.toIntOrNull() != null
                    ) {
                        it.emiValue = interest.emiValue?.toDouble()!!
                        it.interestRate = interest.emiBankInterest?.toDouble()!!
                        it.interestCharged = interest.emiInterestPaid?.toDouble()!!
                        // "months" is removed ignoring case before parsing, so "12 Months" becomes
                        // 12; text like "twelve" fails the check above and leads to removal.
                        it.months = interest.tenure?.replace("months", "", true)?.trim()?.toInt()!!
                        emiCharges = it
                    }
                }
            }
        }
        if (emiIndex != -1) {
            if (emiCharges != null) {
                set(emiIndex, emiCharges!!)
            } else {
                removeAt(emiIndex)
            }
        }
    }

    /**
     * True when any offer detail lists the type; a null type or no offer details gives false.
     */
    fun hasOfferForType(paymentType: PaymentType?): Boolean {
        var hasOffer = false
        if (paymentType == null || offerDetails.isNullOrEmpty()) return hasOffer
        offerDetails?.forEach { offerDetail ->
            if (offerDetail.offerPaymentTypes?.contains(paymentType) == true) {
                hasOffer = true
            }
        }
        return hasOffer
    }

    /**
     * variant must be numeric text, as toInt throws otherwise; 1 and 3 give the same text and any
     * other number gives "". The discount goes through formatAmount, so "1500" reads as 1,500
     * after the rupee sign. A null offer gives "".
     */
    fun getOfferMessage(variant: String, offer: PayuOffer?): String {
        var message = ""
        if (offer == null) return message
        val amount = formatAmount(offer.discount)
        when (variant.toInt()) {
            1 -> {
                message = "Save \u20b9$amount on this order"
            }
            2 -> {
                message = "Offer applied: Save \u20b9$amount on this order"
            }
            3 -> {
                message = "Save \u20b9$amount on this order"
            }
        }
        return message
    }

    /**
     * Returns the offer with the largest numeric discount; discounts that are null, empty, not
     * numeric or zero are skipped. The comparison is strict, so on a tie the earlier offer stays:
     * "50", "120", "120" picks the first "120". No usable discount gives null.
     */
    fun getBestOffer(offers: ArrayList<PayuOffer>): PayuOffer? {
        var maxOffer: PayuOffer? = null
        offers.forEach { offer ->
            if (offer.discount.isNullOrEmpty() || offer.discount.toDoubleOrNull() == null || offer.discount.toDouble() == 0.0) return@forEach
            if (maxOffer == null || offer.discount.toDouble() > maxOffer!!.discount.toDouble()) {
                maxOffer = offer
            }
        }
        return maxOffer
    }

    /**
     * Same selection as getBestOffer, limited to offers whose non-empty allowedOn contains key.
     */
    fun getBestOfferFor(offers: ArrayList<PayuOffer>, key: String?): PayuOffer? {
        var maxOffer: PayuOffer? = null
        offers.forEach { offer ->
            if (offer.discount.isNullOrEmpty() || offer.discount.toDoubleOrNull() == null || offer.discount.toDouble() == 0.0 || offer.allowedOn.isNullOrEmpty()) return@forEach
            if (offer.allowedOn.contains(key)) {
                if (maxOffer == null || offer.discount.toDouble() > maxOffer!!.discount.toDouble()) {
                    maxOffer = offer
                }
            }
        }
        return maxOffer
    }

    /**
     * Returns 0.0 when the card type or scheme is missing, or when applyAdditionalCharges has not
     * yet stored payuResponse. Credit cards of two schemes are looked up under the bank code "CC"
     * in the credit-card list; every other card is looked up by its scheme name in the credit or
     * debit list. Example: a debit card with scheme RUPAY uses the debitCard entry whose bankCode
     * is "RUPAY".
     */
    fun getCardAdditionalCharge(cardBinInfo: CardBinInfo?): Double {
        cardBinInfo?.cardType ?: return 0.0
        cardBinInfo.cardScheme ?: return 0.0
        val cardList = if (cardBinInfo.cardType == CardType.CC) payuResponse?.creditCard else payuResponse?.debitCard
        return when {
            cardBinInfo.cardType == CardType.CC && cardBinInfo.cardScheme?.name == CardScheme.VISA.name -> getAdditionalCharge(CardType.CC.name, payuResponse?.creditCard)
            cardBinInfo.cardType == CardType.CC && cardBinInfo.cardScheme?.name == CardScheme.MAST.name -> getAdditionalCharge(CardType.CC.name, payuResponse?.creditCard)
            else -> getAdditionalCharge(bankCode = cardBinInfo.cardScheme?.name, paymentDetailsList = cardList)
        }
    }

    /**
     * Returns the charge of the last entry whose bankCode matches ignoring case, rounded to two
     * places, so "3.999" becomes 4.0. A null or empty list or code gives 0.0, and a charge that
     * fails to parse is printed and keeps the earlier value.
     */
    fun getAdditionalCharge(bankCode: String?, paymentDetailsList: ArrayList<PaymentDetails>?): Double {
        var additionalCharge = 0.0
        if (paymentDetailsList.isNullOrEmpty() || bankCode.isNullOrEmpty()) return additionalCharge
        paymentDetailsList.forEach { option ->
            if (option.bankCode.equals(bankCode, true)) {
                try {
                    // Rounded to two decimals; a fixed locale keeps the formatted text parseable
                    additionalCharge = String.format(Locale.US, "%.2f", option.additionalCharge.toDouble()).toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return additionalCharge
    }

    /**
     * SI counterpart of getModeSubText: net banking is counted the same way, while card and UPI
     * text depend on the SI availability flags; wallets, L1 options and other types get "".
     */
    fun getSIModeSubText(context: Context?, paymentMode: PaymentMode, response: PayuResponse): String {
        var modeSubText = ""
        when (paymentMode.type ?: return "") {
            PaymentType.NB -> {
                // Example: 27 banks not marked down give "20+".
                val filteredOptions = paymentMode.optionDetail!!.filter { option -> option.isBankDown.not() }
                val netBankingCount =
                    if (filteredOptions.size > 10) {
                        "${filteredOptions.size - filteredOptions.size % 10}+"
                    } else {
                        "${filteredOptions.size}"
                    }

                modeSubText =
                    "${context?.getString(R.string.pay_using_any_of)} $netBankingCount${context?.getString(R.string.banks_supported)}"
            }

            // Each card string requires a non-null context once the matching SI flag is set.
            PaymentType.CARD -> {
                modeSubText =
                    when {
                        response.isDebitCardAvailableFoSI && response.isCreditCardAvailableFoSI -> context?.getString(R.string.pay_using_debit_card_or_credit_card)!!
                        response.isDebitCardAvailableFoSI -> context?.getString(R.string.pay_using_debit_card)!!
                        response.isCreditCardAvailableFoSI -> context?.getString(R.string.pay_using_credit_card)!!
                        else -> ""
                    }
            }

            PaymentType.UPI -> {
                modeSubText =
                    if (response.isUPIAvailableFoSI) {
                        context?.getString(R.string.payu_using_your_upi_id_or_vpa)!!
                    } else {
                        ""
                    }
            }
            else -> {
                // No subtext
            }
        }
        return modeSubText
    }
}
