/*
 * Filters, sorts and groups JSON items held as Gson objects for a query: matches ANDs a list of
 * criteria, order chains one comparator per orderBy spec, and group folds the items into one
 * output object per key, with count, sum, min or max aggregates. A single compare underlies
 * equality, the range ops, ordering and min/max, so the text "2" meets eq 2 and sorts between the
 * numbers 1 and 3. A criterion on a list field passes when any non-null element passes. Sums are
 * added as BigDecimal and returned by numberElement as a long when the total is whole and fits in
 * one, else as a double. A malformed request raises Store.Failure with status 400, such as an
 * unknown op or aggregate function, a comparison op without a value, or sum, min or max without a
 * field.
 */
package com.fendatro.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Evaluation of a query's criteria, ordering and grouping on the stand-in's items (see
 * {@link StubServer} for the rules).
 */
final class Criteria {

    private Criteria() {
    }

    /** Whether the item meets every criterion (criteria are ANDed). */
    static boolean matches(JsonObject item, JsonArray criteria) {
        if (criteria == null) {
            return true;
        }
        for (JsonElement criterion : criteria) {
            if (!matches(item, criterion.getAsJsonObject())) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(JsonObject item, JsonObject criterion) {
        String field = Store.requiredString(criterion, "field");
        String op = Store.requiredString(criterion, "op");
        JsonElement actual = item.get(field);
        boolean missing = isNull(actual);
        JsonElement value = criterion.get("value");
        switch (op) {
            case "null":
                return missing;
            case "notnull":
                return !missing;
            case "eq":
                return isNull(value) ? missing : any(actual, v -> equal(v, value));
            case "ne":
                return isNull(value) ? !missing : !any(actual, v -> equal(v, value));
            case "in": {
                JsonArray values = Store.requiredArray(criterion, "values");
                for (JsonElement candidate : values) {
                    if (isNull(candidate) ? missing : any(actual, v -> equal(v, candidate))) {
                        return true;
                    }
                }
                return false;
            }
            case "between": {
                JsonElement from = criterion.get("from");
                JsonElement to = criterion.get("to");
                return any(actual, v -> (isNull(from) || compare(v, from) >= 0) && (isNull(to) || compare(v, to) <= 0));
            }
            case "ge":
                return any(actual, v -> compare(v, required(value, op)) >= 0);
            case "gt":
                return any(actual, v -> compare(v, required(value, op)) > 0);
            case "le":
                return any(actual, v -> compare(v, required(value, op)) <= 0);
            case "lt":
                return any(actual, v -> compare(v, required(value, op)) < 0);
            case "like": {
                String needle = required(value, op).getAsString().toLowerCase(Locale.ROOT);
                return any(actual, v -> v.isJsonPrimitive() && v.getAsString().toLowerCase(Locale.ROOT).contains(needle));
            }
            default:
                throw new Store.Failure(400, "unknown op \"" + op + "\"");
        }
    }

    private static JsonElement required(JsonElement value, String op) {
        if (isNull(value)) {
            throw new Store.Failure(400, "op \"" + op + "\" needs a value");
        }
        return value;
    }

    /** A list field matches when one of its elements does; a missing field matches nothing. */
    private static boolean any(JsonElement actual, Predicate<JsonElement> test) {
        if (isNull(actual)) {
            return false;
        }
        if (actual.isJsonArray()) {
            for (JsonElement element : actual.getAsJsonArray()) {
                if (!isNull(element) && test.test(element)) {
                    return true;
                }
            }
            return false;
        }
        return test.test(actual);
    }

    static boolean isNull(JsonElement element) {
        return element == null || element.isJsonNull();
    }

    static boolean equal(JsonElement a, JsonElement b) {
        if (isNull(a) || isNull(b)) {
            return isNull(a) && isNull(b);
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    /**
     * Numbers compare as numbers, text as text; a boolean counts as 1 or 0 (so true equals 1). When
     * either side is a number or a boolean, numeric text on the other side is read as a number.
     * Nulls sort after everything else.
     */
    static int compare(JsonElement a, JsonElement b) {
        if (isNull(a) || isNull(b)) {
            return Boolean.compare(isNull(a), isNull(b));
        }
        if (!a.isJsonPrimitive() || !b.isJsonPrimitive()) {
            return a.toString().compareTo(b.toString());
        }
        JsonPrimitive pa = a.getAsJsonPrimitive();
        JsonPrimitive pb = b.getAsJsonPrimitive();
        if (pa.isNumber() || pa.isBoolean() || pb.isNumber() || pb.isBoolean()) {
            BigDecimal na = number(pa);
            BigDecimal nb = number(pb);
            if (na != null && nb != null) {
                return na.compareTo(nb);
            }
        }
        return pa.getAsString().compareTo(pb.getAsString());
    }

    static BigDecimal number(JsonElement element) {
        if (isNull(element) || !element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (p.isNumber()) {
            return p.getAsBigDecimal();
        }
        String text = p.getAsString().trim();
        if (text.equalsIgnoreCase("true")) {
            return BigDecimal.ONE;
        }
        if (text.equalsIgnoreCase("false")) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonPrimitive numberElement(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        if (stripped.scale() <= 0) {
            try {
                return new JsonPrimitive(stripped.longValueExact());
            } catch (ArithmeticException tooBig) {
                return new JsonPrimitive(value.doubleValue());
            }
        }
        return new JsonPrimitive(value.doubleValue());
    }

    /** Sorts stably by the orderBy fields ({@code ascending} defaults to true). */
    static void order(List<JsonObject> items, JsonArray orderBy) {
        if (orderBy == null || orderBy.isEmpty()) {
            return;
        }
        Comparator<JsonObject> comparator = null;
        for (JsonElement element : orderBy) {
            JsonObject spec = element.getAsJsonObject();
            String field = Store.requiredString(spec, "field");
            boolean ascending = !spec.has("ascending") || isNull(spec.get("ascending")) || spec.get("ascending").getAsBoolean();
            Comparator<JsonObject> byField = (x, y) -> compare(x.get(field), y.get(field));
            if (!ascending) {
                byField = byField.reversed();
            }
            comparator = comparator == null ? byField : comparator.thenComparing(byField);
        }
        items.sort(comparator);
    }

    /**
     * One item per group of equal groupBy values (groups in the order they first occur), holding
     * the group fields and each aggregate under its {@code as} name. Without groupBy all items form
     * one group.
     */
    static List<JsonObject> group(List<JsonObject> items, JsonArray groupBy, JsonArray aggregates) {
        List<String> fields = new ArrayList<>();
        if (groupBy != null) {
            for (JsonElement field : groupBy) {
                fields.add(field.getAsString());
            }
        }
        Map<List<JsonElement>, List<JsonObject>> groups = new LinkedHashMap<>();
        if (fields.isEmpty()) {
            groups.put(List.of(), items);
        } else {
            for (JsonObject item : items) {
                List<JsonElement> key = new ArrayList<>();
                for (String field : fields) {
                    JsonElement value = item.get(field);
                    key.add(isNull(value) ? JsonNull.INSTANCE : groupKey(value));
                }
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
            }
        }
        List<JsonObject> result = new ArrayList<>();
        for (Map.Entry<List<JsonElement>, List<JsonObject>> group : groups.entrySet()) {
            JsonObject out = new JsonObject();
            for (int i = 0; i < fields.size(); i++) {
                out.add(fields.get(i), group.getKey().get(i).deepCopy());
            }
            if (aggregates != null) {
                for (JsonElement element : aggregates) {
                    JsonObject spec = element.getAsJsonObject();
                    String function = Store.requiredString(spec, "function");
                    String field = spec.has("field") && !isNull(spec.get("field")) ? spec.get("field").getAsString() : null;
                    String as = spec.has("as") && !isNull(spec.get("as")) ? spec.get("as").getAsString()
                            : (field != null ? field : function);
                    out.add(as, aggregate(function, field, group.getValue()));
                }
            }
            result.add(out);
        }
        return result;
    }

    /** Numbers of equal value (1 and 1.0) fall into one group. */
    private static JsonElement groupKey(JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            return numberElement(value.getAsBigDecimal());
        }
        return value;
    }

    private static JsonElement aggregate(String function, String field, List<JsonObject> items) {
        switch (function) {
            case "count": {
                long count = 0;
                for (JsonObject item : items) {
                    if (field == null || !isNull(item.get(field))) {
                        count++;
                    }
                }
                return new JsonPrimitive(count);
            }
            case "sum": {
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonObject item : items) {
                    BigDecimal value = number(item.get(requiredField(field, function)));
                    if (value != null) {
                        sum = sum.add(value);
                    }
                }
                return numberElement(sum);
            }
            case "min":
            case "max": {
                JsonElement best = null;
                for (JsonObject item : items) {
                    JsonElement value = item.get(requiredField(field, function));
                    if (isNull(value)) {
                        continue;
                    }
                    int c = best == null ? 0 : compare(value, best);
                    if (best == null || (function.equals("min") ? c < 0 : c > 0)) {
                        best = value;
                    }
                }
                return best == null ? JsonNull.INSTANCE : best.deepCopy();
            }
            default:
                throw new Store.Failure(400, "unknown aggregate function \"" + function + "\"");
        }
    }

    private static String requiredField(String field, String function) {
        if (field == null) {
            throw new Store.Failure(400, "aggregate \"" + function + "\" needs a field");
        }
        return field;
    }
}
