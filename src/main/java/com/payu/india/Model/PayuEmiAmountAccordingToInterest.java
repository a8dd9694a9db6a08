package com.payu.india.Model;

/**
 * The EMI for one bank code (one tenure), as text: the monthly amount, the bank's interest rate,
 * the interest paid in total and the tenure such as "6 months".
 */
public class PayuEmiAmountAccordingToInterest {

    /**
     * All four values are text and null until set, so parse them before any arithmetic.
     */
    private String emiValue;
    private String emiBankInterest;
    private String emiInterestPaid;
    /**
     * Holds the unit too, e.g. "6 months", not a bare count.
     */
    private String tenure;

    public String getEmiValue() {
        return emiValue;
    }

    public void setEmiValue(String emiValue) {
        this.emiValue = emiValue;
    }

    public String getEmiBankInterest() {
        return emiBankInterest;
    }

    public void setEmiBankInterest(String emiBankInterest) {
        this.emiBankInterest = emiBankInterest;
    }

    public String getEmiInterestPaid() {
        return emiInterestPaid;
    }

    public void setEmiInterestPaid(String emiInterestPaid) {
        this.emiInterestPaid = emiInterestPaid;
    }

    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }
}
