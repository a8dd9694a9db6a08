package app.socket.logging;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the texts of the UPI socket check: analytics events, and the {"result": …} text of a
 * finished check.
 */
public class AnalyticsEvents {

    /**
     * One analytics event as JSON text. Null values leave their key out.
     */
    public static String build(Context context, String eventSource, String eventKey, String eventValue,
                               String merchantKey, String txnId, String page) {
        JSONObject event = new JSONObject();
        try {
            event.put("event_source", eventSource);
            event.put("event_key", eventKey);
            event.put("event_value", eventValue);
            event.put("merchant_key", merchantKey);
            event.put("txnid", txnId);
            event.put("page", page);
            // The context must be non-null. Its package name is always included.
            event.put("package_name", context.getPackageName());
            event.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            // put throws only on a null key or a non-finite number, neither of which occurs here.
            // The keys put so far are still returned.
            e.printStackTrace();
        }
        return event.toString();
    }

    /**
     * Wraps a result as {"result": …}: JSON object text stays an object, any other text a string.
     */
    public static String resultOf(String result) {
        Object value;
        try {
            // "{\"status\":\"success\"}" gives {"result":{"status":"success"}}, and "ok" gives
            // {"result":"ok"}.
            value = new JSONObject(result);
        } catch (JSONException e) {
            value = result;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("result", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
