// Stand-in for the app's API server (https://www.cards-api.example/app), which cannot be reached
// from here: a small working replacement on this machine. It takes the app's form POSTs under
// /app, records each one (path and fields), and answers 200; every /app/code is refused with 404,
// since a code would grant purchases. Only the JDK's com.sun.net.httpserver is used.
package app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ApiServer {

    /** One request as received: its path (e.g. "/app/session") and its form fields. */
    public static final class Recorded {
        public final String path;
        public final Map<String, String> fields;

        Recorded(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private final HttpServer server;
    private final Path log;
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<Recorded>());

    private ApiServer(HttpServer server, Path log) {
        this.server = server;
        this.log = log;
    }

    /**
     * Starts the server on 127.0.0.1 at the port (0 picks a free one). When log is not null,
     * each request is also appended to it as one line: the path, a tab, the form body.
     */
    public static ApiServer start(int port, Path log) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer api = new ApiServer(http, log);
        http.createContext("/app", api::handle);
        http.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app (HttpRequest.BASE_URL_PROPERTY). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/app";
    }

    /** The requests received so far, oldest first. */
    public List<Recorded> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            record(path, body);
            boolean code = path.equals("/app/code") || path.startsWith("/app/code/");
            exchange.sendResponseHeaders(code ? 404 : 200, -1);
        } finally {
            exchange.close();
        }
    }

    private void record(String path, String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        requests.add(new Recorded(path, Collections.unmodifiableMap(fields)));
        if (log != null) {
            synchronized (this) {
                try (Writer out = Files.newBufferedWriter(log, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                    out.write(path + "\t" + body + "\n");
                }
            }
        }
    }

    /**
     * Runs the stand-in until the process is stopped. Arguments (or system properties): the port
     * (api.port, default 8080) and the file the requests are appended to (api.log, default
     * api-requests.log).
     */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("api.port", "8080"));
        Path log = Paths.get(args.length > 1 ? args[1] : System.getProperty("api.log", "api-requests.log"));
        ApiServer api = start(port, log);
        System.out.println("API server stand-in at " + api.getBaseUrl() + ", recording to " + log.toAbsolutePath());
    }
}
