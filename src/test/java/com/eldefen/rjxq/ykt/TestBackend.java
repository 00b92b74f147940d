package com.eldefen.rjxq.ykt;

import android.os.Looper;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.eldefen.rjxq.ykt.net.bean.ComApi;
import com.eldefen.rjxq.ykt.view.utils.RSAEncrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stubs/ backend on 127.0.0.1, started once for all tests, with the app pointed at it. A filter
 * in front of it records each request's path with its query, and its Cookie header, and can answer a
 * canned response or drop the connection instead.
 */
public class TestBackend {
    public static BackendServer server;
    public static Path config;
    public static Path uploads;
    public static final List<String> paths = new CopyOnWriteArrayList<>();
    public static final List<String> cookies = new CopyOnWriteArrayList<>();
    /** when set, every request gets this status and body; an empty body drops the connection */
    public static volatile Integer cannedStatus;
    public static volatile String cannedBody;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        config = Files.createTempFile("config", ".properties");
        setConfig(1, 0);
        uploads = Files.createTempDirectory("uploads");
        server = new BackendServer(config, uploads);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", server).getFilters().add(new Filter() {
            @Override
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                paths.add(exchange.getRequestURI().toString());
                cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
                if (cannedStatus == null) {
                    chain.doFilter(exchange);
                } else if (cannedBody.isEmpty()) {
                    exchange.close();
                } else {
                    byte[] body = cannedBody.getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(cannedStatus, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            }

            @Override
            public String description() {
                return "records requests";
            }
        });
        http.start();
        System.setProperty("ykt.weburl", "http://127.0.0.1:" + http.getAddress().getPort());
    }

    public static void setConfig(int version, int force) throws IOException {
        Files.write(config, ("description=新版本说明\nurl=https://app.example/download/ykt.apk\nversion=" + version
                + "\nforce=" + force + "\n").getBytes(StandardCharsets.UTF_8));
    }

    public static void canned(Integer status, String body) {
        cannedStatus = status;
        cannedBody = body;
    }

    public static String publicKey() {
        try {
            return ComApi.getInstance().doGetPubkey().execute().body().getData().toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** registers a user through the app's own API, as the register screen does */
    public static void register(String phone, String password) throws IOException {
        String key = publicKey();
        ComApi.getInstance().doGetRegistCode(phone).execute();
        String code = server.codes.get(phone);
        assertEquals(0, ComApi.getInstance().doRegister(phone, RSAEncrypt.base64Encrypted(password, key), code).execute().body().getCode());
    }

    /** runs the main looper until the condition holds: server answers come back on it */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
