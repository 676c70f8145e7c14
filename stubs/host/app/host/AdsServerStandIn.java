package app.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the maker's ads server, on 127.0.0.1: a request whose path holds "version" gets the
 * file's "version" answer, any other gets its "ads" answer. The file is read on every request.
 */
public class AdsServerStandIn {

    private final HttpServer server;

    public AdsServerStandIn(final File answers) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String text = new String(Files.readAllBytes(answers.toPath()), StandardCharsets.UTF_8);
                JsonObject all = JsonParser.parseString(text).getAsJsonObject();
                String name = exchange.getRequestURI().getPath().contains("version") ? "version" : "ads";
                byte[] body = all.get(name).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The address of the given path on this server, ending where the app key is appended. */
    public String address(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path + "?key=";
    }

    public void stop() {
        server.stop(0);
    }
}
