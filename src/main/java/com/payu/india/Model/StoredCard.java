package com.payu.india.Model;

/**
 * A card the user saved, known by its token.
 */
public class StoredCard {

    /**
     * Null until setCardToken is called; nothing here checks the value.
     */
    private String cardToken;

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }
}
