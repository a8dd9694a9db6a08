package com.payu.india.Model;

/**
 * One bank, wallet, card scheme or UPI channel of the checkout, with the additional charge on it.
 */
public class PaymentDetails {

    private String bankCode;
    private String bankName;
    /**
     * The charge is text and null when unset, so it must be parsed with care.
     */
    private String additionalCharge;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAdditionalCharge() {
        return additionalCharge;
    }

    public void setAdditionalCharge(String additionalCharge) {
        this.additionalCharge = additionalCharge;
    }
}
