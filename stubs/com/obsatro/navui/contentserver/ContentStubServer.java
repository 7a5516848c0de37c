// Stand-in for the content server's file side, which can't be had here: a small HTTP server on
// loopback that lists the files of a local folder and serves them, resuming at a byte offset
// (Range: bytes=N-) as the content downloader asks. The listing has the form of the server's
// answer to entitlements/{id}/files: [{"url": ..., "size": ...}, ...]. Code and tests reach it
// through the URLs it hands out (getBaseUrl()), which name this machine by its loopback address.
package com.obsatro.navui.contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentStubServer implements Closeable {

    private static final String BASE_PATH = "/content/";

    /**
     * Only the open-ended form bytes=N- matches. A range with an end, a suffix range or a list of
     * ranges falls through, and the whole file goes out with 200, which HTTP allows a server to
     * do.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File root;

    private final ServerSocket serverSocket;

    private volatile boolean running = true;

    /**
     * @param root the folder whose files are listed and served.
     */
    public ContentStubServer(final File root) throws IOException {
        this.root = root.getCanonicalFile();
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "ContentStubServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** @return the URL of the listing; a file's URL is this plus its path in the folder. */
    public URL getBaseUrl() {
        try {
            return new URL("http", "127.0.0.1", serverSocket.getLocalPort(), BASE_PATH);
        } catch (final MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() throws IOException {
        running = false;
        serverSocket.close();
    }

    private void accept() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                final Thread handler = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handle(socket);
                    }
                }, "ContentStubServer-connection");
                handler.setDaemon(true);
                handler.start();
            } catch (final IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void handle(final Socket socket) {
        try {
            final InputStream in = socket.getInputStream();
            final OutputStream out = socket.getOutputStream();
            final String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            // One request is read per connection, and the socket is closed after the answer, so a
            // client cannot reuse the connection as HTTP/1.1 permits by default.
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    range = line.substring("range:".length()).trim();
                }
            }
            final String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "";
            final int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            // HEAD is answered here with 404 and a body, as is any method but GET. An HTTP server
            // that serves GET answers HEAD like GET, but without the body.
            if (!"GET".equals(parts[0]) || !path.startsWith(BASE_PATH)) {
                respond(out, 404, "Not Found", "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), null);
            } else if (path.equals(BASE_PATH)) {
                respond(out, 200, "OK", "application/json; charset=utf-8", listing().getBytes(StandardCharsets.UTF_8), null);
            } else {
                serveFile(out, URLDecoder.decode(path.substring(BASE_PATH.length()), "UTF-8"), range);
            }
        } catch (final IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (final IOException e) {
                // nothing is left to close
            }
        }
    }

    private String listing() throws IOException {
        final List<String> paths = new ArrayList<String>();
        collect(root, "", paths);
        Collections.sort(paths);
        final JsonArray files = new JsonArray();
        for (final String path : paths) {
            final JsonObject file = new JsonObject();
            file.addProperty("url", getBaseUrl().toExternalForm() + encodePath(path));
            file.addProperty("size", new File(root, path).length());
            files.add(file);
        }
        return files.toString();
    }

    private static void collect(final File folder, final String prefix, final List<String> paths) {
        final File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (final File child : children) {
            if (child.isDirectory()) {
                collect(child, prefix + child.getName() + "/", paths);
            } else {
                paths.add(prefix + child.getName());
            }
        }
    }

    private static String encodePath(final String path) throws IOException {
        final StringBuilder encoded = new StringBuilder();
        for (final String segment : path.split("/")) {
            if (encoded.length() > 0) {
                encoded.append('/');
            }
            encoded.append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return encoded.toString();
    }

    private void serveFile(final OutputStream out, final String path, final String range) throws IOException {
        final File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            respond(out, 404, "Not Found", "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        final long length = file.length();
        long start = 0;
        if (range != null) {
            final Matcher matcher = RANGE.matcher(range);
            if (matcher.matches()) {
                start = Long.parseLong(matcher.group(1));
            }
        }
        if (start > length) {
            respond(out, 416, "Range Not Satisfiable", "text/plain", new byte[0], "bytes */" + length);
            return;
        }
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (RandomAccessFile data = new RandomAccessFile(file, "r")) {
            data.seek(start);
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = data.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        if (start > 0) {
            respond(out, 206, "Partial Content", "application/octet-stream", body.toByteArray(),
                    "bytes " + start + "-" + (length - 1) + "/" + length);
        } else {
            respond(out, 200, "OK", "application/octet-stream", body.toByteArray(), null);
        }
    }

    private static void respond(final OutputStream out, final int status, final String reason, final String contentType,
            final byte[] body, final String contentRange) throws IOException {
        final StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append(' ').append(reason).append("\r\n");
        // Every answer announces the close, matching the single request read from each socket.
        head.append("Connection: close\r\n");
        head.append("Content-Type: ").append(contentType).append("\r\n");
        if (contentRange != null) {
            head.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        head.append("Content-Length: ").append(body.length).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(final InputStream in) throws IOException {
        final ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
