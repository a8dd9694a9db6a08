/*
 * Exercises the PaymentUtils singleton beyond mode building: additional charges per mode and per
 * card bin, EMI options priced with interest, offer selection and messages, hash strings handed to
 * a listener, flow-state steps, and small parsing and formatting helpers. The singleton keeps
 * payment modes, EMI options, offer details and the SI flag between calls. Each test therefore
 * clears them first, and some tests store state before calling the method under test. Charges are
 * read back through the very mode objects the test built, since applyAdditionalCharges returns the
 * stored list it changed.
 */
package com.payu.checkoutpro.utils;

import static com.payu.checkoutpro.utils.PaymentModesTest.pd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.payu.base.models.ApiResponse;
import com.payu.base.models.CardBinInfo;
import com.payu.base.models.CardScheme;
import com.payu.base.models.CardType;
import com.payu.base.models.EMIOption;
import com.payu.base.models.PayUOfferDetails;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PayUSIParams;
import com.payu.base.models.PaymentFlowState;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentModel;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.PaymentState;
import com.payu.base.models.PaymentType;
import com.payu.base.models.UPIOption;
import com.payu.checkoutpro.models.HashRequestType;
import com.payu.india.Model.EligibleEmiBins;
import com.payu.india.Model.PayuEmiAmountAccordingToInterest;
import com.payu.india.Model.PayuOffer;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PayuUserOffer;
import com.payu.india.Model.StoredCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Charges, EMI, offers, hashes, flow states and helpers of the PaymentUtils object. */
@RunWith(RobolectricTestRunner.class)
public class PaymentUtilsTest {
    private final PaymentUtils u = PaymentUtils.INSTANCE;

