/*
 * Runs one HTTP exchange described by a PayUNetworkAsyncTaskData. doInBackground opens the
 * connection, writes the optional body and reads the whole reply into a string; onPostExecute then
 * passes that string with the tag to the listener. The connection is disconnected on success and
 * on failure alike. An exception from the URL, the method or the I/O is logged and becomes a null
 * result.
 */
package com.payu.socketverification.core;

import android.os.AsyncTask;

import app.socket.logging.Logger;
import app.socket.tls.TlsSocketFactory;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends one request off the main thread and hands the response body (null when the request
 * fails) and the tag to the listener on the main thread. HTTPS goes through TlsSocketFactory.
 */
public class PayUNetworkAsyncTask extends AsyncTask<PayUNetworkAsyncTaskData, Void, String> {
    private final PayuNetworkAsyncTaskInterface listener;
    private final String tag;

    public PayUNetworkAsyncTask(PayuNetworkAsyncTaskInterface listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    protected String doInBackground(PayUNetworkAsyncTaskData... params) {
        // Only the first item is read, and this happens before the try, so an exception here is
        // not turned into a null result.
        PayUNetworkAsyncTaskData data = params[0];
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            // Only HTTPS connections get the factory, set per connection; plain http skips it, and
            // the process-wide default is left untouched.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(new TlsSocketFactory());
            }
            connection.setRequestMethod(data.getHttpMethod());
            if (data.getContentType() != null) {
                connection.setRequestProperty("Content-Type", data.getContentType());
            }
            if (data.getPostData() != null) {
                // setDoOutput has to come before getOutputStream. The stream is closed before the
                // response is read.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.getPostData().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Statuses below 400 read the normal stream, and 4xx or 5xx read the error stream, so
            // an error page comes back as text rather than null; a missing error stream gives "".
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            Logger.log("Request " + tag + " failed " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // A null listener is allowed; the request still runs and its result is dropped.
        if (listener != null) {
            listener.onPayuNetworkAsyncTaskResponse(response, tag);
        }
    }
}
