/*
 * Checks HttpHelper.needloginPost against a JDK HttpServer on the loopback address. The server
 * records the ACCESS_TOKEN header, the query and the body of each request, and it answers with
 * whatever the test put in reply. post() resets result, fires the request and waits until either
 * callback fills result. The tests then check the success path, the handling of failure states
 * from the server, and a connection that cannot be made.
 */
package com.calranor.shibei.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.share.ShareUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

// HttpHelper's posts against a local server: headers, sign, and each kind of reply.
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    /**
     * Set before each post; the handler sends it back as the body of the response.
     */
    private HttpServer server;
    private String reply;
    /**
     * Written on the server's handler thread and read only after post() has seen the callback.
     */
    private String seenToken, seenQuery, seenBody;
    /**
     * Holds {"ok" or "fail", status, msg, data} from whichever callback ran last.
     */
    private Object[] result;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and the real one is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seenToken = ex.getRequestHeaders().getFirst("ACCESS_TOKEN");
            seenQuery = ex.getRequestURI().getQuery();
            seenBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, because replies hold
            // Chinese text.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // SERVER_URL is static, so each test points it at its own server's port before posting.
        Constants.SERVER_URL = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void post(String data) {
        // Cleared so that waitFor sees this call's callback, not one left over from the previous
        // post.
        result = null;
        HttpHelper.needloginPost("/api/x.json", RuntimeEnvironment.getApplication(), data, new HttpCallBack() {
            public void onSuccess(int status, String msg, JSONObject d) {
                result = new Object[]{"ok", status, msg, d};
            }

            public void onFailure(int status, String msg, JSONObject d) {
                result = new Object[]{"fail", status, msg, d};
            }
        });
        ServerTestBase.waitFor(() -> result != null);
    }

    @Test
    public void successSendsTokenAndSignAndHandsOnData() throws Exception {
        new ShareUtils(RuntimeEnvironment.getApplication()).setAccessToken("tok1");
        reply = "{\"state\":1,\"msg\":\"success\",\"data\":{\"a\":2}}";
        post("{\"k\":1}");
        assertEquals("ok", result[0]);
        assertEquals(2, ((JSONObject) result[3]).getIntValue("a"));
        assertEquals("tok1", seenToken);
        assertEquals("{\"k\":1}", seenBody);
        // The sign is put in the query, not the body: exactly 32 lowercase hex characters,
        // followed by vercode=23.
        assertTrue(seenQuery, seenQuery.matches("sign=[0-9a-f]{32}&vercode=23"));
    }

    @Test
    public void refusedRepliesReachOnFailure() throws Exception {
        reply = "{\"state\":-7,\"msg\":\"x\"}";
        // Reset so that the assertion below shows the -7 reply setting login to 1.
        PublicStatic.login = 0;
        // null data is sent as an empty body.
        post(null);
        assertEquals(-7, result[1]);
        // For state -7, the callback's message is "请重新登录", whatever msg the server sent ("x"
        // here).
        assertEquals("请重新登录", result[2]);
        assertEquals(1, PublicStatic.login);
        assertEquals("", seenBody);

        reply = "{\"state\":3,\"msg\":\"密码错误\"}";
        post("{}");
        assertEquals("fail", result[0]);
        assertEquals(3, result[1]);
        assertEquals("密码错误", result[2]);
        // A failure reply that has no data field passes null as data.
        assertNull(result[3]);
    }

    @Test
    public void transportErrorIsMinusFive() throws Exception {
        // With the server stopped before the post, the connection fails, and this is reported as
        // status -5.
        server.stop(0);
        post("{}");
        assertEquals(-5, result[1]);
    }
}
