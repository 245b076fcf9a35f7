package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the app-list server that the app's AppsService calls, on this machine. Serves
 * {@code GET <base>apps.json} and {@code GET <base>icons/<name>} from the data folder
 * {@code stubs/applist/data} (relative to the working directory); anything else is 404. In the
 * served JSON every {@code {base}} becomes the base URL, so the icon URLs point at this server.
 */
public class AppListServer {

    static final File DATA_DIR = new File("stubs/applist/data");

    /** Binds to the host and port of {@code baseUrl} (e.g. "http://127.0.0.1:18080/") and serves. */
    public static HttpServer start(final String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        final String root = uri.getPath();
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(root, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String iconPrefix = root + "icons/";
                byte[] body = null;
                String type = null;
                boolean get = "GET".equals(exchange.getRequestMethod());
                if (get && path.equals(root + "apps.json")) {
                    String json = new String(Files.readAllBytes(new File(DATA_DIR, "apps.json")
                            .toPath()), StandardCharsets.UTF_8);
                    body = json.replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8);
                    type = "application/json; charset=utf-8";
                } else if (get && path.startsWith(iconPrefix)) {
                    String name = path.substring(iconPrefix.length());
                    File file = new File(new File(DATA_DIR, "icons"), name);
                    // a name with a slash could leave the icons folder
                    if (name.indexOf('/') < 0 && file.isFile()) {
                        body = Files.readAllBytes(file.toPath());
                        type = "image/png";
                    }
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", type);
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** Serves at the base URL {@code args[0]} until the process is stopped. */
    public static void main(String[] args) throws IOException {
        start(args[0]);
        System.out.println("App list served at " + args[0] + "apps.json");
    }
}
