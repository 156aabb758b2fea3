/*
 * Checks the web import path and the editing path that follows it. A local HTTP server serves a
 * fixed page, and the importer turns it into a list of paragraph objects passed to the editor. A
 * separate test checks that a failed load keeps the importer open. The last test feeds paragraphs
 * straight into the editor, fills in the title, and runs the long-text publishing service by hand
 * to get the post into the store.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.entity.PublishLongDuanLuoInfo;
import com.calranor.shibei.fragment.IndexOptionalPlatformFragmentTest;
import com.calranor.shibei.service.PublishLongTextService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Importing an article from a web page into paragraphs, then editing and publishing it.
public class DynamicNetPublishiLongActivityTest extends ServerTestBase {

    /**
     * The page covers each case the importer is expected to handle: a title tag inside a
     * paragraph, an image with an extra attribute beside `src`, bold text followed by plain text,
     * and a plain paragraph.
     */
    private static final String PAGE = "<html><body><p><title>稳健理财</title></p><p><img data-x=\"a.png\" "
            + "src=\"http://img.example/a.png\"></p><p><strong>要点</strong>其余</p><p>先看平台背景。</p></body></html>";

    private static HttpServer serve(String html) throws Exception {
        // Binding to port 0 lets the system choose a free port, which the test reads back from
        // `getAddress()`.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path on the server gets the same page.
        web.createContext("/", ex -> {
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The body is sent in UTF-8, with its exact byte length in the response headers.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        web.start();
        return web;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pageBecomesParagraphsForTheEditor() throws Exception {
        DynamicNetPublishiLongActivity importer = Robolectric.buildActivity(DynamicNetPublishiLongActivity.class).setup().get();
        importer.findViewById(R.id.btn_blue).performClick();
        // An empty address is rejected before any request is made.
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        HttpServer web = serve(PAGE);
        ((EditText) importer.findViewById(R.id.et_publish_url)).setText("localhost:" + web.getAddress().getPort() + "/a.html");
        importer.findViewById(R.id.btn_blue).performClick();
        waitFor(importer::isFinishing);
        // The server is stopped only after the importer finishes, because the page is fetched in
        // the background.
        web.stop(0);
        Intent editor = shadowOf(importer).getNextStartedActivity();
        assertEquals(DynamicPublishLongFromNetActivity.class.getName(), editor.getComponent().getClassName());
        List<PublishLongDuanLuoInfo> parts = (List<PublishLongDuanLuoInfo>) editor.getSerializableExtra("lists");
        List<String> shown = new ArrayList<>();
        for (PublishLongDuanLuoInfo part : parts) {
            // Each paragraph is reduced to "mode:value": mode 1 reads the URI, mode 4 the title,
            // and every other mode the content.
            shown.add(part.getMode() + ":" + (part.getMode() == 1 ? part.getUri()
                    : part.getMode() == 4 ? part.getTitle() : part.getContent()));
        }
        // The expected list keeps the image `src` and drops the other attribute. The bold
        // paragraph yields only "要点" and loses "其余".
        assertEquals(List.of("4:稳健理财", "1:http://img.example/a.png", "3:要点", "2:先看平台背景。"), shown);
    }

    @Test
    public void unreachablePageSaysSo() {
        DynamicNetPublishiLongActivity importer = Robolectric.buildActivity(DynamicNetPublishiLongActivity.class).setup().get();
        ((EditText) importer.findViewById(R.id.et_publish_url)).setText("localhost:1/none.html");
        importer.findViewById(R.id.btn_blue).performClick();
        waitFor(() -> "加载失败，请确认您输入的网址是正确的！".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the importer stays open so the address can be corrected.
        assertTrue(!importer.isFinishing());
    }

    @Test
    public void editedArticleIsPublished() {
        // Logs in through the helper of another test class; the post is later expected to belong
        // to "u1".
        IndexOptionalPlatformFragmentTest.login(server);
        List<PublishLongDuanLuoInfo> parts = new ArrayList<>();
        for (String text : new String[] {"要点", "先看平台背景。"}) {
            PublishLongDuanLuoInfo part = new PublishLongDuanLuoInfo();
            part.setMode(2);
            part.setContent(text);
            parts.add(part);
        }
        // The list is cast to Serializable so that `putExtra` picks its Serializable overload. The
        // editor reads the extra back under "lists".
        Intent intent = new Intent().putExtra("lists", (java.io.Serializable) parts);
        DynamicPublishLongFromNetActivity editor = Robolectric.buildActivity(DynamicPublishLongFromNetActivity.class, intent)
                .setup().get();
        // The editor shows a loading toast while it builds its views from the paragraphs; the test
        // waits for it before going on.
        waitFor(() -> "解析网页内容，请稍等...".equals(ShadowToast.getTextOfLatestToast()));
        editor.findViewById(R.id.settingBtn).performClick();
        // Without a title, sending is refused before any service is started.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.titleEdt)).setText("稳健理财");
        waitFor(() -> true);
        editor.findViewById(R.id.settingBtn).performClick();
        // The service Intent is read from the editor's own shadow, not from the application's.
        Intent publish = shadowOf(editor).getNextStartedService();
        assertEquals(PublishLongTextService.class.getName(), publish.getComponent().getClassName());
        Robolectric.buildService(PublishLongTextService.class, publish).create().startCommand(0, 1);
        waitFor(() -> server.store.find("posts", "title", "稳健理财") != null);
        JSONObject post = server.store.find("posts", "title", "稳健理财");
        // Paragraph text is expected somewhere inside the stored HTML content, not as a separate
        // field.
        assertTrue(post.getString("content").contains("先看平台背景。"));
        assertEquals("u1", post.getString("userId"));
    }
}
