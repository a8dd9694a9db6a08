/*
 * Checks the static helpers of GPayUtils on a Robolectric activity. They detect the app by
 * package, parse query strings, JSON, Base64 and CSV with their failure values, and load service
 * URLs from manifest meta-data into PayUConfig. They also manage a shared progress dialog and
 * build alert dialogs and analytics payloads. The progress dialog lives in a static field, so it
 * is reset before every test, and the dialog tests read it back from there.
 */
package com.payu.gpay.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.payu.gpay.GPay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GPayUtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh activity for every test, since some tests finish it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any dialog an earlier test left in the static field.
        GPayUtils.progressDialog = null;
    }

    /**
     * Returns the package manager's live PackageInfo for this app, so changes to its meta-data or
     * versionName are seen by code that queries the package manager.
     */
    private PackageInfo ownPackage() {
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
    }

    @Test
    public void availability() {
        // Detection goes by package name alone; a bare PackageInfo installed under that name is
        // enough.
        assertFalse(GPayUtils.isGpayInstalled(activity));
        PackageInfo gpay = new PackageInfo();
        gpay.packageName = "com.google.android.apps.nbu.paisa.user";
        shadowOf(activity.getPackageManager()).installPackage(gpay);
        assertTrue(GPayUtils.isGpayInstalled(activity));
        // The JSON must contain the path ibiboCodes, upi, TEZ; the value at its end can be an
        // empty object.
        assertTrue(GPayUtils.isTezSupported("{\"ibiboCodes\":{\"upi\":{\"TEZ\":{}}}}"));
        assertTrue(GPayUtils.isCallbackReady(() -> true));
        assertFalse(GPayUtils.isCallbackReady(null));
    }

    @Test
    public void tezNotSupportedWithoutThePathOrJson() {
        // Each case lacks part of the path or is not JSON at all, and null is rejected as well.
        for (String s : new String[]{"{}", "{\"ibiboCodes\":{}}", "{\"ibiboCodes\":{\"upi\":{\"CC\":1}}}", "x", null}) {
            assertFalse(s, GPayUtils.isTezSupported(s));
        }
    }

    @Test
    public void parsesResponses() {
        // A repeated key keeps its last value, a key without "=" maps to "", and only the first
        // "=" splits key from value.
        HashMap<String, String> map = GPayUtils.parseQueryString("status=success&flag&a=b=c&status=failure");
        assertEquals("failure", map.get("status"));
        assertEquals("", map.get("flag"));
        assertEquals("b=c", map.get("a"));
        assertTrue(GPayUtils.parseQueryString(null).isEmpty());
        assertEquals("success", GPayUtils.parseResultStatus("{\"result\":{\"status\":\"success\"}}"));
        assertEquals("hello", GPayUtils.decodeBase64("aGVsbG8="));
        // The empty item after the trailing comma is dropped.
        assertEquals(Arrays.asList("a", "b"), GPayUtils.parseCsvList("a,b,"));
    }

    @Test
    public void parseFallbacks() {
        // A missing result or status, invalid JSON, an empty string and null all fall back to
        // "failure".
        for (String s : new String[]{"{\"result\":{}}", "{}", "x", "", null}) {
            assertEquals("failure", GPayUtils.parseResultStatus(s));
        }
        // Text that is not valid Base64 gives null, and an empty CSV gives null rather than an
        // empty list.
        assertNull(GPayUtils.decodeBase64("a"));
        assertNull(GPayUtils.parseCsvList(""));
    }

    @Test
    public void loadsPaymentUrlsFromMetaDataOrDefaults() {
        Bundle meta = new Bundle();
        // With this meta-data key set, the web service URL becomes that base plus the postservice
        // path, while the post URL keeps its default.
        meta.putString("payu_web_service_url", "https://ws.example");
        ownPackage().applicationInfo.metaData = meta;
        GPayUtils.loadPaymentUrls(activity);
        assertEquals("https://ws.example/merchant/postservice.php?form=2", PayUConfig.SINGLETON.getWebServiceUrl());
        assertEquals("https://secure.payu.in/_payment", PayUConfig.SINGLETON.getPostUrl());

        // Without meta-data the web service URL falls back to the default host.
        ownPackage().applicationInfo.metaData = null;
        GPayUtils.loadPaymentUrls(activity);
        assertEquals("https://info.payu.in/merchant/postservice.php?form=2", PayUConfig.SINGLETON.getWebServiceUrl());
    }

    @Test
    public void progressDialogShownAndDismissed() {
        GPayUtils.showProgressDialog(activity, null);
        android.app.Dialog dialog = GPayUtils.progressDialog;
        assertTrue(dialog.isShowing());
        // Dismissing hides the dialog and clears the static reference.
        GPayUtils.dismissProgressDialog(activity);
        assertFalse(dialog.isShowing());
        assertNull(GPayUtils.progressDialog);
    }

    @Test
    public void finishingActivityGetsNoDialogAndKeepsItsOwn() {
        GPayUtils.showProgressDialog(activity, null);
        android.app.Dialog dialog = GPayUtils.progressDialog;
        // Once the activity is finishing, dismiss only drops the reference and leaves the dialog
        // showing, and show creates no new dialog.
        activity.finish();
        GPayUtils.dismissProgressDialog(activity);
        assertTrue(dialog.isShowing());
        assertNull(GPayUtils.progressDialog);
        GPayUtils.showProgressDialog(activity, null);
        assertNull(GPayUtils.progressDialog);
    }

    @Test
    public void dialogBuilderSetsTextsOnlyWithListener() {
        int[] clicked = {0};
        // The listener records which button was clicked.
        AlertDialog dialog = GPayUtils.createDialogBuilder(activity, (d, which) -> clicked[0] = which, "Ok", "Cancel", "Title", "Message").show();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click reaches the listener through the main looper, which is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);

        // Without a listener the message is left empty and the positive button is hidden.
        AlertDialog bare = GPayUtils.createDialogBuilder(activity, null, "Ok", "Cancel", "Title", "Message").show();
        assertEquals("", shadowOf(bare).getMessage().toString());
        assertEquals(View.GONE, bare.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void analyticsCarryAppAndSdkVersions() throws Exception {
        // Version names are set on the app's package and on the GPay statics; the null UPI SDK
        // version is expected to be left out of the payload.
        ownPackage().versionName = "4.2";
        GPay.cb_version_name = "7.1";
        GPay.upi_sdk_version = null;
        JSONObject event = new JSONObject(GPayUtils.buildEventPayload(activity, "launch", "a b&c", "key1", "txn1"));
        // The event value is form-encoded, so a space becomes "+" and "&" becomes "%26".
        assertEquals("a+b%26c", event.getString("event_value"));
        assertEquals("4.2", event.getString("application_version"));
        assertEquals("7.1", event.getString("cb_version_name"));
        assertFalse(event.has("upi_sdk_version"));
        // A null event value yields an empty JSON object.
        assertEquals("{}", GPayUtils.buildEventPayload(activity, "launch", null, "key1", "txn1"));

        GPayUtils.logDeviceAnalytics("key1", activity, "txn1");
        // After the activity is finished, the second call is expected to write nothing, so the
        // cache file holds only the first record.
        activity.finish();
        GPayUtils.logDeviceAnalytics("key1", activity, "txn2");
        // Records sit one JSON object per line in a file under the app's files directory.
        File cache = new File(activity.getFilesDir(), "cb_local_cache_device");
        String[] records = new String(Files.readAllBytes(cache.toPath())).split("\n");
        assertEquals(1, records.length);
        JSONObject record = new JSONObject(records[0]);
        assertEquals("txn1", record.getString("txnid"));
        assertEquals(activity.getPackageName(), record.getString("package_name"));
        assertEquals("7.1", record.getString("cb_version_name"));
    }
}
