/*
 * Builds the checkout's payment mode list from a PayuResponse through the PaymentUtils singleton,
 * then checks each mode's order, options and one-line sub-text. UPI apps are faked in
 * Robolectric's shadow package manager, so UPI intent options come only from what a test registers
 * before it calls addUpiMode or addL1Option. Each mode is either appended by an add method or
 * built with buildPaymentMode and given its sub-text through getModeSubText or getSIModeSubText.
 * Robolectric gives each test a fresh application, so apps installed in one test are not visible
 * in another.
 */
package com.payu.checkoutpro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.payu.base.models.EMIOption;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentType;
import com.payu.base.models.UPIOption;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The payment mode list and its sub-texts. */
@RunWith(RobolectricTestRunner.class)
public class PaymentModesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final PaymentUtils u = PaymentUtils.INSTANCE;

    /**
     * Builds one PaymentDetails from a bank code, a display name and an additional charge; the
     * charge stays a string, as the response carries it.
     */
    static PaymentDetails pd(String code, String name, String charge) {
        PaymentDetails d = new PaymentDetails();
        d.setBankCode(code);
        d.setBankName(name);
        d.setAdditionalCharge(charge);
        return d;
    }

    /**
     * Turns display names into wallet entries whose code is the upper-cased name, so "amazon pay"
     * gets the code "AMAZON PAY", each with a charge of "0".
     */
    static ArrayList<PaymentDetails> wallets(String... names) {
        ArrayList<PaymentDetails> list = new ArrayList<>();
        for (String n : names) list.add(pd(n.toUpperCase(), n, "0"));
        return list;
    }

    /**
     * Registers a package with a label and an icon, plus an activity that answers an intent
     * carrying the UPI pay URI; that last step is what lets the utilities find the app when they
     * query for UPI handlers.
     */
    private void installUpiApp(String pkg, String label) {
        ShadowPackageManager spm = shadowOf(ctx.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        spm.installPackage(info);
        // The 2x2 bitmap icon gives the intent options built from this app a non-null drawable,
        // which the first test checks.
        spm.setApplicationIcon(pkg, new BitmapDrawable(ctx.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Pay";
        spm.addResolveInfoForIntent(new Intent().setData(Uri.parse("upi://pay?")), ri);
    }

    /**
     * Collects the bank names of a mode's options in stored order, so assertions see exactly the
     * order the utilities produced.
     */
    private static List<String> names(PaymentMode mode) {
        List<String> names = new ArrayList<>();
        mode.getOptionDetail().forEach(o -> names.add(o.getBankName()));
        return names;
    }

    @Test
    public void buildsModeListFromResponse() {
        installUpiApp("com.google.android.apps.nbu.paisa.user", "Google Pay");
        installUpiApp("net.one97.paytm", "Paytm");
        installUpiApp("com.bhim", "BHIM");
        PayuResponse r = new PayuResponse();
        r.setCashCardAvailable(true);
        r.setCashCard(wallets("Paytm", "PPINTENT", "PPINAPP", "amazon pay", "OLAM"));
        r.setEmiAvailable(true);
        r.setEmi(new ArrayList<>(List.of(pd("HDFC03", "HDFC", "0"), pd("XYZ03", "XYZ", "0"), pd("SBI03", "", "0"))));
        r.setPhonePeIntentAvailable(true);
        r.setGoogleTezAvailable(true);
        r.setGenericIntentAvailable(true);
        r.setUpiAvailable(true);
        ArrayList<PaymentDetails> banks = new ArrayList<>();
        HashMap<String, Integer> status = new HashMap<>(Map.of("BANK0", 0, "BANK1", 1));
        for (int i = 0; i < 24; i++) banks.add(pd("BANK" + i, "Bank " + i, "0"));

        // Each add call appends to this list, so the mode order asserted below is the order of the
        // calls.
        ArrayList<PaymentMode> modes = new ArrayList<>();
        u.addL1Option(ctx, "PAYTM", PaymentType.WALLET, r, modes);
        u.addL1Option(ctx, "PhonePe", PaymentType.WALLET, r, modes);
        u.addL1Option(ctx, "Google Pay", PaymentType.UPI, r, modes);
        u.addCashCardWalletMode(ctx, r, modes);
        u.addEmiMode(ctx, r, modes);
        u.addUpiMode(r, ctx, modes);
        // Net banking is built by hand: the status map gives BANK0 the value 0 and BANK1 the value
        // 1, and the asserts at the end expect the first to be down and the second up.
        PaymentMode nb = u.buildPaymentMode("Net Banking", PaymentType.NB, "NB", banks, status);
        // The sub-text is computed after the mode exists because getModeSubText reads the mode's
        // options; with 24 banks the expected text says "20+".
        nb.setL1OptionSubText(u.getModeSubText(ctx, nb, r, false));
        modes.add(nb);

        List<String> modeNames = new ArrayList<>();
        modes.forEach(m -> modeNames.add(m.getName()));
        assertEquals(List.of("Paytm", "PhonePe", "Google Pay", "Wallets", "EMI", "UPI", "Net Banking"), modeNames);
        assertEquals("Pay using Paytm wallet or UPI", u.getModeSubText(ctx, modes.get(0), r, false));
        assertEquals("PHONEPE", modes.get(1).getPaymentId());
        UPIOption gpay = (UPIOption) modes.get(2).getOptionDetail().get(0);
        assertEquals(PaymentType.UPI_INTENT, gpay.getPaymentType());
        assertEquals("google_pay", ((Map<?, ?>) gpay.getOtherParams()).get("upiAppName"));
        assertEquals("INTENT", ((Map<?, ?>) gpay.getOtherParams()).get("bankCode"));

        // Of the five cash card entries, the ones with the PPINTENT and PPINAPP codes are expected
        // to be left out and OLAM shown under a longer display name. The rest are sorted by name
        // without regard to case.
        assertEquals(List.of("amazon pay", "OlaMoney", "Paytm"), names(modes.get(3)));
        assertEquals("amazon pay, OlaMoney and Paytm", modes.get(3).getL1OptionSubText());

        // Only the first EMI entry survives, its name suffixed with " Bank"; the entry with an
        // unlisted name and the one with an empty name are expected to be dropped.
        EMIOption emi = (EMIOption) modes.get(4).getOptionDetail().get(0);
        assertEquals(1, modes.get(4).getOptionDetail().size());
        assertEquals("HDFC Bank", emi.getBankName());
        assertEquals("Pay in easy installments with your credit card", modes.get(4).getL1OptionSubText());

        PaymentMode upi = modes.get(5);
        assertEquals(PaymentType.UPI, upi.getOptionDetail().get(0).getPaymentType());
        // The second UPI option groups the three installed apps, and the mode's sub-text names
        // them sorted by label.
        UPIOption intent = (UPIOption) upi.getOptionDetail().get(1);
        assertEquals(3, intent.getOptionList().size());
        assertTrue(((UPIOption) intent.getOptionList().get(0)).getDrawable() != null);
        assertEquals("BHIM, Google Pay, or Paytm UPI app", upi.getL1OptionSubText());
        assertFalse(upi.isPaymentModeDown());

        assertTrue(nb.getOptionDetail().get(0).isBankDown());
        assertFalse(nb.getOptionDetail().get(1).isBankDown());
        assertEquals("Pay using any of 20+ banks supported", nb.getL1OptionSubText());
    }

    @Test
    public void upiWithoutCollectOrInstalledAppIsDown() {
        // With no UPI app installed and no collect flow, neither L1 option is added, yet
        // addUpiMode still appends a UPI mode, flagged down and carrying an explanatory sub-text.
        PayuResponse r = new PayuResponse();
        r.setGenericIntentAvailable(true);
        r.setGoogleTezAvailable(true);
        ArrayList<PaymentMode> modes = new ArrayList<>();
        u.addL1Option(ctx, "Google Pay", PaymentType.UPI, r, modes);
        u.addL1Option(ctx, "PAYTM", PaymentType.WALLET, r, modes);
        assertTrue(modes.isEmpty());
        u.addUpiMode(r, ctx, modes);
        assertTrue(modes.get(0).isPaymentModeDown());
        assertEquals("You don't have any UPI app installed", modes.get(0).getL1OptionSubText());
    }

    @Test
    public void intentOnlyUpiListsFirstThreeApps() {
        // Apps are installed in reverse order, so the expected text proves the labels are sorted
        // rather than kept in install order; only three are named before the catch-all ending.
        for (String app : List.of("D", "C", "B", "A")) installUpiApp("pkg." + app, app);
        PayuResponse r = new PayuResponse();
        r.setGenericIntentAvailable(true);
        ArrayList<PaymentMode> modes = new ArrayList<>();
        u.addUpiMode(r, ctx, modes);
        assertEquals("A, B, C or any other UPI app", modes.get(0).getL1OptionSubText());
        // The package is looked up in a different case from the one it was installed with and
        // still counts as installed.
        assertTrue(u.isUpiAppInstalled(ctx, "PKG.A"));
    }

    @Test
    public void walletSubTextForOneTwoAndMany() {
        PayuResponse r = new PayuResponse();
        r.setCashCardAvailable(true);
        // One wallet stands alone, and two are sorted and joined with "and".
        String[][] cases = {{"Mobikwik"}, {"Mobikwik", "Freecharge"}};
        String[] expected = {"Mobikwik", "Freecharge and Mobikwik"};
        for (int i = 0; i < cases.length; i++) {
            r.setCashCard(wallets(cases[i]));
            ArrayList<PaymentMode> modes = new ArrayList<>();
            u.addCashCardWalletMode(ctx, r, modes);
            assertEquals(expected[i], modes.get(0).getL1OptionSubText());
        }
        // With five wallets only three names appear before "and more". Which three is not pinned
        // down, so the regex and the count of upper-case letters check only the shape.
        r.setCashCard(wallets("A", "B", "C", "D", "E"));
        ArrayList<PaymentMode> modes = new ArrayList<>();
        u.addCashCardWalletMode(ctx, r, modes);
        String text = modes.get(0).getL1OptionSubText();
        assertTrue(text, text.matches("[A-E], [A-E], [A-E] and more"));
        assertEquals(3, text.chars().filter(Character::isUpperCase).count());
    }

    @Test
    public void cardAndSiSubTexts() {
        // Flags are switched on one at a time on the same response, so each assert sees every flag
        // set so far.
        PayuResponse r = new PayuResponse();
        PaymentMode card = new PaymentMode();
        card.setType(PaymentType.CARD);
        r.setDebitCardAvailable(true);
        assertEquals("Pay using debit card", u.getModeSubText(ctx, card, r, false));
        r.setCreditCardAvailable(true);
        assertEquals("Pay using debit card or credit card", u.getModeSubText(ctx, card, r, false));
        // The SI sub-text stays empty until the SI-specific credit card flag is set, even though
        // regular credit cards are already available.
        assertEquals("", u.getSIModeSubText(ctx, card, r));
        r.setCreditCardAvailableFoSI(true);
        assertEquals("Pay using credit card", u.getSIModeSubText(ctx, card, r));
        PaymentMode upi = new PaymentMode();
        upi.setType(PaymentType.UPI);
        r.setUpiAvailable(true);
        assertEquals("Pay using your UPI ID or VPA", u.getModeSubText(ctx, upi, r, false));
        assertEquals("", u.getSIModeSubText(ctx, upi, r));
        r.setUPIAvailableFoSI(true);
        assertEquals("Pay using your UPI ID or VPA", u.getSIModeSubText(ctx, upi, r));
        ArrayList<PaymentDetails> banks = wallets("A", "B", "C", "D", "E", "F", "G", "H", "I", "J");
        // Ten banks and no status map; the SI text is expected to quote the exact count rather
        // than a rounded one.
        PaymentMode nb = u.buildPaymentMode("NB", PaymentType.NB, "NB", banks, null);
        assertEquals("Pay using any of 10 banks supported", u.getSIModeSubText(ctx, nb, r));
    }
}
