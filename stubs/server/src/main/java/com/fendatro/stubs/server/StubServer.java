package com.fendatro.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the company's server, which can't be had: a small working server that keeps what it
 * is given or sent and computes every reply from it. It speaks the protocol below.
 *
 * <pre>
 * # Protocol between the library's client (com.fendatro.library.api) and the server stand-in (stubs/server)
 *
 * Plain JSON over HTTP/1.1 on a loopback port. The client's base URL is a setting: the library's
 * `AbstractEnvironment.serverUrl` reads the Java system property `fendatro.server.url` (the start
 * command and the tests set it, e.g. `http://127.0.0.1:PORT`); no code names an address.
 *
 * Resources are JSON objects with an integer `id` and the fields the library's model names (camelCase,
 * as the app's queries spell them: `userId`, `taskId`, `startTime`, `fromDate`, `isProcessed`, …).
 * Dates are text `yyyy-MM-dd`; date-times are UTC text `yyyy-MM-dd'T'HH:mm:ss'Z'` (fixed width, so
 * text comparison orders them). The server stamps every stored item with `lastModified` (server
 * epoch milliseconds) on create/update; a delete keeps a tombstone `{"id": N, "deleted": true,
 * "lastModified": T}` so delta syncs learn of it.
 *
 * ## Calls
 * - `POST /oauth/token` `{"account": "acme", "username": "anna", "password": "…"}`
 *   → 200 `{"access_token": "…", "token_type": "Bearer", "user_id": 1, "account_id": 1}`
 *   → 401 `{"error": "invalid_grant", "error_description": "Wrong account, username or password"}`
 *   Every other call (but `/trial`) sends `Authorization: Bearer <token>`; a missing or unknown token
 *   → 401 `{"error": "invalid_token"}`.
 * - `POST /query` one query (below) → 200 `{"items": [...], "included": {"resource": [...]}, "serverTime": T}`
 * - `POST /multiquery` `{"queries": [q1, q2, …]}` → 200 `{"results": [{"items":…, "included":…}, …], "serverTime": T}`
 * - `POST /resources/{resource}` `{"items": [{…}, …]}` (create; ids assigned by the server unless
 *   given; an id of 0 or less counts as not given) → 200 `{"items": [stored items]}`
 * - `PUT /resources/{resource}` `{"items": [{…}, …]}` (update by id; fields given replace stored
 *   ones) → 200 `{"items": [stored items]}`; unknown id → 404 `{"error": "…"}`
 * - `POST /resources/{resource}/delete` `{"ids": [1, 2]}` → 200 `{"ids": [deleted ids]}`
 * - `POST /trial` `{"email", "firstName", "lastName", "company", "country", "password", "language"}`
 *   → 200 `{"accountName": "…", "username": "…", "account": {…, "trialEnd": "date-time"}, "user": {…}}`
 *   (creates an account with `isTrial: true` and `trialEnd` = now + 14 days, its first user with
 *   every permission on themselves and its root project); invalid e-mail or missing field → 400 `{"error": "…"}`; e-mail
 *   taken → 409.
 * - `POST /password` `{"oldPassword": "…", "newPassword": "…"}` (the token's user) → 200 `{}`;
 *   wrong old password → 400 `{"error": "…"}`.
 *
 * ## A query
 * ```
 * {"resource": "timetrackings",
 *  "criteria": [ {"field": "userId", "op": "in", "values": [1, 2]},
 *                {"field": "startTime", "op": "between", "from": "…", "to": "…"},
 *                {"field": "status", "op": "eq", "value": 2} ],
 *  "since": 1700000000000,            // optional: only items with lastModified > since, tombstones included
 *  "orderBy": [{"field": "notificationTimestamp", "ascending": true}],
 *  "offset": 0, "limit": 50,          // optional paging, after ordering
 *  "nested": [{"resource": "absences", "idField": "currentAbsenceIds", "ifNotNull": true}],
 *  "groupBy": ["taskId", "userId"],   // optional; with aggregates
 *  "aggregates": [{"function": "sum", "field": "duration", "as": "duration"}]}
 * ```
 * - ops: `eq`, `ne`, `in` (`values`), `between` (`from`..`to`, inclusive), `ge`, `gt`, `le`, `lt`,
 *   `like` (case-insensitive contains), `null`, `notnull`. Criteria are ANDed. Numbers compare as
 *   numbers, text as text, booleans equal `true`/`1`.
 * - `nested`: for each matched item, the values of `idField` (a number or a list of numbers) name
 *   items of `resource` that are returned under `included[resource]` (`ifNotNull`: skip when the
 *   field is null or empty).
 * - `groupBy` + `aggregates`: one result item per group with the group fields and each aggregate
 *   (`sum`, `count`, `min`, `max`) under its `as` name.
 * </pre>
 *
 * <p>How the stand-in fills in what the protocol leaves open:
 * <ul>
 * <li>Start data is a JSON object of resource name to list of items, e.g.
 *     {@code {"accounts": [...], "users": [...], "timetrackings": [...]}}; any resource name may
 *     appear, and a resource never seen is simply empty. Login looks in {@code accounts} (by
 *     {@code name}) and {@code users} (by {@code accountId}, {@code username} and {@code password},
 *     the password held as given). Items without {@code id} get the next free id of their
 *     resource, items without {@code lastModified} the start time.</li>
 * <li>{@code lastModified} and {@code deleted} are the stand-in's own fields: values sent for them
 *     are ignored. Stamps only grow, and every stamp is later than any {@code serverTime} replied
 *     before it, so {@code since = serverTime} of the last reply misses nothing.</li>
 * <li>With {@code since}, tombstones newer than it come with the items whatever the criteria (not
 *     in grouped results); without {@code since} they are left out. A list field meets a
 *     criterion when one of its elements does.</li>
 * <li>Results are in id order unless {@code orderBy} says otherwise (nulls last); {@code nested}
 *     looks at the items returned after paging.</li>
 * <li>A {@code password} field is stripped from every reply.</li>
 * <li>The trial's first user logs in with the e-mail address as username ({@code emailAddress} is
 *     the address, {@code languageId} the {@code languages} item whose {@code iso} is the language);
 *     for every question asked in a user-object permission resource ({@code permissionResolveUsers},
 *     {@code …AbsenceTypesAndUsers}, {@code …HolidayRequests}, {@code …Entities}) they get a row
 *     with themselves as subject and object. The account's name is the company name in lower-case
 *     letters and digits (numbered when taken); its {@code settings} are a copy of the first
 *     account's that has settings (the stand-in's offer: features, tier, switches).</li>
 * </ul>
 *
 * <p>Where the library's client (com.fendatro.library.api, data.model) asks for more than the
 * protocol above says, the stand-in follows the client:
 * <ul>
 * <li>Every query answers for the caller: of {@code accounts} only their own (the client reads the
 *     first item of an unfiltered {@code accounts} query), of other resources the items whose
 *     {@code accountId} is theirs or absent; of {@code notifications} only theirs ({@code userId}),
 *     of {@code messages} those they sent ({@code senderId}) or that reach them ({@code receiverType}
 *     ALL, USER {@code receiverId}, TEAM in their {@code teamIds}, DEPARTMENT their
 *     {@code departmentId}, below it with {@code includeSubDepartments}) — the first sync asks for
 *     both without naming the user. Nested items follow the same rules. A created item gets the
 *     creator's {@code accountId} unless sent; a created user also {@code isActive: true} (the
 *     first sync asks for {@code isActive = true}); a created project or task
 *     {@code isEditable: true} and {@code isClosable} unless {@code isClosed}: its creator may edit
 *     and archive it (values sent for both are replaced).</li>
 * <li>Resources the client keeps in one table share one id space for new items: {@code projects}
 *     and {@code tasks} (the {@code nodes} table; a task is {@code isTask: true}, its parent
 *     {@code motherId}), and the five {@code permissionResolve…} resources.</li>
 * <li>Permissions are rows {@code {resolveQuestionId, subjectUserId, objectId}} of the
 *     {@code permissionResolve…} resources (question ids of the library's {@code Permission}). A
 *     user created later becomes an object of every question whose rows let a subject act on all
 *     the account's other users (an admin keeps seeing everyone).</li>
 * <li>{@code timetrackings} carry what the server works out: {@code duration} (seconds start to
 *     end, 0 while running), {@code status} (1 running, 2 ended) and {@code isStatisticCountable}
 *     (true unless given); the statistics query asks for {@code status = 2},
 *     {@code isStatisticCountable = true} and sums {@code duration}. Values sent for the first two
 *     are replaced.</li>
 * <li>{@code changeTimetrackingRequests} carry {@code timeTrackings}, the list of their
 *     {@code timetrackingId}: the first sync nests {@code "timeTrackings"} (resource
 *     {@code timetrackings}) on them.</li>
 * <li>A timetracking that its creator may only request (no {@code permissionResolveUsers} question 4
 *     on its user, and a start before the account's {@code addUpdateTimetrackingWithoutRequestDays}
 *     window) is stored with a pending {@code ADD} change request, named by its
 *     {@code lastChangeTimetrackingRequestId}, and {@code isStatisticCountable: false} until the
 *     request is updated to {@code GRANTED}.</li>
 * <li>{@code userStatuses} is worked out on each query, one item per active user ({@code id} =
 *     {@code userId}): the latest running timetracking ({@code timetrackingId}, {@code taskId},
 *     {@code timetrackingStartTime}, {@code timetrackingStartTimeTimezoneId},
 *     {@code timetrackingIsNonworking}/{@code isPaidNonworking} from the task) and the granted
 *     ({@code status} 1) absences covering today ({@code currentAbsenceIds}, {@code absentUntil});
 *     its {@code lastModified} is the latest of the user's, their timetrackings' and absences'.</li>
 * <li>A stored {@code absences} item gets its {@code absenceDays} worked out anew (see
 *     {@code Store.storeAbsenceDays}).</li>
 * <li>A query's {@code resolve} list (e.g. {@code "team_type_id"} on {@code teams}) is accepted
 *     and has no effect: the entities it would name are not held by the stand-in. Nested entities
 *     arrive as {@code {"resource", "idField", "ifNotNull"}} and aggregates as {@code {"function",
 *     "field", "as"}} with the model's field names: the client's {@code "resource:idField"} and
 *     {@code "duration_"} spellings are resolved by the client itself.</li>
 * <li>Start data may write dates relative to the day the stand-in starts (UTC): {@code "@day"},
 *     {@code "@day-3"}, {@code "@day+1"}, optionally followed by {@code "T08:00:00Z"}.</li>
 * </ul>
 *
 * <p>Run: {@code java -cp stub-server.jar:gson.jar com.fendatro.stubs.server.StubServer --port N
 * --data FILE} ({@code --port 0} takes any free port); it prints {@code listening on
 * http://127.0.0.1:PORT} once ready and listens on 127.0.0.1 only. In-process:
 * {@link #start(int, Path)} or {@link #start(int, String)}, then {@link #getUrl()},
 * {@link #items(String)} and {@link #stop()}.
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String HOST = "127.0.0.1";
    private static final String RESOURCES = "/resources/";

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        this.executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on {@code port} (0: any free port) with the start data in the given JSON file. */
    public static StubServer start(int port, Path startData) throws IOException {
        return start(port, Files.readString(startData, StandardCharsets.UTF_8));
    }

    /** Starts on {@code port} (0: any free port) with the given start data (null or blank: none). */
    public static StubServer start(int port, String startDataJson) throws IOException {
        JsonObject startData = startDataJson == null || startDataJson.isBlank()
                ? new JsonObject()
                : JsonParser.parseString(startDataJson).getAsJsonObject();
        return new StubServer(new Store(startData), port);
    }

    /** {@code http://127.0.0.1:PORT}, the value for the client's server URL setting. */
    public String getUrl() {
        return "http://" + HOST + ":" + getPort();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Copies of the items the stand-in holds for {@code resource} (tombstones left out, passwords kept). */
    public List<JsonObject> items(String resource) {
        return store.items(resource);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            reply = route(exchange);
        } catch (Store.Failure failure) {
            status = failure.status;
            reply = failure.body;
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException
                 | ClassCastException | NumberFormatException | ArithmeticException e) {
            status = 400;
            reply = new Store.Failure(400, "malformed request: " + e.getMessage()).body;
        } catch (RuntimeException e) {
            status = 500;
            reply = new Store.Failure(500, e.toString()).body;
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        switch (path) {
            case "/oauth/token":
                requirePost(method, path);
                return store.login(body(exchange));
            case "/trial":
                requirePost(method, path);
                return store.trial(body(exchange));
            case "/query":
                requirePost(method, path);
                return store.query(authenticate(exchange), body(exchange));
            case "/multiquery":
                requirePost(method, path);
                return store.multiquery(authenticate(exchange), body(exchange));
            case "/password":
                requirePost(method, path);
                return store.changePassword(authenticate(exchange), body(exchange));
            default:
                break;
        }
        if (path.startsWith(RESOURCES)) {
            String rest = path.substring(RESOURCES.length());
            if (rest.endsWith("/delete") && rest.indexOf('/') == rest.length() - "/delete".length()
                    && rest.length() > "/delete".length()) {
                requirePost(method, path);
                authenticate(exchange);
                return store.delete(rest.substring(0, rest.length() - "/delete".length()), body(exchange));
            }
            if (!rest.isEmpty() && rest.indexOf('/') < 0) {
                if (method.equals("POST")) {
                    return store.create(authenticate(exchange), rest, body(exchange));
                }
                if (method.equals("PUT")) {
                    authenticate(exchange);
                    return store.update(rest, body(exchange));
                }
                throw new Store.Failure(405, method + " not allowed on " + path);
            }
        }
        throw new Store.Failure(404, "no such call: " + method + " " + path);
    }

    private static void requirePost(String method, String path) {
        if (!method.equals("POST")) {
            throw new Store.Failure(405, method + " not allowed on " + path);
        }
    }

    /** The id of the user whose bearer token the call carries. */
    private long authenticate(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = null;
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = header.substring(7).trim();
        }
        return store.userForToken(token);
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (text.isBlank()) {
            return new JsonObject();
        }
        JsonElement body = JsonParser.parseString(text);
        if (!body.isJsonObject()) {
            throw new Store.Failure(400, "the body must be a JSON object");
        }
        return body.getAsJsonObject();
    }

    /** {@code --port N} (0: any free port, the default) {@code --data FILE} (start data; none: empty). */
    public static void main(String[] args) throws Exception {
        int port = 0;
        Path data = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--data") && i + 1 < args.length) {
                data = Path.of(args[++i]);
            } else {
                System.err.println("usage: StubServer [--port N] [--data FILE]");
                System.exit(2);
            }
        }
        StubServer server = data == null ? start(port, (String) null) : start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("listening on " + server.getUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
