/*
 * Test helper that creates a user on the StubServer and acts as that user over HTTP. register()
 * runs two-step registration: it asks for an SMS code, then submits the code from the server store
 * with the password. It keeps the userId and access token from the reply. post() sends JSON bodies
 * with that token to paths that config.properties names by key. logIn() signs the app itself in
 * through PersonalLoginActivity with the same phone and password.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.ServerTestBase.waitFor;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.util.PropUtil;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

// Test helper: a user of the backend stand-in, registered and acting through its own routes as the app posts them.
public class StandInUser {
    /**
     * One password for every user; register sends it as MD5FileNameGenerator.generate returns it,
     * while logIn types it plain into the login screen.
     */
    static final String PASSWORD = "secret1";
    public final String phone;
    public final String userId;
    public final String name;
    final String token;

    private StandInUser(String phone, String userId, String token) {
        this.phone = phone;
        this.userId = userId;
        this.token = token;
        // The name is 用户 plus the phone from index 7, so 13800000081 gives 用户0081.
        this.name = "用户" + phone.substring(7);
    }

    /** Registers with the SMS code the stand-in sent, as the register screen does. */
    public static StandInUser register(StubServer server, String phone) {
        // No token exists yet, so both registration steps go out with a null token.
        post(null, "personalRegisterUrl", "phone", phone, "validationCodeType", 1);
        // lastSms reads the code that the first step produced, so this step must follow it.
        JSONObject data = post(null, "personalRegisterUrl1", "phone", phone, "validationCode", server.store.lastSms(phone),
                "password", new MD5FileNameGenerator().generate(PASSWORD)).getJSONObject("data");
        return new StandInUser(phone, data.getString("userId"), data.getString("accessToken"));
    }

    /** Posts to the path config.properties names by key, as this user; returns the whole reply. */
    public JSONObject post(String key, Object... pairs) {
        return post(token, key, pairs);
    }

    /** Logs the app in as this user through its login screen (server session and chat login). */
    public StandInUser logIn() {
        PersonalLoginActivity login = Robolectric.buildActivity(PersonalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.login_btn_submit).performClick();
        waitFor(login::isFinishing);
        return this;
    }

    private static JSONObject post(String token, String key, Object... pairs) {
        JSONObject body = new JSONObject();
        // pairs alternate key and value; an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        try {
            // The URL is Constants.SERVER_URL plus the property for key; setDoOutput and writing a
            // body turn the request into a POST.
            HttpURLConnection http = (HttpURLConnection) new URL(Constants.SERVER_URL + PropUtil.getProperty(key)).openConnection();
            http.setDoOutput(true);
            if (token != null) {
                http.setRequestProperty("ACCESS_TOKEN", token);
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // Any reply whose state is not 1 throws with the key and the whole reply, so a
                // refused step stops the test at its cause.
                if (reply.getIntValue("state") != 1) {
                    throw new IllegalStateException(key + ": " + reply);
                }
                return reply;
            }
        } catch (java.io.IOException e) {
            // IO failures are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
