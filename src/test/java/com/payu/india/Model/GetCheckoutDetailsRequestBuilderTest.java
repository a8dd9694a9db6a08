/*
 * Builds checkout-details request JSON and parses it back, once with an amount and the
 * additional-charges flag set and once with nothing set, to pin down the fields and their
 * defaults.
 */
package com.payu.india.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checkout-details request JSON. */
@RunWith(RobolectricTestRunner.class)
public class GetCheckoutDetailsRequestBuilderTest {

    @Test
    public void buildsRequestJson() throws Exception {
        long before = System.currentTimeMillis();
        JSONObject json = new JSONObject(new GetCheckoutDetailsRequestBuilder()
                .setAmount(10.5).shouldGetAdditionalCharges(true).build());
        // The request id must parse as a long no smaller than the clock reading taken before the
        // build, so it is expected to come from the current time in milliseconds.
        assertTrue(Long.parseLong(json.getString("requestId")) >= before);
        assertEquals(10.5, json.getJSONObject("transactionDetails").getDouble("amount"), 0);
        assertTrue(json.getJSONObject("useCase").getBoolean("getAdditionalCharges"));

        JSONObject plain = new JSONObject(new GetCheckoutDetailsRequestBuilder().build());
        assertEquals(0.0, plain.getJSONObject("transactionDetails").getDouble("amount"), 0);
        // With no use-case flag set, useCase is an empty object rather than one holding a false
        // flag.
        assertEquals(0, plain.getJSONObject("useCase").length());
    }
}
