// Backend stand-in: the message area's server calls (contacts, @me, comments and likes on my posts, HTTP chat, push likes).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MessageRoutes {
    /** The @ mark the app puts in post and comment text: <!user_id=42!>@Tom<!user_id!>. */
    private static final Pattern AT = Pattern.compile("<!user_id=([^!<>]*)!>");

    static void register(StubServer server) {
        Store store = server.store;

        // Contacts: the people I follow and my fans, in pinyin order, focusId cursor; recent ones on the first page.
        server.route(call -> {
            JSONObject me = call.me();
            List<JSONObject> all = contacts(store, me);
            String lastId = call.str("lastUserId");
            JSONObject data = new JSONObject(true);
            data.put("allAtUserLists", array(UserRoutes.after(all, "focusId", lastId, call.num("showNum", 20))));
            data.put("newAtUserLists", lastId == null || lastId.isEmpty() ? array(recent(store, me, all)) : new JSONArray());
            data.put("allUserSize", all.size());
            return data;
        }, "/api/messageContactUrl.json");

        server.route(call -> {
            JSONObject me = call.me();
            String keyword = call.str("keywords");
            if (keyword == null || keyword.trim().isEmpty()) {
                throw new StubServer.Refused(3, "请输入搜索内容");
            }
            String key = keyword.trim().toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject card : contacts(store, me)) {
                if (card.getString("userName").toLowerCase().contains(key)) {
                    found.add(card);
                }
            }
            if (found.isEmpty()) {
                throw new StubServer.Refused(2, "没有找到该联系人");
            }
            JSONObject data = new JSONObject(true);
            data.put("atUserLists", array(found));
            return data;
        }, "/api/messagecontactUrl1.json");

        // Posts and comments that @ me, newest first, pushLogId cursor.
        server.route(call -> {
            JSONObject me = call.me();
            String myId = me.getString("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject post : store.table("posts")) {
                if (!myId.equals(post.getString("userId")) && mentions(post, myId)) {
                    JSONObject row = UserRoutes.shapePost(store, post, me, true);
                    row.put("pushLogId", "p" + post.getString("postId"));
                    rows.add(row);
                }
            }
            for (JSONObject c : store.table("comments")) {
                JSONObject post = UserRoutes.findPost(store, c.getString("postId"));
                if (post == null || myId.equals(c.getString("userId")) || !mentions(c, myId)) {
                    continue;
                }
                // Shown like a forward: the commenter's words over the post they were written under.
                JSONObject author = store.find("users", "userId", c.getString("userId"));
                JSONObject refer = new JSONObject(true);
                refer.put("refer", "");
                refer.put("fromPostDel", 0);
                refer.put("post", UserRoutes.shapePost(store, post, me, false));
                JSONObject row = new JSONObject(true);
                row.put("postId", post.getString("postId"));
                row.put("postType", 1);
                row.put("userId", c.getString("userId"));
                row.put("username", UserRoutes.str(author, "username"));
                row.put("userNickName", UserRoutes.str(author, "username"));
                row.put("userAvatar", UserRoutes.str(author, "avatar"));
                row.put("isFocus", UserRoutes.relation(store, me, c.getString("userId")));
                row.put("content", UserRoutes.str(c, "content"));
                row.put("images", new JSONArray());
                row.put("postTime", String.valueOf(UserRoutes.ms(c.get("createTime"))));
                row.put("commentsId", c.getString("commentId"));
                row.put("referContent", refer);
                row.put("pushLogId", "c" + c.getString("commentId"));
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("atLists", page(rows, call.str("pushLogId"), call.num("size", 10)));
            return data;
        }, "/api/messageAtUrl.json");

        // Comments on my posts and replies to me, newest first.
        server.route(call -> {
            JSONObject me = call.me();
            String myId = me.getString("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : store.table("comments")) {
                JSONObject post = UserRoutes.findPost(store, c.getString("postId"));
                if (post == null || myId.equals(c.getString("userId"))
                        || !(myId.equals(post.getString("userId")) || myId.equals(c.getString("replyUserId")))) {
                    continue;
                }
                JSONObject row = UserRoutes.shapePost(store, post, me, true);
                sender(store, row, c.getString("userId"));
                row.put("commentsContent", UserRoutes.str(c, "content"));
                row.put("commentsId", c.getString("commentId"));
                row.put("postTime", String.valueOf(UserRoutes.ms(c.get("createTime"))));
                row.put("pushLogId", c.getString("commentId"));
                JSONObject mine = lastCommentOf(store, myId, c);
                if (mine != null) {
                    JSONObject last = new JSONObject(true);
                    last.put("lastSendUserId", myId);
                    last.put("lastSendUsername", UserRoutes.str(me, "username"));
                    last.put("lastSendUserAvatar", UserRoutes.str(me, "avatar"));
                    last.put("lastCommentsContent", UserRoutes.str(mine, "content"));
                    row.put("lastComment", last);
                }
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("commentsLists", page(rows, call.str("pushLogId"), call.num("size", 10)));
            return data;
        }, "/api/messageCommentUrl.json");

        // Likes on my posts (zanType 0) and on my comments (zanType 1), newest first.
        server.route(call -> {
            JSONObject me = call.me();
            String myId = me.getString("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject z : store.table("zans")) {
                if (myId.equals(z.getString("userId"))) {
                    continue;
                }
                JSONObject post = UserRoutes.findPost(store, z.getString("postId"));
                String commentId = UserRoutes.str(z, "commentId");
                JSONObject comment = commentId.isEmpty() ? null : store.find("comments", "commentId", commentId);
                boolean mine = commentId.isEmpty() ? post != null && myId.equals(post.getString("userId"))
                        : comment != null && myId.equals(comment.getString("userId"));
                if (post == null || !mine) {
                    continue;
                }
                JSONObject row = UserRoutes.shapePost(store, post, me, true);
                sender(store, row, z.getString("userId"));
                row.put("zanType", comment == null ? 0 : 1);
                row.put("commentsId", commentId);
                row.put("commentsContent", comment == null ? "" : UserRoutes.str(comment, "content"));
                row.put("postTime", String.valueOf(UserRoutes.ms(z.get("createTime"))));
                row.put("pushLogId", "z" + z.getString("postId") + "-" + commentId + "-" + z.getString("userId"));
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("zanLists", page(rows, call.str("pushLogId"), call.num("size", 10)));
            return data;
        }, "/api/messageZanUrl.json");

        // HTTP chat: send (stored, pushed to the receiver's channel) and history (newest first, lastMsgId cursor).
        server.route(call -> {
            JSONObject me = call.me();
            JSONObject receiver = UserRoutes.existing(store, call.str("receiveUser"));
            String content = call.str("sendContent");
            if (content == null || content.isEmpty()) {
                throw new StubServer.Refused(3, "消息不能为空");
            }
            JSONObject msg = new JSONObject(true);
            msg.put("msgId", store.nextId());
            msg.put("sendUserId", me.getString("userId"));
            msg.put("receiveUser", receiver.getString("userId"));
            msg.put("sendContent", content);
            msg.put("createTime", System.currentTimeMillis());
            store.table("chatMessages").add(msg);
            StubServer.log("push to user " + receiver.getString("userId") + " (channel "
                    + UserRoutes.str(receiver, "channelId") + "): " + content);
            return "success";
        }, "/api/messageChatUrl.json");

        server.route(call -> {
            JSONObject me = call.me();
            String myId = me.getString("userId");
            String otherId = call.str("receivedUserId");
            List<JSONObject> msgs = store.select("chatMessages",
                    m -> myId.equals(m.getString("sendUserId")) && otherId != null && otherId.equals(m.getString("receiveUser"))
                            || myId.equals(m.getString("receiveUser")) && otherId != null && otherId.equals(m.getString("sendUserId")));
            msgs.sort(Comparator.comparingLong((JSONObject m) -> UserRoutes.ms(m.get("createTime")))
                    .thenComparing(m -> Long.parseLong(m.getString("msgId"))).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject m : UserRoutes.after(msgs, "msgId", call.str("lastMsgId"), call.num("size", 15))) {
                JSONObject sender = store.find("users", "userId", m.getString("sendUserId"));
                JSONObject row = new JSONObject(true);
                row.putAll(m);
                row.put("sendAvatar", UserRoutes.str(sender, "avatar"));
                row.put("sendNickName", UserRoutes.str(sender, "username"));
                row.put("sendUsername", UserRoutes.str(sender, "username"));
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("chatMsgLists", list);
            return data;
        }, "/api/messageHistoryUrl.json");

        // The old xUtils like and collect posts (PersonActivityTools): {postId}.
        server.route(call -> {
            mark(store, "zans", call.me(), call.str("postId"));
            return null;
        }, "/pushController/pushZan.json.json");

        server.route(call -> {
            mark(store, "favors", call.me(), call.str("postId"));
            return null;
        }, "/api/favor_add.json");
    }

    /** Adds the user's like or collection of a post (once). */
    private static void mark(Store store, String table, JSONObject me, String postId) throws StubServer.Refused {
        JSONObject post = UserRoutes.findPost(store, postId);
        if (post == null) {
            throw new StubServer.Refused(3, "该内容已被删除");
        }
        String myId = me.getString("userId");
        boolean done = !store.select(table, r -> postId.equals(r.getString("postId")) && myId.equals(r.getString("userId"))
                && UserRoutes.str(r, "commentId").isEmpty()).isEmpty();
        if (done) {
            throw new StubServer.Refused(3, "zans".equals(table) ? "已经赞过了" : "已经收藏过了");
        }
        JSONObject row = new JSONObject(true);
        row.put("postId", postId);
        row.put("postType", UserRoutes.postTypeOf(post));
        row.put("userId", myId);
        row.put("createTime", System.currentTimeMillis());
        store.table(table).add(row);
    }

    /** Everyone I follow or who follows me, once each, as contact cards in pinyin order. */
    private static List<JSONObject> contacts(Store store, JSONObject me) {
        String myId = me.getString("userId");
        Map<String, JSONObject> byUser = new LinkedHashMap<>();
        for (JSONObject link : store.table("follows")) {
            String otherId = myId.equals(link.getString("userId")) ? link.getString("focusUserId")
                    : myId.equals(link.getString("focusUserId")) ? link.getString("userId") : null;
            JSONObject other = otherId == null || byUser.containsKey(otherId) ? null : store.find("users", "userId", otherId);
            if (other != null) {
                byUser.put(otherId, UserRoutes.card(other, link, UserRoutes.relation(store, me, otherId)));
            }
        }
        List<JSONObject> cards = new ArrayList<>(byUser.values());
        cards.sort(Comparator.comparing(UserRoutes::sortKey));
        return cards;
    }

    /** Up to five people I last chatted with or @-mentioned, newest first. */
    private static List<JSONObject> recent(Store store, JSONObject me, List<JSONObject> contacts) {
        String myId = me.getString("userId");
        List<Object[]> events = new ArrayList<>();
        for (JSONObject m : store.select("chatMessages", m -> myId.equals(m.getString("sendUserId")))) {
            events.add(new Object[] {UserRoutes.ms(m.get("createTime")), m.getString("receiveUser")});
        }
        for (String table : new String[] {"posts", "comments"}) {
            for (JSONObject row : store.select(table, r -> myId.equals(r.getString("userId")))) {
                Matcher at = AT.matcher(UserRoutes.str(row, "content") + UserRoutes.str(row, "refer"));
                while (at.find()) {
                    events.add(new Object[] {UserRoutes.ms(row.get("createTime")), at.group(1)});
                }
            }
        }
        events.sort(Comparator.comparingLong((Object[] e) -> (Long) e[0]).reversed());
        Map<String, JSONObject> picked = new LinkedHashMap<>();
        for (Object[] e : events) {
            String userId = (String) e[1];
            if (picked.size() >= 5 || userId.equals(myId) || picked.containsKey(userId)) {
                continue;
            }
            JSONObject card = null;
            for (JSONObject c : contacts) {
                if (userId.equals(c.getString("userId"))) {
                    card = c;
                }
            }
            JSONObject user = store.find("users", "userId", userId);
            if (card == null && user != null) {
                card = UserRoutes.card(user, null, UserRoutes.relation(store, me, userId));
            }
            if (card != null) {
                picked.put(userId, (JSONObject) card.clone());
            }
        }
        return new ArrayList<>(picked.values());
    }

    private static boolean mentions(JSONObject row, String userId) {
        Matcher at = AT.matcher(UserRoutes.str(row, "content"));
        while (at.find()) {
            if (userId.equals(at.group(1))) {
                return true;
            }
        }
        return false;
    }

    /** The sender fields of a message row (who commented / liked). */
    private static void sender(Store store, JSONObject row, String userId) {
        JSONObject user = store.find("users", "userId", userId);
        row.put("sendUserId", userId);
        row.put("sendUsername", UserRoutes.str(user, "username"));
        row.put("sendUserAvatar", UserRoutes.str(user, "avatar"));
        row.put("sendAvatar", UserRoutes.str(user, "avatar"));
    }

    /** My latest comment on the same post before c, when c replies to me. */
    private static JSONObject lastCommentOf(Store store, String myId, JSONObject c) {
        if (!myId.equals(c.getString("replyUserId"))) {
            return null;
        }
        long before = UserRoutes.ms(c.get("createTime"));
        JSONObject last = null;
        for (JSONObject row : store.table("comments")) {
            long time = UserRoutes.ms(row.get("createTime"));
            if (myId.equals(row.getString("userId")) && UserRoutes.str(row, "postId").equals(UserRoutes.str(c, "postId"))
                    && time <= before && (last == null || time >= UserRoutes.ms(last.get("createTime")))) {
                last = row;
            }
        }
        return last;
    }

    /** Newest first, then the page after the row whose pushLogId is the cursor. */
    private static JSONArray page(List<JSONObject> rows, String pushLogId, int size) {
        rows.sort(Comparator.comparingLong((JSONObject r) -> Long.parseLong(r.getString("postTime"))).reversed());
        return array(UserRoutes.after(rows, "pushLogId", pushLogId, size));
    }

    private static JSONArray array(List<JSONObject> rows) {
        return new JSONArray(new ArrayList<Object>(rows));
    }
}
