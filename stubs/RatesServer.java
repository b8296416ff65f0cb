/*
 * Stand-in for the Central Bank of Myanmar's rates server, http://forex.cbm.gov.mm/api/latest, which
 * cannot be reached from here. Run it with no build step:
 *
 *     java stubs/RatesServer.java <port> <rates file>
 *
 * and point the app's HTTP proxy (http.proxyHost, http.proxyPort) at 127.0.0.1:<port>. It answers
 * GET /api/latest with info, description, the timestamp (seconds since the epoch, taken when it
 * answers) and the rates of the rates file, a properties file such as stubs/rates.properties that it
 * reads again on each request, so that a changed file gives new rates at the next refresh.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.TreeSet;

public class RatesServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path ratesFile = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/latest", exchange -> {
            Properties rates = new Properties();
            try (Reader in = Files.newBufferedReader(ratesFile, StandardCharsets.UTF_8)) {
                rates.load(in);
            }
            StringBuilder json = new StringBuilder("{\"info\":\"Central Bank of Myanmar\",")
                    .append("\"description\":\"Official Website of Central Bank of Myanmar\",")
                    .append("\"timestamp\":\"").append(System.currentTimeMillis() / 1000).append("\",\"rates\":{");
            String separator = "";
            for (String code : new TreeSet<>(rates.stringPropertyNames())) {
                json.append(separator).append('"').append(code).append("\":\"").append(rates.getProperty(code)).append('"');
                separator = ",";
            }
            byte[] body = json.append("}}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Rates server: http://127.0.0.1:" + port + "/api/latest, rates from " + ratesFile);
    }
}
