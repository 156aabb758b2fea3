// Backend stand-in: the feed area's server calls.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class FeedRoutes {
    private static final long DAY = 24L * 3600 * 1000;
    // Id fields a commented / liked / collected item may carry in the tables of the data file.
    private static final String[] ID_KEYS = {"postId", "newsId", "activityId", "circleId", "topicId", "id"};

    static void register(StubServer server) {
        // Feeds: square (queryType 0) and hot activities (queryType 3) page by skipNum/showNum.
        server.route(call -> {
            int queryType = call.num("queryType", 0);
            int skip = call.num("skipNum", 0);
            List<JSONObject> rows = newestFirst(call.store.select("posts",
                    p -> inFeed(p) && (queryType != 3 || p.getIntValue("postType") == 3)));
            List<JSONObject> page = Store.page(rows, skip, call.num("showNum", 10));
            if (page.isEmpty() && skip > 0) {
                throw new StubServer.Refused(2, "已经没有更多数据了");
            }
            JSONObject data = new JSONObject();
            data.put("trends", cards(call, page));
            JSONArray topics = new JSONArray();
            if (skip == 0 && queryType != 3) {
                for (JSONObject topic : call.store.table("topics")) {
                    topics.add(topicCard(call, topic));
                }
            }
            data.put("topics", topics);
            return data;
        }, "/api/dynamicFragmentUrl.json");

        // Following feed: my posts, posts of users I follow and of circles I joined, after lastId.
        server.route(call -> {
            JSONObject me = call.me();
            String myId = me.getString("userId");
            List<String> circles = myCircles(call.store, myId);
            List<JSONObject> rows = newestFirst(call.store.select("posts", p -> inFeed(p)
                    && (myId.equals(p.getString("userId")) || follows(call.store, myId, p.getString("userId"))
                    || circles.contains(p.getString("circleId")))));
            JSONObject data = new JSONObject();
            data.put("trends", cards(call, Store.page(after(rows, call.str("lastId")), 0, call.num("size", 10))));
            data.put("topics", new JSONArray());
            return data;
        }, "/api/dynamicFragmentUrl1.json");

        // Delete my own post (opinion, long text, forward) or activity.
        server.route(call -> {
            deleteOwnPost(call, false);
            return null;
        }, "/api/dynamicCommonUrl2.json");
        server.route(call -> {
            deleteOwnPost(call, true);
            return null;
        }, "/api/dynamicCommonUrl3.json", "/api/personDelActivityActivityUrl.json");

        // Follow / unfollow a user (isFocus 1/0), and special follow on / off.
        server.route(call -> {
            follow(call, call.num("isFocus", 1) == 1);
            return null;
        }, "/api/dynamicCommonUrl1.json");
        server.route(call -> {
            boolean on = call.num("isFocus", 1) == 1;
            JSONObject follow = on ? follow(call, true) : followRow(call.store, call.me().getString("userId"), str(call.str("userId")));
            if (follow != null) {
                follow.put("isSpecial", on ? 1 : 0);
            }
            return null;
        }, "/api/dynamicCommonUrl.json");

        // Collect / uncollect a post (status 1/0); for a circle id this joins / leaves the circle.
        server.route(call -> {
            favor(call, call.str("postId"), call.num("status", 1) == 1);
            return null;
        }, "/api/commonViewUrl1.json");

        // Like / unlike a post or a comment (isComments 1 with commentsId).
        server.route(call -> {
            String commentId = call.num("isComments", 0) == 1 ? call.str("commentsId") : null;
            zan(call, call.str("postId"), commentId, call.num("zanStatus", 1) == 1);
            return null;
        }, "/api/commonViewUrl2.json");
        // Up or down vote on a news item: one vote per user.
        server.route(call -> {
            JSONObject me = call.me();
            String postId = call.str("postId");
            Predicate<JSONObject> mine = r -> postId.equals(r.getString("postId"))
                    && me.getString("userId").equals(r.getString("userId")) && isBlank(r.getString("commentId"));
            if (!call.store.select("zans", mine).isEmpty() || !call.store.select("cais", mine).isEmpty()) {
                throw new StubServer.Refused(3, "您已经评价过了");
            }
            if (call.num("caiStatus", 0) == 1) {
                JSONObject cai = new JSONObject();
                cai.put("postId", postId);
                cai.put("postType", postTypeOf(call.store, postId));
                cai.put("userId", me.getString("userId"));
                cai.put("createTime", System.currentTimeMillis());
                synchronized (call.store) {
                    call.store.table("cais").add(cai);
                }
            } else {
                zan(call, postId, null, true);
            }
            return null;
        }, "/api/zanAndCaiUrl.json");

        // Comments: write, list (skip/size), delete my own.
        server.route(call -> {
            comment(call);
            return null;
        }, "/api/commentUrl.json");
        server.route(call -> comments(call, call.str("postId"), false),
                "/api/commentListUrl.json", "/api/commentsUrl.json");
        server.route(call -> comments(call, call.str("postId"), true),
                "/api/personalHomeDetailUrl1.json", "/api/personalHomeDetailZhuanFaUrl1.json");
        server.route(call -> {
            deleteComment(call);
            return null;
        }, "/api/commentsAdapterUrl.json", "/api/commonViewUrl.json");

        // Post details: opinion / long text / forward (found by id and postType), and activity.
        server.route(call -> {
            JSONObject post = existingPost(call.store, call.str("trendsId"));
            if (post.getIntValue("postType") != call.num("postType", 0)) {
                throw new StubServer.Refused(4, "该动态已被删除");
            }
            JSONObject data = new JSONObject();
            data.put("activityDetail", card(call, post));
            return data;
        }, "/api/personalHomeDetailUrl.json", "/api/personalHomeDetailZhuanFaUrl.json");
        server.route(call -> {
            JSONObject post = existingPost(call.store, call.str("activityId"));
            JSONObject data = new JSONObject();
            data.put("activityDetail", activityDetail(call, post));
            data.put("commentsCounts", commentCount(call.store, post.getString("postId")));
            return data;
        }, "/api/activityDetailUrl.json");

        // Publishing: opinion (no title) or long text (title), and activity.
        server.route(call -> {
            JSONObject me = call.me();
            String title = call.str("title");
            String content = call.str("content");
            if (isBlank(content) && (call.body.getJSONArray("image") == null || call.body.getJSONArray("image").isEmpty())) {
                throw new StubServer.Refused(3, "内容不能为空");
            }
            String circleId = call.str("circleId");
            if (!isBlank(circleId) && call.store.find("circles", "circleId", circleId) == null) {
                throw new StubServer.Refused(4, "圈子不存在");
            }
            JSONObject post = newPost(call.store, me, 1);
            if (!isBlank(title)) {
                post.put("title", title.trim());
            }
            post.put("content", content == null ? "" : content);
            post.put("images", images(call.body.getJSONArray("image")));
            if (!isBlank(circleId)) {
                post.put("circleId", circleId);
            }
            addPost(call.store, post);
            JSONObject data = new JSONObject();
            data.put("postId", post.getString("postId"));
            return data;
        }, "/api/publishLongTextServiceUrl.json");
        server.route(call -> {
            JSONObject me = call.me();
            String title = call.str("title");
            long start = call.body.getLongValue("startTime");
            long end = call.body.getLongValue("endTime");
            if (isBlank(title)) {
                throw new StubServer.Refused(3, "您还没有输入活动名称！");
            }
            if (end <= start || end <= System.currentTimeMillis()) {
                throw new StubServer.Refused(3, "活动结束时间不正确");
            }
            JSONObject post = newPost(call.store, me, 3);
            JSONArray imgList = images(call.body.getJSONArray("imgList"));
            post.put("title", title.trim());
            post.put("content", call.str("content") == null ? "" : call.str("content"));
            post.put("images", imgList);
            post.put("cover", imgList.isEmpty() ? "" : imgList.getString(0));
            post.put("startTime", start);
            post.put("endTime", end);
            post.put("platformId", call.str("platformId") == null ? "" : call.str("platformId"));
            post.put("platformName", call.str("platformName") == null ? "" : call.str("platformName"));
            post.put("openUrl", call.str("activityUrl") == null ? "" : call.str("activityUrl"));
            post.put("isToTrends", call.num("isToTrends", 1));
            // No review desk stands behind the stand-in: a well-formed activity passes review at once.
            post.put("status", 1);
            post.put("isPay", 0);
            addPost(call.store, post);
            JSONObject data = new JSONObject();
            data.put("activityId", post.getString("postId"));
            data.put("activityTitle", post.getString("title"));
            return data;
        }, "/api/publishActivityServiceUrl.json");

        // My activities, and forwards.
        server.route(call -> {
            String myId = call.me().getString("userId");
            List<JSONObject> rows = newestFirst(call.store.select("posts",
                    p -> p.getIntValue("postType") == 3 && myId.equals(p.getString("userId"))));
            JSONObject data = new JSONObject();
            data.put("activities", cards(call, Store.page(rows, 0, call.num("size", 100))));
            return data;
        }, "/api/personalActivityUrl.json");
        server.route(call -> {
            call.me();
            return card(call, existingItem(call.store, call.str("postId")));
        }, "/api/personalZhuanFaUrl.json");
        server.route(call -> {
            forward(call);
            return null;
        }, "/api/personalZhuanFaUrl1.json");

        // Circles.
        server.route(call -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : call.store.table("circleClasses")) {
                JSONObject row = new JSONObject();
                row.put("id", c.getString("id"));
                row.put("title", c.getString("title"));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        }, "/api/circleAllUrl.json");
        server.route(call -> {
            String classId = call.str("classifyId");
            List<JSONObject> rows = call.store.select("circles", c -> classId == null || classId.equals(c.getString("classId")));
            JSONArray list = new JSONArray();
            for (JSONObject c : Store.page(rows, call.num("skip", 0), call.num("size", 10))) {
                list.add(circleCard(call, c));
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        }, "/api/circleOneClassUrl.json");
        server.route(call -> {
            JSONObject circle = existingCircle(call.store, call.str("circleId"));
            JSONObject data = circleCard(call, circle);
            data.put("postNum", circlePosts(call.store, circle.getString("circleId"), null).size());
            List<JSONObject> rows = circlePosts(call.store, circle.getString("circleId"), call.str("postId"));
            data.put("posts", cards(call, Store.page(rows, 0, call.num("size", 10))));
            return data;
        }, "/api/circleContentUrl.json");
        server.route(call -> {
            JSONObject circle = existingCircle(call.store, call.str("circleId"));
            List<JSONObject> rows = circlePosts(call.store, circle.getString("circleId"), call.str("postId"));
            JSONObject data = new JSONObject();
            data.put("posts", cards(call, Store.page(after(rows, call.str("lastId")), 0, call.num("size", 10))));
            return data;
        }, "/api/circleContentMoreUrl.json");
        server.route(call -> {
            JSONObject circle = existingCircle(call.store, call.str("circleId"));
            JSONObject data = circleCard(call, circle);
            data.put("desr", circle.getString("desr"));
            data.put("username", circle.getString("username"));
            data.put("datetime", circle.getLongValue("datetime"));
            data.put("favors", members(call.store, circle.getString("circleId"), null, 0, call.num("size", 10)));
            return data;
        }, "/api/CircleInformationActivityUrl.json");
        server.route(call -> {
            JSONObject circle = existingCircle(call.store, call.str("circleId"));
            JSONObject data = new JSONObject();
            data.put("favors", members(call.store, circle.getString("circleId"), null, call.num("skip", 0), call.num("size", 10)));
            return data;
        }, "/api/circleMembersUrl.json");
        server.route(call -> {
            JSONObject circle = existingCircle(call.store, call.str("circleId"));
            String keyword = call.str("keyword") == null ? "" : call.str("keyword").trim();
            JSONObject data = new JSONObject();
            data.put("members", members(call.store, circle.getString("circleId"), keyword, 0, Integer.MAX_VALUE));
            return data;
        }, "/api/circleSerachMember.json");
        server.route(call -> {
            String myId = call.me().getString("userId");
            JSONArray list = new JSONArray();
            for (String circleId : myCircles(call.store, myId)) {
                JSONObject circle = call.store.find("circles", "circleId", circleId);
                if (circle != null) {
                    JSONObject row = new JSONObject();
                    row.put("id", circleId);
                    row.put("title", circle.getString("title"));
                    list.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        }, "/api/circleMyGuanzhu.json");

        // Topic detail with its comments: first page / older (up 0, lastId) or newer (up 1, lastId).
        server.route(call -> {
            JSONObject topic = call.store.find("topics", "postId", call.str("topicId"));
            if (topic == null) {
                throw new StubServer.Refused(4, "话题不存在");
            }
            String topicId = topic.getString("postId");
            String lastId = call.str("lastId");
            boolean up = call.num("up", 0) == 1;
            if (isBlank(lastId) && !up) {
                synchronized (call.store) {
                    topic.put("browseNum", topic.getIntValue("browseNum") + 1);
                }
            }
            List<JSONObject> all = newestFirst(call.store.select("comments", c -> topicId.equals(c.getString("postId"))));
            List<JSONObject> rows;
            if (up) {
                rows = new ArrayList<>();
                for (JSONObject c : all) {
                    if (isBlank(lastId) || idOf(c) > number(lastId)) {
                        rows.add(c);
                    }
                }
            } else {
                rows = after(all, lastId);
            }
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject c : all) {
                if (zanCount(call.store, c.getString("commentId")) > 0) {
                    hot.add(c);
                }
            }
            hot.sort(Comparator.comparingInt((JSONObject c) -> zanCount(call.store, c.getString("commentId"))).reversed());
            JSONObject info = new JSONObject();
            info.put("postId", topicId);
            info.put("title", topic.getString("title"));
            info.put("content", topic.getString("content"));
            info.put("logo", topic.getString("logo"));
            counters(call, info, topicId);
            JSONObject data = new JSONObject();
            data.put("topic", info);
            data.put("comments", commentRows(call, Store.page(rows, 0, call.num("size", 20))));
            data.put("hotComments", commentRows(call, Store.page(hot, 0, 3)));
            data.put("commentsCounts", all.size());
            return data;
        }, "/api/TopicDetailUrl.json");
    }

    // ---- posts ----

    private static boolean inFeed(JSONObject post) {
        return post.getIntValue("postType") != 3
                || (post.getIntValue("status") == 1 && post.getIntValue("isToTrends") == 1);
    }

    private static JSONObject newPost(Store store, JSONObject me, int postType) {
        JSONObject post = new JSONObject();
        post.put("postId", store.nextId());
        post.put("postType", postType);
        post.put("userId", me.getString("userId"));
        post.put("createTime", System.currentTimeMillis());
        return post;
    }

    private static void addPost(Store store, JSONObject post) {
        synchronized (store) {
            store.table("posts").add(post);
        }
    }

    private static JSONArray images(JSONArray paths) {
        JSONArray images = new JSONArray();
        if (paths != null) {
            for (Object path : paths) {
                if (path != null && !isBlank(path.toString())) {
                    images.add(path.toString());
                }
            }
        }
        return images;
    }

    private static JSONObject existingPost(Store store, String postId) throws StubServer.Refused {
        JSONObject post = store.find("posts", "postId", postId);
        if (post == null) {
            throw new StubServer.Refused(4, "该动态已被删除");
        }
        return post;
    }

    private static JSONObject existingItem(Store store, String id) throws StubServer.Refused {
        JSONObject item = lookup(store, id);
        if (item == null) {
            throw new StubServer.Refused(4, "该动态已被删除");
        }
        return item;
    }

    private static void deleteOwnPost(Call call, boolean activity) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONObject post = existingPost(call.store, call.str("postId"));
        if (!me.getString("userId").equals(post.getString("userId"))) {
            throw new StubServer.Refused(3, "只能删除自己的动态");
        }
        if (activity != (post.getIntValue("postType") == 3)) {
            throw new StubServer.Refused(3, activity ? "这不是活动" : "活动请在我的活动里删除");
        }
        String postId = post.getString("postId");
        synchronized (call.store) {
            call.store.table("posts").remove(post);
            call.store.table("comments").removeIf(c -> postId.equals(c.getString("postId")));
            call.store.table("zans").removeIf(z -> postId.equals(z.getString("postId")));
        }
    }

    /** Makes a forward of a post (a forward of a forward points at the first post). */
    private static void forward(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        JSONObject target = existingItem(call.store, call.str("postId"));
        String sendContent = call.str("sendContent") == null ? "" : call.str("sendContent");
        JSONObject post = newPost(call.store, me, 1);
        post.put("content", sendContent);
        post.put("images", new JSONArray());
        if (!isBlank(target.getString("referPostId"))) {
            JSONObject author = call.store.find("users", "userId", target.getString("userId"));
            post.put("referPostId", target.getString("referPostId"));
            post.put("refer", "//" + at(target.getString("userId"), name(author)) + "："
                    + target.getString("content") + (target.getString("refer") == null ? "" : target.getString("refer")));
        } else {
            post.put("referPostId", idOf(target, call.str("postId")));
            post.put("refer", "");
        }
        addPost(call.store, post);
        if (call.num("isComments", 0) == 1 && !isBlank(sendContent)) {
            addComment(call.store, me, call.str("postId"), sendContent, null, null, null);
        }
    }

    // ---- cards: the PersonalCollectListEntity shape the feed screens read ----

    private static JSONArray cards(Call call, List<JSONObject> posts) {
        JSONArray cards = new JSONArray();
        for (JSONObject post : posts) {
            cards.add(card(call, post));
        }
        return cards;
    }

    private static JSONObject card(Call call, JSONObject post) {
        JSONObject card = shape(call, post);
        String referId = post.getString("referPostId");
        if (!isBlank(referId)) {
            JSONObject refer = new JSONObject();
            refer.put("refer", post.getString("refer") == null ? "" : post.getString("refer"));
            JSONObject original = lookup(call.store, referId);
            refer.put("fromPostDel", original == null ? 1 : 0);
            if (original != null) {
                refer.put("post", shape(call, original));
            }
            card.put("referContent", refer);
        }
        return card;
    }

    /** One post (or another area's item) with its author, counters and flags for the caller. */
    private static JSONObject shape(Call call, JSONObject row) {
        Store store = call.store;
        JSONObject card = new JSONObject();
        card.putAll(row);
        card.remove("referPostId");
        card.remove("refer");
        String postId = idOf(row, null);
        card.put("postId", postId);
        card.put("groupId", postId);
        card.put("fromPostDel", 0);
        if (row.containsKey("createTime")) {
            card.put("postTime", row.getLongValue("createTime"));
        }
        if (card.get("images") == null) {
            card.put("images", new JSONArray());
        }
        if (card.get("content") == null) {
            card.put("content", "");
        }
        String authorId = row.getString("userId");
        JSONObject author = authorId == null ? null : store.find("users", "userId", authorId);
        if (author != null) {
            card.put("postUserId", authorId);
            card.put("username", name(author));
            card.put("userNickName", name(author));
            card.put("userAvatar", str(author.getString("avatar")));
            card.put("avatar", str(author.getString("avatar")));
            card.put("signature", str(author.getString("signature")));
        }
        JSONObject me = call.user();
        String myId = me == null ? null : me.getString("userId");
        JSONObject follow = myId == null || authorId == null ? null : followRow(store, myId, authorId);
        // 0 not following, 1 following, 2 following each other, 3 my own post.
        int focus = follow == null ? 0 : followRow(store, authorId, myId) == null ? 1 : 2;
        card.put("isFocus", myId != null && myId.equals(authorId) ? 3 : focus);
        card.put("isSpecialFocus", follow == null ? 0 : follow.getIntValue("isSpecial"));
        counters(call, card, postId);
        card.put("forwardNum", store.select("posts", p -> postId.equals(p.getString("referPostId"))).size());
        JSONArray comments = new JSONArray();
        for (JSONObject c : Store.page(newestFirst(store.select("comments", c -> postId.equals(c.getString("postId")))), 0, 5)) {
            JSONObject writer = store.find("users", "userId", c.getString("userId"));
            JSONObject preview = new JSONObject();
            preview.put("userId", c.getString("userId"));
            preview.put("username", name(writer));
            preview.put("avatar", writer == null ? "" : str(writer.getString("avatar")));
            preview.put("postTime", c.getLongValue("createTime"));
            preview.put("content", c.getString("content"));
            comments.add(preview);
        }
        card.put("comments", comments);
        String circleId = row.getString("circleId");
        JSONObject circle = isBlank(circleId) ? null : store.find("circles", "circleId", circleId);
        if (row.containsKey("postType") && row.getIntValue("postType") == 1) {
            card.put("groupType", circle == null ? 1 : 2);
        }
        if (circle != null) {
            JSONObject c = circleCard(call, circle);
            c.put("userAvatar", str(circle.getString("logo")));
            card.put("circle", c);
        }
        if (row.getIntValue("postType") == 3 && row.containsKey("endTime")) {
            long now = System.currentTimeMillis();
            long start = row.getLongValue("startTime");
            long end = row.getLongValue("endTime");
            card.put("processStatus", now < start ? 0 : now > end ? -1 : 1);
            card.put("remainingDays", Math.max(0, (end - now + DAY - 1) / DAY));
        }
        return card;
    }

    /** isZan/zanNum, isFavor/favorNum, reviewNum, isShare/shareNum of one item for the caller. */
    private static void counters(Call call, JSONObject target, String postId) {
        Store store = call.store;
        JSONObject me = call.user();
        String myId = me == null ? "" : me.getString("userId");
        Predicate<JSONObject> onPost = r -> postId.equals(r.getString("postId")) && isBlank(r.getString("commentId"));
        List<JSONObject> zans = store.select("zans", onPost);
        List<JSONObject> favors = store.select("favors", onPost);
        target.put("zanNum", zans.size());
        target.put("isZan", zans.stream().anyMatch(z -> myId.equals(z.getString("userId"))) ? 1 : 0);
        target.put("favorNum", favors.size());
        target.put("isFavor", favors.stream().anyMatch(f -> myId.equals(f.getString("userId"))) ? 1 : 0);
        target.put("reviewNum", commentCount(store, postId));
        List<JSONObject> shares = store.select("shares", onPost);
        target.put("shareNum", Math.max(shares.size(), target.getIntValue("shareNum")));
        target.put("isShare", shares.stream().anyMatch(s -> myId.equals(s.getString("userId"))) ? 1 : 0);
    }

    private static JSONObject activityDetail(Call call, JSONObject post) throws StubServer.Refused {
        if (post.getIntValue("postType") != 3) {
            throw new StubServer.Refused(4, "该活动不存在");
        }
        JSONObject card = shape(call, post);
        JSONObject detail = new JSONObject();
        detail.put("activityId", card.getString("postId"));
        detail.put("title", card.getString("title"));
        detail.put("content", card.getString("content"));
        detail.put("cover", card.getString("cover"));
        detail.put("images", card.get("images"));
        detail.put("starttime", post.getLongValue("startTime"));
        detail.put("endtime", post.getLongValue("endTime"));
        detail.put("datetime", post.getLongValue("createTime"));
        detail.put("status", post.getIntValue("status"));
        detail.put("processStatus", card.getIntValue("processStatus"));
        detail.put("isPay", post.getIntValue("isPay"));
        detail.put("openUrl", str(post.getString("openUrl")));
        detail.put("linkUrl", str(post.getString("openUrl")));
        detail.put("linkOuter", 1);
        detail.put("platformId", str(post.getString("platformId")));
        detail.put("platformName", str(post.getString("platformName")));
        // The screen opens the platform by postType 7/8/9: the platform's own type, found in the data.
        JSONObject platform = isBlank(post.getString("platformId")) ? null : lookup(call.store, post.getString("platformId"));
        detail.put("postType", platform != null && platform.containsKey("postType") ? platform.getIntValue("postType") : 3);
        detail.put("postUser", str(card.getString("username")));
        detail.put("postUserId", post.getString("userId"));
        for (String key : new String[]{"zanNum", "isZan", "favorNum", "isFavor", "shareNum", "isShare"}) {
            detail.put(key, card.get(key));
        }
        detail.put("isZanCaiStatus", card.getIntValue("isZan"));
        detail.put("caiNum", call.store.select("cais", c -> card.getString("postId").equals(c.getString("postId"))).size());
        return detail;
    }

    private static JSONObject topicCard(Call call, JSONObject topic) {
        JSONObject card = new JSONObject();
        String topicId = topic.getString("postId");
        card.put("postId", topicId);
        card.put("postType", 22);
        card.put("title", topic.getString("title"));
        card.put("content", topic.getString("content"));
        card.put("logo", str(topic.getString("logo")));
        card.put("browseNum", topic.getIntValue("browseNum"));
        card.put("reviewNum", commentCount(call.store, topicId));
        card.put("postTime", topic.getLongValue("createTime"));
        return card;
    }

    // ---- follows, favors, zans ----

    private static JSONObject followRow(Store store, String userId, String focusUserId) {
        List<JSONObject> rows = store.select("follows",
                f -> userId.equals(f.getString("userId")) && focusUserId.equals(f.getString("focusUserId")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean follows(Store store, String userId, String focusUserId) {
        return focusUserId != null && followRow(store, userId, focusUserId) != null;
    }

    /** Follows (or unfollows) body.userId; returns the follow row (null after an unfollow). */
    private static JSONObject follow(Call call, boolean on) throws StubServer.Refused {
        String myId = call.me().getString("userId");
        String userId = call.str("userId");
        if (call.store.find("users", "userId", userId) == null) {
            throw new StubServer.Refused(4, "该用户不存在");
        }
        if (myId.equals(userId)) {
            throw new StubServer.Refused(3, "不能关注自己");
        }
        synchronized (call.store) {
            JSONObject row = followRow(call.store, myId, userId);
            if (!on) {
                call.store.table("follows").remove(row);
                return null;
            }
            if (row == null) {
                row = new JSONObject();
                row.put("focusId", call.store.nextId());
                row.put("userId", myId);
                row.put("focusUserId", userId);
                row.put("isSpecial", 0);
                row.put("createTime", System.currentTimeMillis());
                call.store.table("follows").add(row);
            }
            return row;
        }
    }

    private static void favor(Call call, String postId, boolean on) throws StubServer.Refused {
        String myId = call.me().getString("userId");
        JSONObject circle = call.store.find("circles", "circleId", postId);
        if (circle != null) {
            synchronized (call.store) {
                List<JSONObject> members = call.store.table("circleMembers");
                members.removeIf(m -> postId.equals(m.getString("circleId")) && myId.equals(m.getString("userId")));
                if (on) {
                    JSONObject member = new JSONObject();
                    member.put("circleId", postId);
                    member.put("userId", myId);
                    member.put("createTime", System.currentTimeMillis());
                    members.add(member);
                }
            }
            return;
        }
        if (isBlank(postId)) {
            throw new StubServer.Refused(4, "该动态已被删除");
        }
        synchronized (call.store) {
            List<JSONObject> favors = call.store.table("favors");
            favors.removeIf(f -> postId.equals(f.getString("postId")) && myId.equals(f.getString("userId")));
            if (on) {
                JSONObject favor = new JSONObject();
                favor.put("favorId", call.store.nextId());
                favor.put("postId", postId);
                favor.put("postType", postTypeOf(call.store, postId));
                favor.put("userId", myId);
                favor.put("createTime", System.currentTimeMillis());
                favors.add(favor);
            }
        }
    }

    private static void zan(Call call, String postId, String commentId, boolean on) throws StubServer.Refused {
        String myId = call.me().getString("userId");
        String receiver;
        if (commentId != null) {
            JSONObject comment = call.store.find("comments", "commentId", commentId);
            if (comment == null) {
                throw new StubServer.Refused(4, "该评论已被删除");
            }
            receiver = comment.getString("userId");
        } else {
            // Another area's item may not be visible here: then the receiver is the one the app names.
            JSONObject item = lookup(call.store, postId);
            if (isBlank(postId)) {
                throw new StubServer.Refused(4, "该动态已被删除");
            }
            receiver = item == null ? call.str("receiveUser") : item.getString("userId");
        }
        synchronized (call.store) {
            List<JSONObject> zans = call.store.table("zans");
            zans.removeIf(z -> postId.equals(z.getString("postId")) && myId.equals(z.getString("userId"))
                    && (commentId == null ? isBlank(z.getString("commentId")) : commentId.equals(z.getString("commentId"))));
            if (on) {
                JSONObject zan = new JSONObject();
                zan.put("zanId", call.store.nextId());
                zan.put("postId", postId);
                zan.put("postType", postTypeOf(call.store, postId));
                zan.put("userId", myId);
                zan.put("receiveUserId", receiver);
                if (commentId != null) {
                    zan.put("commentId", commentId);
                }
                zan.put("createTime", System.currentTimeMillis());
                zans.add(zan);
            }
        }
    }

    private static int zanCount(Store store, String commentId) {
        return store.select("zans", z -> commentId.equals(z.getString("commentId"))).size();
    }

    // ---- comments ----

    private static void comment(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        String content = call.str("sendContent");
        if (isBlank(content)) {
            throw new StubServer.Refused(3, "评论内容不能为空");
        }
        String postId = call.str("postId");
        if (isBlank(postId)) {
            throw new StubServer.Refused(4, "该动态已被删除");
        }
        String replyUserId = null;
        String replyCommentId = null;
        int type = call.num("reciveType", 0);
        if (type == 1) {
            JSONObject replied = call.store.find("comments", "commentId", call.str("commentId"));
            if (replied == null) {
                throw new StubServer.Refused(4, "该评论已被删除");
            }
            replyUserId = replied.getString("userId");
            replyCommentId = replied.getString("commentId");
        } else if (type == 2) {
            replyUserId = call.str("zanReciveUser");
        }
        addComment(call.store, me, postId, content, replyUserId, replyCommentId, call.str("receiveUser"));
    }

    private static void addComment(Store store, JSONObject me, String postId, String content,
                                   String replyUserId, String replyCommentId, String receiver) {
        JSONObject item = lookup(store, postId);
        JSONObject comment = new JSONObject();
        comment.put("commentId", store.nextId());
        comment.put("postId", postId);
        comment.put("postType", postTypeOf(store, postId));
        comment.put("userId", me.getString("userId"));
        comment.put("receiveUserId", item == null ? receiver : item.getString("userId"));
        comment.put("content", content);
        if (!isBlank(replyUserId)) {
            comment.put("replyUserId", replyUserId);
        }
        if (replyCommentId != null) {
            comment.put("replyCommentId", replyCommentId);
        }
        comment.put("createTime", System.currentTimeMillis());
        synchronized (store) {
            store.table("comments").add(comment);
        }
    }

    private static int commentCount(Store store, String postId) {
        return store.select("comments", c -> postId.equals(c.getString("postId"))).size();
    }

    /** MoreComments: a page of a post's comments, newest first, and their count. */
    private static JSONObject comments(Call call, String postId, boolean emptyIsNoMore) throws StubServer.Refused {
        List<JSONObject> all = newestFirst(call.store.select("comments", c -> postId != null && postId.equals(c.getString("postId"))));
        List<JSONObject> page = Store.page(all, call.num("skip", 0), call.num("size", 10));
        if (page.isEmpty() && emptyIsNoMore) {
            throw new StubServer.Refused(2, "没有更多的评论了");
        }
        JSONObject data = new JSONObject();
        data.put("comments", commentRows(call, page));
        data.put("commentsCounts", all.size());
        return data;
    }

    private static JSONArray commentRows(Call call, List<JSONObject> comments) {
        JSONObject me = call.user();
        String myId = me == null ? "" : me.getString("userId");
        JSONArray rows = new JSONArray();
        for (JSONObject c : comments) {
            String commentId = c.getString("commentId");
            JSONObject writer = call.store.find("users", "userId", c.getString("userId"));
            JSONObject item = lookup(call.store, c.getString("postId"));
            String content = c.getString("content");
            if (!isBlank(c.getString("replyUserId"))) {
                JSONObject replied = call.store.find("users", "userId", c.getString("replyUserId"));
                content = "回复" + at(c.getString("replyUserId"), name(replied)) + "：" + content;
            }
            JSONObject row = new JSONObject();
            row.put("commentId", commentId);
            row.put("postId", c.getString("postId"));
            row.put("postUser", item == null ? null : item.getString("userId"));
            row.put("userId", c.getString("userId"));
            row.put("username", name(writer));
            row.put("avatar", writer == null ? "" : str(writer.getString("avatar")));
            row.put("postTime", c.getLongValue("createTime"));
            row.put("content", content);
            row.put("goodsNum", zanCount(call.store, commentId));
            row.put("isZan", call.store.select("zans",
                    z -> commentId.equals(z.getString("commentId")) && myId.equals(z.getString("userId"))).isEmpty() ? 0 : 1);
            rows.add(row);
        }
        return rows;
    }

    private static void deleteComment(Call call) throws StubServer.Refused {
        String myId = call.me().getString("userId");
        JSONObject comment = call.store.find("comments", "commentId", call.str("commentsId"));
        if (comment == null) {
            throw new StubServer.Refused(4, "该评论已被删除");
        }
        JSONObject item = lookup(call.store, comment.getString("postId"));
        if (!myId.equals(comment.getString("userId")) && (item == null || !myId.equals(item.getString("userId")))) {
            throw new StubServer.Refused(3, "只能删除自己的评论");
        }
        String commentId = comment.getString("commentId");
        synchronized (call.store) {
            call.store.table("comments").remove(comment);
            call.store.table("zans").removeIf(z -> commentId.equals(z.getString("commentId")));
        }
    }

    // ---- circles ----

    private static JSONObject existingCircle(Store store, String circleId) throws StubServer.Refused {
        JSONObject circle = store.find("circles", "circleId", circleId);
        if (circle == null) {
            throw new StubServer.Refused(4, "圈子不存在");
        }
        return circle;
    }

    private static List<String> myCircles(Store store, String userId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject m : store.select("circleMembers", m -> userId.equals(m.getString("userId")))) {
            ids.add(m.getString("circleId"));
        }
        return ids;
    }

    /** A circle with its member count and the caller's membership (OneClassListInfo / CircleContentEntity). */
    private static JSONObject circleCard(Call call, JSONObject circle) {
        String circleId = circle.getString("circleId");
        List<JSONObject> members = call.store.select("circleMembers", m -> circleId.equals(m.getString("circleId")));
        JSONObject me = call.user();
        String myId = me == null ? "" : me.getString("userId");
        JSONObject card = new JSONObject();
        card.put("postId", circleId);
        card.put("title", circle.getString("title"));
        card.put("subTitle", str(circle.getString("subTitle")));
        card.put("logo", str(circle.getString("logo")));
        card.put("memberNum", members.size());
        card.put("favorNum", members.size());
        card.put("isFavor", members.stream().anyMatch(m -> myId.equals(m.getString("userId"))) ? 1 : 0);
        return card;
    }

    /** A circle's posts, newest first; the post pinned (if it is in the circle) comes first. */
    private static List<JSONObject> circlePosts(Store store, String circleId, String pinnedId) {
        List<JSONObject> rows = newestFirst(store.select("posts", p -> circleId.equals(p.getString("circleId"))));
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getString("postId").equals(pinnedId)) {
                rows.add(0, rows.remove(i));
                break;
            }
        }
        return rows;
    }

    private static JSONArray members(Store store, String circleId, String keyword, int skip, int size) {
        JSONArray rows = new JSONArray();
        List<JSONObject> members = new ArrayList<>();
        for (JSONObject m : store.select("circleMembers", m -> circleId.equals(m.getString("circleId")))) {
            JSONObject user = store.find("users", "userId", m.getString("userId"));
            if (user != null && (keyword == null || name(user).contains(keyword))) {
                members.add(user);
            }
        }
        for (JSONObject user : Store.page(members, skip, size)) {
            JSONObject row = new JSONObject();
            row.put("userId", user.getString("userId"));
            row.put("username", name(user));
            row.put("userAvatar", str(user.getString("avatar")));
            row.put("avatar", str(user.getString("avatar")));
            row.put("signature", str(user.getString("signature")));
            rows.add(row);
        }
        return rows;
    }

    // ---- shared bits ----

    /** Finds a post, circle, topic or any other area's item (news, product, platform) by its id. */
    private static JSONObject lookup(Store store, String id) {
        if (isBlank(id)) {
            return null;
        }
        JSONObject post = store.find("posts", "postId", id);
        if (post != null) {
            return post;
        }
        List<String> tables = new ArrayList<>(store.data.keySet());
        for (String table : tables) {
            if (!(store.data.get(table) instanceof JSONArray)) {
                continue;
            }
            for (String key : ID_KEYS) {
                JSONObject row = store.find(table, key, id);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static int postTypeOf(Store store, String id) {
        if (store.find("topics", "postId", id) != null) {
            return 22;
        }
        JSONObject item = lookup(store, id);
        return item == null ? 0 : item.getIntValue("postType");
    }

    private static String idOf(JSONObject row, String fallback) {
        for (String key : ID_KEYS) {
            if (!isBlank(row.getString(key))) {
                return row.getString(key);
            }
        }
        return fallback;
    }

    private static long idOf(JSONObject row) {
        return number(row.containsKey("commentId") ? row.getString("commentId") : idOf(row, "0"));
    }

    private static long number(String id) {
        try {
            return Long.parseLong(id);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("createTime"))
                .thenComparingLong(FeedRoutes::idOf).reversed());
        return sorted;
    }

    /** The rows after the one whose id is lastId (or, if it is gone, those with a smaller id). */
    private static List<JSONObject> after(List<JSONObject> rows, String lastId) {
        if (isBlank(lastId)) {
            return rows;
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i);
            if (lastId.equals(row.containsKey("commentId") ? row.getString("commentId") : idOf(row, null))) {
                return new ArrayList<>(rows.subList(i + 1, rows.size()));
            }
        }
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject row : rows) {
            if (idOf(row) < number(lastId)) {
                older.add(row);
            }
        }
        return older;
    }

    private static String name(JSONObject user) {
        if (user == null) {
            return "";
        }
        return !isBlank(user.getString("username")) ? user.getString("username") : str(user.getString("phone"));
    }

    /** The app's @-mention markup, drawn as a link to the user. */
    private static String at(String userId, String name) {
        return "<!user_id=" + userId + "!>@" + name + "<!user_id!>";
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
