/*
 * Plain mutable holder in which each getter returns its field and each setter replaces it, with no
 * checks or copies. Booleans start false, and the lists, details and EMI map start null. A caller
 * therefore sets a list, as with setCashCard, before adding to what the getter returns. Because
 * getters hand back the stored list or map itself, changes made through them are seen by every
 * later reader of this response.
 */
package com.payu.india.Model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The payment options a merchant's checkout offers: availability flags (the FoSI ones for
 * standing-instruction payments), the bank, wallet, card and EMI lists with their charges, the
 * UPI, generic intent and Google Pay charge details, and the EMI amounts keyed by bank, then by
 * bank code.
 */
public class PayuResponse {

    /**
     * Each flag is independent of the data it names: setting cashCardAvailable creates no cashCard
     * list, so callers set both.
     */
    private boolean cashCardAvailable;
    private boolean emiAvailable;
    private boolean phonePeIntentAvailable;
    private boolean googleTezAvailable;
    private boolean genericIntentAvailable;
    private boolean upiAvailable;
    private boolean debitCardAvailable;
    private boolean creditCardAvailable;
    private boolean payuEmiAmountAccordingToInterestAvailable;
    /**
     * The FoSI flags are separate from the plain card and UPI flags, so a response can allow an
     * option for one and not the other.
     */
    private boolean debitCardAvailableFoSI;
    private boolean creditCardAvailableFoSI;
    private boolean upiAvailableFoSI;
    /**
     * An empty list and a null list are different states here, and nothing turns one into the
     * other.
     */
    private ArrayList<PaymentDetails> cashCard;
    private ArrayList<PaymentDetails> emi;
    private ArrayList<PaymentDetails> netBanks;
    private ArrayList<PaymentDetails> siBankList;
    private ArrayList<PaymentDetails> creditCard;
    private ArrayList<PaymentDetails> debitCard;
    /**
     * These are single PaymentDetails objects, not lists, and are null until set.
     */
    private PaymentDetails upi;
    private PaymentDetails genericIntent;
    private PaymentDetails googleTez;
    /**
     * Reading an amount takes two lookups, bank then bank code. HashMap.get returns null at either
     * level for an absent key, and the whole map is null until set.
     */
    private HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>> payuEmiAmountAccordingToInterest;

    public boolean isCashCardAvailable() {
        return cashCardAvailable;
    }

    public void setCashCardAvailable(boolean cashCardAvailable) {
        this.cashCardAvailable = cashCardAvailable;
    }

    public boolean isEmiAvailable() {
        return emiAvailable;
    }

    public void setEmiAvailable(boolean emiAvailable) {
        this.emiAvailable = emiAvailable;
    }

    public boolean isPhonePeIntentAvailable() {
        return phonePeIntentAvailable;
    }

    public void setPhonePeIntentAvailable(boolean phonePeIntentAvailable) {
        this.phonePeIntentAvailable = phonePeIntentAvailable;
    }

    public boolean isGoogleTezAvailable() {
        return googleTezAvailable;
    }

    public void setGoogleTezAvailable(boolean googleTezAvailable) {
        this.googleTezAvailable = googleTezAvailable;
    }

    public boolean isGenericIntentAvailable() {
        return genericIntentAvailable;
    }

    public void setGenericIntentAvailable(boolean genericIntentAvailable) {
        this.genericIntentAvailable = genericIntentAvailable;
    }

    public boolean isUpiAvailable() {
        return upiAvailable;
    }

    public void setUpiAvailable(boolean upiAvailable) {
        this.upiAvailable = upiAvailable;
    }

    public boolean isDebitCardAvailable() {
        return debitCardAvailable;
    }

    public void setDebitCardAvailable(boolean debitCardAvailable) {
        this.debitCardAvailable = debitCardAvailable;
    }

    public boolean isCreditCardAvailable() {
        return creditCardAvailable;
    }

    public void setCreditCardAvailable(boolean creditCardAvailable) {
        this.creditCardAvailable = creditCardAvailable;
    }

