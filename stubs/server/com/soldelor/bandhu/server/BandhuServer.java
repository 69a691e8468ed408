/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in of the app's REST server: one process-local server on 127.0.0.1:18765. The app and
 * Glide reach it as their proxy (https.proxyHost/https.proxyPort, and http.* alike), so requests for
 * https://203.0.113.10/... arrive here as a CONNECT tunnel, inside which it answers over TLS with a
 * key of its own that the tests trust (see {@link #sslContext()}); a plain http:// request arrives
 * with the absolute URI and is answered too. Dispatch goes by the URI path:
 * "/api/<endpoint>" to the registered calls, "/images/<name>.png" to generated pictures,
 * "/uploads/..." to uploaded files and "/pages/<name>" to the help, terms and privacy pages.
 * State lives in memory ({@link Store}); reference data comes from reference-data.json.
 */
public final class BandhuServer {

    /** The proxy port the app is pointed at (surefire sets https.proxyPort and http.proxyPort). */
    public static final int PORT = Integer.getInteger("http.proxyPort", 18765);
    /** The host the app names in its base URL; links and image URLs are made on it. */
    public static final String HOST_URL = "https://203.0.113.10";

    /** A server call: reads the request, answers a reply (or throws {@link Reply.Failure}). */
    interface Endpoint {
        Reply handle(Request request);
    }

    private static BandhuServer instance;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final ReferenceData reference;
    private Store store = new Store();
    private ServerSocket proxy;
    private HttpServer http;
    private HttpsServer https;
    private String maintenance;
    private ExecutorService executor;

    private BandhuServer() {
        reference = ReferenceData.load();
        new ReferenceCalls(this).register();
        new AccountCalls(this).register();
        new ProjectCalls(this).register();
        new ContractorCalls(this).register();
        new WorkerProfileCalls(this).register();
        new AadhaarCalls(this).register();
        new NgoCalls(this).register();
        new JobCalls(this).register();
        new PickupCalls(this).register();
    }

    // ---- life cycle

    /** Starts the server once per process and returns it; later calls return the running one. */
    public static synchronized BandhuServer start() {
        if (instance == null) {
            BandhuServer s = new BandhuServer();
            s.listen();
            instance = s;
            log("listening on 127.0.0.1:" + PORT + " (" + s.endpoints.size() + " calls)");
        }
        return instance;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (instance != null) {
            try {
                instance.proxy.close();
            } catch (IOException ignored) {
                // closing ends the accept loop either way
            }
            instance.http.stop(0);
            instance.https.stop(0);
            instance.executor.shutdownNow();
            instance = null;
            log("stopped");
        }
    }

    /** Runs the server until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private void listen() {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            proxy = new ServerSocket(PORT, 50, loopback);
        } catch (IOException | GeneralSecurityException ex) {
            throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:" + PORT, ex);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bandhu-stand-in-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer server : List.of(http, https)) {
            server.setExecutor(executor);
            server.createContext("/", this::exchange);
            server.start();
        }
        executor.execute(this::acceptProxied);
    }

    // ---- the proxy in front, for https: com.sun.net.httpserver cannot take a CONNECT, so a plain
    // socket on PORT reads each connection's request head; a CONNECT (https://) is answered and its tunnel
    // piped to the internal HttpsServer, anything else (a plain http:// request, head included) to the
    // internal HttpServer. Both serve this::exchange on loopback ports of their own.

    private void acceptProxied() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                executor.execute(() -> proxied(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void proxied(Socket client) {
        try (client) {
            byte[] head = readHead(client.getInputStream());
            boolean connect = new String(head, StandardCharsets.ISO_8859_1).startsWith("CONNECT ");
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), (connect ? https : http).getAddress().getPort())) {
                client.setTcpNoDelay(true); // the TLS handshake's small writes, passed on at once
                server.setTcpNoDelay(true);
                if (connect) {
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    server.getOutputStream().write(head);
                }
                Future<?> back = executor.submit(() -> pipe(server, client));
                pipe(client, server);
                back.get();
            }
        } catch (Exception e) {
            // the connection went away
        }
    }

    /** A request head up to its blank line, read a byte at a time so nothing after it is taken. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) != -1; last = last << 8 | b) {
            head.write(b);
        }
        return head.toByteArray();
    }

    /** Copies one way until its end, which it passes on; on a failure it ends both ways. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /**
     * The TLS key of 203.0.113.10 (self-signed, with its IP as subject alternative name): a PKCS12 file
     * that the JDK's keytool makes at the first start; the tests trust the same file (javax.net.ssl.trustStore).
     */
    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        File file = new File(System.getProperty("javax.net.ssl.trustStore", "target/stand-in-server.p12"));
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "stand-in");
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "203.0.113.10", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=203.0.113.10",
                    "-ext", "san=ip:203.0.113.10", "-validity", "36500", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", password).inheritIO().start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed to make " + file);
                }
            } catch (InterruptedException e) {
                throw new IOException("interrupted making " + file, e);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        return tls;
    }

    // ---- test accessors

    /** The last OTP sent to this mobile number (the SMS gateway's stand-in), or null. */
    public synchronized String lastOtp(String mobileNo) {
        return store.lastOtp(mobileNo);
    }

    /** The text of the last captcha the identity (Aadhaar) service made, or null. */
    public synchronized String lastCaptcha() {
        return store.aadhaar.lastCaptcha;
    }

    /** The last OTP the identity service sent for this Aadhaar number, or null. */
    public synchronized String lastAadhaarOtp(String aadhaarNumber) {
        return store.aadhaar.lastOtpByAadhaar.get(aadhaarNumber);
    }

    /** An employer's saved preferences as "<minimum rating> <priority ids in order>", e.g. "3.5 [2, 1, 3, 4]", or null. */
    public synchronized String employerPreferences(String userId) {
        Projects.Preferences p = store.projects.preferences(userId);
        return p == null ? null : p.minimumRating + " " + p.priorities.stream().map(q -> q.id).collect(java.util.stream.Collectors.toList());
    }

    /** Moves every job application back in time by this much, as if made that long ago (the 30 s undo window). */
    public synchronized void ageJobApplications(java.time.Duration d) {
        store.jobs.age(d);
    }

    /** Forgets every user, OTP, token and upload (reference data stays), and ends maintenance. */
    public synchronized void reset() {
        store = new Store();
        maintenance = null;
    }

    /** While a message is set, every call is refused with it (success false), as a server under maintenance does. */
    public synchronized void setMaintenance(String message) {
        maintenance = message;
    }

    // ---- for the call classes

    void on(String endpoint, Endpoint handler) {
        if (endpoints.put(endpoint, handler) != null) {
            throw new IllegalStateException("endpoint registered twice: " + endpoint);
        }
    }

    Store store() {
        return store;
    }

    ReferenceData reference() {
        return reference;
    }

    static void log(String message) {
        System.out.println("[stand-in server] " + message);
    }

    // ---- HTTP(S)

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                String endpoint = path.substring("/api/".length());
                while (endpoint.endsWith("/")) {
                    endpoint = endpoint.substring(0, endpoint.length() - 1);
                }
                Reply reply = call(ex.getRequestMethod(), endpoint, ex, uri.getRawQuery(), body);
                log(ex.getRequestMethod() + " /api/" + endpoint + " -> " + reply.status + " "
                        + (reply.body.has("success") ? "success=" + reply.body.get("success") : ""));
                send(ex, reply.status, "application/json; charset=utf-8", gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                String name = path.substring("/images/".length(), path.length() - ".png".length());
                send(ex, 200, "image/png", Png.forName(name, 48));
            } else if (path.startsWith("/uploads/")) {
                Store.Upload upload;
                synchronized (this) {
                    upload = store.uploads.get(path);
                }
                if (upload == null) {
                    sendJson(ex, 404, Reply.envelope(false, "No such file: " + path, null));
                } else {
                    send(ex, 200, upload.contentType, upload.bytes);
                }
            } else if (path.startsWith("/pages/")) {
                String name = path.substring("/pages/".length());
                String query = uri.getQuery() == null ? "" : uri.getQuery();
                String html = reference.page(name, query.contains("lang=hin") ? "hin" : "en");
                if (html == null) {
                    send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                log(ex.getRequestMethod() + " " + path + " -> 404");
                sendJson(ex, 404, Reply.envelope(false, "Not found: " + path, null));
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            e.printStackTrace();
            sendJson(ex, 500, Reply.envelope(false, "Server error: " + e.getMessage(), null));
        } finally {
            ex.close();
        }
    }

    private Reply call(String method, String endpoint, HttpExchange ex, String rawQuery, byte[] body) {
        Endpoint handler = endpoints.get(endpoint);
        synchronized (this) {
            if (maintenance != null) {
                return Reply.fail(200, maintenance);
            }
        }
        if (handler == null) {
            return Reply.fail(404, "Unknown endpoint: " + endpoint);
        }
        Request request;
        try {
            request = new Request(method, endpoint, ex.getRequestHeaders(), rawQuery, body);
        } catch (RuntimeException e) {
            return Reply.fail(400, "Malformed request: " + e.getMessage());
        }
        synchronized (this) {
            try {
                return handler.handle(request);
            } catch (Reply.Failure f) {
                return Reply.fail(f.status, f.getMessage());
            }
        }
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        // a length of 0 would mean a chunked body: -1 says there is none
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }
}
