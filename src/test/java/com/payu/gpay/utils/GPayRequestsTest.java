/*
 * Checks the request side of GPayUtils: addSdkPlatformInfo adding a platform entry to a
 * form-encoded query, openPostConnection posting a form body with a cookie over HTTPS to a local
 * server, and getCookies reading back what the Android CookieManager holds. The HTTPS test swaps
 * process-wide HttpsURLConnection defaults and restores them in a finally block, so later tests
 * get the usual ones back.
 */
package com.payu.gpay.utils;

import static org.junit.Assert.*;

import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;

@RunWith(RobolectricTestRunner.class)
public class GPayRequestsTest {
    /**
     * This is the JSON entry addSdkPlatformInfo is expected to add inside the sdk_platform array.
     */
    private static final String PLATFORM = "{\"platform\":\"android\",\"name\":\"gpay\",\"version\":\"1.3.8\"}";

    @Test
    public void addsSdkPlatformInfo() throws Exception {
        GPayUtils utils = new GPayUtils();
        // Other parameters keep their values, including the trailing "=" of the hash value, and a
        // new sdk_platform array holding only the platform entry is added.
        HashMap<String, String> plain = GPayUtils.parseQueryString(utils.addSdkPlatformInfo("key=k&txnid=t&hash=YWI="));
        assertEquals("t", plain.get("txnid"));
        assertEquals("YWI=", plain.get("hash"));
        assertEquals("[" + PLATFORM + "]", plain.get("sdk_platform"));
        // An existing array keeps its own entry first and gets the platform entry appended after
        // it.
        HashMap<String, String> added = GPayUtils.parseQueryString(utils.addSdkPlatformInfo("key=k&sdk_platform=[{\"name\":\"cb\"}]"));
        JSONArray platforms = new JSONArray(added.get("sdk_platform"));
        assertEquals("cb", platforms.getJSONObject(0).getString("name"));
        assertEquals("gpay", platforms.getJSONObject(1).getString("name"));
        // An sdk_platform value that is not a JSON array leaves the whole query unchanged.
        assertEquals("sdk_platform=bad", utils.addSdkPlatformInfo("sdk_platform=bad"));
    }

    @Test
    public void postsOverHttpsAndFailsToNull() throws Exception {
        char[] pw = "pw".toCharArray();
        KeyPair keys = KeyPairGenerator.getInstance("EC").generateKeyPair();
        X509V1CertificateGenerator gen = new X509V1CertificateGenerator();
        X500Principal name = new X500Principal("CN=127.0.0.1");
        gen.setSerialNumber(BigInteger.ONE);
        gen.setIssuerDN(name);
        gen.setSubjectDN(name);
        gen.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        gen.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
        gen.setPublicKey(keys.getPublic());
        gen.setSignatureAlgorithm("SHA256withECDSA");
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        Certificate cert = gen.generate(keys.getPrivate());
        store.setKeyEntry("key", keys.getPrivate(), pw, new Certificate[]{cert});
        // The same store also becomes the trust store, so the client trusts exactly this one
        // certificate.
        store.setCertificateEntry("cert", cert);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        Map<String, String> got = new HashMap<>();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // The handler records the method, body, Cookie and Content-Type, then answers 200 with the
        // two-byte body "ok".
        server.createContext("/pay", ex -> {
            got.put("method", ex.getRequestMethod());
            got.put("body", new String(ex.getRequestBody().readAllBytes()));
            got.put("cookie", ex.getRequestHeaders().getFirst("Cookie"));
            got.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
            ex.sendResponseHeaders(200, 2);
            try (OutputStream out = ex.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
        // The defaults are saved first, because the setters below change them for every connection
        // in the process.
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // The verifier accepts only the loopback host the certificate names.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "127.0.0.1".equals(host));
        try {
            String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/pay";
            HttpsURLConnection conn = new GPayUtils().openPostConnection(url, "txnid=t&amount=1", 5000, "sid=9");
            assertEquals(200, conn.getResponseCode());
            assertEquals("ok", new String(conn.getInputStream().readAllBytes()));
            assertEquals("POST", got.get("method"));
            assertEquals("txnid=t&amount=1", got.get("body"));
            assertEquals("sid=9", got.get("cookie"));
            assertEquals("application/x-www-form-urlencoded", got.get("type"));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
            server.stop(0);
        }
        // A plain HTTP URL on port 1 with a negative timeout is expected to fail and return null
        // rather than throw.
        assertNull(new GPayUtils().openPostConnection("http://127.0.0.1:1/pay", "a=1", -1, null));
    }

    @Test
    public void readsCookiesBack() {
        String url = "https://shop.example/pay";
        GPayUtils utils = new GPayUtils();
        // With no cookies set the result is an empty string; afterwards the cookies come back
        // joined with "; " in the order set, including one with an empty value.
        assertEquals("", utils.getCookies(RuntimeEnvironment.getApplication(), url));
        CookieManager.getInstance().setCookie(url, "sid=9");
        CookieManager.getInstance().setCookie(url, "lang=en");
        CookieManager.getInstance().setCookie(url, "tok=YWI=");
        CookieManager.getInstance().setCookie(url, "empty=");
        assertEquals("sid=9; lang=en; tok=YWI=; empty=", utils.getCookies(RuntimeEnvironment.getApplication(), url));
    }
}
