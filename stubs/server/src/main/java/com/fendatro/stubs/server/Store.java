/*
 * Keeps each resource as a TreeMap of JSON items keyed by id, where a deletion leaves a tombstone
 * and each change takes a stamp from a clock that tick() moves strictly forward, so a query with
 * since returns the items and deletions stamped after it. Login checks account, username and
 * password and maps a random 48-hex-digit token to the user id, which userForToken resolves.
 * Queries filter by the caller's account and by Criteria, then group, order, page and add nested
 * items; creates and updates work out derived fields and store follow-up rows such as absence
 * days, change requests and permission answers.
 */
package com.fendatro.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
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
import java.util.regex.Matcher;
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
    private static final String LANGUAGES = "languages";
    private static final String TIMETRACKINGS = "timetrackings";
    private static final String ABSENCES = "absences";
    private static final String ABSENCE_DAYS = "absenceDays";
    private static final String USER_STATUSES = "userStatuses";
    private static final String NOTIFICATIONS = "notifications";
    private static final String CHANGE_REQUESTS = "changeTimetrackingRequests";
    private static final String MESSAGES = "messages";
    private static final String DEPARTMENTS = "departments";
    private static final int TIMETRACKING_RUNNING = 1;
    private static final int TIMETRACKING_ENDED = 2;
    private static final int ABSENCE_GRANTED = 1;
    /** The permission answers whose objects are users (those of {@code permissionResolveTeams} are teams). */
    private static final List<String> USER_RESOLVES = List.of("permissionResolveUsers",
            "permissionResolveAbsenceTypesAndUsers", "permissionResolveHolidayRequests", "permissionResolveEntities");
    /** Resources the client keeps in one table: their new items take ids from one id space. */
    private static final Map<String, List<String>> ID_SPACES = new HashMap<>();

    static {
        List<String> nodes = List.of("projects", "tasks");
        List<String> resolves = List.of("permissionResolveUsers", "permissionResolveAbsenceTypesAndUsers",
                "permissionResolveHolidayRequests", "permissionResolveTeams", "permissionResolveEntities");
        for (List<String> space : List.of(nodes, resolves)) {
            for (String resource : space) {
                ID_SPACES.put(resource, space);
            }
        }
    }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Pattern RELATIVE_DAY = Pattern.compile("^@day([+-]\\d+)?(T\\d\\d:\\d\\d:\\d\\dZ)?$");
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
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (Map.Entry<String, JsonElement> entry : startData.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                throw new IllegalArgumentException("start data: \"" + entry.getKey() + "\" is not a list");
            }
            TreeMap<Long, JsonObject> table = table(entry.getKey());
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    throw new IllegalArgumentException("start data: \"" + entry.getKey() + "\" holds a non-object");
                }
                JsonObject given = (JsonObject) relativeDates(element, today);
                long id = Criteria.isNull(given.get("id")) ? nextId(entry.getKey()) : id(given.get("id"));
                JsonObject item = withId(id, given);
                derive(entry.getKey(), item);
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

    synchronized JsonObject query(long userId, JsonObject query) {
        JsonObject reply = runQuery(liveItem(USERS, userId), query);
        reply.addProperty("serverTime", serverTime());
        return reply;
    }

    synchronized JsonObject multiquery(long userId, JsonObject body) {
        JsonArray results = new JsonArray();
        JsonObject caller = liveItem(USERS, userId);
        for (JsonElement query : requiredArray(body, "queries")) {
            results.add(runQuery(caller, query.getAsJsonObject()));
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        reply.addProperty("serverTime", serverTime());
        return reply;
    }

    private JsonObject runQuery(JsonObject caller, JsonObject query) {
        String resource = requiredString(query, "resource");
        JsonArray criteria = optArray(query, "criteria");
        Long since = Criteria.isNull(query.get("since")) ? null : query.get("since").getAsLong();
        JsonArray groupBy = optArray(query, "groupBy");
        JsonArray aggregates = optArray(query, "aggregates");
        boolean grouped = (groupBy != null && !groupBy.isEmpty()) || (aggregates != null && !aggregates.isEmpty());

        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject item : queried(resource)) {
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
            if (visible(resource, item, caller) && Criteria.matches(item, criteria)) {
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
        include(caller, result, optArray(query, "nested"), included);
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
    private void include(JsonObject caller, List<JsonObject> items, JsonArray nested, JsonObject included) {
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
                    if (target != null && visible(resource, target, caller) && seen.add(id)) {
                        found.add(target);
                        list.add(reply(target));
                    }
                }
            }
            include(caller, found, optArray(spec, "nested"), included);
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

    synchronized JsonObject create(long userId, String resource, JsonObject body) {
        JsonArray given = requiredArray(body, "items");
        TreeMap<Long, JsonObject> table = table(resource);
        long now = tick();
        JsonArray stored = new JsonArray();
        for (JsonElement element : given) {
            JsonObject sent = element.getAsJsonObject();
            // an id of 0 or less is no id (the client's new items carry 0 or a negative device id)
            long id = Criteria.isNull(sent.get("id")) || id(sent.get("id")) <= 0 ? nextId(resource) : id(sent.get("id"));
            JsonObject item = withId(id, sent);
            item.remove("deleted");
            // a new item belongs to the creator's account; a new user is active unless sent otherwise
            Long accountId = accountOf(userId);
            if (!resource.equals(ACCOUNTS) && accountId != null && Criteria.isNull(item.get("accountId"))) {
                item.addProperty("accountId", accountId);
            }
            if (resource.equals(USERS)) {
                if (Criteria.isNull(item.get("isActive"))) {
                    item.addProperty("isActive", true);
                }
            }
            if (resource.equals(TIMETRACKINGS) && onlyRequestable(userId, item)) {
                requestAdding(userId, item, now);
            }
            // the creator of a project or task may edit it and, while it is open, archive it
            if (resource.equals("projects") || resource.equals("tasks")) {
                item.addProperty("isEditable", true);
                item.addProperty("isClosable", !isTrue(item.get("isClosed")));
            }
            derive(resource, item);
            item.addProperty("lastModified", now);
            table.put(id, item);
            if (resource.equals(USERS)) {
                extendUserWideResolves(item, now);
            }
            if (resource.equals(ABSENCES)) {
                storeAbsenceDays(item, now);
            }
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
            derive(resource, item);
            item.addProperty("lastModified", now);
            table.put(id, item);
            if (resource.equals(ABSENCES)) {
                storeAbsenceDays(item, now);
            }
            if (resource.equals(CHANGE_REQUESTS)) {
                countIfGranted(item, now);
            }
            stored.add(reply(item));
        }
        JsonObject reply = new JsonObject();
        reply.add("items", stored);
        return reply;
    }

    /**
     * Whether the caller may only request the timetracking, as the app decides it: they may not
     * create timetrackings for its user (question 4 of {@code permissionResolveUsers}) and it starts
     * before the account's {@code addUpdateTimetrackingWithoutRequestDays} window (days before
     * today, UTC; none: today).
     */
    private boolean onlyRequestable(long callerId, JsonObject timetracking) {
        for (JsonObject row : live("permissionResolveUsers")) {
            if (id(row.get("resolveQuestionId")) == 4 && id(row.get("subjectUserId")) == callerId
                    && Criteria.equal(row.get("objectId"), timetracking.get("userId"))) {
                return false;
            }
        }
        Long accountId = accountOf(callerId);
        JsonObject account = accountId == null ? null : liveItem(ACCOUNTS, accountId);
        JsonElement settings = account == null ? null : account.get("settings");
        String days = settings instanceof JsonObject
                ? optString((JsonObject) settings, "addUpdateTimetrackingWithoutRequestDays") : null;
        Instant start = instant(timetracking.get("startTime"));
        return start != null && start.isBefore(LocalDate.now(ZoneOffset.UTC)
                .minusDays(days == null ? 0 : Long.parseLong(days)).atStartOfDay(ZoneOffset.UTC).toInstant());
    }

    /**
     * Stores a pending request ({@code ADD}) for the new timetracking, which names it as its
     * {@code lastChangeTimetrackingRequestId} and does not count until it is granted.
     */
    private void requestAdding(long callerId, JsonObject timetracking, long now) {
        long id = nextId(CHANGE_REQUESTS);
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        request.addProperty("type", "ADD");
        request.addProperty("status", "PENDING");
        request.add("timetrackingId", timetracking.get("id").deepCopy());
        request.add("taskId", copyOrNull(timetracking.get("taskId")));
        request.addProperty("requestUserId", callerId);
        request.addProperty("requestTimestamp", DATE_TIME.format(Instant.ofEpochMilli(now)));
        request.add("newStartTime", copyOrNull(timetracking.get("startTime")));
        request.add("newEndTime", copyOrNull(timetracking.get("endTime")));
        request.add("startTimeTimeZone", copyOrNull(timetracking.get("startTimeTimeZone")));
        request.add("endTimeTimeZone", copyOrNull(timetracking.get("endTimeTimeZone")));
        request.add("accountId", copyOrNull(timetracking.get("accountId")));
        derive(CHANGE_REQUESTS, request);
        request.addProperty("lastModified", now);
        table(CHANGE_REQUESTS).put(id, request);
        timetracking.addProperty("lastChangeTimetrackingRequestId", id);
        timetracking.addProperty("isStatisticCountable", false);
    }

    /** A granted request to add a timetracking lets the entry count. */
    private void countIfGranted(JsonObject request, long now) {
        JsonElement timetrackingId = request.get("timetrackingId");
        JsonObject timetracking = Criteria.isNull(timetrackingId) ? null : liveItem(TIMETRACKINGS, id(timetrackingId));
        if (timetracking != null && "ADD".equals(optString(request, "type")) && "GRANTED".equals(optString(request, "status"))) {
            timetracking.addProperty("isStatisticCountable", true);
            timetracking.addProperty("lastModified", now);
        }
    }

    synchronized JsonObject delete(String resource, JsonObject body) {
        TreeMap<Long, JsonObject> table = table(resource);
        long now = tick();
        JsonArray deleted = new JsonArray();
        for (JsonElement element : requiredArray(body, "ids")) {
            long id = id(element);
            if (liveItem(resource, id) != null) {
                bury(table, id, now);
                deleted.add(id);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("ids", deleted);
        return reply;
    }

    /** Replaces item {@code id} of {@code table} by its tombstone, which the delta sync hands on as a deletion. */
    private static void bury(TreeMap<Long, JsonObject> table, long id, long now) {
        JsonObject tombstone = new JsonObject();
        tombstone.addProperty("id", id);
        tombstone.addProperty("deleted", true);
        tombstone.addProperty("lastModified", now);
        table.put(id, tombstone);
    }

    // ---- trial and password ----

    /**
     * A trial account ({@code isTrial}, {@code trialEnd} = now + 14 days) with its first user, who
     * logs in with the e-mail address as username, is an admin and holds every permission that any
     * user of the stand-in holds, and its root project, named after the company.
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
        for (JsonObject user : live(USERS)) {
            if (email.equalsIgnoreCase(optString(user, "emailAddress")) || email.equalsIgnoreCase(optString(user, "username"))) {
                throw new Failure(409, "e-mail address already taken");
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
        long accountId = nextId(ACCOUNTS);
        account.addProperty("id", accountId);
        account.addProperty("name", accountName);
        account.addProperty("company", fields.get("company"));
        account.addProperty("country", fields.get("country"));
        account.addProperty("language", fields.get("language"));
        account.addProperty("isTrial", true);
        account.addProperty("trialEnd",
                DATE_TIME.format(Instant.ofEpochMilli(now).plus(TRIAL_LENGTH).truncatedTo(ChronoUnit.SECONDS)));
        JsonObject offer = null;
        for (JsonObject existing : live(ACCOUNTS)) {
            if (existing.get("settings") != null && existing.get("settings").isJsonObject()) {
                offer = existing.getAsJsonObject("settings");
                break;
            }
        }
        account.add("settings", offer == null ? new JsonObject() : offer.deepCopy());
        account.addProperty("lastModified", now);
        accounts.put(accountId, account);

        TreeMap<Long, JsonObject> users = table(USERS);
        JsonObject user = new JsonObject();
        long userId = nextId(USERS);
        user.addProperty("id", userId);
        user.addProperty("accountId", accountId);
        user.addProperty("username", email);
        user.addProperty("emailAddress", email);
        user.addProperty("firstName", fields.get("firstName"));
        user.addProperty("lastName", fields.get("lastName"));
        for (JsonObject language : live(LANGUAGES)) {
            if (fields.get("language").equalsIgnoreCase(optString(language, "iso"))) {
                user.add("languageId", language.get("id").deepCopy());
                break;
            }
        }
        user.addProperty("password", fields.get("password"));
        user.addProperty("isActive", true);
        user.addProperty("lastModified", now);
        users.put(userId, user);
        grantEveryQuestionOnSelf(userId, now);

        JsonObject root = new JsonObject();
        long rootId = nextId("projects");
        root.addProperty("id", rootId);
        root.addProperty("name", fields.get("company"));
        root.addProperty("viewId", "0");
        root.addProperty("isTask", false);
        root.addProperty("sortOrder", 1);
        root.addProperty("projectLeaderId", userId);
        root.addProperty("accountId", accountId);
        root.addProperty("lastModified", now);
        table("projects").put(rootId, root);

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

    /** The next free id of the resource, above every id of the resources sharing its id space. */
    private long nextId(String resource) {
        long next = 1;
        for (String member : ID_SPACES.getOrDefault(resource, List.of(resource))) {
            TreeMap<Long, JsonObject> table = table(member);
            if (!table.isEmpty()) {
                next = Math.max(next, table.lastKey() + 1);
            }
        }
        return next;
    }

    /** The account of the user; null when the user names none (then nothing is hidden from them). */
    private Long accountOf(long userId) {
        JsonObject user = liveItem(USERS, userId);
        JsonElement accountId = user == null ? null : user.get("accountId");
        return Criteria.isNull(accountId) ? null : id(accountId);
    }

    /**
     * Whether the caller sees the item: of {@code accounts} only their own, of any other resource
     * the items of their account and those that name no account; of {@code notifications} only
     * their own, of {@code messages} those they sent or that reach them.
     */
    private boolean visible(String resource, JsonObject item, JsonObject caller) {
        if (caller == null || isTombstone(item)) {
            return true;
        }
        JsonElement accountId = caller.get("accountId");
        JsonElement owner = resource.equals(ACCOUNTS) ? item.get("id") : item.get("accountId");
        if (!Criteria.isNull(accountId) && !Criteria.isNull(owner) && !Criteria.equal(owner, accountId)) {
            return false;
        }
        if (resource.equals(NOTIFICATIONS)) {
            return Criteria.equal(item.get("userId"), caller.get("id"));
        }
        if (resource.equals(MESSAGES)) {
            return Criteria.equal(item.get("senderId"), caller.get("id")) || reaches(item, caller);
        }
        return true;
    }

    /**
     * Whether a message reaches the user: {@code receiverType} ALL reaches everyone, USER the user
     * {@code receiverId}, TEAM its members ({@code teamIds}), DEPARTMENT its members
     * ({@code departmentId}) and, with {@code includeSubDepartments}, those of the departments below
     * it ({@code motherId}).
     */
    private boolean reaches(JsonObject message, JsonObject user) {
        String type = optString(message, "receiverType");
        JsonElement receiverId = message.get("receiverId");
        if (type == null || type.equals("ALL")) {
            return true;
        }
        switch (type) {
            case "USER":
                return Criteria.equal(receiverId, user.get("id"));
            case "TEAM":
                return !Criteria.isNull(receiverId) && ids(user.get("teamIds")).contains(id(receiverId));
            case "DEPARTMENT": {
                if (Criteria.isNull(receiverId) || Criteria.isNull(user.get("departmentId"))) {
                    return false;
                }
                long target = id(receiverId);
                JsonElement department = user.get("departmentId");
                Set<Long> seen = new HashSet<>();
                while (!Criteria.isNull(department) && seen.add(id(department))) {
                    if (id(department) == target) {
                        return true;
                    }
                    if (!isTrue(message.get("includeSubDepartments"))) {
                        return false;
                    }
                    JsonObject current = liveItem(DEPARTMENTS, id(department));
                    department = current == null ? null : current.get("motherId");
                }
                return false;
            }
            default:
                return false;
        }
    }

    /** The items a query looks at: held ones, or for {@code userStatuses} the ones worked out now. */
    private List<JsonObject> queried(String resource) {
        return resource.equals(USER_STATUSES) ? userStatuses() : new ArrayList<>(table(resource).values());
    }

    /**
     * Each active user's current status: the running timetracking (the latest without an end) and
     * the granted absences covering today. Its stamp is the latest of the user's, their
     * timetrackings' and their absences'.
     */
    private List<JsonObject> userStatuses() {
        String today = DATE.format(LocalDate.now(ZoneOffset.UTC));
        List<JsonObject> statuses = new ArrayList<>();
        for (JsonObject user : live(USERS)) {
            if (Criteria.equal(user.get("isActive"), new JsonPrimitive(false))) {
                continue;
            }
            JsonElement userId = user.get("id");
            long stamp = user.get("lastModified").getAsLong();
            JsonObject status = new JsonObject();
            status.add("id", userId.deepCopy());
            status.add("userId", userId.deepCopy());
            status.add("accountId", user.has("accountId") ? user.get("accountId").deepCopy() : JsonNull.INSTANCE);
            JsonObject running = null;
            for (JsonObject timetracking : live(TIMETRACKINGS)) {
                if (!Criteria.equal(timetracking.get("userId"), userId)) {
                    continue;
                }
                stamp = Math.max(stamp, timetracking.get("lastModified").getAsLong());
                if (!Criteria.isNull(timetracking.get("startTime")) && Criteria.isNull(timetracking.get("endTime"))
                        && (running == null || Criteria.compare(timetracking.get("startTime"), running.get("startTime")) > 0)) {
                    running = timetracking;
                }
            }
            if (running != null) {
                JsonObject task = Criteria.isNull(running.get("taskId")) ? null : liveItem("tasks", id(running.get("taskId")));
                status.add("timetrackingId", running.get("id").deepCopy());
                status.add("taskId", copyOrNull(running.get("taskId")));
                status.add("timetrackingStartTime", running.get("startTime").deepCopy());
                status.add("timetrackingStartTimeTimezoneId", copyOrNull(running.get("startTimeTimeZone")));
                status.addProperty("timetrackingIsNonworking", task != null && isTrue(task.get("isNonworking")));
                status.addProperty("isPaidNonworking", task != null && isTrue(task.get("isPaidNonWorking")));
            }
            JsonArray absenceIds = new JsonArray();
            String absentUntil = null;
            for (JsonObject absence : live(ABSENCES)) {
                if (!Criteria.equal(absence.get("userId"), userId)) {
                    continue;
                }
                stamp = Math.max(stamp, absence.get("lastModified").getAsLong());
                String from = optString(absence, "fromDate");
                String to = optString(absence, "toDate");
                if (Criteria.equal(absence.get("status"), new JsonPrimitive(ABSENCE_GRANTED)) && from != null && to != null
                        && from.compareTo(today) <= 0 && to.compareTo(today) >= 0) {
                    absenceIds.add(absence.get("id").deepCopy());
                    absentUntil = absentUntil == null || to.compareTo(absentUntil) > 0 ? to : absentUntil;
                }
            }
            status.add("currentAbsenceIds", absenceIds.isEmpty() ? JsonNull.INSTANCE : absenceIds);
            status.add("absentUntil", absentUntil == null ? JsonNull.INSTANCE : new JsonPrimitive(absentUntil));
            status.addProperty("lastModified", stamp);
            statuses.add(status);
        }
        return statuses;
    }

    /**
     * What the stand-in works out itself: a change request's {@code timeTrackings} (the list of its
     * {@code timetrackingId}, which the first sync nests), a timetracking's {@code duration} (seconds from start to
     * end; 0 while it runs) and {@code status} (1 running, 2 ended), and {@code isStatisticCountable}
     * (true unless sent).
     */
    private static void derive(String resource, JsonObject item) {
        if (isTombstone(item)) {
            return;
        }
        if (resource.equals(CHANGE_REQUESTS)) {
            JsonArray timetrackings = new JsonArray();
            if (!Criteria.isNull(item.get("timetrackingId"))) {
                timetrackings.add(item.get("timetrackingId").deepCopy());
            }
            item.add("timeTrackings", timetrackings);
            return;
        }
        if (!resource.equals(TIMETRACKINGS)) {
            return;
        }
        Instant start = instant(item.get("startTime"));
        Instant end = instant(item.get("endTime"));
        boolean ended = start != null && end != null;
        item.addProperty("duration", ended ? Math.max(0, Duration.between(start, end).getSeconds()) : 0);
        item.addProperty("status", ended ? TIMETRACKING_ENDED : TIMETRACKING_RUNNING);
        if (Criteria.isNull(item.get("isStatisticCountable"))) {
            item.addProperty("isStatisticCountable", true);
        }
    }

    private static Instant instant(JsonElement value) {
        if (Criteria.isNull(value) || !value.isJsonPrimitive()) {
            return null;
        }
        try {
            return Instant.parse(value.getAsString());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * Start data may write dates relative to the day the stand-in starts (UTC):
     * {@code "@day"}, {@code "@day-3"}, {@code "@day+1"}, each optionally followed by a time of day
     * {@code "T08:30:00Z"}, become {@code yyyy-MM-dd} or a date-time.
     */
    private static JsonElement relativeDates(JsonElement value, LocalDate today) {
        if (value.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> field : value.getAsJsonObject().entrySet()) {
                copy.add(field.getKey(), relativeDates(field.getValue(), today));
            }
            return copy;
        }
        if (value.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement element : value.getAsJsonArray()) {
                copy.add(relativeDates(element, today));
            }
            return copy;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            Matcher matcher = RELATIVE_DAY.matcher(value.getAsString());
            if (matcher.matches()) {
                LocalDate day = matcher.group(1) == null ? today : today.plusDays(Long.parseLong(matcher.group(1)));
                return new JsonPrimitive(DATE.format(day) + (matcher.group(2) == null ? "" : matcher.group(2)));
            }
        }
        return value.deepCopy();
    }

    /**
     * A new user joins the answers of whoever may act on every other user of the account: for each
     * user-object question whose answers for a subject cover all the account's other users, the new
     * user is added as an object.
     */
    private void extendUserWideResolves(JsonObject newUser, long now) {
        long newUserId = id(newUser.get("id"));
        Set<Long> others = new HashSet<>();
        for (JsonObject user : live(USERS)) {
            long userId = id(user.get("id"));
            if (userId != newUserId && Criteria.equal(user.get("accountId"), newUser.get("accountId"))) {
                others.add(userId);
            }
        }
        for (String resource : USER_RESOLVES) {
            Map<List<Long>, Set<Long>> objects = new LinkedHashMap<>();
            for (JsonObject row : live(resource)) {
                List<Long> key = List.of(id(row.get("resolveQuestionId")), id(row.get("subjectUserId")));
                objects.computeIfAbsent(key, k -> new HashSet<>()).add(id(row.get("objectId")));
            }
            for (Map.Entry<List<Long>, Set<Long>> answer : objects.entrySet()) {
                long subject = answer.getKey().get(1);
                if (others.contains(subject) && answer.getValue().containsAll(others)) {
                    addResolve(resource, answer.getKey().get(0), subject, newUserId, now);
                }
            }
        }
    }

    /**
     * An absence's days, as the server works them out when it stores the absence (and as the start
     * data has them): one a day from {@code fromDate} to {@code toDate}, 8 hours (4 on a half day),
     * pending while the absence is; none for a declined (2) or cancelled (3) one. They replace the
     * days it had.
     */
    private void storeAbsenceDays(JsonObject absence, long now) {
        TreeMap<Long, JsonObject> table = table(ABSENCE_DAYS);
        for (JsonObject day : live(ABSENCE_DAYS)) {
            if (Criteria.equal(day.get("requestId"), absence.get("id"))) {
                bury(table, id(day.get("id")), now);
            }
        }
        String from = optString(absence, "fromDate");
        String to = optString(absence, "toDate");
        long status = Criteria.isNull(absence.get("status")) ? 0 : id(absence.get("status"));
        if (from == null || to == null || status == 2 || status == 3) {
            return;
        }
        LocalDate first = LocalDate.parse(from);
        LocalDate last = LocalDate.parse(to);
        for (LocalDate date = first; !date.isAfter(last); date = date.plusDays(1)) {
            boolean half = date.equals(first) && isTrue(absence.get("isHalfDayStart"))
                    || date.equals(last) && isTrue(absence.get("isHalfDayEnd"));
            JsonObject day = new JsonObject();
            long id = nextId(ABSENCE_DAYS);
            day.addProperty("id", id);
            day.add("userId", copyOrNull(absence.get("userId")));
            day.addProperty("date", DATE.format(date));
            day.add("requestId", absence.get("id").deepCopy());
            day.add("absenceTypeId", copyOrNull(absence.get("absenceTypeId")));
            day.addProperty("durationHours", half ? 4.0 : 8.0);
            day.add("begin", JsonNull.INSTANCE);
            day.addProperty("isPending", status == 0 || status == 5);
            day.add("accountId", copyOrNull(absence.get("accountId")));
            day.addProperty("lastModified", now);
            table.put(id, day);
        }
    }

    /** The first user of a trial account may do everything the stand-in asks about, to themselves. */
    private void grantEveryQuestionOnSelf(long userId, long now) {
        for (String resource : USER_RESOLVES) {
            Set<Long> questions = new TreeSet<>();
            for (JsonObject row : live(resource)) {
                questions.add(id(row.get("resolveQuestionId")));
            }
            for (long question : questions) {
                addResolve(resource, question, userId, userId, now);
            }
        }
    }

    private void addResolve(String resource, long question, long subject, long object, long now) {
        JsonObject row = new JsonObject();
        long id = nextId(resource);
        row.addProperty("id", id);
        row.addProperty("resolveQuestionId", question);
        row.addProperty("subjectUserId", subject);
        row.addProperty("objectId", object);
        row.addProperty("lastModified", now);
        table(resource).put(id, row);
    }

    private static JsonElement copyOrNull(JsonElement value) {
        return value == null ? JsonNull.INSTANCE : value.deepCopy();
    }

    private static boolean isTrue(JsonElement value) {
        return Criteria.equal(value, new JsonPrimitive(true));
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
