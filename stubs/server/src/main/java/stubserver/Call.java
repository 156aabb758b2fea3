// Backend stand-in: one request as a route sees it (the JSON body and the session behind ACCESS_TOKEN).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class Call {
    public final Store store;
    public final JSONObject body;
    public final String token;

    Call(Store store, String token, byte[] body) {
        this.store = store;
        this.token = token;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        this.body = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
    }

    /** The signed-in user's row, or null. */
    public JSONObject user() {
        return store.sessionUser(token);
    }

    /** The signed-in user's row; state -7 when the token names no session. */
    public JSONObject me() throws StubServer.Refused {
        JSONObject user = user();
        if (user == null) {
            throw new StubServer.Refused(-7, "请重新登录");
        }
        return user;
    }

    public String str(String key) {
        return body.getString(key);
    }

    public int num(String key, int fallback) {
        Integer value = body.getInteger(key);
        return value == null ? fallback : value;
    }
}
