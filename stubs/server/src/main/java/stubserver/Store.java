// Backend stand-in: all of the server's state, as named tables of JSON rows, plus the data file.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
    public static final String UPLOAD_PATH = "/api/upload_image.json";

    /** Content no screen of the app creates (news, products, platforms, ...), from data.json. */
    public final JSONObject data;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    private long lastId = 1000;

    Store(JSONObject data) {
        this.data = data;
        for (String key : data.keySet()) {
            if (data.get(key) instanceof JSONArray) {
                for (Object row : data.getJSONArray(key)) {
                    table(key).add((JSONObject) row);
                }
            }
        }
    }

    /** A table by name; made on first use. Tables named in data.json start with its rows. */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public synchronized JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (value != null && value.toString().equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> select(String table, Predicate<JSONObject> where) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (where.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rows from skip on, at most size of them. */
    public static <T> List<T> page(List<T> rows, int skip, int size) {
        int from = Math.min(Math.max(skip, 0), rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(size, 0))));
    }

    public synchronized String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    public synchronized JSONObject sessionUser(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : find("users", "userId", userId);
    }

    /** The SMS gateway: keeps the last code sent to each phone and prints it on the log. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        StubServer.log("SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code the gateway sent to a phone: what its owner reads on the phone. */
    public synchronized String lastSms(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized boolean checkSms(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }
}
