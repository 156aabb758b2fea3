// Backend stand-in: the home area's server calls.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.FinanceRoutes.DAY;
import static stubserver.FinanceRoutes.after;
import static stubserver.FinanceRoutes.copy;
import static stubserver.FinanceRoutes.ms;
import static stubserver.FinanceRoutes.obj;
import static stubserver.FinanceRoutes.str;

// News ("news"), topic pages ("specials"), banners ("ads"), hot search words ("hotWords"), platform apps
// ("apps") and app releases ("versions") come from data.json; the feed area's posts, comments, zans and
// favors, the user area's users and follows are read; picks, shares and app statistics are kept here.
class HomeRoutes {
    static void register(StubServer server) {
        Store s = server.store;

        server.route(call -> {
            JSONArray ads = new JSONArray();
            for (JSONObject ad : s.table("ads")) {
                JSONObject a = copy(ad);
                a.remove("adId");
                ads.add(a);
            }
            return obj("ads", ads, "posts", new JSONArray(new ArrayList<>(Store.page(feed(s), 0, 10))));
        }, "/api/homeIndexUrl.json");

        server.route(call -> obj("posts", new JSONArray(new ArrayList<>(
                after(feed(s), "postId", call.str("lastId"), call.num("size", 10))))), "/api/homeIndexMoreUrl.json");

        // One article; every view counts toward its browse number.
        server.route(call -> {
            JSONObject n = s.find("news", "newsId", call.str("newsId"));
            if (n == null) {
                throw new StubServer.Refused(0, "该资讯不存在或已删除");
            }
            n.put("browseNum", n.getIntValue("browseNum") + 1);
            String id = n.getString("newsId");
            JSONObject st = FinanceRoutes.state(s, call.user(), id);
            JSONObject r = obj("newsId", id, "title", n.getString("title"), "source", n.getString("source"),
                    "content", n.getString("content"), "image", n.getString("image"), "postTime", n.getLongValue("postTime"),
                    "postUserId", str(n, "postUserId"), "commentsCounts", st.get("commentsCounts"));
            r.put("isFavor", st.get("isFavor"));
            r.put("favorNum", st.get("favorNum"));
            r.put("isZanCaiStatus", st.get("isZan"));
            r.put("zanNum", st.get("zanNum"));
            r.put("caiNum", count(s, "cais", id));
            r.put("isShare", st.get("isShare"));
            r.put("shareNum", st.get("shareNum"));
            r.put("browseNum", n.getIntValue("browseNum"));
            return r;
        }, "/api/ziXunIndexUrl.json");

        // Share reports: the signed-in user shared an item (news, product, platform, post, topic). A share of
        // an activity that pays a promotion packet (walletshareSuccess) is the wallet area's.
        server.route(call -> {
            JSONObject me = call.me();
            String id = call.str("postId");
            if (id == null || id.isEmpty()) {
                throw new StubServer.Refused(0, "分享内容不存在");
            }
            return share(s, me, id, call.str("shareSource"));
        }, "/api/walletshare.json");
        server.route(call -> {
            JSONObject me = call.me();
            String id = idInLink(call.str("shortLink"));
            if (id == null) {
                throw new StubServer.Refused(0, "分享链接无效");
            }
            return share(s, me, id, "LINK");
        }, "/api/updateShareStatus.json");

        // Search: hot words, then the server's own content filtered by keyword and kind.
        server.route(call -> {
            List<JSONObject> words = new ArrayList<>(s.table("hotWords"));
            words.sort(Comparator.comparingInt((JSONObject w) -> w.getIntValue("count")).reversed());
            JSONArray hot = new JSONArray();
            for (JSONObject w : Store.page(words, 0, call.num("size", 12))) {
                hot.add(obj("keyword", w.getString("keyword")));
            }
            return obj("hotLists", hot);
        }, "/api/IndexSearchActivityUrl1.json");
        server.route(call -> {
            String kw = call.str("keywords") == null ? "" : call.str("keywords").trim();
            if (!kw.isEmpty() && call.num("skipNum", 0) == 0) {
                countWord(s, kw);
            }
            List<JSONObject> found = search(s, call.user(), kw.toLowerCase(), kinds(call.body.get("postType")));
            return obj("collectionList", new JSONArray(new ArrayList<>(
                    Store.page(found, call.num("skipNum", 0), call.num("showNum", 10)))));
        }, "/api/IndexSearchActivityUrl.json");

        // Expert ranking: users by followers, then by posts; focus = the caller follows them.
        server.route(call -> {
            JSONObject me = call.user();
            List<JSONObject> users = new ArrayList<>(s.table("users"));
            users.sort(Comparator.comparingInt((JSONObject u) -> fans(s, u.getString("userId")))
                    .thenComparingInt(u -> s.select("posts", p -> u.getString("userId").equals(p.getString("userId"))).size())
                    .reversed());
            JSONArray rank = new JSONArray();
            for (JSONObject u : Store.page(users, 0, 20)) {
                int focus = focus(s, me, u.getString("userId"));
                rank.add(obj("userId", u.getString("userId"), "userName", name(u),
                        "userAvatar", str(u, "avatar"), "sex", u.getIntValue("sex"), "signature", str(u, "signature"),
                        "focus", focus == 1 || focus == 2 ? 1 : 0));
            }
            return obj("Source", rank);
        }, "/api/IndexExpertActivityUrl.json");

        // Topic pages (专题): title, banners, articles paged by contentVoId; and the list of pages.
        server.route(call -> {
            JSONObject sp = special(s, call.str("topicId"));
            JSONArray ads = new JSONArray();
            for (Object id : sp.getJSONArray("banners")) {
                JSONObject n = s.find("news", "newsId", id);
                if (n != null) {
                    ads.add(obj("image", n.getString("image"), "title", n.getString("title"), "postId", id,
                            "postType", 2, "type", 1, "openType", 1));
                }
            }
            return obj("title", sp.getString("title"), "topicId", sp.getString("topicId"), "image", sp.getString("image"),
                    "ads", ads, "posts", new JSONArray(new ArrayList<>(Store.page(specialItems(s, sp), 0, 10))));
        }, "/api/IndexSpecialActivityUrl.json", "/api/topic_detail.json");
        server.route(call -> {
            List<JSONObject> page = after(specialItems(s, special(s, call.str("topicId"))), "contentVoId",
                    call.str("lastId"), call.num("size", 10));
            if (page.isEmpty()) {
                throw new StubServer.Refused(2, "没有更多数据了");
            }
            return obj("news", new JSONArray(new ArrayList<>(page)));
        }, "/api/topic_listNews_more.json");
        server.route(call -> {
            JSONArray list = new JSONArray();
            for (JSONObject sp : specials(s)) {
                list.add(obj("id", sp.getString("topicId"), "title", sp.getString("title")));
            }
            return obj("topicList", list);
        }, "/api/topic_index.json");

        // Picks (自选): type 4 = products, 5 = platforms; pinned first, then newest.
        server.route(call -> {
            JSONObject me = call.me();
            boolean platforms = call.num("type", 4) == 5;
            List<JSONObject> picks = s.select("picks", p -> me.getString("userId").equals(p.getString("userId"))
                    && (p.getIntValue("postType") >= 7 && p.getIntValue("postType") <= 9) == platforms);
            picks.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("isSort"))
                    .thenComparingLong(p -> p.getLongValue("createTime")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject pick : Store.page(picks, call.num("skipNum", 0), call.num("showNum", 10))) {
                list.add(pickRow(s, pick));
            }
            return obj("chooseList", list);
        }, "/api/indexOptionalUrl.json");
        server.route(call -> {
            JSONObject pick = myPick(call);
            if (pick == null) {
                throw new StubServer.Refused(0, "该自选不存在");
            }
            pick.put("isSort", call.num("isSort", 0) == 1 ? 1 : 0);
            return null;
        }, "/api/IndexOptionalAdapterUrl.json");
        server.route(call -> {
            JSONObject pick = myPick(call);
            if (pick == null) {
                throw new StubServer.Refused(0, "该自选已删除");
            }
            s.table("picks").remove(pick);
            return null;
        }, "/api/IndexOptionalAdapterUrl1.json");
        server.route(call -> {
            JSONObject me = call.me();
            String id = call.str("postId");
            JSONObject item = FinanceRoutes.product(s, id);
            if (item == null) {
                item = FinanceRoutes.platform(s, id);
            }
            if (item == null) {
                throw new StubServer.Refused(0, "该产品不存在或已下架");
            }
            JSONObject pick = myPick(call);
            if (call.num("status", 1) == 1 && pick == null) {
                s.table("picks").add(obj("pickId", s.nextId(), "userId", me.getString("userId"), "postId", id,
                        "postType", item.getIntValue("postType"), "isSort", 0, "createTime", System.currentTimeMillis()));
            } else if (call.num("status", 1) == 0 && pick != null) {
                s.table("picks").remove(pick);
            }
            return obj("isChoose", has(s, "picks", id, me), "chooseNum", count(s, "picks", id));
        }, "/api/addZixuan.json");

