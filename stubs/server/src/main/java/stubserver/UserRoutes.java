// Backend stand-in: the user area's server calls (login, register, passwords, profile, follows and fans, homes, collections).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

class UserRoutes {
    private static final Pattern PHONE = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$");
    /** Content tables of data.json and the key their rows are known by; other tables match on postId. */
    private static final String[][] CONTENT = {{"news", "newsId"}, {"products", "postId"}, {"platforms", "platformId"},
            {"topics", "postId"}};
    /** Tables that hold no posts (or only point at them), skipped when a post is looked up. */
    private static final List<String> NOT_POSTS = Arrays.asList("users", "follows", "comments", "zans", "favors", "cais",
            "circleMembers", "suggestions", "chatMessages", "ads", "specials", "circles", "circleClasses", "apps");

    static void register(StubServer server) {
        Store store = server.store;

        // ---- account ----
        // Phone and password, or a third-party account (openType QQ/WB/WX and openId) that is made on its first login.
        server.route(call -> {
            JSONObject user = call.str("openId") != null ? openAccount(store, call)
                    : store.find("users", "phone", call.str("phone"));
            if (user == null || call.str("openId") == null && (str(user, "password").isEmpty()
                    || !str(user, "password").equals(call.str("password")))) {
                throw new StubServer.Refused(3, "手机号或密码错误");
            }
            bindChannel(user, call);
            if (str(user, "hxPassWord").isEmpty()) {
                user.put("hxPassWord", newHxPassword());
            }
            JSONObject data = new JSONObject(true);
            data.put("accessToken", store.openSession(user.getString("userId")));
            data.put("userId", user.getString("userId"));
            data.put("avatar", user.getString("avatar"));
            data.put("username", user.getString("username"));
            data.put("hxPassWord", user.getString("hxPassWord"));
            data.put("phone", user.getString("phone"));
            data.put("sex", user.getString("sex"));
            return data;
        }, "/api/personalLoginUrl.json");

        server.route(call -> {
            JSONObject user = call.me();
            bindChannel(user, call);
            user.put("mac", call.str("mac"));
            user.put("imei", call.str("imei"));
            return "success";
        }, "/api/personalLoginUrl2.json");

        // Code requests: validationCodeType 1 register, 2 forgot password, 4 bind phone.
        server.route(call -> {
            String phone = checkPhone(call.str("phone"));
            int type = call.num("validationCodeType", 1);
            JSONObject owner = store.find("users", "phone", phone);
            if (type == 1 && owner != null) {
                throw new StubServer.Refused(3, "该手机号已注册");
            }
            if (type == 2 && owner == null) {
                throw new StubServer.Refused(3, "该手机号未注册");
            }
            if (type == 4 && owner != null) {
                throw new StubServer.Refused(3, "该手机号已被绑定");
            }
            store.sendSms(phone);
            return null;
        }, "/api/personalRegisterUrl.json", "/api/personalForgetPwdUrl.json");

        server.route(call -> {
            String phone = checkPhone(call.str("phone"));
            if (store.find("users", "phone", phone) != null) {
                throw new StubServer.Refused(3, "该手机号已注册");
            }
            checkCode(store, phone, call.str("validationCode"));
            String password = checkPassword(call.str("password"));
            String userId = store.nextId();
            JSONObject user = new JSONObject(true);
            user.put("userId", userId);
            user.put("phone", phone);
            user.put("password", password);
            user.put("username", "用户" + phone.substring(phone.length() - 4));
            user.put("avatar", "");
            user.put("sex", "0");
            user.put("signature", "");
            user.put("area", "");
            user.put("hxPassWord", newHxPassword());
            user.put("openType", "");
            user.put("channelId", "");
            user.put("createTime", System.currentTimeMillis());
            store.table("users").add(user);
            StubServer.log("registered user " + userId + " (" + phone + ")");
            JSONObject data = new JSONObject(true);
            data.put("accessToken", store.openSession(userId));
            data.put("userId", userId);
            return data;
        }, "/api/personalRegisterUrl1.json");

        server.route(call -> {
            String phone = checkPhone(call.str("phone"));
            JSONObject user = store.find("users", "phone", phone);
            if (user == null) {
                throw new StubServer.Refused(3, "该手机号未注册");
            }
            checkCode(store, phone, call.str("validationCode"));
            user.put("password", checkPassword(call.str("password")));
            return null;
        }, "/api/personalForgetPwdUrl1.json");

        server.route(call -> {
            JSONObject user = call.me();
            if (!str(user, "password").equals(call.str("oldpassword"))) {
                throw new StubServer.Refused(3, "输入的密码不正确");
            }
            user.put("password", checkPassword(call.str("password")));
            return null;
        }, "/api/personalResetPwdUrl.json");

        // Logout: ends the session and drops the push binding.
        server.route(call -> {
            JSONObject user = call.user();
            if (user != null) {
                user.put("channelId", "");
            }
            if (call.token != null) {
                store.closeSession(call.token);
            }
            return null;
        }, "/api/personalInfoUrl1.json");

        // Device unbind: drops the push binding only.
        server.route(call -> {
            JSONObject user = call.user();
            if (user != null) {
                user.put("channelId", "");
            }
            return null;
        }, "/api/personalInfoUrl3.json");

        // ---- profile ----
        server.route(call -> {
            JSONObject user = call.me();
            JSONObject data = new JSONObject(true);
            for (String key : new String[] {"userId", "username", "avatar", "sex", "signature", "area", "phone", "openType"}) {
                data.put(key, str(user, key));
            }
            return data;
        }, "/api/personalInfoUrl.json");

        // mark: 1 avatar, 2 nickname, 3 sex, 4 area, 5 phone (with SMS code), 6 signature.
        server.route(call -> {
            JSONObject user = call.me();
            String value = call.str("data");
            switch (call.num("mark", 0)) {
                case 1:
                    if (value == null || value.trim().isEmpty()) {
                        throw new StubServer.Refused(3, "头像上传失败");
                    }
                    user.put("avatar", value.trim());
                    break;
                case 2:
                    if (value == null || value.trim().isEmpty()) {
                        throw new StubServer.Refused(3, "昵称不能为空格");
                    }
                    user.put("username", value.trim());
                    break;
                case 3:
                    user.put("sex", "1".equals(value) ? "1" : "0");
                    break;
                case 4:
                    user.put("area", value == null ? "" : value);
                    break;
                case 5:
                    String phone = checkPhone(value);
                    if (phone.equals(user.getString("phone"))) {
                        throw new StubServer.Refused(3, "不能绑定相同的手机号");
                    }
                    if (store.find("users", "phone", phone) != null) {
                        throw new StubServer.Refused(3, "该手机号已被绑定");
                    }
                    checkCode(store, phone, call.str("validationCode"));
                    user.put("phone", phone);
                    break;
                case 6:
                    user.put("signature", value == null ? "" : value);
                    break;
                default:
                    throw new StubServer.Refused(3, "修改失败");
            }
            return null;
        }, "/api/personalInfoUrl2.json");

        // Binds a phone (and sets a password) on an account that has none.
        server.route(call -> {
            JSONObject user = call.me();
            String phone = checkPhone(call.str("phone"));
            JSONObject owner = store.find("users", "phone", phone);
            if (owner != null && owner != user) {
                throw new StubServer.Refused(3, "该手机号已被绑定");
            }
            checkCode(store, phone, call.str("validationCode"));
            user.put("phone", phone);
            user.put("password", checkPassword(call.str("password")));
            return null;
        }, "/api/PersonalSetPhoneActivityUrl.json");

        server.route(call -> {
            String text = call.str("suggestion");
            if (text == null || text.isEmpty()) {
                throw new StubServer.Refused(3, "提交内容不能为空");
            }
            JSONObject user = call.user();
            JSONObject row = new JSONObject(true);
            row.put("suggestionId", store.nextId());
            row.put("userId", user == null ? null : user.getString("userId"));
            row.put("suggestion", text);
            row.put("createTime", System.currentTimeMillis());
            store.table("suggestions").add(row);
            StubServer.log("suggestion: " + text);
            return null;
        }, "/api/personalSuggestUrl.json");

        // ---- homes ----
        server.route(call -> {
            JSONObject me = call.me();
            String userId = call.str("userId") == null ? me.getString("userId") : call.str("userId");
            JSONObject data = home(store, existing(store, userId), me);
            data.put("dynamicList", postList(store, postsOf(store, userId), me, 0, call.num("showNum", 10)));
            return data;
        }, "/api/personalHomeUrl.json");

        server.route(call -> {
            String userId = call.str("userId");
            if (userId == null && call.user() != null) {
                userId = call.user().getString("userId");
            }
            JSONArray list = postList(store, postsOf(store, userId), call.user(),
                    call.num("skipNum", 0), call.num("showNum", 10));
            if (list.isEmpty()) {
                throw new StubServer.Refused(2, "已经没有更多数据了");
            }
            JSONObject data = new JSONObject(true);
            data.put("dynamicList", list);
            return data;
        }, "/api/personalHomeUrl1.json");

        server.route(call -> home(store, existing(store, call.str("userId")), call.user()),
                "/api/personalOtherHomeUrl2.json");

        server.route(call -> {
            JSONObject user = existing(store, call.str("userId"));
            JSONObject data = new JSONObject(true);
            for (String key : new String[] {"userId", "username", "area", "phone", "signature"}) {
                data.put(key, str(user, key));
            }
            data.put("sex", sexOf(user));
            return data;
        }, "/api/personalOtherInfoFragmentUrl.json");

        // ---- follows ----
        // Follow (isFocus 1) or unfollow (0); replies the new relation (0 none, 1 following, 2 mutual).
        server.route(call -> {
            JSONObject me = call.me();
            JSONObject other = target(store, me, call.str("userId"));
            follow(store, me, other, call.num("isFocus", 1) == 1);
            JSONObject data = new JSONObject(true);
            data.put("isFocus", relation(store, me, other.getString("userId")));
            return data;
        }, "/api/personalOtherHomeUrl1.json", "/api/personalFansUrl1.json", "/api/personalAttentionAdapterUrl.json");

        // Special follow on (1) / off (0).
        server.route(call -> {
            JSONObject me = call.me();
            JSONObject other = target(store, me, call.str("userId"));
            special(store, me, other, call.num("isFocus", 1) == 1);
            return null;
        }, "/api/personalOtherHomeUrl.json", "/api/personalHomeAdapterUrl.json");

        // From my follow list: 1 = special follow, 0 = unfollow altogether.
        server.route(call -> {
            JSONObject me = call.me();
            JSONObject other = target(store, me, call.str("userId"));
            if (call.num("isFocus", 1) == 1) {
                special(store, me, other, true);
            } else {
                follow(store, me, other, false);
            }
            return null;
        }, "/api/personalattentionUrl1.json");

        // My fans (pinyin order, focusId cursor) and fan search.
        server.route(call -> {
            JSONObject me = call.me();
            String userId = call.str("userId") == null ? me.getString("userId") : call.str("userId");
            List<JSONObject> rows = relations(store, userId, true, me, null);
            return fansList(rows, call.str("lastId"), call.num("showNum", 100));
        }, "/api/personalFansUrl.json");

        server.route(call -> {
            JSONObject me = call.me();
            String userId = call.str("userId") == null ? me.getString("userId") : call.str("userId");
            return fansList(relations(store, userId, true, me, keyword(call)), "", Integer.MAX_VALUE);
        }, "/api/personalFansUrl2.json");

        // The people I follow (special ones first) and their search.
        server.route(call -> {
            JSONObject me = call.me();
            String userId = call.str("userId") == null ? me.getString("userId") : call.str("userId");
            List<JSONObject> rows = relations(store, userId, false, me, null);
            return fansList(rows, call.str("lastId"), call.num("showNum", 100));
        }, "/api/personalattentionUrl2.json");

        server.route(call -> {
            JSONObject me = call.me();
            String userId = call.str("userId") == null ? me.getString("userId") : call.str("userId");
            return fansList(relations(store, userId, false, me, keyword(call)), "", Integer.MAX_VALUE);
        }, "/api/personalattentionUrl3.json");

        // Another user's fans (type 1) or follows (type 2), newest first, hufen relative to me.
        server.route(call -> {
            JSONObject viewer = call.user();
            JSONObject user = existing(store, call.str("userId"));
            String userId = user.getString("userId");
            boolean fans = call.num("type", 1) == 1;
            List<JSONObject> links = store.select("follows",
                    r -> userId.equals(r.getString(fans ? "focusUserId" : "userId")));
            links.sort(Comparator.comparingLong((JSONObject r) -> ms(r.get("createTime"))).reversed());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject link : links) {
                JSONObject other = store.find("users", "userId", link.getString(fans ? "userId" : "focusUserId"));
                if (other != null) {
                    rows.add(card(other, link, viewer == null ? 0 : relation(store, viewer, other.getString("userId"))));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("relations", new JSONArray(new ArrayList<Object>(after(rows, "focusId", call.str("lastId"),
                    call.num("showNum", 10)))));
            data.put("allUserSize", rows.size());
            return data;
        }, "/api/personalFansAttentionUrl.json");

        // ---- collections ----
        server.route(call -> {
            JSONObject me = call.me();
            String myId = me.getString("userId");
            Integer type = call.body.getInteger("type");
            String keyword = call.str("keyword");
            List<JSONObject> favors = store.select("favors", r -> myId.equals(r.getString("userId")));
            favors.sort(Comparator.comparingLong((JSONObject r) -> ms(r.get("createTime"))).reversed());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject favor : favors) {
                JSONObject post = findPost(store, favor.getString("postId"));
                JSONObject row;
                if (post == null) {
                    row = new JSONObject(true);
                    row.put("postId", favor.getString("postId"));
                    row.put("postType", favor.getIntValue("postType"));
                    row.put("fromPostDel", 1);
                } else {
                    row = shapePost(store, post, me, true);
                    if (post == FinanceRoutes.product(store, favor.getString("postId"))) {
                        // A product's list-row fields (yields, logo, platform name), as the picks list shapes it.
                        row.putAll(FinanceRoutes.productRow(store, post));
                    }
                    if (post.getIntValue("postType") == 0 && favor.getIntValue("postType") > 0) {
                        row.put("postType", favor.getIntValue("postType"));
                    }
                }
                if (type != null && type > 0 && row.getIntValue("postType") != type) {
                    continue;
                }
                if (keyword != null && !keyword.isEmpty() && !(str(row, "title") + str(row, "content")
                        + str(row, "platformName")).contains(keyword)) {
                    continue;
                }
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("collectionList", new JSONArray(new ArrayList<Object>(
                    Store.page(rows, call.num("skipNum", 0), call.num("showNum", 10)))));
            return data;
        }, "/api/personalCollectUrl.json");

        server.route(call -> {
            String myId = call.me().getString("userId");
            String postId = call.str("postId");
            boolean removed = store.table("favors").removeIf(
                    r -> myId.equals(r.getString("userId")) && postId != null && postId.equals(r.getString("postId")));
            if (!removed) {
                throw new StubServer.Refused(3, "该收藏不存在");
            }
            return null;
        }, "/api/personalCollectAdapterUrl.json");

        server.route(call -> {
            JSONObject post = findPost(store, call.str("postId"));
            if (post == null) {
                throw new StubServer.Refused(3, "该内容已被删除");
            }
            JSONObject data = new JSONObject(true);
            data.put("activityDetail", shapePost(store, post, call.user(), true));
            return data;
        }, "/api/personalCollectProductDetailUrl.json");

    }

    // ---------------------------------------------------------------- account helpers

    private static void bindChannel(JSONObject user, Call call) {
        String channelId = call.str("channelId");
        if (channelId != null && !channelId.isEmpty()) {
            user.put("channelId", channelId);
        }
    }

    /** The user behind a third-party account, made with the platform's nickname on its first login. */
    private static JSONObject openAccount(Store store, Call call) throws StubServer.Refused {
        String openType = call.str("openType");
        String openId = call.str("openId");
        if (openType == null || openType.isEmpty() || openId.isEmpty()) {
            throw new StubServer.Refused(3, "授权失败");
        }
        List<JSONObject> found = store.select("users", r -> openType.equals(r.getString("openType"))
                && openId.equals(r.getString("openId")));
        if (!found.isEmpty()) {
            return found.get(0);
        }
        JSONObject user = new JSONObject(true);
        user.put("userId", store.nextId());
        user.put("phone", "");
        user.put("password", "");
        user.put("username", call.str("username") == null ? openType + "用户" : call.str("username"));
        user.put("avatar", "");
        user.put("sex", "0");
        user.put("signature", "");
        user.put("area", "");
        user.put("hxPassWord", newHxPassword());
        user.put("openType", openType);
        user.put("openId", openId);
        user.put("channelId", "");
        user.put("createTime", System.currentTimeMillis());
        store.table("users").add(user);
        return user;
    }

    /** The chat (Easemob) password the login hands the app. */
    private static String newHxPassword() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static String checkPhone(String phone) throws StubServer.Refused {
        if (phone == null || !PHONE.matcher(phone.trim()).matches()) {
            throw new StubServer.Refused(3, "请输入正确的手机号");
        }
        return phone.trim();
    }

    private static void checkCode(Store store, String phone, String code) throws StubServer.Refused {
        if (code == null || code.trim().isEmpty()) {
            throw new StubServer.Refused(3, "验证码不能为空");
        }
        if (!store.checkSms(phone, code.trim())) {
            throw new StubServer.Refused(3, "验证码错误");
        }
    }

    private static String checkPassword(String password) throws StubServer.Refused {
        if (password == null || password.isEmpty()) {
            throw new StubServer.Refused(3, "密码不能为空");
        }
        return password;
    }

    // ---------------------------------------------------------------- users and relations

    static JSONObject existing(Store store, String userId) throws StubServer.Refused {
        JSONObject user = userId == null ? null : store.find("users", "userId", userId);
        if (user == null) {
            throw new StubServer.Refused(3, "该用户不存在");
        }
        return user;
    }

    private static JSONObject target(Store store, JSONObject me, String userId) throws StubServer.Refused {
        JSONObject other = existing(store, userId);
        if (other == me) {
            throw new StubServer.Refused(3, "不能关注自己");
        }
        return other;
    }

    static JSONObject followRow(Store store, String from, String to) {
        for (JSONObject row : store.table("follows")) {
            if (from.equals(row.getString("userId")) && to.equals(row.getString("focusUserId"))) {
                return row;
            }
        }
        return null;
    }

    /** From viewer to user: 0 not following, 1 following, 2 following each other. */
    static int relation(Store store, JSONObject viewer, String userId) {
        if (viewer == null || userId == null) {
            return 0;
        }
        String myId = viewer.getString("userId");
        if (followRow(store, myId, userId) == null) {
            return 0;
        }
        return followRow(store, userId, myId) == null ? 1 : 2;
    }

    private static void follow(Store store, JSONObject me, JSONObject other, boolean on) {
        String myId = me.getString("userId");
        String otherId = other.getString("userId");
        JSONObject row = followRow(store, myId, otherId);
        if (on && row == null) {
            row = new JSONObject(true);
            row.put("focusId", store.nextId());
            row.put("userId", myId);
            row.put("focusUserId", otherId);
            row.put("isSpecial", 0);
            row.put("createTime", System.currentTimeMillis());
            store.table("follows").add(row);
        } else if (!on && row != null) {
            store.table("follows").remove(row);
        }
    }

    private static void special(Store store, JSONObject me, JSONObject other, boolean on) {
        if (on) {
            follow(store, me, other, true);
        }
        JSONObject row = followRow(store, me.getString("userId"), other.getString("userId"));
        if (row != null) {
            row.put("isSpecial", on ? 1 : 0);
        }
    }

    private static String keyword(Call call) throws StubServer.Refused {
        String keyword = call.str("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new StubServer.Refused(3, "请输入搜索内容");
        }
        return keyword.trim();
    }

    /**
     * userId's fans (fans=true) or the people userId follows, as list cards in pinyin order (for follows, special
     * ones first), optionally only those whose name or phone holds keyword. hufen is as the two screens read it:
     * in a fan list 2 when the viewer follows the fan back, in a follow list 1 when that user follows back.
     */
    private static List<JSONObject> relations(Store store, String userId, boolean fans, JSONObject viewer,
            String keyword) throws StubServer.Refused {
        List<JSONObject> links = store.select("follows",
                r -> userId.equals(r.getString(fans ? "focusUserId" : "userId")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject link : links) {
            String otherId = link.getString(fans ? "userId" : "focusUserId");
            JSONObject other = store.find("users", "userId", otherId);
            if (other == null) {
                continue;
            }
            if (keyword != null && !(str(other, "username").toLowerCase().contains(keyword.toLowerCase())
                    || str(other, "phone").contains(keyword))) {
                continue;
            }
            int hufen;
            if (fans) {
                hufen = viewer != null && followRow(store, viewer.getString("userId"), otherId) != null ? 2 : 0;
            } else {
                hufen = followRow(store, otherId, userId) != null ? 1 : 0;
            }
            JSONObject card = card(other, link, hufen);
            card.put("isSpecial", fans ? 0 : link.getIntValue("isSpecial"));
            rows.add(card);
        }
        Comparator<JSONObject> order = Comparator.comparing((JSONObject r) -> sortKey(r));
        if (!fans) {
            order = Comparator.comparing((JSONObject r) -> -r.getIntValue("isSpecial")).thenComparing(order);
        }
        rows.sort(order);
        if (keyword != null && rows.isEmpty()) {
            throw new StubServer.Refused(2, "未找到该搜索内容");
        }
        return rows;
    }

    private static JSONObject fansList(List<JSONObject> rows, String lastId, int size) {
        JSONObject data = new JSONObject(true);
        data.put("relations", new JSONArray(new ArrayList<Object>(after(rows, "focusId", lastId, size))));
        data.put("allUserSize", rows.size());
        return data;
    }

    /** One user as the user lists read it (fans, follows, contacts: both name spellings). */
    static JSONObject card(JSONObject user, JSONObject link, int hufen) {
        JSONObject card = new JSONObject(true);
        card.put("userId", user.getString("userId"));
        card.put("username", str(user, "username"));
        card.put("userName", str(user, "username"));
        card.put("avatar", str(user, "avatar"));
        card.put("userAvatar", str(user, "avatar"));
        card.put("signature", str(user, "signature"));
        card.put("phone", str(user, "phone"));
        card.put("pinYin", pinYin(str(user, "username")));
        card.put("focusId", link == null ? "" : link.getString("focusId"));
        card.put("hufen", hufen);
        return card;
    }

    static String sortKey(JSONObject card) {
        String letter = card.getString("pinYin");
        return ("#".equals(letter) ? "{" : letter) + card.getString("userName");
    }

    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    // The first GB2312 character of each pinyin initial in LETTERS (level-1 hanzi are in pinyin order).
    private static final String FIRSTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";

    /** The pinyin initial (a-z) of a name's first character, "#" for anything else. */
    static String pinYin(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = Character.toLowerCase(name.charAt(0));
        if (c >= 'a' && c <= 'z') {
            return String.valueOf(c);
        }
        int code = gb(String.valueOf(c));
        if (code < gb("啊") || code > 0xD7F9) {
            return "#";
        }
        for (int i = LETTERS.length() - 1; i >= 0; i--) {
            if (code >= gb(FIRSTS.substring(i, i + 1))) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }

    private static int gb(String c) {
        byte[] b = c.getBytes(Charset.forName("GB2312"));
        return b.length < 2 ? -1 : (b[0] & 0xff) << 8 | (b[1] & 0xff);
    }

    /** The rows after the one whose key equals lastId (from the start when lastId is empty), at most size. */
    static List<JSONObject> after(List<JSONObject> rows, String key, String lastId, int size) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty()) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (lastId.equals(rows.get(i).getString(key))) {
                    from = i + 1;
                    break;
                }
            }
        }
        return Store.page(rows, from, size);
    }

    /** A user's home header: counts, profile, and the viewer's relation to the user. */
    private static JSONObject home(Store store, JSONObject user, JSONObject viewer) {
        String userId = user.getString("userId");
        JSONObject data = new JSONObject(true);
        data.put("userId", userId);
        data.put("username", str(user, "username"));
        data.put("avatar", str(user, "avatar"));
        data.put("sex", sexOf(user));
        data.put("signature", str(user, "signature"));
        data.put("attentionNum", store.select("follows", r -> userId.equals(r.getString("userId"))).size());
        data.put("fansNum", store.select("follows", r -> userId.equals(r.getString("focusUserId"))).size());
        data.put("viewpointNum", postsOf(store, userId).size());
        data.put("isFocus", relation(store, viewer, userId));
        JSONObject row = viewer == null ? null : followRow(store, viewer.getString("userId"), userId);
        data.put("isSpecial", row == null ? 0 : row.getIntValue("isSpecial"));
        return data;
    }

    private static String sexOf(JSONObject user) {
        return "1".equals(str(user, "sex")) ? "1" : "0";
    }

    // ---------------------------------------------------------------- posts, as the feed area stores them

    /** A user's posts, newest first. */
    static List<JSONObject> postsOf(Store store, String userId) {
        List<JSONObject> rows = store.select("posts", r -> userId != null && userId.equals(r.getString("userId")));
        rows.sort(Comparator.comparingLong((JSONObject r) -> ms(r.get("createTime"))).reversed());
        return rows;
    }

    private static JSONArray postList(Store store, List<JSONObject> posts, JSONObject viewer, int skip, int size) {
        JSONArray list = new JSONArray();
        for (JSONObject post : Store.page(posts, skip, size)) {
            list.add(shapePost(store, post, viewer, true));
        }
        return list;
    }

    /** A post by id: a user post, else a row of the data file's content (news, products, platforms, topics). */
    static JSONObject findPost(Store store, String postId) {
        if (postId == null) {
            return null;
        }
        JSONObject post = store.find("posts", "postId", postId);
        for (String[] content : CONTENT) {
            post = post == null ? store.find(content[0], content[1], postId) : post;
        }
        for (String key : store.data.keySet()) {
            if (post == null && !NOT_POSTS.contains(key) && store.data.get(key) instanceof JSONArray) {
                post = store.find(key, "postId", postId);
            }
        }
        return post;
    }

    /** A row's postType; news rows carry none (2), user posts default to opinions (1). */
    static int postTypeOf(JSONObject post) {
        int type = post.getIntValue("postType");
        return type > 0 ? type : post.getString("newsId") != null ? 2 : 1;
    }

    /** A content row's id: its postId, else its newsId or platformId. */
    static String idOf(JSONObject post) {
        for (String key : new String[] {"postId", "newsId", "platformId"}) {
            if (post.getString(key) != null) {
                return post.getString(key);
            }
        }
        return null;
    }

    /**
     * A post as the app's list rows read it (PersonalCollectListEntity / DynamicOpinion): its own fields, the
     * author, postTime (ms text), counts from the comments/zans/favors tables, the viewer's flags, and for a
     * forward its referContent {refer, fromPostDel, post}.
     */
    static JSONObject shapePost(Store store, JSONObject post, JSONObject viewer, boolean withRefer) {
        JSONObject out = new JSONObject(true);
        out.putAll(post);
        String postId = idOf(post);
        String viewerId = viewer == null ? null : viewer.getString("userId");
        out.put("postId", postId);
        out.put("postType", postTypeOf(post));
        String authorId = post.getString("userId");
        if (authorId != null) {
            JSONObject author = store.find("users", "userId", authorId);
            out.put("postUserId", authorId);
            out.put("username", str(author, "username"));
            out.put("userNickName", str(author, "username"));
            out.put("userAvatar", str(author, "avatar"));
            out.put("isFocus", relation(store, viewer, authorId));
            JSONObject link = viewerId == null ? null : followRow(store, viewerId, authorId);
            out.put("isSpecialFocus", link == null ? 0 : link.getIntValue("isSpecial"));
        }
        out.put("content", str(post, "content"));
        if (str(post, "title").isEmpty()) {
            out.remove("title");
        }
        if (!(post.get("images") instanceof JSONArray)) {
            out.put("images", new JSONArray());
        }
        long time = ms(post.get("createTime") != null ? post.get("createTime") : post.get("postTime"));
        out.put("postTime", String.valueOf(time));
        out.put("reviewNum", store.select("comments", r -> postId != null && postId.equals(r.getString("postId"))).size());
        List<JSONObject> zans = store.select("zans", r -> postId != null && postId.equals(r.getString("postId"))
                && str(r, "commentId").isEmpty());
        out.put("zanNum", zans.size());
        out.put("isZan", zans.stream().anyMatch(r -> viewerId != null && viewerId.equals(r.getString("userId"))) ? 1 : 0);
        List<JSONObject> favors = store.select("favors", r -> postId != null && postId.equals(r.getString("postId")));
        out.put("favorNum", favors.size());
        out.put("isFavor", favors.stream().anyMatch(r -> viewerId != null && viewerId.equals(r.getString("userId"))) ? 1 : 0);
        out.put("forwardNum", store.select("posts", r -> postId != null && postId.equals(r.getString("referPostId"))).size());
        out.put("fromPostDel", post.getIntValue("fromPostDel"));
        if (out.getIntValue("postType") == 3) {
            activityFields(out);
        }
        String referId = str(post, "referPostId");
        out.remove("referPostId");
        out.remove("refer");
        if (!referId.isEmpty() && withRefer) {
            JSONObject original = findPost(store, referId);
            JSONObject refer = new JSONObject(true);
            refer.put("refer", str(post, "refer"));
            refer.put("fromPostDel", original == null || original.getIntValue("fromPostDel") == 1 ? 1 : 0);
            if (original != null) {
                refer.put("post", shapePost(store, original, viewer, false));
            }
            out.put("referContent", refer);
        }
        return out;
    }

    /** Activity rows: numeric start/end, a cover, and the running state computed from today. */
    private static void activityFields(JSONObject out) {
        long start = ms(out.get("startTime"));
        long end = ms(out.get("endTime"));
        long now = System.currentTimeMillis();
        out.put("startTime", start);
        out.put("endTime", end);
        if (str(out, "cover").isEmpty()) {
            JSONArray images = out.getJSONArray("images");
            JSONArray imgList = out.get("imgList") instanceof JSONArray ? out.getJSONArray("imgList") : null;
            out.put("cover", images != null && !images.isEmpty() ? images.getString(0)
                    : imgList != null && !imgList.isEmpty() ? imgList.getString(0) : "");
        }
        if (end > 0 && now > end) {
            out.put("processStatus", -1);
            out.put("remainingDays", 0);
        } else if (start > 0 && now < start) {
            out.put("processStatus", 0);
            out.put("remainingDays", (int) ((end - now + 86399999L) / 86400000L));
        } else {
            out.put("processStatus", 1);
            out.put("remainingDays", end > 0 ? (int) ((end - now + 86399999L) / 86400000L) : 0);
        }
        out.put("status", out.getIntValue("status"));
        out.put("isPay", out.getIntValue("isPay"));
    }

    // ---------------------------------------------------------------- small helpers

    static String str(JSONObject row, String key) {
        if (row == null) {
            return "";
        }
        String value = row.getString(key);
        return value == null ? "" : value;
    }

    /** A time as ms: a number, a digit string, or a "yyyy-MM-dd[ HH:mm[:ss]]" text; 0 when there is none. */
    static long ms(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null) {
            return 0;
        }
        String text = value.toString().trim();
        if (text.matches("\\d+")) {
            return Long.parseLong(text);
        }
        for (String format : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format).parse(text).getTime();
            } catch (java.text.ParseException e) {
                // try the next form
            }
        }
        return 0;
    }
}
