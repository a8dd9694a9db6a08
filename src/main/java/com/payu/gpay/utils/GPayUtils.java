/*
 * Static and instance helpers for the payment flow. They parse query strings and JSON responses,
 * read endpoint URLs from manifest meta-data into PayUConfig, build analytics JSON, and open HTTPS
 * POST connections that carry WebView cookies. One static progress dialog is shared across calls:
 * showProgressDialog creates it lazily and reuses it, and dismissProgressDialog closes it and
 * resets the field, so the next show builds a fresh one. addSdkPlatformInfo passes a request
 * through parseQueryString and buildQueryString and appends a platform entry to its sdk_platform
 * JSON array.
 */
package com.payu.gpay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.payu.gpay.GPay;
import com.payu.gpay.GPayCallback;
import com.payu.gpay.R;
import com.payu.payuanalytics.analytics.PayUDeviceAnalytics;
import com.payu.socketverification.widgets.PayUProgressDialog;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPayUtils {

    /**
     * Shared by showProgressDialog and dismissProgressDialog; null means no dialog has been
     * created since the last dismiss.
     */
    public static PayUProgressDialog progressDialog;

    /**
     * A null listener yields a builder with only the style applied, with no title, message or
     * buttons. Both buttons share the one listener, which tells them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE). A null text skips that part.
     */
    public static AlertDialog.Builder createDialogBuilder(Activity activity, DialogInterface.OnClickListener onClickListener, String okText, String cancelText, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.payu_network_dialog);
        if (onClickListener != null) {
            if (title != null) builder.setTitle(title);
            if (message != null) builder.setMessage(message);
            if (okText != null) builder.setPositiveButton(okText, onClickListener);
            if (cancelText != null) builder.setNegativeButton(cancelText, onClickListener);
        }
        return builder;
    }

    public static boolean isGpayInstalled(Context context) {
        // Below KITKAT the method reports false without looking up the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Flags 0 only asks whether the package exists; NameNotFoundException means it is
                // not installed.
                context.getPackageManager().getPackageInfo("com.google.android.apps.nbu.paisa.user", 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Decodes base 64 string.
     */
    public static String decodeBase64(String base64EncodedString) {
        try {
            // Decodes with the platform default charset; malformed Base64 throws
            // IllegalArgumentException, which maps to null.
            return new String(Base64.decode(base64EncodedString, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Parses querystring to hashmap.
     */
    public static HashMap<String, String> parseQueryString(String payUResponse) {
        HashMap<String, String> responseMap = new HashMap<String, String>();
        // A null input returns an empty map, never null.
        if (payUResponse != null) {
            // StringTokenizer skips empty tokens, so "a=1&&b=2" yields two entries. A token "=x"
            // stores "x" under key "". Values are kept exactly as given, still URL-encoded.
            StringTokenizer st = new StringTokenizer(payUResponse, "&");
            PayULogger.logVerbose("Tokens count " + st.countTokens());
            while (st.hasMoreTokens()) {
                // Tokens are split on the first "=", so "a=b=c" keeps "b=c" for key "a". A later
                // duplicate key overwrites an earlier one. "flag" with no "=" maps to "".
                String oneTag = st.nextToken(); //status=success
                String tags[] = oneTag.split("=", 2);
                if (tags != null && tags.length > 0 && tags[0] != null) {
                    responseMap.put(tags[0], tags.length > 1 ? tags[1] : "");
                }
            }
        }
        return responseMap;
    }

    /**
     * Parses result- status.
     */
    public static String parseResultStatus(String response) {
        // Returns result.status, e.g. {"result":{"status":"success"}} gives "success". Null,
        // empty, unparsable JSON, a missing "result" or "status", or a "result" that is not an
        // object (getJSONObject throws) all give "failure".
        if (response != null) {
            if (!response.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (result.has("status")) {
                            return result.getString("status");
                        } else {
                            return "failure";
                        }
                    } else {
                        return "failure";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "failure";
                }
            } else {
                return "failure";
            }
        } else {
            return "failure";
        }
    }

    /**
     * Checks if TEZ is supported For GPay Payment Options.
     */
    public static boolean isTezSupported(String response) {
        // True only when the path ibiboCodes.upi.TEZ exists. Null or invalid JSON yields false
        // through the caught exception.
        try {
            PayULogger.logVerbose("Json response " + response);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("ibiboCodes")) {
                JSONObject jsonObjectIbibo = jsonObject.getJSONObject("ibiboCodes");
                if (jsonObjectIbibo.has("upi")) {
                    if (jsonObjectIbibo.getJSONObject("upi").has("TEZ")) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            } else {
                return false;
            }
        } catch (JSONException | NullPointerException e) {

            return false;
        }
    }

    /**
     * Loads the payment urls.
     */
    public static void loadPaymentUrls(Activity activity) {
        Bundle bundle;
        try {
            // Reads manifest meta-data. If the application has no meta-data at all, metaData is
            // null and the defaults are used.
            bundle = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle == null) bundle = Bundle.EMPTY;
            // Meta-data key payu_web_service_url replaces only the base; the path suffix is always
            // appended, so a trailing slash in the value produces a double slash.
            String webServiceUrl = bundle.getString("payu_web_service_url", "https://info.payu.in");
            webServiceUrl = webServiceUrl + "/merchant/postservice.php?form=2";
            // payu_post_url works the same way, with "/_payment" appended.
            String postUrl = bundle.getString("payu_post_url", "https://secure.payu.in") + "/_payment";
            PayUConfig.SINGLETON.setWebServiceUrl(webServiceUrl);
            PayUConfig.SINGLETON.setPostUrl(postUrl);

        } catch (PackageManager.NameNotFoundException e) {
            PayULogger.logVerbose("Exception metadata " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog.
     */
    public static void dismissProgressDialog(Activity activity) {
        WeakReference<Activity> mWeakReference = new WeakReference<>(activity);
        // A finishing or destroyed activity skips dismiss, yet the field is still cleared below,
        // so a later show never reuses the old dialog. isDestroyed needs API 17 or later.
        if (mWeakReference.get() != null && !mWeakReference.get().isFinishing() && !mWeakReference.get().isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        progressDialog = null;
    }

    /**
     * Splits a comma-separated string into a list.
     */
    public static ArrayList<String> parseCsvList(String value) {
        // Null or empty input gives null, not an empty list. split drops trailing empties, so
        // "a,b," gives [a, b], while "a,,b" keeps an empty middle entry. Spaces are not trimmed.
        if (value != null && value.length() > 0) {
            String values[] = value.split(",");
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(values));
            for (int i = 0; i < arrayList.size(); i++) {
                PayULogger.logVerbose("Value " + arrayList.get(i));
            }
            return arrayList;
        } else {
            return null;
        }
    }


    /**
     * Returns a JSON string of transaction, app and SDK fields for an analytics event. eventValue
     * is URL-encoded as UTF-8 first, so "a b" becomes "a+b". Optional version fields are added
     * only when non-empty. Any exception, including the NullPointerException URLEncoder throws for
     * a null eventValue, returns "{}".
     */
    public static String buildEventPayload(Context c, String eventKey, String eventValue, String key, String txnid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnid", txnid);
            jsonObject.put("merchant_key", key);
            jsonObject.put("event_key", eventKey);
            jsonObject.put("event_value", URLEncoder.encode(eventValue, "UTF-8"));
            jsonObject.put("package_name", c.getPackageName());
            jsonObject.put("ts", currentTimestamp());
            jsonObject.put("gpay_sdk_version", "1.3.8");
            if (!TextUtils.isEmpty(GPay.cb_version_name)) {
                jsonObject.put("cb_version_name", GPay.cb_version_name);
            }
            if (!TextUtils.isEmpty(GPay.upi_sdk_version)) {
                jsonObject.put("upi_sdk_version", GPay.upi_sdk_version);
            }
            jsonObject.put("application_version", getAppVersionName(c));
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    public static String currentTimestamp() {
        try {
            Date date = new Date(System.currentTimeMillis());
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            // It uses the default time zone and a 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getAppVersionName(Context c) {
        try {
            // versionName can itself be null; a failed lookup returns "".
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getScreenDensityDpi(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Reports density in dpi, for example "440", not pixel dimensions.
        return displayMetrics.densityDpi + "";
    }

    /**
     * Shows the shared dialog only while the activity is alive. An existing dialog is reused, so
     * paymentView matters only on first creation. When paymentView is null, setPayUDialogSettings
     * is applied on every call.
     */
    public static void showProgressDialog(Activity mActivity, View paymentView) {
        WeakReference<Activity> mWeakReference = new WeakReference<>(mActivity);
        if (mWeakReference.get() != null && !mWeakReference.get().isFinishing() && !mWeakReference.get().isDestroyed()) {
            if (progressDialog == null) {
                progressDialog = new PayUProgressDialog(mWeakReference.get(), paymentView);
            }

            if (paymentView == null) {
                progressDialog.setPayUDialogSettings(mWeakReference.get());
            }

            progressDialog.setCancelable(false);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                if (e.getMessage() != null)
                    PayULogger.logVerbose("Catched Exception " + e.getMessage());
            }
        }
    }

    /**
     * Sends device and SDK details through PayUDeviceAnalytics, keyed by txnid and merchant key,
     * only while the activity is alive. The device-analytics cache name is passed along with the
     * application context. Any exception is printed and dropped, so an analytics failure never
     * reaches the caller.
     */
    public static void logDeviceAnalytics(String key, Activity mActivity, String txnId) {
        WeakReference<Activity> mWeakReference = new WeakReference<>(mActivity);
        if (mWeakReference.get() != null && !mWeakReference.get().isDestroyed() && !mWeakReference.get().isFinishing()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("txnid", txnId);
                jsonObject.put("merchant_key", key);
                jsonObject.put("os_version", Build.VERSION.SDK_INT + "");
                jsonObject.put("resolution", getScreenDensityDpi(mWeakReference.get()));
                jsonObject.put("device_manufacturer", Build.MANUFACTURER);
                jsonObject.put("device_model", Build.MODEL);
                if (!TextUtils.isEmpty(GPay.upi_sdk_version))
                    jsonObject.put("upi_sdk_version", GPay.upi_sdk_version);

                jsonObject.put("gpay_sdk_version", "1.3.8");

                if (!TextUtils.isEmpty(GPay.cb_version_name))
                    jsonObject.put("cb_version_name", GPay.cb_version_name);
                jsonObject.put("package_name", mWeakReference.get().getPackageName());

                PayUDeviceAnalytics deviceAnalytics = new PayUDeviceAnalytics(mWeakReference.get().getApplicationContext(), "cb_local_cache_device"
                );
                deviceAnalytics.log(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null callback counts as not ready.
     */
    public static boolean isCallbackReady(GPayCallback callback) {
        if (callback != null) {
            return callback.isReady();
        } else {
            return false;
        }

    }

    /**
     * Appends {"platform":"android","name":"gpay","version":...} to the request's sdk_platform
     * array. A missing or empty value starts a one-element array. A value that is not a JSON array
     * throws JSONException, and the request is rebuilt with sdk_platform unchanged. Parameter
     * order in the result follows HashMap iteration, not the input. The array is inserted without
     * URL-encoding.
     */
    public String addSdkPlatformInfo(String request) {
        HashMap<String, String> queryStringMap = parseQueryString(request);
        String sdkPlatformInfo = "";
        if (queryStringMap.containsKey("sdk_platform")) {
            sdkPlatformInfo = queryStringMap.get("sdk_platform");
        }
        JSONArray jsonArray;
        try {
            if (!TextUtils.isEmpty(sdkPlatformInfo)) {
                jsonArray = new JSONArray(sdkPlatformInfo);
            } else {
                jsonArray = new JSONArray();
            }
            JSONObject platformJSON = new JSONObject();
            platformJSON.put("platform", "android");
            platformJSON.put("name", "gpay");
            platformJSON.put("version", "1.3.8");

            jsonArray.put(platformJSON);
        } catch (JSONException jsonException) {
            return buildQueryString(queryStringMap);
        }
        queryStringMap.put("sdk_platform", jsonArray.toString());

        return buildQueryString(queryStringMap);
    }

    private String buildQueryString(HashMap<String, String> queryStringMap) {
        StringBuilder queryStringBuilder = new StringBuilder();
        for (String key : queryStringMap.keySet()) {
            queryStringBuilder.append(key).append("=").append(queryStringMap.get(key)).append("&");
        }
        // Cuts the final "&": {a=1, b=2} builds "a=1&b=2&" and returns "a=1&b=2".
        return queryStringBuilder.toString().substring(0, queryStringBuilder.lastIndexOf("&"));
    }


    /**
     * Opens the connection and writes the body at once, so the caller only reads the response. Any
     * failure, including a non-HTTPS URL failing the cast, returns null, so callers must check for
     * it. The body is encoded with the platform default charset.
     */
    public HttpsURLConnection openPostConnection(String urlString, String content, int connectionTimeout, String cookies) {
        try {
            URL url = new URL(urlString);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("POST");

            // -1 keeps the platform default connect timeout; no read timeout is set here.
            if (connectionTimeout != -1) conn.setConnectTimeout(connectionTimeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (content != null)
                conn.setRequestProperty("Content-Length", String.valueOf(content.length()));
            if (cookies != null) conn.setRequestProperty("Cookie", cookies);

            conn.setDoOutput(true);
            if (content != null) {
                byte[] outputInBytes = content.getBytes();
                OutputStream os = conn.getOutputStream();
                os.write(outputInBytes);
            }
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gets the cookies.
     */
    public String getCookies(Context context, String url) {
        String cookieString = "";
        try {
            CookieManager cookieManager = CookieManager.getInstance();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before LOLLIPOP the sync flushes in-memory cookies so getCookie sees them.
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
            }

            String cookies = cookieManager.getCookie(url);
            if (cookies != null) {
                String[] splits = cookies.split(";");


                for (String split : splits) {
                    // Split on the first "=": a value may be empty or hold "=" itself.
                    String[] pair = split.split("=", 2);
                    String name = pair[0];
                    String value = pair.length > 1 ? pair[1] : "";

                    cookieString = cookieString + name + "=" + value + ";";
                }
            }
            if (cookieString.length() > 0) {
                // Drops the trailing ";" added after the last pair.
                cookieString = cookieString.substring(0, cookieString.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookieString;
    }


}