        // Find: posts of the last 1, 7 or 30 days, most liked / commented / collected first, and the topics.
        server.route(call -> {
            JSONObject me = call.user();
            long since = System.currentTimeMillis() - call.num("queryType", 1) * DAY;
            List<JSONObject> posts = s.select("posts", p -> p.getIntValue("fromPostDel") != 1
                    && ms(p.get("createTime")) >= since);
            posts.sort(Comparator.comparingInt((JSONObject p) -> score(s, p.getString("postId")))
                    .thenComparingLong(p -> ms(p.get("createTime"))).reversed());
            int skip = call.num("skipNum", 0);
            List<JSONObject> page = Store.page(posts, skip, call.num("showNum", 10));
            if (page.isEmpty() && skip > 0) {
                throw new StubServer.Refused(2, "没有更多数据了");
            }
            JSONArray trends = new JSONArray();
            for (JSONObject p : page) {
                trends.add(postRow(s, p, me));
            }
            JSONArray topics = new JSONArray();
            if (skip == 0) {
                List<JSONObject> ts = new ArrayList<>(s.table("topics"));
                ts.sort(Comparator.comparingInt((JSONObject t) -> count(s, "comments", t.getString("postId"))
                        + t.getIntValue("browseNum")).reversed());
                for (JSONObject t : Store.page(ts, 0, 3)) {
                    JSONObject r = copy(t);
                    r.put("postType", 22);
                    r.put("reviewNum", count(s, "comments", t.getString("postId")));
                    r.put("postTime", ms(t.get("createTime")));
                    topics.add(r);
                }
            }
            return obj("trends", trends, "topics", topics);
        }, "/trends/find.json");

