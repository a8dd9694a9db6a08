/*
 * Pairs one StoredCard with the PayuOffer list that applies to it. Both are plain settable fields,
 * and the getter returns the stored list object itself, so changes made through it show in this
 * offer.
 */
package com.payu.india.Model;

import java.util.ArrayList;

/**
 * The offers available on one of the user's stored cards.
 */
public class PayuUserOffer {

    private StoredCard storedCard;
    private ArrayList<PayuOffer> availableCardOffers;

    public StoredCard getStoredCard() {
        return storedCard;
    }

    public void setStoredCard(StoredCard storedCard) {
        this.storedCard = storedCard;
    }

    public ArrayList<PayuOffer> getAvailableCardOffers() {
        return availableCardOffers;
    }

    public void setAvailableCardOffers(ArrayList<PayuOffer> availableCardOffers) {
        this.availableCardOffers = availableCardOffers;
    }
}
