// Stand-in for the NavCloud server, which can't be had here: a small HTTP server on loopback that
// keeps each signed-in user's synced entities (active route, favorites, tracks and their points,
// POIs, device coordinates) in memory and answers the calls the NavCloud client makes, merging
// favorites and tracks by element id and last modification, and streaming the changes. It also
// stands in for the sign-in (OAuth) server of the accounts: the accounts made with addAccount get
// access tokens for their password, and a token tells its account. The client is pointed at it
// through the NavCloudUrl and NavCloudStreamingUrl properties (or server.url and streaming.url in
// com/obsatro/navcloud/client.properties) set to getServerUrl(), and the sign-in through
// oauth.accesstoken.url and oauth.tokeninfo.url set to getServerUrl() + "/oauth/token" and
// "/oauth/tokeninfo".
package com.obsatro.navcloud.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class NavCloudStubServer implements Closeable {

    /** The most waypoints an active route may have. */
    public static final int MAX_WAYPOINTS = 20;

    /** The error codes the client knows (see the client's ServerErrorCode). */
    static final int INVALID_PRIVACY_CONSENT = 2101;
    static final int WAYPOINTS_LIMIT_EXCEEDED = 2201;
    static final int UNKNOWN_SESSION = 1001;

    private static final String BASE_PATH = "/navcloud/";

    private final ServerSocket serverSocket;

    private final Thread acceptor;

    private volatile boolean running = true;

    /** Agreements by selector: tag and body. */
    private final Map<String, String[]> agreements = new ConcurrentHashMap<String, String[]>();

    /** Users by session token. */
    private final Map<String, User> sessions = new ConcurrentHashMap<String, User>();

    /** Users by their identifier. */
    private final Map<String, User> users = new ConcurrentHashMap<String, User>();

    /** The device each session registered, by session token. */
    private final Map<String, String> sessionDevices = new ConcurrentHashMap<String, String>();

    /** The passwords of the sign-in accounts, by user name. */
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

    /** The user names of the sign-in tokens (access and refresh), by token. */
    private final Map<String, String> accountTokens = new ConcurrentHashMap<String, String>();

    public NavCloudStubServer() throws IOException {
        this(0);
    }

    /**
     * @param port the loopback port to listen on, 0 for any free one
     */
    public NavCloudStubServer(final int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        setAgreement("default", "agreement-1", "The user's favorites, tracks and route are kept on the server.");
        acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "NavCloudStubServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * @return the server URL to point the client at; also its streaming URL.
     */
    public URL getServerUrl() {
        try {
            // Without the trailing slash: the client puts "/" and the resource after the path.
            return new URL("http", "127.0.0.1", serverSocket.getLocalPort(), BASE_PATH.substring(0, BASE_PATH.length() - 1));
        } catch (final MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the agreement the users of the given selector must consent to; a new tag makes the
     * consents given so far invalid.
     */
    public void setAgreement(final String selector, final String tag, final String body) {
        agreements.put(selector, new String[] { tag, body });
    }

    /**
     * Makes a sign-in account, or gives an account another password.
     */
    public void addAccount(final String username, final String password) {
        accounts.put(username, password);
    }

    @Override
    public void close() throws IOException {
        running = false;
        serverSocket.close();
        for (final User user : users.values()) {
            user.closeStreams();
        }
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
                }, "NavCloudStubServer-connection");
                handler.setDaemon(true);
                handler.start();
            } catch (final IOException e) {
                if (running) {
                    continue;
                }
                return;
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // HTTP
    // ---------------------------------------------------------------------------------------

    /** One request as read from the socket. */
    static final class Request {
        String method;
        String path;
        final Map<String, String> query = new HashMap<String, String>();
        final Map<String, String> headers = new HashMap<String, String>();
        byte[] body = new byte[0];

        JsonElement json() {
            return body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void handle(final Socket socket) {
        try {
            final InputStream in = socket.getInputStream();
            final OutputStream out = socket.getOutputStream();
            final Request request = readRequest(in);
            if (request != null) {
                route(request, out);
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

    private static Request readRequest(final InputStream in) throws IOException {
        final String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return null;
        }
        final String[] parts = requestLine.split(" ");
        final Request request = new Request();
        request.method = parts[0];
        String target = parts[1];
        final int q = target.indexOf('?');
        if (q >= 0) {
            for (final String pair : target.substring(q + 1).split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            target = target.substring(0, q);
        }
        request.path = target;
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            final int colon = line.indexOf(':');
            if (colon > 0) {
                request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(request.headers.get("transfer-encoding"))) {
            while (true) {
                final String sizeLine = readLine(in);
                final int size = Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) {
                    readLine(in);
                    break;
                }
                copy(in, body, size);
                readLine(in);
            }
        } else if (request.headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(request.headers.get("content-length")));
        }
        request.body = body.toByteArray();
        return request;
    }

    private static void copy(final InputStream in, final ByteArrayOutputStream out, final int length) throws IOException {
        final byte[] buffer = new byte[8192];
        int left = length;
        while (left > 0) {
            final int n = in.read(buffer, 0, Math.min(buffer.length, left));
            if (n < 0) {
                throw new IOException("Body ended early");
            }
            out.write(buffer, 0, n);
            left -= n;
        }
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

    private static void respond(final OutputStream out, final int status, final String contentType, final byte[] body)
            throws IOException {
        final StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
        head.append("Date: ").append(httpDate()).append("\r\n");
        head.append("Connection: close\r\n");
        if (contentType != null) {
            head.append("Content-Type: ").append(contentType).append("\r\n");
        }
        head.append("Content-Length: ").append(body.length).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static void respondJson(final OutputStream out, final int status, final JsonElement json) throws IOException {
        respond(out, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void respondError(final OutputStream out, final int status, final int code, final String description)
            throws IOException {
        final JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("description", description);
        final JsonObject body = new JsonObject();
        body.add("error", error);
        respondJson(out, status, body);
    }

    /** Starts an answer whose body is written line by line until the connection closes. */
    private static void startStream(final OutputStream out) throws IOException {
        final String head = "HTTP/1.1 200 OK\r\nDate: " + httpDate() + "\r\nConnection: close\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static void writeLine(final OutputStream out, final String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String reason(final int status) {
        switch (status) {
        case 200:
            return "OK";
        case 201:
            return "Created";
        case 400:
            return "Bad Request";
        case 401:
            return "Unauthorized";
        case 404:
            return "Not Found";
        case 409:
            return "Conflict";
        default:
            return "Status";
        }
    }

    private static String httpDate() {
        final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** Timestamps go out in ISO 8601 with milliseconds, which the client's JSON reader parses. */
    static String isoDate(final long millis) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ---------------------------------------------------------------------------------------
    // API
    // ---------------------------------------------------------------------------------------

    private void route(final Request request, final OutputStream out) throws IOException {
        if (!request.path.startsWith(BASE_PATH)) {
            respondError(out, 404, 404, "Unknown resource");
            return;
        }
        final String resource = request.path.substring(BASE_PATH.length());
        if (resource.equals("sessions") && request.method.equals("POST")) {
            createSession(request, out);
        } else if (resource.equals("oauth/token") && request.method.equals("POST")) {
            issueToken(request, out);
        } else if (resource.equals("oauth/tokeninfo")) {
            final String username = accountTokens.get(String.valueOf(request.query.get("access_token")));
            if (username == null) {
                respondJson(out, 400, oauthError("invalid_token"));
            } else {
                final JsonObject body = new JsonObject();
                body.addProperty("ID", username);
                respondJson(out, 200, body);
            }
        } else if (resource.equals("agreement")) {
            final String[] agreement = agreement(request.query.get("selector"));
            if (agreement == null) {
                respondError(out, 404, 404, "Unknown selector");
            } else {
                final JsonObject body = new JsonObject();
                body.addProperty("tag", agreement[0]);
                body.addProperty("body", agreement[1]);
                respondJson(out, 200, body);
            }
        } else if (resource.equals("ping")) {
            respond(out, 200, "text/plain; charset=utf-8", "pong".getBytes(StandardCharsets.UTF_8));
        } else if (resource.equals("timestamp")) {
            final JsonObject body = new JsonObject();
            body.addProperty("timestamp", System.currentTimeMillis());
            respondJson(out, 200, body);
        } else {
            final User user = sessions.get(sessionToken(request));
            if (user == null) {
                respondError(out, 401, UNKNOWN_SESSION, "Unknown session");
            } else {
                routeUser(user, sessionToken(request), resource, request, out);
            }
        }
    }

    /** The agreement of a selector; one without an agreement of its own has the default one. */
    private String[] agreement(final String selector) {
        final String[] own = selector == null ? null : agreements.get(selector);
        return own != null ? own : agreements.get("default");
    }

    /** Answers a password or refresh token grant with new tokens, as an OAuth token endpoint does. */
    private void issueToken(final Request request, final OutputStream out) throws IOException {
        final Map<String, String> form = new HashMap<String, String>();
        for (final String pair : new String(request.body, StandardCharsets.UTF_8).split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        final String username;
        if ("password".equals(form.get("grant_type"))) {
            final String password = form.get("username") == null ? null : accounts.get(form.get("username"));
            username = password != null && password.equals(form.get("password")) ? form.get("username") : null;
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            username = form.get("refresh_token") == null ? null : accountTokens.get(form.get("refresh_token"));
        } else {
            respondJson(out, 400, oauthError("unsupported_grant_type"));
            return;
        }
        if (username == null) {
            respondJson(out, 400, oauthError("invalid_grant"));
            return;
        }
        final String accessToken = UUID.randomUUID().toString();
        final String refreshToken = UUID.randomUUID().toString();
        // The access and refresh tokens go into one map, and nothing is ever removed from it. As a
        // result, an access token keeps passing tokeninfo after the expires_in seconds it
        // announces. Either kind of token also works in place of the other: an access token is
        // accepted as a refresh_token grant, and a refresh token passes tokeninfo. An OAuth server
        // is different: it stops accepting an access token once its lifetime ends, and it rejects
        // an access token given as a refresh_token grant with invalid_grant.
        accountTokens.put(accessToken, username);
        accountTokens.put(refreshToken, username);
        final JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        body.addProperty("refresh_token", refreshToken);
        body.addProperty("expires_in", 3600);
        respondJson(out, 200, body);
    }

    private static JsonObject oauthError(final String error) {
        final JsonObject body = new JsonObject();
        body.addProperty("error", error);
        return body;
    }

    private static String sessionToken(final Request request) {
        final String authorization = request.headers.get("authorization");
        if (authorization == null || !authorization.startsWith("SessionId ")) {
            return "";
        }
        return authorization.substring("SessionId ".length()).trim();
    }

    private void createSession(final Request request, final OutputStream out) throws IOException {
        final JsonObject registration = request.json().getAsJsonObject();
        final JsonObject consent = registration.getAsJsonObject("consent");
        final String[] agreement = consent == null ? null : agreement(consent.get("selector").getAsString());
        if (agreement == null || !agreement[0].equals(consent.get("digest").getAsString())) {
            respondError(out, 409, INVALID_PRIVACY_CONSENT, "The consent is not for the current agreement");
            return;
        }
        final String userId = registration.get("provider_identifier").getAsString() + "-"
                + registration.get("principal_identifier").getAsString();
        User user = users.get(userId);
        if (user == null) {
            user = new User();
            users.put(userId, user);
        }
        final String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        if (registration.has("device") && registration.get("device").isJsonObject()) {
            sessionDevices.put(token, registration.getAsJsonObject("device").get("id").getAsString());
        }
        final JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("streaming_url", getServerUrl().toExternalForm());
        respondJson(out, 201, body);
    }

    private void routeUser(final User user, final String token, final String resource, final Request request,
            final OutputStream out) throws IOException {
        if (resource.equals("forgetme") && request.method.equals("POST")) {
            forget(user);
            respond(out, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
        } else if (resource.equals("routes/active")) {
            if (request.method.equals("PUT")) {
                final JsonObject route = request.json().getAsJsonObject();
                if (countWaypoints(route) > MAX_WAYPOINTS) {
                    respondError(out, 400, WAYPOINTS_LIMIT_EXCEEDED, "Waypoint limit of " + MAX_WAYPOINTS + " exceeded");
                    return;
                }
                user.setActiveRoute(route);
            }
            respondJson(out, 200, user.activeRoute());
        } else if (resource.equals("favorites/locations")) {
            if (request.method.equals("POST")) {
                user.mergeFavorites(request.json().getAsJsonObject());
            }
            respondJson(out, 200, user.favorites.toJson());
        } else if (resource.equals("tracks")) {
            if (request.method.equals("POST")) {
                user.mergeTracks(request.json().getAsJsonObject());
            }
            respondJson(out, 200, user.tracks.toJson());
        } else if (resource.equals("tracks/upload") && request.method.equals("POST")) {
            final String error = user.importGpx(fileName(request), request.body);
            if (error != null) {
                respondError(out, 400, 400, error);
            } else {
                respondJson(out, 200, user.tracks.toJson());
            }
        } else if (resource.startsWith("tracks/") && resource.endsWith("/points")) {
            final String trackId = resource.substring("tracks/".length(), resource.length() - "/points".length());
            final JsonObject chunk = user.chunk(trackId, request.query.get("hash"));
            if (chunk == null) {
                respondError(out, 404, 404, "Unknown chunk");
            } else {
                respondJson(out, 200, chunk);
            }
        } else if (resource.equals("tracks-points-batch") && request.method.equals("POST")) {
            streamPoints(user, request.json().getAsJsonObject(), out);
        } else if (resource.equals("streaming")) {
            final long heartbeat = request.query.containsKey("heartbeat") ? Long.parseLong(request.query.get("heartbeat")) : 10000L;
            user.stream(out, Math.max(heartbeat, 10L));
        } else if (resource.equals("pois")) {
            respondJson(out, 200, user.pois());
        } else if (resource.equals("pois/remove") && request.method.equals("POST")) {
            // No POI file is stored here, so every id asked for is not found.
            final JsonArray results = new JsonArray();
            for (final JsonElement id : request.json().getAsJsonArray()) {
                final JsonObject result = new JsonObject();
                result.add("id", id);
                result.addProperty("status", "NOT_FOUND");
                results.add(result);
            }
            respondJson(out, 200, results);
        } else if (resource.equals("devices") && "coordinates".equals(request.query.get("join"))) {
            final JsonArray devices = new JsonArray();
            for (final Map.Entry<String, JsonElement> entry : user.coordinates.entrySet()) {
                final JsonObject device = new JsonObject();
                device.addProperty("device_id", entry.getKey());
                device.add("coordinates", entry.getValue());
                devices.add(device);
            }
            respondJson(out, 200, devices);
        } else if (resource.equals("pois/download")) {
            // No POI file is stored here, so no id has a download URL.
            respondJson(out, 200, new JsonObject());
        } else if (resource.equals("profile")) {
            final JsonObject profile = new JsonObject();
            profile.add("active_route", user.activeRoute());
            profile.add("favorites", user.favorites.toJson());
            profile.add("tracks", user.tracks.toJson());
            respondJson(out, 200, profile);
        } else if (resource.startsWith("devices/") && resource.endsWith("/coordinates") && request.method.equals("PUT")) {
            String deviceId = resource.substring("devices/".length(), resource.length() - "/coordinates".length());
            if (deviceId.equals("_current")) {
                deviceId = sessionDevices.get(token);
            }
            if (deviceId == null) {
                respondError(out, 400, 400, "The session registered no device");
                return;
            }
            user.coordinates.put(deviceId, request.json());
            respond(out, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
        } else {
            respondError(out, 404, 404, "Unknown resource");
        }
    }

    /** Drops all the user keeps here, and ends the user's sessions. */
    private void forget(final User user) {
        for (final Map.Entry<String, User> entry : users.entrySet()) {
            if (entry.getValue() == user) {
                users.remove(entry.getKey());
            }
        }
        for (final Map.Entry<String, User> entry : sessions.entrySet()) {
            if (entry.getValue() == user) {
                sessions.remove(entry.getKey());
                sessionDevices.remove(entry.getKey());
            }
        }
        user.closeStreams();
    }

    /** @return the file name of an upload, from its Content-Disposition, without extension. */
    private static String fileName(final Request request) {
        final String disposition = request.headers.get("content-disposition");
        String name = null;
        if (disposition != null) {
            final Matcher matcher = Pattern.compile("filename\\*?=\"([^\"]*)\"").matcher(disposition);
            if (matcher.find()) {
                try {
                    name = URLDecoder.decode(matcher.group(1), "UTF-8");
                } catch (final UnsupportedEncodingException e) {
                    name = matcher.group(1);
                }
            }
        }
        if (name == null || name.isEmpty()) {
            return "Track";
        }
        final int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static int countWaypoints(final JsonObject route) {
        final JsonObject attributes = route.has("attributes") && route.get("attributes").isJsonObject()
                ? route.getAsJsonObject("attributes") : null;
        if (attributes == null || !attributes.has("waypoints") || !attributes.get("waypoints").isJsonArray()) {
            return 0;
        }
        return attributes.getAsJsonArray("waypoints").size();
    }

    /**
     * Sends, for every track asked for, the chunks after the given hash, then two empty lines that
     * tell the client the data is complete.
     */
    private static void streamPoints(final User user, final JsonObject params, final OutputStream out) throws IOException {
        startStream(out);
        for (final Map.Entry<String, JsonElement> entry : params.entrySet()) {
            final String trackId = entry.getKey();
            String hash = entry.getValue().getAsString();
            while (hash != null) {
                final JsonObject chunk = user.chunk(trackId, hash);
                if (chunk == null) {
                    break;
                }
                final JsonObject line = new JsonObject();
                line.addProperty("track_id", trackId);
                line.add("points", chunk);
                writeLine(out, line.toString());
                hash = user.nextHash(trackId, hash);
            }
        }
        writeLine(out, "");
        writeLine(out, "");
    }

    // ---------------------------------------------------------------------------------------
    // Data
    // ---------------------------------------------------------------------------------------

    /**
     * A CRDT set as the server keeps it: element states by the id of their value. Of two states
     * of one element the later last_modified wins, and at equal times a removal wins.
     */
    static final class CrdtStore {
        private final String key;
        private final String valueKey;
        private final Map<String, JsonObject> elements = new LinkedHashMap<String, JsonObject>();
        private long timestamp;
        private int version;

        CrdtStore(final String key, final String valueKey) {
            this.key = key;
            this.valueKey = valueKey;
        }

        /** @return true if anything changed. */
        synchronized boolean merge(final JsonObject entity) {
            boolean changed = false;
            if (entity.has(key) && entity.get(key).isJsonArray()) {
                for (final JsonElement element : entity.getAsJsonArray(key)) {
                    final JsonObject state = element.getAsJsonObject();
                    final JsonObject value = state.getAsJsonObject(valueKey);
                    final String id = value.get("id").getAsString();
                    final JsonObject current = elements.get(id);
                    if (current == null || wins(state, current)) {
                        elements.put(id, state);
                        changed = true;
                    }
                }
            }
            if (changed) {
                version++;
                timestamp = System.currentTimeMillis();
            }
            return changed;
        }

        private boolean wins(final JsonObject candidate, final JsonObject current) {
            final long candidateTime = candidate.getAsJsonObject(valueKey).get("last_modified").getAsLong();
            final long currentTime = current.getAsJsonObject(valueKey).get("last_modified").getAsLong();
            if (candidateTime != currentTime) {
                return candidateTime > currentTime;
            }
            return removed(candidate) && !removed(current);
        }

        private static boolean removed(final JsonObject state) {
            return state.has("removed") && state.get("removed").getAsBoolean();
        }

        synchronized JsonObject toJson() {
            final JsonArray array = new JsonArray();
            for (final JsonObject state : elements.values()) {
                array.add(state);
            }
            final JsonObject json = new JsonObject();
            json.add(key, array);
            json.addProperty("_tag", key + "-" + version);
            json.addProperty("_timestamp", isoDate(timestamp));
            return json;
        }

        synchronized JsonObject value(final String id) {
            final JsonObject state = elements.get(id);
            return state == null ? null : state.getAsJsonObject(valueKey);
        }
    }

    /** What the server keeps of one user. */
    static final class User {
        /** The most points one chunk of an imported track holds. */
        static final int POINTS_PER_CHUNK = 100;

        final CrdtStore favorites = new CrdtStore("favorites", "favorite");
        final CrdtStore tracks = new CrdtStore("tracks", "track");
        /** Points of each chunk, by track id and chunk hash. */
        final Map<String, Map<String, JsonObject>> chunks = new ConcurrentHashMap<String, Map<String, JsonObject>>();
        final Map<String, JsonElement> coordinates = new ConcurrentHashMap<String, JsonElement>();
        private JsonObject activeRoute;
        private int routeVersion;
        private final List<LinkedBlockingQueue<String>> streams = new CopyOnWriteArrayList<LinkedBlockingQueue<String>>();

        synchronized JsonObject activeRoute() {
            if (activeRoute == null) {
                // No route yet: the epoch timestamp marks the route as initial.
                final JsonObject root = new JsonObject();
                root.addProperty("_tag", "active_route-0");
                root.addProperty("_timestamp", isoDate(0));
                return root;
            }
            return activeRoute.deepCopy();
        }

        void setActiveRoute(final JsonObject route) {
            synchronized (this) {
                activeRoute = route.deepCopy();
                activeRoute.addProperty("_tag", "active_route-" + (++routeVersion));
            }
            publish("active_route", activeRoute());
        }

        void mergeFavorites(final JsonObject entity) {
            if (favorites.merge(entity)) {
                publish("favorites", favorites.toJson());
            }
        }

        void mergeTracks(final JsonObject entity) {
            if (tracks.merge(entity)) {
                publish("tracks", tracks.toJson());
            }
        }

        /**
         * Stores the points of a track chunk; the track lists its chunks by hash.
         */
        void putChunk(final String trackId, final String hash, final JsonArray points) {
            Map<String, JsonObject> trackChunks = chunks.get(trackId);
            if (trackChunks == null) {
                trackChunks = new ConcurrentHashMap<String, JsonObject>();
                chunks.put(trackId, trackChunks);
            }
            final JsonObject chunk = new JsonObject();
            chunk.addProperty("hash", hash);
            chunk.add("points", points);
            trackChunks.put(hash, chunk);
        }

        /**
         * Makes a track of the points of a GPX file (its trkpt, else its rtept), cut into chunks of
         * at most {@link #POINTS_PER_CHUNK} points, each named by the SHA-1 of its points.
         *
         * @return null, or what is wrong with the file.
         */
        String importGpx(final String name, final byte[] gpx) {
            final NodeList trackPoints;
            try {
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(false);
                factory.setExpandEntityReferences(false);
                final DocumentBuilder builder = factory.newDocumentBuilder();
                // An error is the answer, not something to print.
                builder.setErrorHandler(new DefaultHandler());
                final Document document = builder.parse(new ByteArrayInputStream(gpx));
                if (!"gpx".equals(document.getDocumentElement().getTagName())) {
                    return "Not a GPX file";
                }
                final NodeList trkpt = document.getElementsByTagName("trkpt");
                trackPoints = trkpt.getLength() > 0 ? trkpt : document.getElementsByTagName("rtept");
            } catch (final ParserConfigurationException | SAXException | IOException e) {
                return "Not a GPX file";
            }
            if (trackPoints.getLength() == 0) {
                return "The GPX file holds no points";
            }
            final String trackId = UUID.randomUUID().toString();
            final JsonArray chunkList = new JsonArray();
            JsonArray points = new JsonArray();
            for (int i = 0; i < trackPoints.getLength(); i++) {
                final Element point = (Element) trackPoints.item(i);
                final JsonObject coordinates = new JsonObject();
                coordinates.addProperty("latitude", Math.round(Double.parseDouble(point.getAttribute("lat")) * 1e6));
                coordinates.addProperty("longitude", Math.round(Double.parseDouble(point.getAttribute("lon")) * 1e6));
                final JsonObject json = new JsonObject();
                json.add("coordinates", coordinates);
                final String elevation = childText(point, "ele");
                if (elevation != null) {
                    json.addProperty("altitude", Math.round(Double.parseDouble(elevation)));
                }
                final String time = childText(point, "time");
                if (time != null) {
                    json.addProperty("timestamp", parseIsoDate(time));
                }
                points.add(json);
                if (points.size() == POINTS_PER_CHUNK || i == trackPoints.getLength() - 1) {
                    final String hash = sha1(points.toString());
                    putChunk(trackId, hash, points);
                    final JsonObject meta = new JsonObject();
                    meta.addProperty("hash", hash);
                    chunkList.add(meta);
                    points = new JsonArray();
                }
            }
            final long now = System.currentTimeMillis();
            final JsonObject track = new JsonObject();
            track.addProperty("id", trackId);
            track.addProperty("name", name);
            track.addProperty("imported_at", now);
            track.addProperty("last_modified", now);
            track.add("chunks", chunkList);
            final JsonObject state = new JsonObject();
            state.addProperty("removed", false);
            state.add("track", track);
            final JsonArray states = new JsonArray();
            states.add(state);
            final JsonObject entity = new JsonObject();
            entity.add("tracks", states);
            mergeTracks(entity);
            return null;
        }

        private static String childText(final Element element, final String tag) {
            final NodeList children = element.getElementsByTagName(tag);
            return children.getLength() == 0 ? null : children.item(0).getTextContent().trim();
        }

        private static long parseIsoDate(final String text) {
            for (final String pattern : new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX" }) {
                final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    return format.parse(text).getTime();
                } catch (final ParseException e) {
                    // try the next form
                }
            }
            throw new IllegalArgumentException("Unknown time " + text);
        }

        private static String sha1(final String text) {
            try {
                final byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
                final StringBuilder hex = new StringBuilder();
                for (final byte b : digest) {
                    hex.append(String.format(Locale.US, "%02x", b & 0xff));
                }
                return hex.toString();
            } catch (final NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        JsonObject chunk(final String trackId, final String hash) {
            final Map<String, JsonObject> trackChunks = chunks.get(trackId);
            return trackChunks == null || hash == null ? null : trackChunks.get(hash);
        }

        /** @return the hash of the chunk after the given one in the track's list, or null. */
        String nextHash(final String trackId, final String hash) {
            final JsonObject track = tracks.value(trackId);
            if (track == null || !track.has("chunks")) {
                return null;
            }
            final JsonArray list = track.getAsJsonArray("chunks");
            for (int i = 0; i < list.size() - 1; i++) {
                if (hash.equals(list.get(i).getAsJsonObject().get("hash").getAsString())) {
                    return list.get(i + 1).getAsJsonObject().get("hash").getAsString();
                }
            }
            return null;
        }

        JsonObject pois() {
            final JsonObject json = new JsonObject();
            json.add("pois", new JsonArray());
            json.addProperty("_tag", "pois-0");
            json.addProperty("_timestamp", isoDate(0));
            return json;
        }

        private void publish(final String type, final JsonObject entity) {
            final JsonObject update = entity.deepCopy();
            update.add("_type", new JsonPrimitive(type));
            for (final LinkedBlockingQueue<String> stream : streams) {
                stream.add(update.toString());
            }
        }

        /**
         * Sends the present entities, then every change, with an empty line as heartbeat whenever
         * nothing happened for the given time; ends when the client goes away.
         */
        void stream(final OutputStream out, final long heartbeatMillis) throws IOException {
            final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
            streams.add(queue);
            try {
                startStream(out);
                publishTo(queue, "active_route", activeRoute());
                publishTo(queue, "favorites", favorites.toJson());
                publishTo(queue, "tracks", tracks.toJson());
                publishTo(queue, "pois", pois());
                while (true) {
                    final String line = queue.poll(heartbeatMillis, TimeUnit.MILLISECONDS);
                    if (line == CLOSE) {
                        return;
                    }
                    writeLine(out, line == null ? "" : line);
                }
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (final SocketException e) {
                // the client stopped listening
            } finally {
                streams.remove(queue);
            }
        }

        private static void publishTo(final LinkedBlockingQueue<String> queue, final String type, final JsonObject entity) {
            final JsonObject update = entity.deepCopy();
            update.addProperty("_type", type);
            queue.add(update.toString());
        }

        void closeStreams() {
            for (final LinkedBlockingQueue<String> stream : streams) {
                stream.add(CLOSE);
            }
        }

        /** Put on a stream's queue to end it. */
        private static final String CLOSE = new String("close");
    }
}
