package com.fendatro.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * What the stand-in holds: every resource by name, its items by id (tombstones included), and the
 * issued tokens. Every method runs under the store's lock.
 */
final class Store {

    /** A reply other than 200, carried up to the HTTP layer. */
    static final class Failure extends RuntimeException {
        final int status;
        final JsonObject body;

        Failure(int status, String error) {
            this(status, errorBody(error));
        }

        Failure(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }

        private static JsonObject errorBody(String error) {
            JsonObject body = new JsonObject();
            body.addProperty("error", error);
            return body;
        }
    }

    static final String USERS = "users";
    static final String ACCOUNTS = "accounts";
    private static final Duration TRIAL_LENGTH = Duration.ofDays(14);
    private static final DateTimeFormatter DATE_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s.]+$");
    private static final String[] TRIAL_FIELDS =
            {"email", "firstName", "lastName", "company", "country", "password", "language"};

    private final Map<String, TreeMap<Long, JsonObject>> resources = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long clock;

    Store(JsonObject startData) {
        long now = tick();
        for (Map.Entry<String, JsonElement> entry : startData.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                throw new IllegalArgumentException("start data: \"" + entry.getKey() + "\" is not a list");
            }
            TreeMap<Long, JsonObject> table = table(entry.getKey());
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    throw new IllegalArgumentException("start data: \"" + entry.getKey() + "\" holds a non-object");
                }
                JsonObject given = element.getAsJsonObject();
                long id = Criteria.isNull(given.get("id")) ? nextId(table) : id(given.get("id"));
                JsonObject item = withId(id, given);
                if (Criteria.isNull(item.get("lastModified"))) {
                    item.addProperty("lastModified", now);
                } else {
                    clock = Math.max(clock, item.get("lastModified").getAsLong());
                }
                table.put(id, item);
            }
        }
    }

    // ---- time ----

    /** A modification time, later than every time handed out before. */
    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    /** The time a reply reports: every later modification gets a later stamp. */
    private long serverTime() {
        clock = Math.max(System.currentTimeMillis(), clock);
        return clock;
    }

    // ---- login ----

    synchronized JsonObject login(JsonObject body) {
        String accountName = optString(body, "account");
        String username = optString(body, "username");
        String password = optString(body, "password");
        JsonObject account = accountName == null ? null : findAccount(accountName);
        JsonObject user = null;
        if (account != null && username != null) {
            for (JsonObject candidate : live(USERS)) {
                if (Criteria.equal(candidate.get("accountId"), account.get("id"))
                        && username.equalsIgnoreCase(optString(candidate, "username"))) {
                    user = candidate;
                    break;
                }
            }
        }
        if (user == null || password == null || !password.equals(optString(user, "password"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            error.addProperty("error_description", "Wrong account, username or password");
            throw new Failure(401, error);
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        long userId = id(user.get("id"));
        tokens.put(token.toString(), userId);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token.toString());
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("user_id", userId);
        reply.addProperty("account_id", id(account.get("id")));
        return reply;
    }

    /** The id of the token's user; an unknown token, or one whose user is gone, is refused. */
    synchronized long userForToken(String token) {
        Long userId = token == null ? null : tokens.get(token);
        if (userId == null || liveItem(USERS, userId) == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_token");
            throw new Failure(401, error);
        }
        return userId;
    }

    // ---- queries ----

    synchronized JsonObject query(JsonObject query) {
        JsonObject reply = runQuery(query);
        reply.addProperty("serverTime", serverTime());
        return reply;
    }

    synchronized JsonObject multiquery(JsonObject body) {
        JsonArray results = new JsonArray();
        for (JsonElement query : requiredArray(body, "queries")) {
            results.add(runQuery(query.getAsJsonObject()));
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        reply.addProperty("serverTime", serverTime());
        return reply;
    }

    private JsonObject runQuery(JsonObject query) {
        String resource = requiredString(query, "resource");
        JsonArray criteria = optArray(query, "criteria");
        Long since = Criteria.isNull(query.get("since")) ? null : query.get("since").getAsLong();
        JsonArray groupBy = optArray(query, "groupBy");
        JsonArray aggregates = optArray(query, "aggregates");
        boolean grouped = (groupBy != null && !groupBy.isEmpty()) || (aggregates != null && !aggregates.isEmpty());

        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject item : table(resource).values()) {
            if (since != null && item.get("lastModified").getAsLong() <= since) {
                continue;
            }
            if (isTombstone(item)) {
                // a delete is news to a delta sync whatever the criteria; a full read or a group skips it
                if (since != null && !grouped) {
                    matched.add(item);
                }
                continue;
            }
            if (Criteria.matches(item, criteria)) {
                matched.add(item);
            }
        }
        List<JsonObject> result = grouped ? Criteria.group(matched, groupBy, aggregates) : matched;
        Criteria.order(result, optArray(query, "orderBy"));
        int offset = Criteria.isNull(query.get("offset")) ? 0 : Math.max(0, query.get("offset").getAsInt());
        int limit = Criteria.isNull(query.get("limit")) ? Integer.MAX_VALUE : Math.max(0, query.get("limit").getAsInt());
        int from = Math.min(offset, result.size());
        int to = (int) Math.min((long) from + limit, result.size());
        result = result.subList(from, to);

        JsonObject included = new JsonObject();
        include(result, optArray(query, "nested"), included);
        JsonObject reply = new JsonObject();
        reply.add("items", replies(result));
        reply.add("included", included);
        return reply;
    }

    /**
     * Adds under {@code included[resource]} the items that each item's {@code idField} names (a
     * number or a list of numbers), each once; a nested entry may carry its own {@code nested}.
     * {@code ifNotNull} needs no work of its own: a null or empty idField names no item.
     */
    private void include(List<JsonObject> items, JsonArray nested, JsonObject included) {
        if (nested == null) {
            return;
        }
        for (JsonElement element : nested) {
            JsonObject spec = element.getAsJsonObject();
            String resource = requiredString(spec, "resource");
            String idField = requiredString(spec, "idField");
            JsonArray list = included.has(resource) ? included.getAsJsonArray(resource) : new JsonArray();
            included.add(resource, list);
            Set<Long> seen = new HashSet<>();
            for (JsonElement present : list) {
                seen.add(id(present.getAsJsonObject().get("id")));
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : items) {
                if (isTombstone(item)) {
                    continue;
                }
                for (long id : ids(item.get(idField))) {
                    JsonObject target = liveItem(resource, id);
                    if (target != null && seen.add(id)) {
                        found.add(target);
                        list.add(reply(target));
                    }
                }
            }
            include(found, optArray(spec, "nested"), included);
        }
    }

    private static List<Long> ids(JsonElement value) {
        List<Long> ids = new ArrayList<>();
        if (Criteria.isNull(value)) {
            return ids;
        }
        if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                ids.addAll(ids(element));
            }
        } else if (value.isJsonPrimitive()) {
            BigDecimal number = Criteria.number(value);
            if (number != null) {
                ids.add(number.longValue());
            }
        }
        return ids;
    }

    // ---- changes ----

    synchronized JsonObject create(String resource, JsonObject body) {
        JsonArray given = requiredArray(body, "items");
        TreeMap<Long, JsonObject> table = table(resource);
        long now = tick();
        JsonArray stored = new JsonArray();
        for (JsonElement element : given) {
            JsonObject sent = element.getAsJsonObject();
            long id = Criteria.isNull(sent.get("id")) ? nextId(table) : id(sent.get("id"));
            JsonObject item = withId(id, sent);
            item.remove("deleted");
            item.addProperty("lastModified", now);
            table.put(id, item);
            stored.add(reply(item));
        }
        JsonObject reply = new JsonObject();
        reply.add("items", stored);
        return reply;
    }

    synchronized JsonObject update(String resource, JsonObject body) {
        JsonArray given = requiredArray(body, "items");
        for (JsonElement element : given) {
            JsonElement id = element.getAsJsonObject().get("id");
            if (Criteria.isNull(id) || liveItem(resource, id(id)) == null) {
                throw new Failure(404, "no " + resource + " item with id " + id);
            }
        }
        TreeMap<Long, JsonObject> table = table(resource);
        long now = tick();
        JsonArray stored = new JsonArray();
        for (JsonElement element : given) {
            JsonObject changes = element.getAsJsonObject();
            long id = id(changes.get("id"));
            JsonObject item = table.get(id).deepCopy();
            for (Map.Entry<String, JsonElement> field : changes.entrySet()) {
                if (!field.getKey().equals("id") && !field.getKey().equals("lastModified")
                        && !field.getKey().equals("deleted")) {
                    item.add(field.getKey(), field.getValue().deepCopy());
                }
            }
            item.addProperty("lastModified", now);
            table.put(id, item);
            stored.add(reply(item));
        }
        JsonObject reply = new JsonObject();
        reply.add("items", stored);
        return reply;
    }

    synchronized JsonObject delete(String resource, JsonObject body) {
        TreeMap<Long, JsonObject> table = table(resource);
        long now = tick();
        JsonArray deleted = new JsonArray();
        for (JsonElement element : requiredArray(body, "ids")) {
            long id = id(element);
            if (liveItem(resource, id) != null) {
                JsonObject tombstone = new JsonObject();
                tombstone.addProperty("id", id);
                tombstone.addProperty("deleted", true);
                tombstone.addProperty("lastModified", now);
                table.put(id, tombstone);
                deleted.add(id);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("ids", deleted);
        return reply;
    }

    // ---- trial and password ----

    /**
     * A trial account ({@code isTrial}, {@code trialEnd} = now + 14 days) with its first user, who
     * logs in with the e-mail address as username, is an admin and holds every permission that any
     * user of the stand-in holds.
     */
    synchronized JsonObject trial(JsonObject body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : TRIAL_FIELDS) {
            String value = optString(body, name);
            if (value == null || value.isBlank()) {
                throw new Failure(400, "missing field " + name);
            }
            fields.put(name, value.trim());
        }
        String email = fields.get("email");
        if (!EMAIL.matcher(email).matches()) {
            throw new Failure(400, "invalid e-mail address");
        }
        Set<String> permissions = new TreeSet<>();
        for (JsonObject user : live(USERS)) {
            if (email.equalsIgnoreCase(optString(user, "email")) || email.equalsIgnoreCase(optString(user, "username"))) {
                throw new Failure(409, "e-mail address already taken");
            }
            JsonArray held = optArray(user, "permissions");
            if (held != null) {
                for (JsonElement permission : held) {
                    permissions.add(permission.getAsString());
                }
            }
        }
        String base = fields.get("company").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        if (base.isEmpty()) {
            base = "trial";
        }
        String accountName = base;
        for (int n = 2; findAccount(accountName) != null; n++) {
            accountName = base + n;
        }
        long now = tick();

        TreeMap<Long, JsonObject> accounts = table(ACCOUNTS);
        JsonObject account = new JsonObject();
        long accountId = nextId(accounts);
        account.addProperty("id", accountId);
        account.addProperty("name", accountName);
        account.addProperty("company", fields.get("company"));
        account.addProperty("country", fields.get("country"));
        account.addProperty("language", fields.get("language"));
        account.addProperty("isTrial", true);
        account.addProperty("trialEnd",
                DATE_TIME.format(Instant.ofEpochMilli(now).plus(TRIAL_LENGTH).truncatedTo(ChronoUnit.SECONDS)));
        account.addProperty("lastModified", now);
        accounts.put(accountId, account);

        TreeMap<Long, JsonObject> users = table(USERS);
        JsonObject user = new JsonObject();
        long userId = nextId(users);
        user.addProperty("id", userId);
        user.addProperty("accountId", accountId);
        user.addProperty("username", email);
        user.addProperty("email", email);
        user.addProperty("firstName", fields.get("firstName"));
        user.addProperty("lastName", fields.get("lastName"));
        user.addProperty("language", fields.get("language"));
        user.addProperty("password", fields.get("password"));
        user.addProperty("isAdmin", true);
        JsonArray granted = new JsonArray();
        permissions.forEach(granted::add);
        user.add("permissions", granted);
        user.addProperty("lastModified", now);
        users.put(userId, user);

        JsonObject reply = new JsonObject();
        reply.addProperty("accountName", accountName);
        reply.addProperty("username", email);
        reply.add("account", reply(account));
        reply.add("user", reply(user));
        return reply;
    }

    synchronized JsonObject changePassword(long userId, JsonObject body) {
        JsonObject user = liveItem(USERS, userId);
        String oldPassword = optString(body, "oldPassword");
        String newPassword = optString(body, "newPassword");
        if (oldPassword == null || !oldPassword.equals(optString(user, "password"))) {
            throw new Failure(400, "wrong old password");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw new Failure(400, "missing new password");
        }
        JsonObject changed = user.deepCopy();
        changed.addProperty("password", newPassword);
        changed.addProperty("lastModified", tick());
        table(USERS).put(userId, changed);
        return new JsonObject();
    }

    // ---- reading for tests ----

    synchronized List<JsonObject> items(String resource) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject item : live(resource)) {
            copies.add(item.deepCopy());
        }
        return copies;
    }

    // ---- helpers ----

    private TreeMap<Long, JsonObject> table(String resource) {
        return resources.computeIfAbsent(resource, r -> new TreeMap<>());
    }

    private List<JsonObject> live(String resource) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : table(resource).values()) {
            if (!isTombstone(item)) {
                items.add(item);
            }
        }
        return items;
    }

    private JsonObject liveItem(String resource, long id) {
        JsonObject item = table(resource).get(id);
        return item == null || isTombstone(item) ? null : item;
    }

    private JsonObject findAccount(String name) {
        for (JsonObject account : live(ACCOUNTS)) {
            if (name.equalsIgnoreCase(optString(account, "name"))) {
                return account;
            }
        }
        return null;
    }

    private static long nextId(TreeMap<Long, JsonObject> table) {
        return table.isEmpty() ? 1 : Math.max(1, table.lastKey() + 1);
    }

    /** A copy of the item with {@code id} as its first field. */
    private static JsonObject withId(long id, JsonObject item) {
        JsonObject copy = new JsonObject();
        copy.addProperty("id", id);
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            if (!field.getKey().equals("id")) {
                copy.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return copy;
    }

    private static boolean isTombstone(JsonObject item) {
        JsonElement deleted = item.get("deleted");
        return deleted != null && deleted.isJsonPrimitive() && deleted.getAsJsonPrimitive().isBoolean()
                && deleted.getAsBoolean();
    }

    /** A copy for a reply: the stored password never leaves the stand-in. */
    private static JsonObject reply(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonArray replies(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(reply(item));
        }
        return array;
    }

    private static long id(JsonElement value) {
        BigDecimal number = Criteria.number(value);
        if (number == null || number.stripTrailingZeros().scale() > 0) {
            throw new Failure(400, "not an id: " + value);
        }
        return number.longValueExact();
    }

    static String requiredString(JsonObject object, String name) {
        String value = optString(object, name);
        if (value == null) {
            throw new Failure(400, "missing field " + name);
        }
        return value;
    }

    static JsonArray requiredArray(JsonObject object, String name) {
        JsonArray value = optArray(object, name);
        if (value == null) {
            throw new Failure(400, "missing list " + name);
        }
        return value;
    }

    static String optString(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    static JsonArray optArray(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }
}
