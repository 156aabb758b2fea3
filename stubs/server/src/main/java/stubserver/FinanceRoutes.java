// Backend stand-in: the finance area's server calls.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Products (data key "products": postType 4 bid, 11 current, 12 deposit, 5 baby fund, 6 bank product)
// belong to platforms (data key "platforms": postType 7 net-loan platform, 9 baby platform, 8 bank).
// A product's "yields" is its daily yield history in %, oldest first, the last value being today's.
class FinanceRoutes {
    static final long DAY = 86400000L;

    static void register(StubServer server) {
        Store s = server.store;

        server.route(call -> list(call, 11, "networkcurrentList", call.str("netCreditDetailId")),
                "/api/netloanCurrentIndexUrl.json");
        // The deposit tab sends its first-page cursor as netCreditDetailId and later ones as lastId.
        server.route(call -> list(call, 12, "depositList",
                call.body.containsKey("lastId") ? call.str("lastId") : call.str("netCreditDetailId")),
                "/api/netloanDepositIndexUrl.json");
        server.route(call -> list(call, 4, "netcinreditList", call.str("netCreditDetailId")),
                "/api/netloanIndexUrl.json");
        server.route(call -> list(call, 5, "bbList", call.str("bbId")), "/api/babyIndexUrl.json");
        server.route(call -> list(call, 6, "bankProductList", call.str("bankProductId")), "/api/bankIndexUrl.json");

        // The filter dimensions of one product kind; the list calls above apply the chosen keys.
        server.route(call -> {
            int postType = call.num("postType", 0);
            JSONArray condition = new JSONArray();
            for (JSONObject group : conditions(s, postType)) {
                JSONArray subitems = new JSONArray();
                for (Object o : group.getJSONArray("subitemList")) {
                    JSONObject sub = (JSONObject) o;
                    JSONArray options = new JSONArray();
                    for (Object k : sub.getJSONArray("options")) {
                        options.add(obj("key", ((JSONObject) k).getString("key"), "checked", false));
                    }
                    subitems.add(obj("name", sub.getString("name"), "paramName", sub.getString("paramName"),
                            "subitemOptionList", options, "checkid", -1));
                }
                condition.add(obj("name", group.getString("name"), "subitemList", subitems));
            }
            return obj("condition", condition);
        }, "/api/product_condition.json");

        // Net-loan product details: type 4 by netCreditDetailId, 11 by netWorkDetailId, 12 by depositId.
        server.route(call -> netProduct(call, call.str("netCreditDetailId"), 4), "/api/netLoanUrl.json");
        server.route(call -> netProduct(call, call.str("netWorkDetailId"), 11), "/api/netloanHuoqiDetail.json");
        server.route(call -> netProduct(call, call.str("depositId"), 12), "/api/netloanDingcunDetail.json");

        server.route(call -> {
            JSONObject pf = platformOf(s, call.str("platformId"), 7);
            JSONObject me = call.user();
            String id = pf.getString("platformId");
            List<JSONObject> products = s.select("products", p -> id.equals(p.getString("platformId")));
            products.sort(byNewest());
            JSONArray page = new JSONArray();
            for (JSONObject p : after(products, "postId", call.str("lastNetCreditDetailId"), call.num("size", 3))) {
                page.add(netRow(s, p));
            }
            List<JSONObject> news = platformNews(s, id);
            JSONArray newsLists = new JSONArray();
            for (JSONObject n : Store.page(news, 0, 2)) {
                newsLists.add(HomeRoutes.newsHome(s, n));
            }
            JSONArray activities = new JSONArray();
            List<JSONObject> acts = s.select("posts", p -> p.getIntValue("postType") == 3
                    && id.equals(p.getString("platformId")) && p.getIntValue("fromPostDel") != 1);
            acts.sort(Comparator.comparingLong((JSONObject p) -> ms(p.get("createTime"))).reversed());
            for (JSONObject a : Store.page(acts, 0, call.num("activitySize", 3))) {
                activities.add(netActivity(a));
            }
            JSONObject basic = netPlatformBasic(s, pf);
            basic.putAll(state(s, me, id));
            JSONObject reply = state(s, me, id);
            reply.put("platformBasicMsg", basic);
            reply.put("platformProduct", page);
            reply.put("productCounts", products.size());
            reply.put("newsCounts", news.size());
            reply.put("newsLists", newsLists);
            reply.put("activityList", activities);
            reply.put("activityCounts", acts.size());
            reply.put("androidApp", app(s, pf.getString("appId")));
            return reply;
        }, "/api/netLoanPlatformUrl.json");

        server.route(call -> {
            JSONArray newsLists = new JSONArray();
            for (JSONObject n : after(platformNews(s, call.str("platformId")), "newsId", call.str("lastNewsId"),
                    call.num("size", 2))) {
                newsLists.add(HomeRoutes.newsHome(s, n));
            }
            return obj("newsLists", newsLists);
        }, "/api/netZixunMore.json");

        server.route(call -> {
            JSONObject pf = platformOf(s, call.str("bbPlatformId"), 9);
            String id = pf.getString("platformId");
            List<JSONObject> products = s.select("products", p -> id.equals(p.getString("platformId")));
            int yieldSort = call.num("yieldSearch", 0);
            int popularity = call.num("popularity", 0);
            if (yieldSort != 0) {
                Comparator<JSONObject> c = Comparator.comparingDouble(FinanceRoutes::yieldNow);
                products.sort(yieldSort == -1 ? c.reversed() : c);
            } else if (popularity != 0) {
                Comparator<JSONObject> c = Comparator.comparingInt(p -> popularity(s, p));
                products.sort(popularity == -1 ? c.reversed() : c);
            } else {
                products.sort(byNewest());
            }
            JSONArray page = new JSONArray();
            for (JSONObject p : after(products, "postId", call.str("lastBbDetailId"), call.num("size", 10))) {
                page.add(babyRow(s, p));
            }
            JSONObject reply = state(s, call.user(), id);
            reply.put("productCounts", products.size());
            reply.put("bbDetailLists", page);
            reply.put("androidApp", app(s, pf.getString("appId")));
            return reply;
        }, "/api/babyPlatfromUrl.json");

        server.route(call -> {
            JSONObject p = productOf(s, call.str("bbId"), 5);
            JSONObject pf = platform(s, p.getString("platformId"));
            JSONObject basic = babyRow(s, p);
            basic.put("bbId", p.getString("postId"));
            basic.put("title", p.getString("content"));
            basic.put("bbPlatform", obj("id", p.getString("platformId")));
            basic.put("platformName", pf == null ? "" : pf.getString("name"));
            basic.put("investmentExperienceList", experiences(p));
            basic.put("createTime", p.getLongValue("createTime"));
            JSONObject reply = state(s, call.user(), p.getString("postId"));
            reply.put("bbBasicMsg", basic);
            reply.put("yieldLineChart", yieldChart(s, p));
            for (int days : new int[] {7, 30, 90}) {
                reply.put("day" + days + "BbSort", babyRanks(s, p, days));
            }
            reply.put("androidApp", pf == null ? null : app(s, pf.getString("appId")));
            return reply;
        }, "/api/babyProductUrl.json");

        server.route(call -> {
            JSONObject bank = platformOf(s, call.str("bankId"), 8);
            String id = bank.getString("platformId");
            List<JSONObject> products = bankProducts(call, s.select("products",
                    p -> id.equals(p.getString("platformId"))));
            products.sort(byNewest());
            JSONArray page = new JSONArray();
            for (JSONObject p : after(products, "postId", call.str("bankDetailLastId"), call.num("size", 5))) {
                page.add(bankRow(s, p));
            }
            JSONObject me = call.user();
            JSONObject basic = state(s, me, id);
            basic.put("bankName", bank.getString("name"));
            basic.put("logo", bank.getString("logo"));
            JSONObject reply = state(s, me, id);
            reply.put("bankBasicMsg", basic);
            reply.put("productCounts", products.size());
            reply.put("otherProductList", page);
            reply.put("androidApp", app(s, bank.getString("appId")));
            return reply;
        }, "/api/bankPlatformUrl.json");

        server.route(call -> {
            JSONObject p = productOf(s, call.str("bankProductId"), 6);
            JSONObject bank = platform(s, p.getString("platformId"));
            JSONObject basic = bankRow(s, p);
            basic.put("title", p.getString("content"));
            basic.put("bankId", p.getString("platformId"));
            basic.put("issueBank", bank == null ? "" : bank.getString("name"));
            basic.put("investmentExperienceList", experiences(p));
            List<JSONObject> others = s.select("products", o -> o.getIntValue("postType") == 6
                    && !o.getString("postId").equals(p.getString("postId")));
            others.sort(byNewest());
            JSONArray page = new JSONArray();
            for (JSONObject o : after(others, "postId", call.str("lastBankId"), call.num("size", 4))) {
                page.add(bankRow(s, o));
            }
            JSONObject reply = state(s, call.user(), p.getString("postId"));
            reply.put("productBasicMsg", basic);
            reply.put("otherProductList", page);
            reply.put("productCounts", others.size());
            reply.put("yieldLineChart", yieldChart(s, p));
            reply.put("androidApp", bank == null ? null : app(s, bank.getString("appId")));
            for (String k : new String[] {"starTotalBility", "starSafety", "starRentability", "starFlexibility", "starEasyBility"}) {
                reply.put(k, p.getIntValue(k));
            }
            return reply;
        }, "/api/bankProductUrl.json");

        // A baby fund's daily yield and earnings per 10,000 shares, newest first, paged by the last row's bbDetailId.
        server.route(call -> {
            JSONObject p = productOf(s, call.str("bbId"), 5);
            List<Float> ys = yields(p);
            List<JSONObject> rows = new ArrayList<>();
            long today = today();
            for (int i = ys.size() - 1; i >= 0; i--) {
                int back = ys.size() - 1 - i;
                rows.add(obj("bbDetailId", p.getString("postId") + "-" + back,
                        "time", today - back * DAY, "yield", fmt(ys.get(i)), "millionEarnings", earnings(ys.get(i))));
            }
            return obj("historyYields", new JSONArray(new ArrayList<>(
                    after(rows, "bbDetailId", call.str("lastBbHistoryId"), call.num("size", 20)))));
        }, "/api/yeldHistoryUrl.json", "/api/yeldHistoryUrl1.json");

        // Platform directory sync: the platforms changed after lastUpdateTime (status -1 = taken down).
        server.route(call -> obj("patformList", synced(call, s, 7)), "/api/platformUpServiceUrl.json");
        server.route(call -> obj("platformLists", synced(call, s, 9)), "/api/platformUpServiceUrl1.json");
        server.route(call -> obj("bankLists", synced(call, s, 8)), "/api/platformUpServiceUrl2.json");

        // Insurance page: the insurance articles among the news, paged by the last one's id.
        server.route(call -> {
            List<JSONObject> news = s.select("news", n -> n.getIntValue("insure") == 1);
            news.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("postTime")).reversed());
            int size = call.num("showNum", 10);
            JSONArray posts = new JSONArray();
            for (JSONObject n : after(news, "newsId", call.str("lastUserId"), size <= 0 ? 10 : size)) {
                posts.add(HomeRoutes.newsHome(s, n));
            }
            return obj("posts", posts);
        }, "/api/insure_safe_url.json");
    }

    // ---- product lists ----

    private static Object list(Call call, int postType, String listKey, String lastId) {
        Store s = call.store;
        List<JSONObject> all = s.select("products", p -> p.getIntValue("postType") == postType
                && p.getIntValue("status") != -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : all) {
            if (matches(s, call.body, p)) {
                rows.add(p);
            }
        }
        if (postType == 4) {
            rows.removeIf(p -> !inRange(call.body.getJSONArray("yieldsSearch"), yieldNow(p))
                    || !inRange(call.body.getJSONArray("investmentCycleSearch"), months(p)));
        }
        if (postType == 6) {
            rows = bankProducts(call, rows);
        }
        rows.sort(sorting(s, call.num("intelligentSorting", 0)));
        if (postType == 5 && call.num("yieldSearch", 0) != 0) {
            Comparator<JSONObject> c = Comparator.comparingDouble(FinanceRoutes::yieldNow);
            rows.sort(call.num("yieldSearch", 0) == -1 ? c.reversed() : c);
        } else if (postType == 5 && call.num("popularity", 0) != 0) {
            Comparator<JSONObject> c = Comparator.comparingInt(p -> popularity(s, p));
            rows.sort(call.num("popularity", 0) == -1 ? c.reversed() : c);
        }
        JSONArray page = new JSONArray();
        for (JSONObject p : after(rows, "postId", lastId, call.num("size", 10))) {
            page.add(productRow(s, p));
        }
        JSONObject reply = obj("pie", pie(postType, all), "yieldLists", averageLine(all));
        reply.put(listKey, page);
        return reply;
    }

    // Bank products narrowed by earningsMode (-1 any, 1 capital-protected, 0 not), investment period in
    // months and expected yield, each range [from, to] with 0 meaning open.
    private static List<JSONObject> bankProducts(Call call, List<JSONObject> rows) {
        int mode = call.num("earningsMode", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : rows) {
            boolean guaranteed = !p.getString("earningsMode").contains("不保本");
            if ((mode == 1 && !guaranteed) || (mode == 0 && guaranteed)) {
                continue;
            }
            if (inRange(call.body.getJSONArray("investmentCycleSearch"), months(p))
                    && inRange(call.body.getJSONArray("predictEarningsSearch"), yieldNow(p))) {
                out.add(p);
            }
        }
        return out;
    }

    private static boolean inRange(JSONArray range, double v) {
        if (range == null || range.size() < 2) {
            return true;
        }
        double from = range.getDoubleValue(0);
        double to = range.getDoubleValue(1);
        return v >= from && (to == 0 || v <= to);
    }

    private static double months(JSONObject p) {
        double cycle = p.getDoubleValue("investmentCycle");
        String unit = String.valueOf(p.getString("investmentUnit"));
        return unit.contains("天") ? Math.round(cycle / 30) : unit.contains("年") ? cycle * 12 : cycle;
    }

    // The filter the product-condition screen returned: paramName -> chosen option key.
    private static boolean matches(Store s, JSONObject body, JSONObject p) {
        for (JSONObject group : conditions(s, p.getIntValue("postType"))) {
            for (Object o : group.getJSONArray("subitemList")) {
                JSONObject sub = (JSONObject) o;
                String chosen = body.getString(sub.getString("paramName"));
                if (chosen == null) {
                    continue;
                }
                for (Object k : sub.getJSONArray("options")) {
                    JSONObject option = (JSONObject) k;
                    if (chosen.equals(option.getString("key")) && !accepts(s, option, sub.getString("field"), p)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean accepts(Store s, JSONObject option, String field, JSONObject p) {
        Object value;
        if ("yield".equals(field)) {
            value = yieldNow(p);
        } else if (p.containsKey(field)) {
            value = p.get(field);
        } else {
            JSONObject pf = platform(s, p.getString("platformId"));
            value = pf == null ? null : pf.get(field);
        }
        if (option.containsKey("match")) {
            return value != null && value.toString().contains(option.getString("match"));
        }
        double v = number(value);
        return (!option.containsKey("min") || v >= option.getDoubleValue("min"))
                && (!option.containsKey("max") || v <= option.getDoubleValue("max"));
    }

    private static List<JSONObject> conditions(Store s, int postType) {
        return s.select("productConditions", c -> c.getJSONArray("postTypes").contains(postType));
    }

    // 0 default (most picked, then newest), 1 yield high to low, 2 yield low to high, 3 lowest entry amount, 4 newest.
    private static Comparator<JSONObject> sorting(Store s, int how) {
        Comparator<JSONObject> yield = Comparator.comparingDouble(FinanceRoutes::yieldNow);
        switch (how) {
            case 1:
                return yield.reversed();
            case 2:
                return yield;
            case 3:
                return Comparator.comparingDouble(p -> number(p.containsKey("startPutMoney")
                        ? p.get("startPutMoney") : p.get("startInputMoney")));
            case 4:
                return byNewest();
            default:
                return Comparator.comparingInt((JSONObject p) -> popularity(s, p)).reversed().thenComparing(byNewest());
        }
    }

    private static Comparator<JSONObject> byNewest() {
        return Comparator.comparingLong((JSONObject p) -> p.getLongValue("createTime")).reversed();
    }

    static int popularity(Store s, JSONObject p) {
        String id = p.getString("postId");
        return HomeRoutes.count(s, "picks", id) + HomeRoutes.count(s, "favors", id) + HomeRoutes.count(s, "shares", id);
    }

    // Yield distribution of a product kind: bucket labels and how many products fall in each.
    private static JSONObject pie(int postType, List<JSONObject> rows) {
        double[] bounds = postType == 5 ? new double[] {2.5, 3} : postType == 6 ? new double[] {3.5, 4.5}
                : new double[] {6, 9, 12};
        JSONArray x = new JSONArray();
        JSONArray y = new JSONArray();
        for (int b = 0; b <= bounds.length; b++) {
            double lo = b == 0 ? 0 : bounds[b - 1];
            double hi = b == bounds.length ? Double.MAX_VALUE : bounds[b];
            int n = 0;
            for (JSONObject p : rows) {
                if (yieldNow(p) >= lo && yieldNow(p) < hi) {
                    n++;
                }
            }
            if (n > 0) {
                x.add(b == 0 ? trim(hi) + "%以下" : b == bounds.length ? trim(lo) + "%以上" : trim(lo) + "%-" + trim(hi) + "%");
                y.add(String.valueOf(n));
            }
        }
        return obj("x", x, "y", y);
    }

    // Average yield of the products over the last 7 days.
    private static JSONObject averageLine(List<JSONObject> rows) {
        JSONArray x = new JSONArray();
        JSONArray y = new JSONArray();
        SimpleDateFormat f = new SimpleDateFormat("MM-dd", Locale.CHINA);
        for (int back = 6; back >= 0; back--) {
            x.add(f.format(new Date(today() - back * DAY)));
            y.add(fmt(dayAverage(rows, back)));
        }
        return obj("x", x, "y", y);
    }

    /** Average yield of the products on the day `back` days ago (0 = today). */
    static float dayAverage(List<JSONObject> rows, int back) {
        float sum = 0;
        int n = 0;
        for (JSONObject p : rows) {
            List<Float> ys = yields(p);
            int i = ys.size() - 1 - back;
            if (i >= 0) {
                sum += ys.get(Math.min(i, ys.size() - 1));
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    // ---- details ----

    private static Object netProduct(Call call, String id, int postType) throws StubServer.Refused {
        Store s = call.store;
        JSONObject p = productOf(s, id, postType);
        JSONObject pf = platform(s, p.getString("platformId"));
        JSONObject bid = netRow(s, p);
        bid.put("title", p.getString("content"));
        bid.put("netCreditDetailId", p.getString("postId"));
        bid.put("platFormName", pf == null ? "" : pf.getString("name"));
        bid.put("createTime", p.getLongValue("createTime"));
        List<JSONObject> same = s.select("products", o -> p.getString("platformId").equals(o.getString("platformId"))
                && !o.getString("postId").equals(p.getString("postId")));
        same.sort(byNewest());
        JSONArray others = new JSONArray();
        for (JSONObject o : after(same, "postId", call.str("lastNetCreditDetailId"), call.num("size", 3))) {
            others.add(netRow(s, o));
        }
        JSONObject reply = state(s, call.user(), p.getString("postId"));
        reply.put("bidBasicMsg", bid);
        reply.put("platformBasicMsg", pf == null ? new JSONObject() : netPlatformBasic(s, pf));
        reply.put("platformProduct", others);
        reply.put("productCounts", same.size());
        reply.put("investmentExperience", experiences(p));
        reply.put("yieldLineChart", yieldChart(s, p));
        reply.put("androidApp", pf == null ? null : app(s, pf.getString("appId")));
        for (String k : new String[] {"starTotalBility", "starSafety", "starRentability", "starFlexibility", "starEasyBility"}) {
            reply.put(k, p.getIntValue(k));
        }
        return reply;
    }

    // Yield lines of up to 6 products of the same kind (this one included) over the last 7, 30 and 90
    // days, with each product's rank by today's yield.
    private static JSONObject yieldChart(Store s, JSONObject p) {
        List<JSONObject> peers = s.select("products", o -> o.getIntValue("postType") == p.getIntValue("postType"));
        peers.sort(Comparator.comparingDouble(FinanceRoutes::yieldNow).reversed());
        List<JSONObject> shown = new ArrayList<>(peers.subList(0, Math.min(6, peers.size())));
        if (!shown.contains(p)) {
            shown.set(shown.size() - 1, p);
        }
        int history = Integer.MAX_VALUE;
        for (JSONObject o : shown) {
            history = Math.min(history, yields(o).size());
        }
        JSONObject chart = new JSONObject();
        for (int days : new int[] {7, 30, 90}) {
            int n = Math.min(days, history);
            JSONArray date = new JSONArray();
            for (int back = n - 1; back >= 0; back--) {
                date.add(today() - back * DAY);
            }
            JSONArray platforms = new JSONArray();
            for (JSONObject o : shown) {
                List<Float> ys = yields(o);
                JSONObject pf = platform(s, o.getString("platformId"));
                String name = o.getIntValue("postType") == 5 || o.getIntValue("postType") == 6 || pf == null
                        ? o.getString("content") : pf.getString("name");
                platforms.add(obj("name", name, "rank", peers.indexOf(o) + 1,
                        "data", new JSONArray(new ArrayList<>(ys.subList(ys.size() - n, ys.size())))));
            }
            chart.put("day" + days, obj("date", date, "platforms", platforms));
        }
        return chart;
    }

    // The baby funds ranked by their average yield over the last `days` days.
    private static JSONArray babyRanks(Store s, JSONObject p, int days) {
        List<JSONObject> peers = s.select("products", o -> o.getIntValue("postType") == 5);
        peers.sort(Comparator.comparingDouble((JSONObject o) -> average(o, days)).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject o : peers) {
            out.add(obj("bbId", o.getString("postId"), "bbName", o.getString("content"),
                    "yeild", Float.valueOf(fmt(average(o, days))), "sortNum", out.size() + 1, "curBb", o == p ? 1 : 0));
        }
        return out;
    }

    private static float average(JSONObject p, int days) {
        List<Float> ys = yields(p);
        List<Float> last = ys.subList(Math.max(0, ys.size() - days), ys.size());
        float sum = 0;
        for (float y : last) {
            sum += y;
        }
        return sum / last.size();
    }

    private static JSONObject netPlatformBasic(Store s, JSONObject pf) {
        JSONObject b = new JSONObject();
        b.put("netCreditPlatformId", pf.getString("platformId"));
        b.put("name", pf.getString("name"));
        b.put("shortName", str(pf, "shortName"));
        b.put("spell", str(pf, "spell"));
        b.put("logoAddress", pf.getString("logo"));
        b.put("backdrop", str(pf, "backdrop"));
        b.put("platformBackdrop", str(pf, "backdrop"));
        b.put("platformIsTrusteeship", pf.getIntValue("isTrusteeship"));
        b.put("escrowCompany", str(pf, "escrowCompany"));
        b.put("onlineTime", str(pf, "onlineTime"));
        b.put("platformOnlineYear", str(pf, "onlineYear"));
        b.put("registeredFund", str(pf, "registeredFund"));
        b.put("practicalFund", str(pf, "registeredFund"));
        b.put("address", str(pf, "address"));
        b.put("extractSpeed", str(pf, "extractSpeed"));
        b.put("dayExtractUp", str(pf, "dayExtractUp"));
        b.put("enterpriseNote", str(pf, "enterpriseNote"));
        b.put("createTime", pf.getLongValue("updateTime"));
        return b;
    }

    // An activity post about the platform as the platform page lists it.
    private static JSONObject netActivity(JSONObject a) {
        JSONArray images = a.getJSONArray("images");
        if ((images == null || images.isEmpty()) && a.getString("cover") != null) {
            images = new JSONArray();
            images.add(a.getString("cover"));
        }
        long now = System.currentTimeMillis();
        long start = ms(a.get("startTime"));
        long end = ms(a.get("endTime"));
        return obj("activityId", a.getString("postId"), "title", a.getString("title"), "content", a.getString("content"),
                "images", images == null ? new JSONArray() : images, "starttime", start, "endtime", end,
                "status", a.containsKey("status") ? a.getIntValue("status") : 1,
                "processStatus", now < start ? 0 : now > end ? -1 : 1);
    }

    private static List<JSONObject> platformNews(Store s, String platformId) {
        List<JSONObject> news = s.select("news", n -> platformId != null && platformId.equals(n.getString("platformId")));
        news.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("postTime")).reversed());
        return news;
    }

    // ---- platform sync ----

    private static JSONArray synced(Call call, Store s, int postType) {
        long since = call.body.getLongValue("lastUpdateTime");
        JSONArray out = new JSONArray();
        for (JSONObject pf : s.select("platforms", p -> p.getIntValue("postType") == postType
                && p.getLongValue("updateTime") > since)) {
            String id = pf.getString("platformId");
            int status = pf.containsKey("status") ? pf.getIntValue("status") : 1;
            int isAppStore = str(pf, "appId").isEmpty() ? 0 : 1;
            if (postType == 7) {
                int tag = 0;
                for (JSONObject p : s.select("products", p -> id.equals(p.getString("platformId")))) {
                    tag |= p.getIntValue("postType") == 11 ? 1 : p.getIntValue("postType") == 12 ? 2 : 0;
                }
                out.add(obj("platformId", id, "name", pf.getString("name"), "logo", pf.getString("logo"),
                        "isAppStore", isAppStore, "tag", tag, "status", status));
            } else if (postType == 9) {
                out.add(obj("bbPlatformId", id, "name", pf.getString("name"), "shortName", str(pf, "shortName"),
                        "logo", pf.getString("logo"), "isAppStore", isAppStore, "status", status));
            } else {
                out.add(obj("bankId", id, "bankName", pf.getString("name"), "bankLogo", pf.getString("logo"),
                        "isHot", pf.getIntValue("isHot"), "isAppStore", isAppStore, "status", status));
            }
        }
        return out;
    }

    // ---- shared shaping (the home area's search, picks and market use these too) ----

    static JSONObject product(Store s, String id) {
        return id == null ? null : s.find("products", "postId", id);
    }

    static JSONObject platform(Store s, String id) {
        return id == null ? null : s.find("platforms", "platformId", id);
    }

    private static JSONObject productOf(Store s, String id, int type) throws StubServer.Refused {
        JSONObject p = product(s, id);
        if (p != null && p.getIntValue("postType") == type) {
            return p;
        }
        throw new StubServer.Refused(0, "该产品不存在或已下架");
    }

    private static JSONObject platformOf(Store s, String id, int type) throws StubServer.Refused {
        JSONObject pf = platform(s, id);
        if (pf == null || pf.getIntValue("postType") != type) {
            throw new StubServer.Refused(0, "该平台不存在");
        }
        return pf;
    }

    static List<Float> yields(JSONObject p) {
        List<Float> out = new ArrayList<>();
        JSONArray ys = p.getJSONArray("yields");
        if (ys != null) {
            for (int i = 0; i < ys.size(); i++) {
                out.add(ys.getFloatValue(i));
            }
        }
        if (out.isEmpty()) {
            out.add(0f);
        }
        return out;
    }

    static float yieldNow(JSONObject p) {
        List<Float> ys = yields(p);
        return ys.get(ys.size() - 1);
    }

    /** A product row in the shape its list screen reads (NetLoanProduct, BaByProduct or BankProduct). */
    static JSONObject productRow(Store s, JSONObject p) {
        int t = p.getIntValue("postType");
        return t == 5 ? babyRow(s, p) : t == 6 ? bankRow(s, p) : netRow(s, p);
    }

    static JSONObject netRow(Store s, JSONObject p) {
        JSONObject r = base(s, p);
        JSONObject pf = platform(s, p.getString("platformId"));
        double borrow = number(p.get("borrowMoney"));
        double input = number(p.get("inputMoney"));
        r.put("yearYields", yieldNow(p));
        r.put("netCreditPlatformId", p.getString("platformId"));
        r.put("netCreditPlatformImg", pf == null ? "" : pf.getString("logo"));
        r.put("platformName", pf == null ? "" : pf.getString("name"));
        r.put("platformBackdrop", pf == null ? "" : str(pf, "backdrop"));
        r.put("platformOnlineYear", pf == null ? "" : str(pf, "onlineYear"));
        r.put("platformIsTrusteeship", pf == null ? 0 : pf.getIntValue("isTrusteeship"));
        r.put("escrowCompany", pf == null ? "" : str(pf, "escrowCompany"));
        r.put("safeguardMode", str(p, "safeguardMode"));
        r.put("fundGrarantee", str(p, "fundGuarantee"));
        r.put("openType", 1);
        if (borrow > 0) {
            r.put("bidPlan", String.valueOf(Math.round(input * 100 / borrow)));
            r.put("residueMoney", String.valueOf(Math.round(borrow - input)));
        }
        return r;
    }

    static JSONObject babyRow(Store s, JSONObject p) {
        JSONObject r = base(s, p);
        JSONObject pf = platform(s, p.getString("platformId"));
        r.put("sevenDaysYearYields", yieldNow(p));
        r.put("millionEarnings", earnings(yieldNow(p)));
        r.put("platformName", pf == null ? "" : pf.getString("name"));
        r.put("platformLogo", pf == null ? "" : pf.getString("logo"));
        r.put("postTime", today());
        return r;
    }

    static JSONObject bankRow(Store s, JSONObject p) {
        JSONObject r = base(s, p);
        r.put("predictEarnings", yieldNow(p));
        r.put("bankId", p.getString("platformId"));
        r.put("earningsMode", str(p, "earningsMode"));
        r.put("currency", p.getString("currency") == null ? "人民币" : p.getString("currency"));
        return r;
    }

    // The product's own fields (without its yield history) plus logo, time and counters.
    private static JSONObject base(Store s, JSONObject p) {
        JSONObject r = copy(p);
        r.remove("yields");
        r.remove("investmentExperience");
        JSONObject pf = platform(s, p.getString("platformId"));
        String id = p.getString("postId");
        r.put("logo", pf == null ? "" : pf.getString("logo"));
        r.put("postTime", p.getLongValue("createTime"));
        r.put("favorNum", HomeRoutes.count(s, "favors", id));
        r.put("reviewNum", comments(s, id));
        r.put("zanNum", HomeRoutes.count(s, "zans", id));
        r.put("forwardNum", HomeRoutes.forwards(s, id));
        r.put("fromPostDel", p.getIntValue("status") == -1 ? 1 : 0);
        return r;
    }

    /** A platform row as the collect / search / pick lists show it. */
    static JSONObject platformRow(Store s, JSONObject pf) {
        String id = pf.getString("platformId");
        JSONObject r = obj("postId", id, "postType", pf.getIntValue("postType"), "name", pf.getString("name"),
                "logo", pf.getString("logo"), "starLevel", pf.getDoubleValue("starLevel"),
                "content", pf.getString("name"));
        r.put("favorNum", HomeRoutes.count(s, "favors", id));
        r.put("reviewNum", comments(s, id));
        r.put("fromPostDel", pf.getIntValue("status") == -1 ? 1 : 0);
        return r;
    }

    /** The caller's and everyone's marks on an item: picks, shares, favourites, likes, comments. */
    static JSONObject state(Store s, JSONObject me, String id) {
        JSONObject r = new JSONObject();
        r.put("isChoose", HomeRoutes.has(s, "picks", id, me));
        r.put("chooseNum", HomeRoutes.count(s, "picks", id));
        r.put("isShare", HomeRoutes.has(s, "shares", id, me));
        r.put("shareNum", HomeRoutes.count(s, "shares", id));
        r.put("isFavor", HomeRoutes.has(s, "favors", id, me));
        r.put("favorNum", HomeRoutes.count(s, "favors", id));
        r.put("isZan", HomeRoutes.has(s, "zans", id, me));
        r.put("zanNum", HomeRoutes.count(s, "zans", id));
        r.put("commentsCounts", comments(s, id));
        return r;
    }

    // Comments on the item (HomeRoutes.count leaves out rows with a commentId, which every comment has).
    private static int comments(Store s, String id) {
        return id == null ? 0 : s.select("comments", c -> id.equals(c.getString("postId"))).size();
    }

    static JSONObject app(Store s, String appId) {
        JSONObject a = appId == null || appId.isEmpty() ? null : s.find("apps", "id", appId);
        if (a == null) {
            return null;
        }
        JSONObject r = copy(a);
        r.remove("downloads");
        return r;
    }

    private static JSONArray experiences(JSONObject p) {
        JSONArray e = p.getJSONArray("investmentExperience");
        return e == null ? new JSONArray() : (JSONArray) e.clone();
    }

    /** Earnings per 10,000 yuan per day at an annual yield in %. */
    private static String earnings(float yield) {
        return String.format(Locale.US, "%.4f", yield * 100 / 365);
    }

    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String fmt(float v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String trim(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** The number in a value such as 50000, "1000" or "5万元" (0 when there is none). */
    static double number(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        String t = v == null ? "" : v.toString().replaceAll("[^0-9.]", "");
        if (t.isEmpty() || t.equals(".")) {
            return 0;
        }
        double n = Double.parseDouble(t);
        return v.toString().contains("万") ? n * 10000 : v.toString().contains("亿") ? n * 100000000 : n;
    }

    /** A time that may be stored as milliseconds, a numeric string or missing. */
    static long ms(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The rows after the one whose key equals lastId (all rows when lastId is empty or unknown), at most size. */
    static List<JSONObject> after(List<JSONObject> rows, String key, String lastId, int size) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                if (lastId.equals(rows.get(i).getString(key))) {
                    from = i + 1;
                }
            }
        }
        return Store.page(rows, from, size);
    }

    static String str(JSONObject row, String key) {
        String v = row.getString(key);
        return v == null ? "" : v;
    }

    static JSONObject copy(JSONObject row) {
        return (JSONObject) row.clone();
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