        // Today's market: average yield per kind today and its trend, 7/30/90-day averages, hot products.
        server.route(call -> {
            List<List<JSONObject>> kinds = new ArrayList<>();
            for (int t : new int[] {11, 12, 4, 5}) {
                kinds.add(s.select("products", p -> p.getIntValue("postType") == t));
            }
            kinds.add(s.select("products", p -> p.getIntValue("postType") == 6 && !"银行定存".equals(p.getString("classify"))));
            kinds.add(s.select("products", p -> p.getIntValue("postType") == 6 && "银行定存".equals(p.getString("classify"))));
            JSONArray overall = new JSONArray();
            JSONArray flag = new JSONArray();
            for (List<JSONObject> k : kinds) {
                float now = FinanceRoutes.dayAverage(k, 0);
                float before = FinanceRoutes.dayAverage(k, 1);
                overall.add(FinanceRoutes.fmt(now));
                flag.add(now > before ? "1" : now < before ? "-1" : "0");
            }
            int history = 0;
            for (JSONObject p : s.table("products")) {
                history = Math.max(history, FinanceRoutes.yields(p).size());
            }
            JSONArray date = new JSONArray();
            for (int back = 6; back >= 0; back--) {
                date.add(FinanceRoutes.today() - back * DAY);
            }
            String[] names = {"networkCurrent", "networkDeposit", "networkPerson", "bb", "bank", "bankDeposit"};
            JSONObject chart = obj("date", date);
            for (int days : new int[] {7, 30, 90}) {
                JSONObject series = new JSONObject(true);
                for (int k = 0; k < kinds.size(); k++) {
                    JSONArray line = new JSONArray();
                    for (int back = 6; back >= 0; back--) {
                        float sum = 0;
                        int n = 0;
                        for (int b = back; b < back + days && b < history; b++) {
                            sum += FinanceRoutes.dayAverage(kinds.get(k), b);
                            n++;
                        }
                        line.add(n == 0 ? 0 : Float.parseFloat(FinanceRoutes.fmt(sum / n)));
                    }
                    series.put(names[k], line);
                }
                chart.put("day" + days, series);
            }
            List<JSONObject> products = new ArrayList<>(s.table("products"));
            products.sort(Comparator.comparingInt((JSONObject p) -> FinanceRoutes.popularity(s, p))
                    .thenComparingDouble(FinanceRoutes::yieldNow).reversed());
            JSONArray hot = new JSONArray();
            for (JSONObject p : Store.page(products, 0, 5)) {
                JSONObject pf = FinanceRoutes.platform(s, p.getString("platformId"));
                hot.add(obj("postType", p.getString("postType"), "postId", p.getString("postId"),
                        "logo", pf == null ? "" : pf.getString("logo"), "platform", pf == null ? "" : pf.getString("name"),
                        "yield", FinanceRoutes.fmt(FinanceRoutes.yieldNow(p)), "classify", classify(p)));
            }
            return obj("overall", overall, "flag", flag, "chart", chart, "hot", hot);
        }, "/api/todayMarketIndexUrl.json");

