/*
 * Answers the app's ad-control and IAP-list requests from an HTTP server running in the same JVM
 * on 127.0.0.1. install() starts the server and sends every https URL and every proxied http
 * request to the port held in port. Tests then set adControl and iapList to choose the bodies, and
 * refuse() points port at a closed port so that every request fails. The URL stream handler
 * factory can be set only once per JVM, so both redirections read port on each request instead of
 * capturing it.
 */
package com.fenvabex.start;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Local stand-in for the ad-control server (https) and the IAP-list server (http). Their URLs stay as
 * the code writes them: https is rewritten to http on 127.0.0.1 by a URL stream handler, and http goes
 * through a ProxySelector that names this server. An unset body answers 404.
 */
public final class LocalServer {
    /** Body of the ad-control answer, or null for 404. */
    public static volatile String adControl;
    /** Body of the IAP list answer, or null for 404. */
    public static volatile String iapList;
    /** Query string of the last ad-control request. */
    public static volatile String lastAdQuery;
    /**
     * This is where routed requests go; it differs from ownPort, the server's real port, only
     * after refuse().
     */
    private static volatile int port;
    private static int ownPort;

    private LocalServer() {
    }

    /** Starts the server and the routing once per JVM; later calls only point the routing back at it. */
    public static synchronized void install() throws IOException {
        if (ownPort == 0) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String body = null;
                // Any path under /ad_management/ counts as an ad-control request and keeps its raw
                // query for assertions; paths other than this and /huawei get a 404.
                if (path.startsWith("/ad_management/")) {
                    lastAdQuery = exchange.getRequestURI().getRawQuery();
                    body = adControl;
                } else if (path.equals("/huawei")) {
                    body = iapList;
                }
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                // A length of -1 tells HttpServer that no body follows, which suits the 404;
                // otherwise the length is the exact UTF-8 byte count.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            ownPort = server.getAddress().getPort();
            // Returning null for other protocols leaves them to the JDK's default handlers, while
            // https keeps its path and query but is opened as plain http on the local port.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                }
            });
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
        }
        // Each install resets both bodies to null, so every test starts with 404 answers until it
        // sets them.
        port = ownPort;
        adControl = null;
        iapList = null;
    }

    /** Points the routing at a port where nothing listens, so each request is refused. */
    public static void refuse() throws IOException {
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
    }
}
