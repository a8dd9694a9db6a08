/*
 * Wraps the platform's default TLS socket factory and narrows the enabled protocol versions on
 * each socket it returns. Every createSocket overload lets the delegate create the socket, then
 * passes the result through enableTlsProtocols. Cipher suite queries are answered by the delegate
 * unchanged, so only protocol versions differ from the default factory.
 */
package app.socket.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/*
 * Socket factory that enables TLS 1.2 and later protocol versions on every socket it creates.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Built once in the constructor; every socket and cipher list comes from it.
     */
    public SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments make the context use the installed default key managers, trust managers
        // and random source.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    /**
     * Non-SSL sockets pass through untouched; if a socket supports neither TLSv1.2 nor TLSv1.3,
     * its enabled protocols are left as they were, so older versions may stay on.
     */
    public final Socket enableTlsProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            String[] protocols = modernProtocols((SSLSocket) socket);
            if (protocols.length > 0) {
                ((SSLSocket) socket).setEnabledProtocols(protocols);
            }
        }
        return socket;
    }

    /**
     * Keeps the matching versions in the order the socket lists them; for example, supported
     * {TLSv1, TLSv1.1, TLSv1.2} yields {TLSv1.2}, which then switches TLSv1 and TLSv1.1 off.
     */
    private static String[] modernProtocols(SSLSocket socket) {
        List<String> protocols = new ArrayList<>();
        for (String protocol : socket.getSupportedProtocols()) {
            if ("TLSv1.3".equals(protocol) || "TLSv1.2".equals(protocol)) {
                protocols.add(protocol);
            }
        }
        return protocols.toArray(new String[0]);
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is not yet connected, so its protocols are set before any handshake can
        // start.
        return enableTlsProtocols(delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return enableTlsProtocols(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
