/*
 * Builds the JSON body of a checkout-details request through chained setters and then build(). The
 * shape is {"requestId", "transactionDetails":{"amount"}, "useCase":{...}}. Without setAmount the
 * amount is 0.0, and useCase stays empty unless shouldGetAdditionalCharges(true) is called.
 * build() can be repeated and reuses the same requestId.
 */
package com.payu.india.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCheckoutDetailsRequestBuilder {

    private boolean getAdditionalCharges = false;
    private String requestId;
    private double amount;

    public GetCheckoutDetailsRequestBuilder() {
        // The id is the construction time in milliseconds, so builders created in the same
        // millisecond share an id.
        requestId = String.valueOf(System.currentTimeMillis());
    }

    public GetCheckoutDetailsRequestBuilder shouldGetAdditionalCharges(boolean getAdditionalCharges) {
        this.getAdditionalCharges = getAdditionalCharges;
        return this;
    }

    public GetCheckoutDetailsRequestBuilder setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public String build() {
        return prepareJSON();
    }

    private String prepareJSON() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("requestId", requestId);

            JSONObject jsonTransactionDetails = new JSONObject();
            // A NaN or infinite amount makes put throw JSONException, and the caught exception
            // leaves a result holding only requestId.
            jsonTransactionDetails.put("amount", amount);
            jsonRequest.put("transactionDetails", jsonTransactionDetails);

            JSONObject jsonUseCaseDetails = new JSONObject();
            if (getAdditionalCharges)
                jsonUseCaseDetails.put("getAdditionalCharges", getAdditionalCharges);
            jsonRequest.put("useCase", jsonUseCaseDetails);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequest.toString();
    }

}
