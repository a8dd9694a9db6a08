package com.payu.india.Model;

/**
 * A bank whose card BINs are eligible for EMI, named by its short name.
 */
public class EligibleEmiBins {

    /**
     * The short-name part of an EmiBanks code, e.g. "HDFC" in "HDFC03".
     */
    private String bankShortName;

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }
}
