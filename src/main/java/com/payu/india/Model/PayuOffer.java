package com.payu.india.Model;

import java.util.ArrayList;

/**
 * An offer. allowedOn lists the payment keys (bank codes, card schemes) it applies to, and
 * status "0" means it is not active.
 */
public class PayuOffer {

    /**
     * Compared as text: "0" means inactive, and null is not "0".
     */
    private String status;
    private String discount;
    /**
     * Null until set. The getter returns the list itself.
     */
    private ArrayList<String> allowedOn;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public ArrayList<String> getAllowedOn() {
        return allowedOn;
    }

    public void setAllowedOn(ArrayList<String> allowedOn) {
        this.allowedOn = allowedOn;
    }
}
