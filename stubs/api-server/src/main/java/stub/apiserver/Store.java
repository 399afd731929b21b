package stub.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The shop's data, in memory: one table (a list of JSON objects with a numeric "id") per kind of
 * record, seeded from the data file. Sessions, SMS codes and the request log live here too. Every
 * answer of the server is computed from what this store holds.
 */
public final class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    /** phone (digits only) -> last SMS code sent to it */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** account_key -> account id */
    private final Map<String, Long> accountSessions = new HashMap<>();
    /** staff key or mask token -> session */
    private final Map<String, UserSession> userSessions = new HashMap<>();
    private final List<String> appLogs = new ArrayList<>();
    /** Uploaded files by name, served back at /files/NAME. */
    private final Map<String, StoredFile> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Log log;
    public final String picDomain;

    /** A logged-in staff seat. */
    public static final class UserSession {
        public final long accountId;
        public final long companyId;
        public final long staffId;
        public final String key;
        public final String maskToken;

        UserSession(long accountId, long companyId, long staffId, String key, String maskToken) {
            this.accountId = accountId;
            this.companyId = companyId;
            this.staffId = staffId;
            this.key = key;
            this.maskToken = maskToken;
        }
    }

    /** An uploaded file, kept in memory. */
    public static final class StoredFile {
        public final byte[] bytes;
        public final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    public interface Log {
        void line(String text);
    }

    Store(InputStream seed, Log log) throws IOException {
        this.log = log;
        JsonObject root = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        picDomain = root.has("pic_domain") ? root.get("pic_domain").getAsString() : "";
        for (JsonElement a : root.getAsJsonArray("accounts")) {
            insert("accounts", a.getAsJsonObject().deepCopy());
        }
        for (JsonElement c : root.getAsJsonArray("companies")) {
            JsonObject company = c.getAsJsonObject().deepCopy();
            long companyId = company.get("id").getAsLong();
            for (String child : new String[]{"shops", "warehouses", "staff"}) {
                JsonArray rows = company.has(child) ? company.remove(child).getAsJsonArray() : new JsonArray();
                for (JsonElement row : rows) {
                    JsonObject o = row.getAsJsonObject().deepCopy();
                    o.addProperty("company_id", companyId);
                    insert(child, o);
                }
            }
            insert("companies", company);
        }
        // Any other list in the data file (plans, coupons ...) becomes a table of that name.
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray() && !e.getKey().equals("accounts") && !e.getKey().equals("companies")) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    insert(e.getKey(), row.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    // ---- tables ----

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row; a row without an id gets the next free one. Returns the row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        long id;
        if (row.has("id") && !row.get("id").isJsonNull()) {
            id = row.get("id").getAsLong();
        } else {
            id = lastIds.getOrDefault(table, 0L) + 1;
            row.addProperty("id", id);
        }
        lastIds.merge(table, id, Math::max);
        table(table).add(row);
        return row;
    }

    public synchronized List<JsonObject> select(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (where.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JsonObject byId(String table, long id) {
        for (JsonObject row : table(table)) {
            if (row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    public static long num(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- phones and SMS codes ----

    /** "+86-13800000000", "86-13800000000" and "13800000000" all give "13800000000". */
    public static String phoneDigits(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        int dash = p.lastIndexOf('-');
        if (dash >= 0) {
            p = p.substring(dash + 1);
        }
        return p.replaceAll("[^0-9]", "");
    }

    public synchronized JsonObject accountByPhone(String phone) {
        String digits = phoneDigits(phone);
        for (JsonObject a : table("accounts")) {
            if (str(a, "phone").equals(digits)) {
                return a;
            }
        }
        return null;
    }

    /** Makes a new code for the phone, keeps it and writes it to the log. */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phoneDigits(phone), code);
        log.line("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phoneDigits(phone));
    }

    public synchronized boolean checkSmsCode(String phone, String code) {
        String kept = smsCodes.get(phoneDigits(phone));
        return kept != null && kept.equals(code == null ? null : code.trim());
    }

    // ---- sessions ----

    public synchronized String newAccountSession(long accountId) {
        String key = token();
        accountSessions.put(key, accountId);
        return key;
    }

    public synchronized Long accountOf(String accountKey) {
        return accountKey == null ? null : accountSessions.get(accountKey);
    }

    /** Ends an account session and every staff session opened under it. */
    public synchronized void endAccountSession(String accountKey) {
        Long accountId = accountSessions.remove(accountKey);
        if (accountId != null) {
            userSessions.values().removeIf(s -> s.accountId == accountId);
        }
    }

    public synchronized UserSession newUserSession(long accountId, long companyId, long staffId) {
        UserSession s = new UserSession(accountId, companyId, staffId, token(), token());
        userSessions.put(s.key, s);
        userSessions.put(s.maskToken, s);
        return s;
    }

    public synchronized UserSession userOf(String keyOrMask) {
        return keyOrMask == null ? null : userSessions.get(keyOrMask);
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- uploaded files ----

    public synchronized void putFile(String name, byte[] bytes, String contentType) {
        files.put(name, new StoredFile(bytes, contentType));
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }

    // ---- app logs ----

    public synchronized void addAppLog(String data) {
        appLogs.add(data);
    }

    public synchronized List<String> appLogs() {
        return new ArrayList<>(appLogs);
    }
}
