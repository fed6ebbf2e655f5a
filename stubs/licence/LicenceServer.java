// Stand-in for the licence server (not to be had): a loopback HTTP server that answers every
// request with {"enable":false,...}. It always refuses.
package licence;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
    private final HttpServer server;
    /** How many checks it has answered. */
    public volatile int answered;

    public LicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"enable\":false,\"msg\":\"this app has no licence\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answered++;
            System.out.println("licence server: refused " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        });
        server.start();
    }

    /** The base URL to hand to HttpClient.init. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
