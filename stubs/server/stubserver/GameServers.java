// Stand-in for the game's servers, which can't be had here, in one small program:
// - the redeem-code server, codeserver.example:8081, on both paths that ConvertStart names; a code
//   is checked against the list in stubs/server/codes.txt, and a listed code works once;
// - the payment-records server, records.example:8080, which records each request and answers 200;
// - the update server that Updater.DataAddress names, update.example:8082, which serves the
//   update/push data and the files it points at.
// stubs/hosts points the three names at this machine. By hand: java stubs/server/stubserver/GameServers.java
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServers {
    public static final int CODE_PORT = 8081, RECORDS_PORT = 8080, UPDATE_PORT = 8082;

    /** Each request that a server got, as its path and query. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> codes = new HashSet<>();
    private final Set<String> used = new HashSet<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private int users = 0;

    public static GameServers start(Path codeList) throws IOException {
        GameServers s = new GameServers();
        for (String line : Files.readAllLines(codeList)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                s.codes.add(line.trim());
            }
        }
        s.serve(CODE_PORT, "/UserPool/userPool/newCheckCode/checkCode", s::checkCode2025);
        s.serve(CODE_PORT, "/UserPool/userPool/adCount/checkcode", s::checkCode2035);
        s.serve(RECORDS_PORT, "/paymentRecords/records", q -> "ok");
        s.serve(UPDATE_PORT, "/PushServer/data", s::updateData);
        s.serve(UPDATE_PORT, "/files/", q -> "package " + q.get("path"));
        return s;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    interface Answer {
        String answer(Map<String, String> query);
    }

    private void serve(int port, String path, Answer answer) throws IOException {
        HttpServer server = null;
        for (HttpServer running : servers) {
            if (running.getAddress().getPort() == port) {
                server = running;
            }
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            servers.add(server);
            server.start();
        }
        server.createContext(path, exchange -> respond(exchange, answer));
    }

    private void respond(HttpExchange exchange, Answer answer) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestURI().getPath() + "?" + (raw == null ? "" : URLDecoder.decode(raw, StandardCharsets.UTF_8)));
        System.out.println("GameServers: " + requests.get(requests.size() - 1));
        Map<String, String> query = new HashMap<>();
        query.put("path", exchange.getRequestURI().getPath());
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        byte[] body = answer.answer(query).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // null when the code works, else the reason it is refused; a working code is used up
    private synchronized String redeem(String code) {
        if (!codes.contains(code)) {
            return "兑换码无效";
        }
        if (!used.add(code)) {
            return "兑换码已使用";
        }
        return null;
    }

    private String checkCode2025(Map<String, String> query) {
        String refused = redeem(query.get("code"));
        return "{\"status\": " + (refused == null) + ", \"reason\": \"" + (refused == null ? "兑换成功" : refused) + "\"}";
    }

    private String checkCode2035(Map<String, String> query) {
        String refused = redeem(query.get("code"));
        return "{\"success\": " + (refused == null) + ", \"desc\": \"" + (refused == null ? "兑换成功" : refused) + "\"}";
    }

    private synchronized String updateData(Map<String, String> query) {
        String user = query.getOrDefault("checkcode", "");
        if (user.isEmpty()) {
            user = "user" + (++users);
        }
        String files = "http://update.example:" + UPDATE_PORT + "/files/";
        return "[{\"update\": \"" + files + "update.apk\", \"requesttime\": \"21:30:0\", \"userid\": \"" + user
                + "\", \"push\": \"" + files + "push.apk\"}]";
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/server/codes.txt"));
        System.out.println("GameServers: codes on " + CODE_PORT + ", records on " + RECORDS_PORT + ", update data on " + UPDATE_PORT);
    }
}
