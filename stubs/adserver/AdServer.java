// Stand-in for the ad server, a service these machines lack: serves the library's init call and
// takes its statistics reports over HTTPS on 127.0.0.1:443. The settings in the README (the hosts
// file and the trust store beside this file) point the server's names at it.
// Run by hand from the project's root: java stubs/adserver/AdServer.java [campaigns folder]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
    public static final String KEYSTORE = "stubs/adserver/adserver.p12";
    public static final String PASSWORD = "adserver";
    public static final String CAMPAIGNS = "stubs/adserver/campaigns";

    /** The forms of the init calls and of the statistics reports, in the order they came. */
    public final List<Map<String, String>> inits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Path campaigns;
    private final HttpsServer server;

    private AdServer(Path campaigns) throws Exception {
        this.campaigns = campaigns;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/adlib/init/excuteInitPackageList.ctv", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                init(exchange);
            }
        });
        server.createContext("/adlib/Statistics", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                statistics(exchange);
            }
        });
    }

    /** Starts serving the campaigns in the given folder: one file per domain, named DOMAIN.json. */
    public static AdServer start(String campaignsFolder) throws Exception {
        AdServer adServer = new AdServer(Paths.get(campaignsFolder));
        adServer.server.start();
        return adServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void init(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        inits.add(form);
        Path campaign = campaigns.resolve(form.get("domain") + ".json");
        if (Files.isRegularFile(campaign)) {
            String data = new String(Files.readAllBytes(campaign), StandardCharsets.UTF_8);
            answer(exchange, "{\"code\":\"Y\",\"desc\":\"\",\"data\":" + data + "}");
        } else {
            answer(exchange, "{\"code\":\"N\",\"desc\":\"No campaigns for this domain\"}");
        }
    }

    private void statistics(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        System.out.println("AdServer statistics: " + form);
        reports.add(form);
        answer(exchange, "OK");
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        String folder = args.length > 0 ? args[0] : CAMPAIGNS;
        start(folder);
        System.out.println("AdServer on https://127.0.0.1:443 serving " + folder);
    }
}
