/*
 * Stand-in for the audio pack server behind PackConstants.packsUrl: a local HTTP server that
 * answers a request for from_lang_id=<language id> with a zip of the files in <root>/<language
 * id>, or 404 when there is no such folder. Point the app at it with the system property
 * telnobex.packsUrl.
 */
package packserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PackServer {
    public final File root;
    private final HttpServer server;

    public PackServer(File root, int port) throws IOException {
        this.root = root;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String language = null;
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("from_lang_id=")) language = parameter.substring("from_lang_id=".length());
        }
        File[] files = language == null || language.contains("/") ? null : new File(root, language).listFiles();
        if (files == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
        exchange.sendResponseHeaders(200, zip.size());
        try (OutputStream body = exchange.getResponseBody()) {
            zip.writeTo(body);
        }
    }
}