    /**
     * Copies the items into a growable ArrayList; Arrays.asList alone is fixed-size and rejects
     * add or remove.
     */
    @SafeVarargs
    static <T> ArrayList<T> al(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static CardBinInfo bin(CardType type, CardScheme scheme) {
        CardBinInfo info = new CardBinInfo();
        info.setCardType(type);
        info.setCardScheme(scheme);
        return info;
    }

    /**
     * Builds one EMI quote whose four fields are all strings that getEmiOptionsWithInterest must
     * parse, so a test can feed it values that do not parse.
     */
    static PayuEmiAmountAccordingToInterest emi(String value, String rate, String paid, String tenure) {
        PayuEmiAmountAccordingToInterest e = new PayuEmiAmountAccordingToInterest();
        e.setEmiValue(value);
        e.setEmiBankInterest(rate);
        e.setEmiInterestPaid(paid);
        e.setTenure(tenure);
        return e;
    }

    /**
     * Builds an offer from a status, a discount text and the codes it is allowed on; the tests
     * treat status "1" as active and "0" as inactive.
     */
    static PayuOffer offer(String status, String discount, String... allowedOn) {
        PayuOffer o = new PayuOffer();
        o.setStatus(status);
        o.setDiscount(discount);
        o.setAllowedOn(al(allowedOn));
        return o;
    }

    /**
     * The singleton outlives each test, so its modes, EMI options, offer details and SI flag are
     * cleared before every one.
     */
    @Before
    public void reset() {
        u.setPaymentModes(null);
        u.setEmiOptions(null);
        u.setOfferDetails(null);
        u.setSiFlow(false);
    }

    @Test
    public void appliesChargesPerModeAndCardBin() {
        PayuResponse r = new PayuResponse();
        // The net banking charge has three decimals; the expected value below shows it rounded to
        // two, 12.345 becoming 12.35.
        r.setNetBanks(al(pd("HDFB", "HDFC", "12.345")));
        // The SI bank list gives the same bank a different charge, which takes effect only once
        // the SI flag is on.
        r.setSiBankList(al(pd("HDFB", "HDFC", "3")));
        r.setCashCard(al(pd("PAYTM", "Paytm", "1.5")));
        r.setUpi(pd("upi", "upi", "2"));
        r.setGoogleTez(pd("TEZ", "Google Pay", "4"));
        r.setGenericIntent(pd("INTENT", "intent", "5"));
        r.setEmiAvailable(true);
        r.setEmi(al(pd("HDFC03", "HDFC", "6")));
        r.setCreditCard(al(pd("CC", "Credit", "7"), pd("AMEX", "Amex", "8")));
        r.setDebitCard(al(pd("VISA", "Visa", "9")));
        ArrayList<PaymentMode> modes = new ArrayList<>();
        modes.add(u.buildPaymentMode("NB", PaymentType.NB, "NB", r.getNetBanks(), null));
        modes.add(u.buildPaymentMode("Wallets", PaymentType.WALLET, "CASH", r.getCashCard(), null));
        // The intent option gets one nested app option; the generic intent charge of 5 is expected
        // on that nested option, while the intent option itself stays at 0.
        UPIOption intent = u.populatePaymentOption(new UPIOption(), PaymentType.UPI_INTENT, "upi", "INTENT", "upi", false);
        intent.setOptionList(al(new UPIOption()));
        PaymentMode upi = new PaymentMode();
        upi.setOptionDetail(al(u.populatePaymentOption(new UPIOption(), PaymentType.UPI, "upi", "upi", "upi", false), intent));
        modes.add(upi);
        modes.add(u.buildL1PaymentMode("Google Pay", PaymentType.L1_OPTION, PaymentType.UPI, new UPIOption(), "upi", "TEZ", false));
        // addEmiMode appends the EMI mode at index 4, and a null context is enough for it here.
        u.addEmiMode(null, r, modes);
        modes.add(u.buildPaymentMode("Cards", PaymentType.CARD, "CC", r.getCreditCard(), null));
        u.setPaymentModes(modes);

        // applyAdditionalCharges hands back the same stored list it filled in place.
        assertSame(modes, u.applyAdditionalCharges(r));
        // The order is net banking, wallet, UPI collect, intent group, the L1 UPI option, EMI and
        // cards. Card options stay at 0 because card charges are looked up per bin instead.
        // Comparing Arrays.toString output avoids a delta per value.
        double[] expected = {12.35, 1.5, 2, 0, 4, 6, 0};
        double[] got = {modes.get(0).getOptionDetail().get(0).getAdditionalCharge(),
                modes.get(1).getOptionDetail().get(0).getAdditionalCharge(),
                upi.getOptionDetail().get(0).getAdditionalCharge(), intent.getAdditionalCharge(),
                modes.get(3).getOptionDetail().get(0).getAdditionalCharge(),
                modes.get(4).getOptionDetail().get(0).getAdditionalCharge(),
                modes.get(5).getOptionDetail().get(0).getAdditionalCharge()};
        assertEquals(Arrays.toString(expected), Arrays.toString(got));
        assertEquals(5.0, intent.getOptionList().get(0).getAdditionalCharge(), 0);

        // Credit bin charges come from the credit card list: a scheme without its own entry falls
        // to the CC entry, a scheme with its own entry uses it, a debit bin reads the debit list,
        // and a missing scheme gives 0.
        assertEquals(7.0, u.getCardAdditionalCharge(bin(CardType.CC, CardScheme.VISA)), 0);
        assertEquals(8.0, u.getCardAdditionalCharge(bin(CardType.CC, CardScheme.AMEX)), 0);
        assertEquals(9.0, u.getCardAdditionalCharge(bin(CardType.DC, CardScheme.VISA)), 0);
        assertEquals(0.0, u.getCardAdditionalCharge(bin(CardType.CC, null)), 0);

        // With the SI flag on, the net banking charge comes from the SI bank list, so 3 replaces
        // 12.35.
        u.setSiFlow(true);
        u.applyAdditionalCharges(r);
        assertEquals(3.0, modes.get(0).getOptionDetail().get(0).getAdditionalCharge(), 0);
        // With no stored modes there is nothing to charge, and the result is null.
        u.setPaymentModes(null);
        assertNull(u.applyAdditionalCharges(r));
    }

    @Test
    public void emiTenuresGetInterestSortedAndUnusableDropped() {
        PayuResponse r = new PayuResponse();
        r.setEmiAvailable(true);
        r.setEmi(al(pd("ICICI03", "ICICI", "0"), pd("HDFC06", "HDFC", "0"), pd("HDFC03", "HDFC", "0"),
                pd("SBI03", "SBI", "0"), pd("AXIS03", "AXIS", "0")));
        // addEmiMode stores the EMI options on the singleton; without interest data the priced
        // list is null.
        u.addEmiMode(null, r, new ArrayList<>());
        assertNull(u.getEmiOptionsWithInterest(r));
        r.setPayuEmiAmountAccordingToInterestAvailable(true);
        HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>> interest = new HashMap<>();
        // The first bank has two tenures, one written with a capitalized "Months", to show the
        // month count is read regardless of case.
        interest.put("HDFC", new HashMap<>(Map.of("HDFC03", emi("340", "13", "20", "3 months"),
                "HDFC06", emi("172.5", "13", "35", "6 Months"))));
        interest.put("ICICI", new HashMap<>(Map.of("ICICI03", emi("341", "14", "23", "3 months"))));
        // The third bank's interest paid and the fourth bank's tenure cannot be parsed as numbers,
        // so neither bank appears in the result.
        interest.put("SBI", new HashMap<>(Map.of("SBI03", emi("340", "14", "n/a", "3 months"))));
        interest.put("AXIS", new HashMap<>(Map.of("AXIS03", emi("340", "14", "20", "quarter"))));
        r.setPayuEmiAmountAccordingToInterest(interest);

        List<String> got = new ArrayList<>();
        for (PaymentOption o : u.getEmiOptionsWithInterest(r)) {
            EMIOption e = (EMIOption) o;
            got.add(e.getBankName() + " " + e.getMonths() + " " + e.getEmiValue() + " " + e.getInterestRate() + " " + e.getInterestCharged());
        }
        // The expected order is by bank and then by months, not the input order; the strings come
        // back as doubles, so "340" reads 340.0.
        assertEquals(List.of("HDFC Bank 3 340.0 13.0 20.0", "HDFC Bank 6 172.5 13.0 35.0", "ICICI Bank 3 341.0 14.0 23.0"), got);

        EligibleEmiBins hdfc = new EligibleEmiBins();
        hdfc.setBankShortName("HDFC");
        // The bank short name matches without regard to case, while an empty name matches nothing.
        assertSame(hdfc, u.findEligibleEmiBin("hdfc", al(hdfc)));
        assertNull(u.findEligibleEmiBin("", al(hdfc)));
    }

    @Test
    public void findsBestOffersAndMessages() {
        // The four offers are two active ones worth 100 and 1500.5, one whose discount "abc"
        // cannot be parsed, and one with status "0".
        PayuOffer small = offer("1", "100", "HDFB"), big = offer("1", "1500.5", "VISA", "HDFB");
        PayuOffer bad = offer("1", "abc", "AMEX"), inactive = offer("0", "5000", "AMEX");
        ArrayList<PayuOffer> offers = al(small, bad, big);
        // The best offer has the largest parsable discount; the unparsable one is passed over
        // rather than causing a failure.
        assertSame(big, u.getBestOffer(offers));
        assertSame(big, u.getBestOfferFor(offers, "VISA"));
        // The only offer here allowed on that code has the unparsable discount, so none qualifies.
        assertNull(u.getBestOfferFor(al(small, bad), "AMEX"));
        // With "2" as the first argument, the message shows the discount with the rupee sign and
        // digit grouping; with "4" it is expected to be empty.
        assertEquals("Offer applied: Save \u20b91,500.5 on this order", u.getOfferMessage("2", big));
        assertEquals("", u.getOfferMessage("4", big));
        assertTrue(u.isOfferApplicable("VISA", offers));
        // An inactive offer does not make a code applicable, even with the largest discount.
        assertFalse(u.isOfferApplicable("AMEX", al(inactive)));

        StoredCard card = new StoredCard();
        card.setCardToken("tok1");
        PayuUserOffer none = new PayuUserOffer(), some = new PayuUserOffer();
        none.setStoredCard(card);
        none.setAvailableCardOffers(al(offer("1", null)));
        some.setStoredCard(card);
        some.setAvailableCardOffers(al(offer("1", null), small));
        // The token matches without regard to case. The user offer holding only an offer with no
        // discount is skipped, and the chosen one is left holding only its discounted offers.
        assertSame(some, u.findUserOfferForCard("TOK1", al(none, some)));
        assertEquals(al(small), some.getAvailableCardOffers());

        PayUOfferDetails details = new PayUOfferDetails();
        details.setOfferPaymentTypes(al(PaymentType.NB));
        // hasOfferForType reads the offer details stored on the singleton here.
        u.setOfferDetails(al(details));
        assertTrue(u.hasOfferForType(PaymentType.NB));
        assertFalse(u.hasOfferForType(PaymentType.UPI));
    }

    @Test
    public void handsHashStringsToListener() {
        PayUPaymentParams p = new PayUPaymentParams();
        p.setKey("key");
        p.setTransactionId("txn");
        p.setAmount("10.0");
        p.setProductInfo("book");
        p.setFirstName("Ann");
        p.setEmail("a@b.in");
        HashMap<String, Object> extra = new HashMap<>(Map.of("validateVPA", "ann@upi"));
        // udf1 to udf4 go into the additional params, and they appear in that order in the payment
        // hash string.
        for (int i = 1; i <= 4; i++) extra.put("udf" + i, "u" + i);
        List<Map<String, Object>> got = new ArrayList<>();
        // The listener collects each map in call order; this first call comes before the
        // additional params are set, and its expected string uses none of them.
        u.generateHash(p, (map, type) -> got.add(map), HashRequestType.PAYMENT_RELATED_DETAILS);
        p.setAdditionalParams(extra);
        u.generateHash(p, (map, type) -> got.add(map), HashRequestType.VALIDATE_VPA);
        u.generateHash(p, (map, type) -> got.add(map), HashRequestType.PAYMENT);
        PayUSIParams si = new PayUSIParams();
        si.setBillingAmount("10.0");
        si.setBillingCycle("MONTHLY");
        si.setBillingInterval(1);
        p.setPayUSIParams(si);
        u.generateHash(p, (map, type) -> got.add(map), HashRequestType.SI_PAYMENT);

        // The payment string holds key, txnid, amount, productinfo, firstname, email and udf1 to
        // udf4, then empty fields up to the trailing separator.
        String base = "key|txn|10.0|book|Ann|a@b.in|u1|u2|u3|u4|||||||";
        // The details hash carries "default" as its variable here, and the VPA hash carries the
        // validateVPA value. The SI hash is the payment string with the SI params as JSON and one
        // more separator appended.
        assertEquals(List.of(
                Map.of("hashName", "payment_related_details_for_mobile_sdk", "hashString", "key|payment_related_details_for_mobile_sdk|default|"),
                Map.of("hashName", "validateVPA", "hashString", "key|validateVPA|ann@upi|"),
                Map.of("hashName", "payment_source", "hashString", base),
                Map.of("hashName", "si_payment_source", "hashString",
                        base + "{\"billingAmount\":\"10.0\",\"billingCycle\":\"MONTHLY\",\"billingInterval\":1}|")), got);
    }

    @Test
    public void asksEachInputStepOnce() {
        PaymentOption option = new PaymentOption();
        // buildOtherParams packs a mode code and a bank code into the option's extra params, which
        // getPaymentFlowState reads.
        option.setOtherParams(u.buildOtherParams("NB", "SBIENCC"));
        PaymentModel model = new PaymentModel();
        model.setPaymentOption(option);
        // This net banking bank is expected to need an extra form step.
        PaymentFlowState state = u.getPaymentFlowState(model);
        assertEquals(PaymentState.NBFORM, state.getPaymentState());
        // Once the model records that state, asking again returns null, so the form step comes up
        // only once.
        model.setPaymentFlowState(state);
        assertNull(u.getPaymentFlowState(model));
        option.setOtherParams(u.buildOtherParams("CASH", "OLAM"));
        // This cash card bank is expected to need no extra step at all.
        assertNull(u.getPaymentFlowState(model));
    }

    @Test
    public void helpers() {
        // Amounts use Indian digit grouping, with the last three digits and then pairs, keeping
        // the decimals as given.
        assertEquals("12,34,567.50", u.formatAmount("1234567.50"));
        assertEquals("1,000", u.formatAmount("1000"));
        // Validation succeeds only with status success and isVPAValid 1, and the status match
        // ignores case. Malformed JSON yields a failed response instead of an exception.
        ApiResponse ok = u.parseVpaValidation("{\"status\":\"SUCCESS\",\"isVPAValid\":1,\"payerAccountName\":\"Ann\"}");
        assertEquals(true + " Ann", ok.getStatus() + " " + ok.getSuccessMessage());
        ApiResponse bad = u.parseVpaValidation("{\"status\":\"success\",\"isVPAValid\":0}");
        assertEquals(false + " Invalid VPA", bad.getStatus() + " " + bad.getErrorMessage());
        assertFalse(u.parseVpaValidation("{oops").getStatus());
        // The mapping accepts lower-case and long names, and null maps to UNKNOWN.
        assertEquals(CardType.CC, u.toCardType("cc"));
        assertEquals(CardType.DC, u.toCardType("debit"));
        assertEquals(CardScheme.MAST, u.toCardScheme("MasterCard"));
        assertEquals(CardScheme.DINR, u.toCardScheme("diners"));
        assertEquals(CardScheme.UNKNOWN, u.toCardScheme(null));
        assertTrue(u.isPositiveAmount("1.5"));
        // Zero and non-numeric text are both rejected.
        assertFalse(u.isPositiveAmount("0") || u.isPositiveAmount("ten"));
        assertTrue(u.isUrlEncodable("a b&c"));
        assertFalse(u.isUrlEncodable(""));
        HashMap<String, Object> map = new HashMap<>(Map.of("n", 1, "s", "x"));
        // A non-string value reads as "", so the concatenation yields only "x".
        assertEquals("x", u.getStringFromMap(map, "s") + u.getStringFromMap(map, "n"));
        assertEquals("", map.get("n"));
        // The bank code lookup ignores case.
        assertTrue(u.containsBankCode("hdfb", al(pd("HDFB", "HDFC", "0"))));
        // Only the types switched on are reported as enabled.
        u.setNetBankingEnabled(true);
        assertTrue(u.isPaymentTypeEnabled(PaymentType.NB));
        assertFalse(u.isPaymentTypeEnabled(PaymentType.UPI));
    }
}