        // App version check: 1 up to date, 2 a newer release, 3 a newer release this version must take.
        server.route(call -> {
            JSONObject latest = null;
            for (JSONObject v : s.table("versions")) {
                if (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode")) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw new StubServer.Refused(0, "暂无版本信息");
            }
            int mine = call.num("version", 0);
            int isUpdate = mine >= latest.getIntValue("versionCode") ? 1
                    : mine < latest.getIntValue("minVersionCode") ? 3 : 2;
            return obj("isUpdate", isUpdate, "version", latest.getString("version"),
                    "versionCode", latest.getIntValue("versionCode"), "describe", latest.getString("describe"),
                    "size", latest.getString("size"), "downloadUrl", latest.getString("downloadUrl"));
        }, "/api/version_detail.json");

        // Platform app card statistics: type 1 = an installed app newer than ours, 2 = a download started.
        server.route(call -> {
            JSONObject app = s.find("apps", "id", call.str("appId"));
            if (app == null) {
                throw new StubServer.Refused(0, "应用不存在");
            }
            JSONObject me = call.user();
            s.table("appStats").add(obj("appId", app.getString("id"), "type", call.num("type", 0),
                    "userId", me == null ? "" : me.getString("userId"), "createTime", System.currentTimeMillis()));
            if (call.num("type", 0) == 2) {
                app.put("downloads", app.getIntValue("downloads") + 1);
            }
            return null;
        }, "/api/appinfoHolderUrl.json");

        // The platform apps' APKs (downloadUrl), hosted here: a file of the size the app card shows.
        for (JSONObject app : s.table("apps")) {
            // The body is an all-zero byte array of that length, so a download gets the size the
            // card advertises but no installable package, unlike a real APK host, which serves the
            // package file itself.
            server.route(call -> new byte[Integer.parseInt(app.getString("size"))], app.getString("downloadUrl"));
        }
    }

    // ---- home feed ----

