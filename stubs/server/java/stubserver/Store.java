/*
 * The server stand-in's state: the seed data (stub-data.json) and what users did since the last reset, in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Store {

    /** The seed data, one section per area; routes may change it (it is read anew at each reset). */
    public JSONObject data;
    public final Map<String, JSONObject> users = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Per user, per key: whatever an area keeps for that user. */
    private final Map<String, JSONObject> userState = new HashMap<>();
    private long nextId;

    public synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("/stub-data.json")) {
            data = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear();
        tokens.clear();
        smsCodes.clear();
        userState.clear();
        nextId = 1000;
    }

    public JSONObject section(String area) {
        return data.getJSONObject(area);
    }

    public JSONArray list(String area, String key) {
        return section(area).getJSONArray(key);
    }

    public synchronized String nextId() {
        return String.valueOf(++nextId);
    }

    public JSONObject userByToken(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : users.get(userId);
    }

    /**
     * Signs the user with this phone in (creating the account on first sign-in) and hands out a new token; the user
     * record carries the VIP offer's activity.
     */
    public synchronized JSONObject signIn(String phone) {
        JSONObject user = null;
        for (JSONObject candidate : users.values()) {
            if (phone.equals(candidate.getString("phone"))) {
                user = candidate;
            }
        }
        if (user == null) {
            user = new JSONObject(true);
            user.putAll(section("account").getJSONObject("newUser"));
            user.put("id", nextId());
            user.put("phone", phone);
            users.put(user.getString("id"), user);
        }
        user.put("vip_activity_status", section("pay").getJSONObject("vip").getIntValue("activity"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("id"));
        user.put("token", token);
        return user;
    }

    /** The state that an area keeps for one user under one key, created empty on first use. */
    public synchronized JSONObject state(JSONObject user, String key) {
        return userState.computeIfAbsent(user.getString("id") + "/" + key, k -> new JSONObject(true));
    }
}
