/*
 * Wraps a TLS socket factory so that every socket it makes has only the non-SSL protocols the
 * platform supports enabled. The protocol list is computed once when the class loads, from a probe
 * socket of the default factory, and shared by all instances. Each constructor builds its own
 * delegate factory around the given trust manager. Every createSocket overload delegates and then
 * narrows the protocols on the result.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * FileName: TlsSocketFactory
 * Description:只启用TLS协议的SocketFactory
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Stays null when the probe socket could not be made, in which case sockets keep their default
     * protocols.
     */
    public static String[] enabledProtocols;

    public final SSLSocketFactory delegate;

    public TlsSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // A null trust manager passes null to init, which lets the platform choose its default
            // trust.
            context.init(null, trustManager != null ? new X509TrustManager[]{trustManager} : null, null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    public final void applyProtocols(SSLSocket sock) {
        if (enabledProtocols != null) {
            sock.setEnabledProtocols(enabledProtocols);
        }
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket sock = delegate.createSocket(s, host, port, autoClose);
        // Only SSLSocket results get protocols set, so any other socket from the delegate passes
        // through as is.
        if (sock instanceof SSLSocket) {
            applyProtocols((SSLSocket) sock);
        }
        return sock;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket sock = delegate.createSocket(host, port);
        if (sock instanceof SSLSocket) {
            applyProtocols((SSLSocket) sock);
        }
        return sock;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        Socket sock = delegate.createSocket(host, port, localHost, localPort);
        if (sock instanceof SSLSocket) {
            applyProtocols((SSLSocket) sock);
        }
        return sock;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket sock = delegate.createSocket(host, port);
        if (sock instanceof SSLSocket) {
            applyProtocols((SSLSocket) sock);
        }
        return sock;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        Socket sock = delegate.createSocket(address, port, localAddress, localPort);
        if (sock instanceof SSLSocket) {
            applyProtocols((SSLSocket) sock);
        }
        return sock;
    }

    static {
        try {
            SSLSocket sock = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            if (sock != null) {
                // filter out SSL protocols
                List<String> versions = new LinkedList<>();
                for (String version : sock.getSupportedProtocols()) {
                    // The match ignores case; from SSLv3, TLSv1 and TLSv1.2 this keeps TLSv1 and
                    // TLSv1.2.
                    if (!version.toUpperCase().contains("SSL")) {
                        versions.add(version);
                    }
                }
                // The probe only served to read the supported list, so it is closed before the
                // list is stored.
                sock.close();
                enabledProtocols = versions.toArray(new String[versions.size()]);
            }
        } catch (IOException e) {
            // An IOException here escapes class loading, so the first use of this class fails with
            // an initializer error.
            throw new RuntimeException(e);
        }
    }
}