    // News, topic pages and titled user posts (long texts, activities), newest first.
    private static List<JSONObject> feed(Store s) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : s.table("news")) {
            rows.add(newsHome(s, n));
        }
        for (JSONObject sp : specials(s)) {
            JSONObject r = obj("postId", sp.getString("topicId"), "postType", 10, "type", 10, "showType", "1",
                    "title", sp.getString("title"), "childTitle", str(sp, "childTitle"), "source", "专题",
                    "datetime", sp.getLongValue("postTime"), "image", sp.getString("image"), "reviewNum", 0,
                    "browseNum", sp.getIntValue("browseNum"));
            r.put("comments", new JSONArray());
            rows.add(r);
        }
        for (JSONObject p : s.select("posts", p -> p.getIntValue("fromPostDel") != 1
                && !str(p, "title").isEmpty() && (p.getIntValue("postType") == 1 || p.getIntValue("postType") == 3))) {
            rows.add(postHome(s, p));
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> ms(r.get("datetime"))).reversed());
        return rows;
    }

    /** An article as a feed row (Homeposts). */
    static JSONObject newsHome(Store s, JSONObject n) {
        String id = n.getString("newsId");
        JSONArray images = n.getJSONArray("images");
        JSONObject r = obj("postId", id, "postType", 2, "type", 1,
                "showType", images != null && images.size() >= 3 ? "2" : "1", "title", n.getString("title"),
                "childTitle", str(n, "childTitle"), "source", str(n, "source"), "datetime", n.getLongValue("postTime"),
                "image", n.getString("image"), "reviewNum", count(s, "comments", id),
                "browseNum", n.getIntValue("browseNum"), "contentVoId", id);
        r.put("coverImage", covers(images));
        r.put("comments", lastComments(s, id));
        return r;
    }

    private static JSONObject postHome(Store s, JSONObject p) {
        String id = p.getString("postId");
        JSONObject u = user(s, p.getString("userId"));
        JSONArray images = p.getJSONArray("images");
        String image = images != null && !images.isEmpty() ? images.getString(0) : str(p, "cover");
        String text = plain(str(p, "content"));
        JSONObject r = obj("postId", id, "postType", p.getIntValue("postType"), "type", 2,
                "showType", images != null && images.size() >= 3 ? "2" : "1", "title", p.getString("title"),
                "childTitle", text.length() > 60 ? text.substring(0, 60) : text,
                "source", name(u), "datetime", ms(p.get("createTime")), "image", image,
                "userAvatar", u == null ? "" : str(u, "avatar"), "username", name(u),
                "circleId", p.getString("circleId"), "reviewNum", count(s, "comments", id),
                "browseNum", p.getIntValue("browseNum"), "contentVoId", id);
        r.put("coverImage", covers(images));
        r.put("comments", lastComments(s, id));
        return r;
    }

    private static JSONArray covers(JSONArray images) {
        JSONArray out = new JSONArray();
        if (images != null) {
            for (Object i : images) {
                out.add(obj("pictureAddres", i, "experienceContent", ""));
            }
        }
        return out;
    }

    // The three newest comments on an item, as the feed rows show them.
    private static JSONArray lastComments(Store s, String postId) {
        List<JSONObject> cs = s.select("comments", c -> postId.equals(c.getString("postId")));
        cs.sort(Comparator.comparingLong((JSONObject c) -> ms(c.get("createTime"))).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject c : Store.page(cs, 0, 3)) {
            JSONObject u = user(s, c.getString("userId"));
            out.add(obj("username", name(u), "avatar", u == null ? "" : str(u, "avatar"),
                    "postTime", String.valueOf(ms(c.get("createTime"))), "content", str(c, "content")));
        }
        return out;
    }

    // ---- topic pages ----

    private static List<JSONObject> specials(Store s) {
        List<JSONObject> list = new ArrayList<>(s.table("specials"));
        list.sort(Comparator.comparingLong((JSONObject sp) -> sp.getLongValue("postTime")).reversed());
        return list;
    }

    private static JSONObject special(Store s, String id) throws StubServer.Refused {
        JSONObject sp = id == null ? null : s.find("specials", "topicId", id);
        if (sp == null) {
            throw new StubServer.Refused(0, "该专题不存在");
        }
        return sp;
    }

    private static List<JSONObject> specialItems(Store s, JSONObject sp) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object id : sp.getJSONArray("newsIds")) {
            JSONObject n = s.find("news", "newsId", id);
            if (n != null) {
                rows.add(newsHome(s, n));
            }
        }
        return rows;
    }

    // ---- search ----

    // The checkbox codes sent: 1 posts, 2 news, 3 activities, 4 products, 5 platforms, 6 users, 7 circles.
    private static List<String> kinds(Object postType) {
        List<String> codes = new ArrayList<>();
        if (postType instanceof JSONArray) {
            for (Object c : (JSONArray) postType) {
                codes.add(String.valueOf(c));
            }
        }
        if (codes.isEmpty()) {
            for (int i = 1; i <= 7; i++) {
                codes.add(String.valueOf(i));
            }
        }
        return codes;
    }

    private static List<JSONObject> search(Store s, JSONObject me, String kw, List<String> kinds) {
        List<JSONObject> out = new ArrayList<>();
        if (kinds.contains("6")) {
            for (JSONObject u : s.table("users")) {
                if (hit(kw, u.getString("username"), u.getString("signature"))) {
                    out.add(obj("postType", 50, "postId", u.getString("userId"), "userId", u.getString("userId"),
                            "username", name(u), "userNickName", name(u), "avatar", str(u, "avatar"),
                            "userAvatar", str(u, "avatar"), "signature", str(u, "signature"),
                            "isFocus", focus(s, me, u.getString("userId"))));
                }
            }
        }
        if (kinds.contains("7")) {
            for (JSONObject c : s.table("circles")) {
                String id = c.getString("circleId");
                if (hit(kw, c.getString("title"), c.getString("subTitle"), c.getString("desr"))) {
                    JSONObject r = obj("postType", 20, "postId", id, "title", c.getString("title"),
                            "subTitle", str(c, "subTitle"), "logo", str(c, "logo"),
                            "favorNum", s.select("circleMembers", m -> id.equals(m.getString("circleId"))).size());
                    r.put("isFavor", me == null ? 0 : s.select("circleMembers", m -> id.equals(m.getString("circleId"))
                            && me.getString("userId").equals(m.getString("userId"))).isEmpty() ? 0 : 1);
                    out.add(r);
                }
            }
        }
        if (kinds.contains("5")) {
            for (JSONObject pf : s.table("platforms")) {
                if (pf.getIntValue("status") != -1 && hit(kw, pf.getString("name"), pf.getString("shortName"), pf.getString("spell"))) {
                    out.add(FinanceRoutes.platformRow(s, pf));
                }
            }
        }
        if (kinds.contains("4")) {
            for (JSONObject p : s.table("products")) {
                JSONObject pf = FinanceRoutes.platform(s, p.getString("platformId"));
                if (p.getIntValue("status") != -1 && hit(kw, p.getString("content"), pf == null ? null : pf.getString("name"))) {
                    JSONObject r = FinanceRoutes.productRow(s, p);
                    r.putAll(FinanceRoutes.state(s, me, p.getString("postId")));
                    r.put("yearYields", FinanceRoutes.yieldNow(p));
                    out.add(r);
                }
            }
        }
        if (kinds.contains("2")) {
            List<JSONObject> news = new ArrayList<>(s.table("news"));
            news.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("postTime")).reversed());
            for (JSONObject n : news) {
                if (hit(kw, n.getString("title"), n.getString("childTitle"), n.getString("source"), plain(n.getString("content")))) {
                    out.add(newsRow(s, n, me));
                }
            }
        }
        for (String kind : new String[] {"1", "3"}) {
            if (kinds.contains(kind)) {
                List<JSONObject> posts = s.select("posts", p -> p.getIntValue("postType") == Integer.parseInt(kind)
                        && p.getIntValue("fromPostDel") != 1 && hit(kw, p.getString("title"), p.getString("content")));
                posts.sort(Comparator.comparingLong((JSONObject p) -> ms(p.get("createTime"))).reversed());
                for (JSONObject p : posts) {
                    out.add(postRow(s, p, me));
                }
            }
        }
        return out;
    }

    private static boolean hit(String kw, String... texts) {
        if (kw.isEmpty()) {
            return true;
        }
        for (String t : texts) {
            if (t != null && t.toLowerCase().contains(kw)) {
                return true;
            }
        }
        return false;
    }

    private static void countWord(Store s, String kw) {
        JSONObject w = s.find("hotWords", "keyword", kw);
        if (w == null) {
            s.table("hotWords").add(obj("keyword", kw, "count", 1));
        } else {
            w.put("count", w.getIntValue("count") + 1);
        }
    }

    private static JSONObject newsRow(Store s, JSONObject n, JSONObject me) {
        String id = n.getString("newsId");
        JSONObject r = obj("postType", 2, "postId", id, "title", n.getString("title"),
                "content", str(n, "childTitle"), "cover", n.getString("image"), "userId", str(n, "postUserId"),
                "postTime", String.valueOf(n.getLongValue("postTime")));
        r.putAll(FinanceRoutes.state(s, me, id));
        r.put("reviewNum", count(s, "comments", id));
        return r;
    }

    // Whatever a forward points at (a post, an article, a product or a platform) in the list row shape.
    private static JSONObject itemRow(Store s, String id, JSONObject me) {
        JSONObject p = s.find("posts", "postId", id);
        if (p != null) {
            return postRow(s, p, me);
        }
        JSONObject n = s.find("news", "newsId", id);
        if (n != null) {
            return newsRow(s, n, me);
        }
        JSONObject product = FinanceRoutes.product(s, id);
        if (product != null) {
            JSONObject r = FinanceRoutes.productRow(s, product);
            r.putAll(FinanceRoutes.state(s, me, id));
            return r;
        }
        JSONObject pf = FinanceRoutes.platform(s, id);
        return pf == null ? null : FinanceRoutes.platformRow(s, pf);
    }

    /** A user post as the dynamic lists show it: its own fields plus author, counters and the caller's flags. */
    private static JSONObject postRow(Store s, JSONObject p, JSONObject me) {
        JSONObject r = copy(p);
        String id = p.getString("postId");
        JSONObject u = user(s, p.getString("userId"));
        r.put("username", name(u));
        r.put("userNickName", name(u));
        r.put("postUserId", p.getString("userId"));
        r.put("userAvatar", u == null ? "" : str(u, "avatar"));
        r.put("avatar", u == null ? "" : str(u, "avatar"));
        r.put("signature", u == null ? "" : str(u, "signature"));
        if (p.containsKey("createTime") || !p.containsKey("postTime")) {
            r.put("postTime", String.valueOf(ms(p.get("createTime"))));
        }
        if (r.getJSONArray("images") == null) {
            r.put("images", new JSONArray());
        }
        r.putAll(FinanceRoutes.state(s, me, id));
        r.put("reviewNum", count(s, "comments", id));
        r.put("forwardNum", forwards(s, id));
        r.remove("refer");
        r.remove("referPostId");
        String referId = p.getString("referPostId");
        if (referId != null && !referId.isEmpty()) {
            JSONObject original = referId.equals(id) ? null : itemRow(s, referId, me);
            JSONObject refer = obj("refer", str(p, "refer"), "fromPostDel", original == null ? 1 : 0);
            if (original != null) {
                refer.put("post", original);
            }
            r.put("referContent", refer);
        }
        r.put("isFocus", focus(s, me, p.getString("userId")));
        r.put("comments", lastComments(s, id));
        r.put("fromPostDel", p.getIntValue("fromPostDel"));
        r.put("groupId", id);
        String circleId = p.getString("circleId");
        JSONObject c = circleId == null ? null : s.find("circles", "circleId", circleId);
        if (p.getIntValue("postType") == 1) {
            r.put("groupType", c == null ? 1 : 2);
        }
        if (p.getIntValue("postType") == 3 && p.containsKey("endTime")) {
            long now = System.currentTimeMillis();
            long start = ms(p.get("startTime"));
            long end = ms(p.get("endTime"));
            r.put("processStatus", now < start ? 0 : now > end ? -1 : 1);
            r.put("remainingDays", Math.max(0, (end - now + DAY - 1) / DAY));
        }
        if (c != null) {
            r.put("circle", obj("postId", circleId, "title", c.getString("title"), "logo", str(c, "logo"),
                    "memberNum", s.select("circleMembers", m -> circleId.equals(m.getString("circleId"))).size()));
        }
        return r;
    }

    // ---- picks ----

    private static JSONObject myPick(Call call) throws StubServer.Refused {
        JSONObject me = call.me();
        String id = call.str("postId");
        List<JSONObject> mine = call.store.select("picks", p -> me.getString("userId").equals(p.getString("userId"))
                && p.getString("postId").equals(id));
        return mine.isEmpty() ? null : mine.get(0);
    }

    private static JSONObject pickRow(Store s, JSONObject pick) {
        String id = pick.getString("postId");
        JSONObject r;
        JSONObject p = FinanceRoutes.product(s, id);
        JSONObject pf = FinanceRoutes.platform(s, id);
        if (p != null) {
            r = FinanceRoutes.productRow(s, p);
            r.put("yearYields", Math.round(FinanceRoutes.yieldNow(p)));
            r.put("sevenDaysYearYields", FinanceRoutes.fmt(FinanceRoutes.yieldNow(p)));
            r.put("predictEarnings", FinanceRoutes.fmt(FinanceRoutes.yieldNow(p)));
        } else if (pf != null) {
            r = FinanceRoutes.platformRow(s, pf);
        } else {
            r = obj("postId", id, "postType", pick.getIntValue("postType"), "content", "", "name", "");
            r.put("fromPostDel", 1);
        }
        r.put("isSort", pick.getIntValue("isSort"));
        r.put("postTime", String.valueOf(pick.getLongValue("createTime")));
        return r;
    }

    // ---- today's market ----

    private static String classify(JSONObject p) {
        switch (p.getIntValue("postType")) {
            case 4:
                return "网贷散标";
            case 11:
                return "网贷活期";
            case 12:
                return "网贷定存";
            case 5:
                return "宝宝理财";
            default:
                return p.getString("classify") == null ? "银行理财" : p.getString("classify");
        }
    }

    // ---- sharing ----

    private static JSONObject share(Store s, JSONObject me, String id, String source) {
        s.table("shares").add(obj("shareId", s.nextId(), "postId", id, "userId", me.getString("userId"),
                "shareSource", source == null ? "" : source, "createTime", System.currentTimeMillis()));
        return obj("shareNum", count(s, "shares", id), "isShare", 1);
    }

    // The id a share link points at (…?postId=…, ?activityId=…, ?topicId=…, ?newsId=…).
    private static String idInLink(String link) {
        if (link == null) {
            return null;
        }
        String query;
        try {
            query = URI.create(link.trim()).getRawQuery();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && !kv[1].isEmpty() && (kv[0].equals("postId") || kv[0].equals("activityId")
                    || kv[0].equals("topicId") || kv[0].equals("newsId"))) {
                return kv[1];
            }
        }
        return null;
    }

    // ---- shared counters (the finance area uses these too) ----

    /** How many rows of a table (comments, zans, favors, picks, shares) concern the item; zans on its comments excluded. */
    static int count(Store s, String table, String postId) {
        if (postId == null) {
            return 0;
        }
        // a comment row carries its own commentId; in the other tables one marks a row about a comment
        return s.select(table, r -> postId.equals(r.getString("postId")) && (table.equals("comments") || !onComment(r))).size();
    }

    /** 1 when the caller has such a row for the item, else 0 (also when nobody is signed in). */
    static int has(Store s, String table, String postId, JSONObject me) {
        if (postId == null || me == null) {
            return 0;
        }
        String uid = me.getString("userId");
        return s.select(table, r -> postId.equals(r.getString("postId")) && uid.equals(r.getString("userId"))
                && !onComment(r)).isEmpty() ? 0 : 1;
    }

    private static boolean onComment(JSONObject r) {
        return !str(r, "commentId").isEmpty() || !str(r, "commentsId").isEmpty();
    }

    /** How many posts forward the item. */
    static int forwards(Store s, String postId) {
        return postId == null ? 0 : s.select("posts", p -> postId.equals(p.getString("referPostId"))).size();
    }

    private static int score(Store s, String postId) {
        return count(s, "zans", postId) + count(s, "comments", postId) + count(s, "favors", postId) + count(s, "shares", postId);
    }

    // A user's display name: the nickname, else the phone number (as the feed area shows it).
    private static String name(JSONObject u) {
        return u == null ? "" : !str(u, "username").isEmpty() ? str(u, "username") : str(u, "phone");
    }

    static JSONObject user(Store s, String userId) {
        return userId == null ? null : s.find("users", "userId", userId);
    }

    private static int fans(Store s, String userId) {
        return s.select("follows", f -> userId.equals(f.getString("focusUserId"))).size();
    }

    // 0 not followed, 1 followed, 2 followed both ways, 3 the caller themself.
    private static int focus(Store s, JSONObject me, String userId) {
        if (me == null || userId == null) {
            return 0;
        }
        String mine = me.getString("userId");
        if (mine.equals(userId)) {
            return 3;
        }
        boolean follows = !s.select("follows", f -> mine.equals(f.getString("userId"))
                && userId.equals(f.getString("focusUserId"))).isEmpty();
        boolean back = !s.select("follows", f -> userId.equals(f.getString("userId"))
                && mine.equals(f.getString("focusUserId"))).isEmpty();
        return follows && back ? 2 : follows ? 1 : 0;
    }

    static String plain(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }
}