    /**
     * This flag and the EMI amount map are set separately, so a true flag does not mean the map is
     * non-null.
     */
    public boolean isPayuEmiAmountAccordingToInterestAvailable() {
        return payuEmiAmountAccordingToInterestAvailable;
    }

    public void setPayuEmiAmountAccordingToInterestAvailable(boolean payuEmiAmountAccordingToInterestAvailable) {
        this.payuEmiAmountAccordingToInterestAvailable = payuEmiAmountAccordingToInterestAvailable;
    }

    public boolean isDebitCardAvailableFoSI() {
        return debitCardAvailableFoSI;
    }

    public void setDebitCardAvailableFoSI(boolean debitCardAvailableFoSI) {
        this.debitCardAvailableFoSI = debitCardAvailableFoSI;
    }

    public boolean isCreditCardAvailableFoSI() {
        return creditCardAvailableFoSI;
    }

    public void setCreditCardAvailableFoSI(boolean creditCardAvailableFoSI) {
        this.creditCardAvailableFoSI = creditCardAvailableFoSI;
    }

    /**
     * Spelled isUPIAvailableFoSI and setUPIAvailableFoSI, with UPI in capitals, unlike
     * isUpiAvailable; callers use each name as it stands.
     */
    public boolean isUPIAvailableFoSI() {
        return upiAvailableFoSI;
    }

    public void setUPIAvailableFoSI(boolean upiAvailableFoSI) {
        this.upiAvailableFoSI = upiAvailableFoSI;
    }

    /**
     * Returns the live list, so adding to it changes this response; it is null until setCashCard
     * runs.
     */
    public ArrayList<PaymentDetails> getCashCard() {
        return cashCard;
    }

    /**
     * Stores the reference given, so the caller's list and this response share later changes.
     */
    public void setCashCard(ArrayList<PaymentDetails> cashCard) {
        this.cashCard = cashCard;
    }

    public ArrayList<PaymentDetails> getEmi() {
        return emi;
    }

    public void setEmi(ArrayList<PaymentDetails> emi) {
        this.emi = emi;
    }

    public ArrayList<PaymentDetails> getNetBanks() {
        return netBanks;
    }

    public void setNetBanks(ArrayList<PaymentDetails> netBanks) {
        this.netBanks = netBanks;
    }

    public ArrayList<PaymentDetails> getSiBankList() {
        return siBankList;
    }

    public void setSiBankList(ArrayList<PaymentDetails> siBankList) {
        this.siBankList = siBankList;
    }

    public ArrayList<PaymentDetails> getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(ArrayList<PaymentDetails> creditCard) {
        this.creditCard = creditCard;
    }

    public ArrayList<PaymentDetails> getDebitCard() {
        return debitCard;
    }

    public void setDebitCard(ArrayList<PaymentDetails> debitCard) {
        this.debitCard = debitCard;
    }

    public PaymentDetails getUpi() {
        return upi;
    }

    public void setUpi(PaymentDetails upi) {
        this.upi = upi;
    }

    public PaymentDetails getGenericIntent() {
        return genericIntent;
    }

    public void setGenericIntent(PaymentDetails genericIntent) {
        this.genericIntent = genericIntent;
    }

    /**
     * Returns null until setGoogleTez runs; the isGoogleTezAvailable flag is kept separate from
     * it.
     */
    public PaymentDetails getGoogleTez() {
        return googleTez;
    }

    public void setGoogleTez(PaymentDetails googleTez) {
        this.googleTez = googleTez;
    }

    /**
     * Returns the outer map itself, so entries added through it stay in this response.
     */
    public HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>> getPayuEmiAmountAccordingToInterest() {
        return payuEmiAmountAccordingToInterest;
    }

    /**
     * Replaces the whole map reference; no entries from the old map are merged in.
     */
    public void setPayuEmiAmountAccordingToInterest(HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>> payuEmiAmountAccordingToInterest) {
        this.payuEmiAmountAccordingToInterest = payuEmiAmountAccordingToInterest;
    }
}
