/*
 * Stand-in for the app's gateway server (not available here): the actions. Content comes from
 * data.json beside this file; what the app changes (accounts, tokens, captchas, comments, likes,
 * scores, gift codes, coupons, VIP gifts, pre-orders, played games, orders, profile, bindings,
 * notices read, support chat, uploads) is kept in memory, so each answer follows from the requests
 * before it. Every answer is {"status", "errorno", "errortext"[, "data"]}; a failure always carries
 * errortext, and "data" is left out rather than sent as null.
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

final class Gateway {

    private static final TimeZone TZ = TimeZone.getTimeZone("Asia/Shanghai");

    /** A refused request: becomes status false with this errortext. */
    static final class Fail extends RuntimeException {
        final int no;

        Fail(String text) {
            this(1, text);
        }

        Fail(int no, String text) {
            super(text);
            this.no = no;
        }
    }

    /** One request: its parameters ("null" and missing both read as "") and uploaded files. */
    static final class Req {
        final Map<String, String> p;
        final Map<String, byte[]> files;

        Req(Map<String, String> p, Map<String, byte[]> files) {
            this.p = p;
            this.files = files;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v;
        }

        boolean has(String k) {
            return !s(k).isEmpty();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final String base;
    private final JsonObject cfg;
    private final JsonObject data;
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    private final Map<String, JsonObject> news = new LinkedHashMap<>();
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final Map<String, JsonObject> recommends = new LinkedHashMap<>();
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    private final List<JsonObject> vip = new ArrayList<>();

    // what the app changes
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // user_id -> profile ("_" keys stay private)
    private final Map<String, String> tokens = new HashMap<>();            // token -> user_id
    private final Map<String, String> captchas = new HashMap<>();          // phone|type -> code
    private final List<JsonObject> comments = new ArrayList<>();           // top comments and replies ("parent")
    private final Map<String, Set<String>> likes = new HashMap<>();        // comment_id -> user ids
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Map<String, Double>> scores = new HashMap<>(); // game_id -> user_id -> stars
    private final Map<String, List<String>> pools = new HashMap<>();       // gift_id -> codes left
    private final Map<String, Map<String, Integer>> issued = new HashMap<>(); // gift_id -> code -> times handed out
    private final Map<String, Map<String, String>> claims = new HashMap<>(); // gift_id -> user_id -> code
    private final Map<String, List<JsonObject>> owned = new HashMap<>();   // user_id -> coupons received
    private final Set<String> vipClaims = new HashSet<>();                 // user|week|<week> or user|upgrade|<level>
    private final Map<String, Set<String>> preorders = new HashMap<>();    // game_id -> user ids
    private final Map<String, Set<String>> played = new HashMap<>();       // user_id -> game ids
    private final Map<String, JsonObject> orders = new LinkedHashMap<>(); // order_sn -> pay order
    private final Map<String, Set<String>> noticesRead = new HashMap<>();
    private final Map<String, List<JsonObject>> chats = new HashMap<>();
    private final Map<String, Integer> chatSeen = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random rnd = new SecureRandom();
    private int nextUser = 20001;
    private int nextComment = 6001;
    private int nextMsg = 1;

    Gateway(String base) {
        this.base = base;
        data = new JsonParser().parse(resource().replace("{base}", base)).getAsJsonObject();
        cfg = data.getAsJsonObject("config");
        index(games, "games", "game_id");
        index(news, "news", "article_id");
        index(topics, "topics", "topic_id");
        index(recommends, "recommends", "recommend_id");
        index(events, "events", "activity_id");
        index(coupons, "coupons", "receive_id");
        index(gifts, "gifts", "gift_id");
        vip.addAll(list(data, "vip"));
        for (JsonObject g : gifts.values()) {
            String id = str(g, "gift_id");
            pools.put(id, new ArrayList<>(strs(g, "pool")));
            Map<String, Integer> done = new LinkedHashMap<>();
            if (g.has("issued")) {
                for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("issued").entrySet()) {
                    done.put(e.getKey(), e.getValue().getAsInt());
                }
            }
            issued.put(id, done);
            claims.put(id, new HashMap<>());
            if (g.has("claimed")) { // codes users hold from before: user_id -> code
                for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("claimed").entrySet()) {
                    claims.get(id).put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        for (JsonObject u : list(data, "users")) {
            u = u.deepCopy();
            String id = str(u, "user_id");
            if (u.has("_avatar")) {
                u.addProperty("avatar", img("u" + id));
            }
            played.put(id, new LinkedHashSet<>(strs(u, "_played")));
            List<JsonObject> mine = new ArrayList<>();
            for (String c : strs(u, "_coupons")) {
                mine.add(coupons.get(c).deepCopy());
            }
            owned.put(id, mine);
            users.put(id, u);
        }
        for (JsonObject c : list(data, "comments")) {
            comments.add(c.deepCopy());
        }
    }

    private static String resource() {
        try (InputStream in = Gateway.class.getResourceAsStream("/gateway/data.json")) {
            if (in == null) {
                throw new IllegalStateException("gateway/data.json is not on the class path");
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void index(Map<String, JsonObject> into, String key, String id) {
        for (JsonObject o : list(data, key)) {
            into.put(str(o, id), o);
        }
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JsonObject handle(Map<String, String> params, Map<String, byte[]> files) {
        Req r = new Req(params, files);
        String action = r.s("action").trim();
        try {
            return ok(act(action, r));
        } catch (Fail f) {
            return obj("status", false, "errorno", f.no, "errortext", f.getMessage());
        }
    }

    private JsonElement act(String a, Req r) {
        switch (a) {
            case "index.home": return indexHome(r);
            case "game.cate": return gameCate();
            case "game.search": return gameSearch(r);
            case "game.info": return gameInfo(r);
            case "game.gift": return gameGift(r);
            case "game.comment_list": return commentList(r);
            case "game.comment_reply_list": return replyList(r);
            case "game.comment": return comment(r);
            case "game.comment_drop": return commentDrop(r);
            case "game.comment_like": return like(r, true);
            case "game.comment_unlike": return like(r, false);
            case "game.comment_report": return report(r);
            case "game.score": return score(r);
            case "game.new_game": return newGames(r);
            case "game.new_game_info": return newGameInfo(r);
            case "game.new_game_order": return preorder(r);
            case "game.recommend": return recommendList(r);
            case "game.recommend_detail": return recommendDetail(r);
            case "game.fine": return gameFine();
            case "gift.get": return giftGet(r);
            case "gift.tao": return giftTao(r);
            case "gift.get_list": return giftGetList(r);
            case "gift.home": return giftHome(r);
            case "gift.lists": return giftLists(r);
            case "gift.search": return giftSearch(r);
            case "news.search": return newsSearch(r);
            case "news.info": return newsInfo(r);
            case "topic.lists": return result(topicItems(r));
            case "topic.info": return topicInfo(r);
            case "activity.home": return activityHome(r);
            case "activity.get_list": return activityList(r);
            case "activity.lists": return discounts();
            case "activity.get": return couponGet(r);
            case "system.config": return config();
            case "system.entry_adv": return data.getAsJsonObject("splash");
            case "system.update": return update(r);
            case "system.upimg": return upimg(r);
            case "log.app": return logApp(r);
            case "log.file": return logFile(r);
            case "user.send_captcha": return sendCaptcha(r);
            case "user.reg": return register(r);
            case "user.login": return login(r);
            case "user.login_by_token": return loginByToken(r);
            case "user.fastlogin": return fastLogin(r);
            case "user.forgetpass": return forgetPass(r);
            case "user.connect": return connect(r);
            case "user.info": return info(r);
            case "user.edit": return edit(r);
            case "user.bind_phone": return bindPhone(r);
            case "user.bind_id": return bindId(r);
            case "user.customer_service_info": return serviceQq(r);
            case "user.get_tips_count": return tips(r);
            case "user.notice_list": return notices(r);
            case "user.service": return service(r);
            case "user.send_service": return sendService(r);
            case "user.pay": return pay(r);
            case "user.bills": return bills(r);
            case "user.bills_info": return billInfo(r);
            case "user.my_coupon": return myCoupons(r);
            case "user.my_gift": return myGifts(r);
            case "user.vip_gift": return vipGifts(r);
            case "user.get_vip_gift": return vipGiftGet(r);
            case "user.game": return myGames(need(r), played);
            case "user.book_game": return myGames(need(r), null);
            case "": throw new Fail(2, "缺少 action 参数");
            default: throw new Fail(2, "未知的 action：" + a);
        }
    }

    // ---------------------------------------------------------------- home, games, topics, daily picks

    private JsonObject indexHome(Req r) {
        JsonObject home = data.getAsJsonObject("home");
        JsonArray banner = new JsonArray();
        int n = 1;
        for (JsonObject b : list(home, "banner")) {
            banner.add(obj("id", str(b, "id"), "image", img("hb" + n++), "title", str(b, "title"), "type", str(b, "type")));
        }
        JsonArray hot = new JsonArray();
        for (JsonObject a : news.values()) {
            String cate = str(a, "cate_id");
            if (a.has("hot") && (cate.equals("4") || cate.equals("5"))) {
                hot.add(obj("article_id", str(a, "article_id"), "image", img("n" + str(a, "article_id") + "_1"),
                        "title", str(a, "title"), "cate_name", cate.equals("4") ? "新闻" : "攻略"));
            }
        }
        JsonArray blocks = new JsonArray();
        for (JsonObject b : list(home, "blocks")) {
            String type = str(b, "type");
            JsonElement d;
            if (type.equals("topic_recommend")) {
                JsonArray a = new JsonArray();
                for (String id : strs(b, "ids")) {
                    a.add(obj("image", img("t" + id), "topic_id", id));
                }
                d = a;
            } else if (type.equals("today_recommend")) {
                JsonObject rec = recommends.get(str(b, "id"));
                String id = str(rec, "recommend_id");
                d = obj("title", str(rec, "title"), "recommend_id", id, "content", str(rec, "summary"),
                        "image_1", img("r" + id + "_1"), "image_2", img("r" + id + "_2"), "source", str(rec, "source"),
                        "time", str(rec, "time"), "comment_cnt", "0");
            } else if (type.equals("banner")) {
                d = obj("image", img("hbb" + str(b, "id")), "id", str(b, "id"), "type", str(b, "target"));
            } else if (type.equals("news_recommend")) {
                JsonArray a = new JsonArray();
                for (String id : strs(b, "ids")) {
                    JsonObject art = news.get(id);
                    a.add(obj("id", id, "imgs", newsImgs(art), "comment_cnt", String.valueOf(num(art, "comment_cnt")),
                            "view_cnt", String.valueOf(num(art, "view_cnt")), "content", str(art, "summary"), "title", str(art, "title")));
                }
                d = a;
            } else if (type.equals("game")) {
                JsonArray a = new JsonArray();
                for (String id : strs(b, "ids")) {
                    a.add(gameItem(game(id)));
                }
                d = a;
            } else if (type.equals("new_game")) {
                JsonObject groups = new JsonObject();
                for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("groups").entrySet()) {
                    JsonArray a = new JsonArray();
                    for (JsonElement id : e.getValue().getAsJsonArray()) {
                        a.add(gameItem(game(id.getAsString())));
                    }
                    groups.add(e.getKey(), a);
                }
                d = groups;
            } else {
                continue;
            }
            blocks.add(obj("type", type, "title", str(b, "title"), "data", d));
        }
        return obj("banner", banner, "hot_recommend", hot, "block", blocks);
    }

    private JsonObject game(String id) {
        JsonObject g = games.get(id == null ? "" : id.trim());
        if (g == null) {
            throw new Fail(3, "游戏不存在");
        }
        return g;
    }

    private String downUrl(JsonObject g) {
        String id = str(g, "game_id");
        return str(g, "game_type").equals("2") ? base + "/h5/" + id + ".html?gid=" + id : base + "/apk/" + id + ".apk";
    }

    /** A game in a list: every key any list reader takes. */
    private JsonObject gameItem(JsonObject g) {
        String id = str(g, "game_id");
        JsonObject o = pick(g, "game_id", "title", "tags", "game_size", "down_cnt", "game_type", "package_name", "versionCode", "game_status");
        return put(o, "game_name", str(g, "title"), "image", img("g" + id), "banner", img("g" + id + "b"), "down_url", downUrl(g),
                "score", Math.round(score(id) * 20) / 10.0, "game_desc", str(g, "intro"));
    }

    /** Average stars (0..5) of the game: the data's score and count plus what users gave. */
    private double score(String gameId) {
        JsonObject g = games.get(gameId);
        double sum = g.get("score").getAsDouble() / 2 * num(g, "score_cnt");
        int cnt = num(g, "score_cnt");
        Map<String, Double> given = scores.get(gameId);
        if (given != null) {
            for (double v : given.values()) {
                sum += v;
                cnt++;
            }
        }
        return cnt == 0 ? 0 : Math.round(sum / cnt * 10) / 10.0;
    }

    private JsonObject gameCate() {
        JsonObject g = game(data.get("cate_card").getAsString());
        JsonArray table = new JsonArray();
        int i = 1;
        for (String t : strs(data, "table")) {
            table.add(obj("img", img("tab" + i), "title", t, "sort", i++));
        }
        JsonArray cates = new JsonArray();
        for (JsonObject c : list(data, "cates")) {
            cates.add(obj("image", img("c" + str(c, "cate_id")), "title", str(c, "title"), "cate_id", str(c, "cate_id")));
        }
        String id = str(g, "game_id");
        return obj("game", obj("game_id", id, "title", str(g, "title"), "content", str(g, "intro"), "image", img("g" + id + "b")),
                "table", table, "cates", cates);
    }

    private JsonObject gameSearch(Req r) {
        List<JsonObject> found = new ArrayList<>();
        if (r.has("game_id") && !r.has("game_type")) {
            for (String id : strs(game(r.s("game_id")), "recommend")) {
                found.add(games.get(id));
            }
        } else {
            String kw = r.s("keyword").trim().toLowerCase(Locale.ROOT);
            for (JsonObject g : games.values()) {
                if ((r.has("game_type") && !r.s("game_type").equals(str(g, "game_type")))
                        || (r.has("cate_id") && !strs(g, "cates").contains(r.s("cate_id")))
                        || (!kw.isEmpty() && !(str(g, "title") + "," + str(g, "tags")).toLowerCase(Locale.ROOT).contains(kw))) {
                    continue;
                }
                found.add(g);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : page(found, r, 30)) {
            out.add(gameItem(g));
        }
        return result(out);
    }

    private JsonObject gameInfo(Req r) {
        JsonObject g = game(r.s("id"));
        String id = str(g, "game_id");
        JsonObject u = user(r);
        JsonObject o = gameItem(g);
        put(o, "issuer", str(g, "issuer"), "game_desc", str(g, "desc"), "version", str(g, "version"), "lastupdate", str(g, "lastupdate"),
                "promote_url", str(g, "game_status").equals("2") ? base + "/page/promote/" + id + "?gid=" + id : "",
                "has_subscribe", u != null && ordered(id, u));
        o.add("imgs", shots(g));
        JsonArray rec = new JsonArray();
        for (String rid : strs(g, "recommend")) {
            rec.add(obj("game_id", rid, "game_name", str(games.get(rid), "title"), "image", img("g" + rid)));
        }
        o.add("recommend_games", rec);
        return o;
    }

    private JsonArray shots(JsonObject g) {
        JsonArray shots = new JsonArray();
        for (int i = 1; i <= num(g, "shots"); i++) {
            shots.add(img("g" + str(g, "game_id") + "s" + i));
        }
        return shots;
    }

    private boolean ordered(String gameId, JsonObject u) {
        Set<String> s = preorders.get(gameId);
        return s != null && s.contains(str(u, "user_id"));
    }

    private JsonObject newGames(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : games.values()) {
            if (g.has("open_time")) {
                list.add(g);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : page(list, r, 10)) {
            String id = str(g, "game_id");
            out.add(obj("game_id", id, "image", img("g" + id + "b"), "open_time", str(g, "open_time"), "count", String.valueOf(orderCount(g))));
        }
        return result(out);
    }

    private int orderCount(JsonObject g) {
        Set<String> s = preorders.get(str(g, "game_id"));
        return num(g, "order_cnt") + (s == null ? 0 : s.size());
    }

    private JsonObject newGameInfo(Req r) {
        JsonObject g = game(r.s("game_id"));
        String id = str(g, "game_id");
        JsonObject u = user(r);
        return obj("ordered", u != null && ordered(id, u), "banner", img("g" + id + "b"), "type", str(g, "tags").split(",")[0],
                "game_name", str(g, "title"), "game_icon", img("g" + id), "game_corp", str(g, "issuer"),
                "open_time", str(g, "open_time"), "privilege", str(g, "privilege"), "game_desc", str(g, "desc"), "imgs", shots(g));
    }

    private JsonElement preorder(Req r) {
        JsonObject u = need(r);
        JsonObject g = game(r.s("game_id"));
        if (!str(g, "game_status").equals("2")) {
            throw new Fail("该游戏已上线，无需预约");
        }
        if (!r.has("phone_mob") && str(u, "phone_mob").isEmpty()) {
            throw new Fail("请先绑定手机号");
        }
        set(preorders, str(g, "game_id")).add(str(u, "user_id"));
        return null;
    }

    private JsonObject recommendList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject rec : page(new ArrayList<>(recommends.values()), r, 10)) {
            String id = str(rec, "recommend_id");
            out.add(obj("image", img("r" + id), "recommend_id", id, "tag", str(rec, "tag"), "title", str(rec, "title")));
        }
        return result(out);
    }

    private JsonObject recommendDetail(Req r) {
        JsonObject rec = recommends.get(r.s("recommend_id"));
        if (rec == null) {
            throw new Fail(3, "推荐不存在");
        }
        JsonObject g = game(str(rec, "game_id"));
        String id = str(g, "game_id");
        return put(pick(rec, "title", "source", "content"), "banner", img("r" + str(rec, "recommend_id") + "b"),
                "game_id", id, "game_name", str(g, "title"), "image", img("g" + id), "size", str(g, "game_size"), "down_url", downUrl(g),
                "game_type", str(g, "game_type"), "package_name", str(g, "package_name"), "versionCode", str(g, "versionCode"));
    }

    private JsonArray gameFine() {
        JsonArray out = new JsonArray();
        for (JsonObject g : games.values()) {
            if (g.has("coins")) {
                out.add(obj("game_id", str(g, "game_id"), "game_icon", img("g" + str(g, "game_id")), "game_name", str(g, "title")));
            }
        }
        return out;
    }

    private JsonObject topicInfo(Req r) {
        JsonObject t = topics.get(r.s("topic_id"));
        if (t == null) {
            throw new Fail(3, "专题不存在");
        }
        JsonArray list = new JsonArray();
        for (String id : strs(t, "games")) {
            list.add(gameItem(game(id)));
        }
        return put(pick(t, "topic_desc", "bg_color", "font_color"), "image", img("t" + str(t, "topic_id")), "games", list);
    }

    private JsonArray topicItems(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : page(new ArrayList<>(topics.values()), r, 10)) {
            out.add(put(pick(t, "topic_id", "title"), "image", img("t" + str(t, "topic_id"))));
        }
        return out;
    }

    // ---------------------------------------------------------------- comments and scores

    private JsonObject commentById(String id) {
        for (JsonObject c : comments) {
            if (str(c, "comment_id").equals(id)) {
                return c;
            }
        }
        throw new Fail(3, "评论不存在");
    }

    private List<JsonObject> replies(String topId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "parent").equals(topId)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong(c -> Long.parseLong(str(c, "time"))));
        return out;
    }

    private JsonObject commentJson(JsonObject c, JsonObject viewer) {
        String id = str(c, "comment_id");
        JsonObject author = users.get(str(c, "user_id"));
        Set<String> liked = likes.get(id);
        JsonObject o = put(pick(c, "comment_id", "user_id", "comment", "time"), "user_name", str(author, "user_name"),
                "avatar", str(author, "avatar"), "liked", viewer != null && liked != null && liked.contains(str(viewer, "user_id")),
                "like_cnt", String.valueOf(num(c, "like_cnt") + (liked == null ? 0 : liked.size())));
        if (c.has("source")) {
            o.addProperty("source", str(c, "source"));
        }
        if (c.has("reply_to")) {
            o.addProperty("reply_user_id", str(c, "reply_to"));
            o.addProperty("reply_user_name", str(users.get(str(c, "reply_to")), "user_name"));
        }
        return o;
    }

    private JsonObject commentList(Req r) {
        String gameId = str(game(r.s("game_id")), "game_id");
        JsonObject viewer = user(r);
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "game_id").equals(gameId) && !c.has("parent")) {
                top.add(c);
            }
        }
        newestFirst(top);
        JsonArray out = new JsonArray();
        for (JsonObject c : page(top, r, 20)) {
            JsonObject o = commentJson(c, viewer);
            Map<String, Double> given = scores.get(gameId);
            Double stars = given == null ? null : given.get(str(c, "user_id"));
            o.addProperty("rate", stars != null ? String.valueOf(Math.round(stars)) : c.has("rate") ? str(c, "rate") : "0");
            List<JsonObject> reps = replies(str(c, "comment_id"));
            JsonArray first = new JsonArray();
            for (JsonObject rep : reps.subList(0, Math.min(2, reps.size()))) {
                first.add(commentJson(rep, viewer));
            }
            o.addProperty("reply_cnt", String.valueOf(reps.size()));
            o.add("replys", first);
            out.add(o);
        }
        return obj("rows", String.valueOf(top.size()), "rate", String.valueOf(score(gameId)), "result", out);
    }

    private JsonObject replyList(Req r) {
        JsonObject c = commentById(r.s("comment_id"));
        String top = c.has("parent") ? str(c, "parent") : str(c, "comment_id");
        JsonObject viewer = user(r);
        List<JsonObject> reps = replies(top);
        JsonArray out = new JsonArray();
        for (JsonObject rep : page(reps, r, 20)) {
            out.add(commentJson(rep, viewer));
        }
        return obj("rows", String.valueOf(reps.size()), "result", out);
    }

    private JsonObject comment(Req r) {
        JsonObject u = need(r);
        String gameId = str(game(r.s("game_id")), "game_id");
        String text = r.s("comment").trim();
        if (text.isEmpty()) {
            throw new Fail("评论内容不能为空");
        }
        JsonObject c = obj("comment_id", String.valueOf(nextComment++), "game_id", gameId, "user_id", str(u, "user_id"),
                "comment", text, "time", String.valueOf(now()), "like_cnt", 0);
        if (r.has("comment_id")) {
            JsonObject target = commentById(r.s("comment_id"));
            c.addProperty("parent", target.has("parent") ? str(target, "parent") : str(target, "comment_id"));
            if (target.has("parent")) {
                c.addProperty("reply_to", str(target, "user_id"));
            }
        } else if (r.has("source")) {
            c.addProperty("source", r.s("source"));
        }
        comments.add(c);
        return obj("comment_id", str(c, "comment_id"));
    }

    private JsonElement commentDrop(Req r) {
        JsonObject u = need(r);
        JsonObject c = commentById(r.s("comment_id"));
        if (!str(c, "user_id").equals(str(u, "user_id"))) {
            throw new Fail("只能删除自己的评论");
        }
        String id = str(c, "comment_id");
        comments.removeIf(x -> x == c || str(x, "parent").equals(id));
        return null;
    }

    private JsonElement like(Req r, boolean on) {
        JsonObject u = need(r);
        String id = str(commentById(r.s("comment_id")), "comment_id");
        if (on) {
            set(likes, id).add(str(u, "user_id"));
        } else {
            set(likes, id).remove(str(u, "user_id"));
        }
        return null;
    }

    private JsonElement report(Req r) {
        JsonObject u = need(r);
        String id = str(commentById(r.s("comment_id")), "comment_id");
        if (!r.s("reason").matches("[1-9]+")) {
            throw new Fail("请选择举报原因");
        }
        for (JsonObject rep : reports) {
            if (str(rep, "comment_id").equals(id) && str(rep, "user_id").equals(str(u, "user_id"))) {
                throw new Fail("您已举报过该评论");
            }
        }
        reports.add(obj("comment_id", id, "user_id", str(u, "user_id"), "reason", r.s("reason"), "remark", r.s("remark"),
                "time", String.valueOf(now())));
        return null;
    }

    private JsonElement score(Req r) {
        JsonObject u = need(r);
        String gameId = str(game(r.s("game_id")), "game_id");
        double stars;
        try {
            stars = Double.parseDouble(r.s("score"));
        } catch (NumberFormatException e) {
            throw new Fail("评分不正确");
        }
        if (stars < 0 || stars > 5) {
            throw new Fail("评分不正确");
        }
        Map<String, Double> given = scores.get(gameId);
        if (given == null) {
            scores.put(gameId, given = new HashMap<>());
        }
        given.put(str(u, "user_id"), stars);
        return null;
    }

    // ---------------------------------------------------------------- gifts

    private JsonObject gift(String id) {
        JsonObject g = gifts.get(id);
        if (g == null) {
            throw new Fail(3, "礼包不存在");
        }
        return g;
    }

    private int activePer(String giftId) {
        int total = pools.get(giftId).size() + issuedFromPool(giftId);
        return total == 0 ? 0 : pools.get(giftId).size() * 100 / total;
    }

    private int issuedFromPool(String giftId) {
        return strs(gifts.get(giftId), "pool").size() - pools.get(giftId).size();
    }

    /** The user's code as a string, or false when not claimed (the app tells the two apart by type). */
    private JsonElement geted(String giftId, JsonObject u) {
        String code = u == null ? null : claims.get(giftId).get(str(u, "user_id"));
        return code != null ? new JsonPrimitive(code) : new JsonPrimitive(false);
    }

    private JsonArray gameGift(Req r) {
        String gameId = str(game(r.s("id")), "game_id");
        JsonObject u = user(r);
        JsonArray out = new JsonArray();
        for (JsonObject g : gifts.values()) {
            if (str(g, "game_id").equals(gameId)) {
                String id = str(g, "gift_id");
                out.add(put(pick(g, "gift_id", "title", "end_time", "content", "use_type"), "active_per", String.valueOf(activePer(id)),
                        "package_name", str(games.get(gameId), "package_name"), "is_vip", g.get("is_vip").getAsBoolean(),
                        "geted", geted(id, u)));
            }
        }
        return out;
    }

    private JsonObject giftGet(Req r) {
        JsonObject u = need(r);
        JsonObject g = gift(r.s("gift_id"));
        String id = str(g, "gift_id");
        String uid = str(u, "user_id");
        String code = claims.get(id).get(uid);
        if (code == null) {
            if (Long.parseLong(str(g, "end_time")) < now()) {
                throw new Fail("礼包已过期");
            }
            if (g.get("is_vip").getAsBoolean() && vipLevel(u) < 4) {
                throw new Fail("VIP4及以上才可领取");
            }
            if (pools.get(id).isEmpty()) {
                throw new Fail("礼包已领完，可以淘号试试");
            }
            code = pools.get(id).remove(0);
            issued.get(id).put(code, 1);
            claims.get(id).put(uid, code);
            set(played, uid).add(str(g, "game_id"));
        }
        return obj("coupon_sn", code);
    }

    /** Codes already handed out, fewest takers first: with the pool empty, one of them may still work. */
    private JsonArray giftTao(Req r) {
        need(r);
        String id = str(gift(r.s("gift_id")), "gift_id");
        List<Map.Entry<String, Integer>> list = new ArrayList<>(issued.get(id).entrySet());
        list.sort(Map.Entry.comparingByValue());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : list.subList(0, Math.min(10, list.size()))) {
            out.add(obj("coupon_sn", e.getKey(), "num", String.valueOf(e.getValue())));
        }
        return out;
    }

    private int received(String gameId) {
        int n = 0;
        for (JsonObject g : gifts.values()) {
            if (str(g, "game_id").equals(gameId)) {
                for (int v : issued.get(str(g, "gift_id")).values()) {
                    n += v;
                }
            }
        }
        return n;
    }

    /** Codes of the game's gifts that can still be claimed. */
    private int left(String gameId) {
        int n = 0;
        for (JsonObject g : gifts.values()) {
            if (str(g, "game_id").equals(gameId) && Long.parseLong(str(g, "end_time")) > now()) {
                n += pools.get(str(g, "gift_id")).size();
            }
        }
        return n;
    }

    /** Games that have gifts, as the gift lists show them. */
    private List<JsonObject> giftGames() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : games.values()) {
            String id = str(g, "game_id");
            int cnt = 0, fresh = 0;
            for (JsonObject gift : gifts.values()) {
                if (str(gift, "game_id").equals(id)) {
                    cnt++;
                    fresh += gift.has("new") ? 1 : 0;
                }
            }
            if (cnt > 0) {
                out.add(obj("game_id", id, "game_name", str(g, "title"), "image", img("g" + id), "gift_cnt", String.valueOf(cnt),
                        "new_cnt", String.valueOf(fresh), "receive_cnt", String.valueOf(left(id))));
            }
        }
        return out;
    }

    private List<JsonObject> byReceived(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingInt((JsonObject o) -> received(str(o, "game_id"))).reversed());
        return out;
    }

    private JsonObject giftGetList(Req r) {
        List<JsonObject> list = byReceived(giftGames());
        String kw = r.s("keyword").trim();
        if (!kw.isEmpty()) {
            List<JsonObject> hit = new ArrayList<>();
            for (JsonObject o : list) {
                boolean match = str(o, "game_name").contains(kw);
                for (JsonObject g : gifts.values()) {
                    match |= str(g, "game_id").equals(str(o, "game_id")) && str(g, "title").contains(kw);
                }
                if (match) {
                    hit.add(o);
                }
            }
            list = hit;
        }
        return result(arr(page(list, r, 20)));
    }

    private JsonObject giftHome(Req r) {
        JsonObject u = user(r);
        List<JsonObject> all = giftGames();
        List<JsonObject> installed = new ArrayList<>(), fresh = new ArrayList<>();
        for (JsonObject o : all) {
            if (u != null && set(played, str(u, "user_id")).contains(str(o, "game_id"))) {
                installed.add(o);
            }
            if (num(o, "new_cnt") > 0) {
                fresh.add(o);
            }
        }
        List<JsonObject> ranked = byReceived(all);
        return obj("installed", arr(installed), "hot", arr(ranked.subList(0, Math.min(4, ranked.size()))), "new", arr(fresh),
                "ranking", arr(ranked.subList(0, Math.min(5, ranked.size()))));
    }

    private JsonObject giftItem(JsonObject g, JsonObject u) {
        String id = str(g, "gift_id");
        String gameId = str(g, "game_id");
        return put(pick(g, "gift_id", "game_id", "title", "end_time", "content", "use_type"), "game_name", str(games.get(gameId), "title"),
                "game_icon", img("g" + gameId), "active_per", String.valueOf(activePer(id)), "geted", geted(id, u));
    }

    private JsonObject giftLists(Req r) {
        JsonObject u = user(r);
        JsonArray ad = new JsonArray(), hot = new JsonArray(), best = new JsonArray();
        List<JsonObject> top = byReceived(giftGames());
        for (JsonObject o : top.subList(0, Math.min(2, top.size()))) {
            ad.add(obj("ad_image", img("ga" + str(o, "game_id")), "id", str(o, "game_id")));
        }
        for (JsonObject g : gifts.values()) {
            (g.get("is_vip").getAsBoolean() || g.has("new") ? best : hot).add(giftItem(g, u));
        }
        return obj("ad", ad, "hot", hot, "best", best);
    }

    private JsonObject giftSearch(Req r) {
        JsonObject u = user(r);
        String kw = r.s("keyword").trim();
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject g : gifts.values()) {
            if ((str(g, "title") + str(games.get(str(g, "game_id")), "title")).contains(kw)) {
                hit.add(giftItem(g, u));
            }
        }
        return result(arr(page(hit, r, 100)));
    }

    // ---------------------------------------------------------------- news

    private JsonArray newsImgs(JsonObject a) {
        JsonArray imgs = new JsonArray();
        for (int i = 1; i <= num(a, "imgs"); i++) {
            imgs.add(img("n" + str(a, "article_id") + "_" + i));
        }
        return imgs;
    }

    private JsonObject newsSearch(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : news.values()) {
            if ((!r.has("game_id") || str(a, "game_id").equals(r.s("game_id")))
                    && (!r.has("cate_id") || str(a, "cate_id").equals(r.s("cate_id")))) {
                list.add(a);
            }
        }
        newestFirst(list);
        JsonArray out = new JsonArray();
        for (JsonObject a : page(list, r, 15)) {
            out.add(put(pick(a, "article_id", "title", "comment_cnt", "view_cnt", "time"), "content", str(a, "summary"), "imgs", newsImgs(a)));
        }
        return result(out);
    }

    private JsonObject newsInfo(Req r) {
        JsonObject a = news.get(r.s("id"));
        if (a == null) {
            throw new Fail(3, "文章不存在");
        }
        a.addProperty("view_cnt", num(a, "view_cnt") + 1);
        JsonObject o = put(pick(a, "title", "source", "view_cnt"), "content", str(a, "body"));
        if (games.containsKey(str(a, "game_id"))) {
            o.add("game", gameItem(games.get(str(a, "game_id"))));
        }
        return o;
    }

    // ---------------------------------------------------------------- events and coupons

    private JsonObject eventItem(JsonObject e) {
        String id = str(e, "activity_id");
        return put(pick(e, "activity_id", "title", "subtitle", "game_id", "start_time", "end_time"), "image", img("ac" + id),
                "banner", img("ac" + id + "b"), "game_name", str(games.get(str(e, "game_id")), "title"), "more_url", base + "/page/activity/" + id + "?aid=" + id);
    }

    private JsonObject couponItem(JsonObject c) {
        JsonArray names = new JsonArray();
        for (String id : strs(c, "games")) {
            names.add(str(games.get(id), "title"));
        }
        return put(pick(c, "receive_id", "title", "deduct_coins", "need_coins", "end_time", "usages"), "game", names);
    }

    private boolean owns(JsonObject u, String receiveId) {
        for (JsonObject c : set(owned, str(u, "user_id"), new ArrayList<>())) {
            if (str(c, "receive_id").equals(receiveId)) {
                return true;
            }
        }
        return false;
    }

    /** Public coupons still to receive for this user (all of them when logged out). */
    private List<JsonObject> openCoupons(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : coupons.values()) {
            if (Long.parseLong(str(c, "end_time")) > now() && (u == null || !owns(u, str(c, "receive_id")))) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject activityHome(Req r) {
        JsonObject u = user(r);
        JsonArray banner = new JsonArray(), coupon = new JsonArray(), installed = new JsonArray(), vipList = new JsonArray(), hot = new JsonArray();
        Set<String> mine = u == null ? Collections.<String>emptySet() : set(played, str(u, "user_id"));
        for (JsonObject e : events.values()) {
            JsonObject item = eventItem(e);
            if (e.has("banner")) {
                banner.add(obj("image", str(item, "banner"), "activity_id", str(item, "activity_id"), "more_url", str(item, "more_url")));
            }
            if (mine.contains(str(e, "game_id"))) {
                installed.add(item);
            }
            (str(e, "type").equals("vip") ? vipList : hot).add(item);
        }
        for (JsonObject c : openCoupons(u)) {
            coupon.add(couponItem(c));
        }
        return obj("banner", banner, "coupon", coupon, "installed", installed, "vip", vipList, "hot", hot);
    }

    private JsonObject activityList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        String kw = r.s("keyword").trim();
        for (JsonObject e : events.values()) {
            if ((!r.has("game_id") || str(e, "game_id").equals(r.s("game_id")))
                    && (!r.has("type") || str(e, "type").equals(r.s("type")))
                    && (kw.isEmpty() || (str(e, "title") + str(e, "subtitle")).contains(kw))) {
                list.add(eventItem(e));
            }
        }
        return result(arr(page(list, r, 15)));
    }

    private JsonArray discounts() {
        JsonArray out = new JsonArray();
        for (JsonObject d : list(data, "discounts")) {
            JsonObject o = d.deepCopy();
            o.addProperty("discount_image", img("d" + str(d, "discount_id")));
            out.add(o);
        }
        return out;
    }

    private JsonElement couponGet(Req r) {
        JsonObject u = need(r);
        JsonObject c = coupons.get(r.s("receive_id"));
        if (c == null) {
            throw new Fail(3, "优惠券不存在");
        }
        if (owns(u, str(c, "receive_id"))) {
            throw new Fail("已领取");
        }
        if (Long.parseLong(str(c, "end_time")) < now()) {
            throw new Fail("优惠券已过期");
        }
        set(owned, str(u, "user_id"), new ArrayList<>()).add(c.deepCopy());
        return null;
    }

    // ---------------------------------------------------------------- system and statistics

    private JsonObject config() {
        return obj("hot_keywords", cfg.get("hot_keywords"), "new_game_id", str(cfg, "new_game_id"),
                "open_gift", cfg.get("open_gift").getAsBoolean());
    }

    private JsonObject update(Req r) {
        JsonObject up = cfg.getAsJsonObject("update");
        boolean newer = r.i("version", Integer.MAX_VALUE) < num(up, "version_code");
        return obj("hasNewVersion", newer, "downloadUrl", newer ? base + "/apk/app.apk" : "", "forceUpdate",
                newer && up.get("force").getAsBoolean());
    }

    private JsonObject upimg(Req r) {
        JsonObject u = need(r);
        byte[] f = r.files.get("upfile");
        if (f == null || f.length == 0) {
            throw new Fail("没有收到图片");
        }
        String name = "up" + (uploads.size() + 1);
        uploads.put(name, f);
        String url = img(name);
        if (r.s("type").equals("avatar")) {
            u.addProperty("avatar", url);
        }
        return obj("url", url);
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    private void event(String token, String spot, String note) {
        String uid = tokens.get(token);
        if (uid != null && spot.equals("DOWNLOAD_COMPLETE") && games.containsKey(note)) {
            set(played, uid).add(note);
        }
    }

    private JsonElement logApp(Req r) {
        if (!r.has("spot")) {
            throw new Fail("缺少 spot");
        }
        event(r.s("token"), r.s("spot"), r.s("note"));
        return null;
    }

    private JsonElement logFile(Req r) {
        byte[] f = r.files.get("upfile");
        if (f == null) {
            throw new Fail("没有收到文件");
        }
        for (String line : new String(f, StandardCharsets.UTF_8).split("\n")) {
            try {
                JsonObject o = new JsonParser().parse(line).getAsJsonObject();
                event(str(o, "token"), str(o, "spot"), str(o, "note"));
            } catch (RuntimeException e) {
                // a broken line is skipped, as a server would
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject user(Req r) {
        String uid = tokens.get(r.s("token"));
        return uid == null ? null : users.get(uid);
    }

    private JsonObject need(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            throw new Fail(100, r.has("token") ? "登录已失效，请重新登录" : "请先登录");
        }
        return u;
    }

    private int vipLevel(JsonObject u) {
        int level = 0;
        for (JsonObject v : vip) {
            if (num(u, "growth") >= num(v, "growth")) {
                level = Math.max(level, num(v, "vip"));
            }
        }
        return level;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (!phone.isEmpty() && str(u, "phone_mob").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject byKey(String key, String value) {
        for (JsonObject u : users.values()) {
            if (str(u, key).equals(value)) {
                return u;
            }
        }
        return null;
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static void phoneOk(String phone) {
        if (!isPhone(phone)) {
            throw new Fail("手机号格式不正确");
        }
    }

    private static void passwordOk(String pw) {
        if (pw.length() < 6 || pw.length() > 14) {
            throw new Fail("密码长度为6-14位");
        }
    }

    private void checkCaptcha(String phone, String type, String code) {
        String want = captchas.get(phone + "|" + type);
        if (code.isEmpty() || want == null || !want.equals(code.trim())) {
            throw new Fail(102, "验证码错误");
        }
        captchas.remove(phone + "|" + type);
    }

    private JsonObject newUser(String name) {
        String id = String.valueOf(nextUser++);
        JsonObject u = obj("user_id", id, "phone_mob", "", "user_name", name.isEmpty() ? "玩家" + id : name, "growth", 0,
                "coins", "0", "user_point", "0");
        users.put(id, u);
        return u;
    }

    /** A new user signed up with this phone, named after its last four digits. */
    private JsonObject newUserByPhone(String phone) {
        JsonObject u = newUser("用户" + phone.substring(7));
        u.addProperty("phone_mob", phone);
        return u;
    }

    private String token(JsonObject u) {
        String t = "tk" + Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        tokens.put(t, str(u, "user_id"));
        return t;
    }

    /** The USER object the app parses: every key present, vip and growth and new_coupon as numbers. */
    private JsonObject userJson(JsonObject u, String token) {
        JsonObject o = pick(u, "avatar", "user_name", "coins", "user_point", "phone_mob", "sex", "birthday", "address",
                "intro", "regions", "linkman", "tel", "idName", "idNo", "account");
        String uid = str(u, "user_id");
        o.addProperty("token", token);
        o.addProperty("user_id", uid);
        o.addProperty("vip", vipLevel(u));
        o.addProperty("growth", num(u, "growth"));
        int unused = 0;
        for (JsonObject c : set(owned, uid, new ArrayList<>())) {
            unused += Long.parseLong(str(c, "end_time")) > now() ? 1 : 0;
        }
        o.addProperty("coupon", String.valueOf(unused));
        o.addProperty("new_coupon", openCoupons(u).size() + vipGiftsOpen(u).size());
        return o;
    }

    private JsonObject signIn(JsonObject u) {
        return userJson(u, token(u));
    }

    private JsonElement sendCaptcha(Req r) {
        String phone = r.s("phone_mob").trim();
        String type = r.s("type");
        phoneOk(phone);
        JsonObject owner = byPhone(phone);
        JsonObject me = user(r);
        if (type.equals("reg")) {
            if (owner != null && owner != me) {
                throw new Fail(me == null ? "该手机号已注册" : "该手机号已被其他账号绑定");
            }
        } else if (type.equals("forgetpass")) {
            if (owner == null) {
                throw new Fail("该手机号未注册");
            }
        } else if (type.equals("idCard")) {
            need(r);
        } else if (!type.equals("login")) { // a new number signs up by its login code
            throw new Fail("验证码类型不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", rnd.nextInt(1000000));
        captchas.put(phone + "|" + type, code);
        GatewayServer.captchaIssued(phone, type, code);
        return obj("firstNum", code.substring(0, 1));
    }

    private JsonObject register(Req r) {
        String phone = r.s("phone_mob").trim();
        phoneOk(phone);
        passwordOk(r.s("password"));
        if (byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        checkCaptcha(phone, "reg", r.s("captcha"));
        JsonObject u = newUserByPhone(phone);
        u.addProperty("_password", r.s("password"));
        return signIn(u);
    }

    private JsonObject login(Req r) {
        String name = r.s("phone_mob").trim();
        if (name.isEmpty()) {
            throw new Fail("请输入账号");
        }
        if (r.has("captcha")) {
            JsonObject u = byPhone(name);
            if (u == null && !isPhone(name)) {
                throw new Fail("该手机号未注册");
            }
            checkCaptcha(name, "login", r.s("captcha"));
            if (u == null) { // signed up with its phone, as user.reg does
                u = newUserByPhone(name);
            }
            return signIn(u);
        }
        JsonObject u = byPhone(name);
        if (u == null) {
            u = byKey("account", name);
        }
        if (u == null || !u.has("_password")) {
            throw new Fail(101, "账号不存在");
        }
        if (!str(u, "_password").equals(r.s("password"))) {
            throw new Fail(101, "密码错误");
        }
        return signIn(u);
    }

    private JsonObject loginByToken(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            throw new Fail(100, "登录已失效，请重新登录");
        }
        return userJson(u, r.s("token"));
    }

    private JsonObject fastLogin(Req r) {
        String device = r.s("device_no").trim();
        if (device.isEmpty()) {
            throw new Fail("无法识别设备");
        }
        JsonObject u = byKey("_device", device);
        if (u == null) {
            u = newUser("");
            String id = str(u, "user_id");
            u.addProperty("user_name", "游客" + id);
            u.addProperty("account", "gm" + id);
            StringBuilder pw = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(rnd.nextInt(31)));
            }
            u.addProperty("_password", pw.toString());
            u.addProperty("_device", device);
        }
        JsonObject o = signIn(u);
        o.addProperty("password", str(u, "_password"));
        return o;
    }

    private JsonObject forgetPass(Req r) {
        String phone = r.s("phone_mob").trim();
        phoneOk(phone);
        JsonObject u = byPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        passwordOk(r.s("password"));
        checkCaptcha(phone, "forgetpass", r.s("captcha"));
        u.addProperty("_password", r.s("password"));
        return signIn(u);
    }

    private JsonObject connect(Req r) {
        if (!r.s("open_code").equals("qq")) {
            throw new Fail("不支持的登录方式");
        }
        JsonObject open;
        try {
            open = new JsonParser().parse(r.s("open_data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("授权信息无效");
        }
        String openid = str(open, "openid");
        if (openid.isEmpty() || str(open, "access_token").isEmpty()) {
            throw new Fail("授权信息无效");
        }
        return signIn(connected("qq:" + openid, "QQ用户"));
    }

    private JsonObject connected(String key, String prefix) {
        JsonObject u = byKey("_openid", key);
        if (u == null) {
            u = newUser("");
            u.addProperty("user_name", prefix + str(u, "user_id"));
            u.addProperty("_openid", key);
        }
        return u;
    }

    /** The body of the H5 sign-in page: the account of that sign-in as a raw USER object. */
    synchronized String connectPage(String openCode) {
        String code = openCode == null || openCode.isEmpty() ? "web" : openCode;
        return signIn(connected(code + ":h5", code.equals("qq") ? "QQ用户" : "微博用户")).toString();
    }

    private JsonObject info(Req r) {
        String token = r.has("token") ? r.s("token") : r.s("sid");
        String uid = tokens.get(token);
        if (uid == null) {
            throw new Fail(100, "请先登录");
        }
        return userJson(users.get(uid), token);
    }

    private JsonElement edit(Req r) {
        JsonObject u = need(r);
        if (r.p.containsKey("user_name") && r.s("user_name").trim().isEmpty()) {
            throw new Fail("昵称不能为空");
        }
        if (r.has("birthday") && !r.s("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            throw new Fail("生日格式不正确");
        }
        for (String k : new String[]{"user_name", "sex", "birthday", "intro", "linkman", "tel", "regions", "address"}) {
            if (r.p.containsKey(k)) {
                u.addProperty(k, r.s(k));
            }
        }
        return null;
    }

    private JsonElement bindPhone(Req r) {
        JsonObject u = need(r);
        String phone = r.s("phone_mob").trim();
        phoneOk(phone);
        JsonObject owner = byPhone(phone);
        if (owner != null && owner != u) {
            throw new Fail("该手机号已被其他账号绑定");
        }
        checkCaptcha(phone, "reg", r.s("captcha"));
        u.addProperty("phone_mob", phone);
        return null;
    }

    private JsonObject bindId(Req r) {
        JsonObject u = need(r);
        String name = r.s("name").trim();
        String idno = r.s("idno").trim();
        if (name.isEmpty()) {
            throw new Fail("请输入真实姓名");
        }
        if (!idno.matches("\\d{17}[\\dXx]|\\d{15}")) {
            throw new Fail("身份证号格式不正确");
        }
        if (r.has("phone_mob") || r.has("captcha")) {
            String phone = r.s("phone_mob").trim();
            phoneOk(phone);
            JsonObject owner = byPhone(phone);
            if (owner != null && owner != u) {
                throw new Fail("该手机号已被其他账号绑定");
            }
            checkCaptcha(phone, "idCard", r.s("captcha"));
            u.addProperty("phone_mob", phone);
        } else if (str(u, "phone_mob").isEmpty()) {
            throw new Fail("请先验证手机号");
        }
        u.addProperty("idName", name);
        u.addProperty("idNo", idno);
        return obj("token", r.s("token"));
    }

    private JsonObject serviceQq(Req r) {
        if (vipLevel(need(r)) < 3) {
            throw new Fail("VIP3及以上可使用专属客服");
        }
        return obj("qq_number", str(cfg, "customer_qq"));
    }

    private List<JsonObject> chat(JsonObject u) {
        String uid = str(u, "user_id");
        List<JsonObject> c = chats.get(uid);
        if (c == null) {
            chats.put(uid, c = new ArrayList<>());
            c.add(chatMsg(0, str(cfg, "service_welcome"), ""));
        }
        return c;
    }

    private JsonObject chatMsg(int from, String text, String avatar) {
        return obj("msg_id", String.valueOf(nextMsg++), "from_id", from, "content", text,
                "add_time", format("yyyy-MM-dd HH:mm", now()), "user_avatar", avatar);
    }

    private JsonObject tips(Req r) {
        JsonObject u = need(r);
        String uid = str(u, "user_id");
        boolean unread = false;
        for (JsonObject n : list(data, "notices")) {
            unread |= !set(noticesRead, uid).contains(str(n, "msg_id"));
        }
        boolean service = false;
        Integer seen = chatSeen.get(uid);
        for (JsonObject m : chats.getOrDefault(uid, Collections.<JsonObject>emptyList())) {
            service |= num(m, "from_id") == 0 && (seen == null || num(m, "msg_id") > seen);
        }
        return obj("has_new_msg", unread, "has_new_service", service);
    }

    /** The notices, newest first; listing them marks them read. */
    private JsonObject notices(Req r) {
        JsonObject u = need(r);
        Set<String> read = set(noticesRead, str(u, "user_id"));
        List<JsonObject> all = new ArrayList<>(list(data, "notices"));
        newestFirst(all);
        JsonArray out = new JsonArray();
        for (JsonObject n : page(all, r, 20)) {
            JsonObject o = n.deepCopy();
            o.addProperty("readed", read.contains(str(n, "msg_id")));
            out.add(o);
            read.add(str(n, "msg_id"));
        }
        return obj("rows", String.valueOf(all.size()), "result", out);
    }

    /** last_id: up to limitsize messages before it (0: the latest); first_id: those after it; oldest first. */
    private JsonArray service(Req r) {
        JsonObject u = need(r);
        List<JsonObject> all = chat(u);
        int limit = Math.max(1, r.i("limitsize", 8));
        List<JsonObject> pick = new ArrayList<>();
        if (r.p.containsKey("first_id")) {
            int first = r.i("first_id", 0);
            for (JsonObject m : all) {
                if (num(m, "msg_id") > first && pick.size() < limit) {
                    pick.add(m);
                }
            }
        } else {
            int last = r.i("last_id", 0);
            for (JsonObject m : all) {
                if (last <= 0 || num(m, "msg_id") < last) {
                    pick.add(m);
                }
            }
            pick = pick.subList(Math.max(0, pick.size() - limit), pick.size());
        }
        chatSeen.put(str(u, "user_id"), num(all.get(all.size() - 1), "msg_id"));
        return arr(pick);
    }

    private JsonElement sendService(Req r) {
        JsonObject u = need(r);
        String text = r.s("message").trim();
        if (text.isEmpty()) {
            throw new Fail("消息不能为空");
        }
        List<JsonObject> c = chat(u);
        c.add(chatMsg(Integer.parseInt(str(u, "user_id")), text, str(u, "avatar")));
        c.add(chatMsg(0, str(cfg, "service_reply"), ""));
        return null;
    }

    // ---------------------------------------------------------------- money: orders, bills, coupons, VIP

    private JsonObject pay(Req r) {
        JsonObject u = need(r);
        String coins = r.s("coins").trim();
        if (!coins.matches("\\d{1,4}(\\.\\d{1,2})?") || Double.parseDouble(coins) <= 0) {
            throw new Fail("充值金额不正确");
        }
        String way = r.s("payment_code");
        if (!way.equals("alipayapp") && !way.equals("weixin")) {
            throw new Fail("不支持的支付方式");
        }
        String sn = "P" + format("yyyyMMddHHmmss", now()) + String.format(Locale.ROOT, "%04d", rnd.nextInt(10000));
        String sign = Long.toHexString(rnd.nextLong());
        orders.put(sn, obj("order_sn", sn, "user_id", str(u, "user_id"), "coins", coins, "payment_code", way, "status", "unpaid"));
        if (way.equals("weixin")) {
            return obj("order_str", obj("appid", "wxstandin", "partnerid", "1000000001", "prepayid", sn, "package", "Sign=WXPay",
                    "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", String.valueOf(now()), "sign", sign));
        }
        try {
            return obj("order_str", "app_id=standin&out_trade_no=" + sn + "&total_amount=" + coins + "&subject="
                    + URLEncoder.encode("猫币充值", "UTF-8") + "&sign=" + sign);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<JsonObject> billsOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : list(data, "bills")) {
            if (str(b, "user_id").equals(str(u, "user_id"))) {
                out.add(b);
            }
        }
        newestFirst(out);
        return out;
    }

    private JsonObject bills(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : billsOf(need(r))) {
            if (!r.has("type") || str(b, "type").equals(r.s("type"))) {
                list.add(b);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject b : page(list, r, 100)) {
            out.add(put(pick(b, "record_id", "coins", "remark", "time", "title", "type"), "image", billImage(b)));
        }
        return result(out);
    }

    private String billImage(JsonObject b) {
        return str(b, "game_id").isEmpty() ? "" : img("g" + str(b, "game_id"));
    }

    private JsonObject billInfo(Req r) {
        for (JsonObject b : billsOf(need(r))) {
            if (str(b, "record_id").equals(r.s("record_id"))) {
                return put(pick(b, "title", "coins", "order_sn", "record_id", "pay_type", "remark", "activity_name", "coupon_name"),
                        "image", billImage(b), "time", format("yyyy-MM-dd HH:mm", Long.parseLong(str(b, "time"))));
            }
        }
        throw new Fail(3, "记录不存在");
    }

    private JsonObject myCoupons(Req r) {
        JsonObject u = need(r);
        JsonArray list = new JsonArray();
        for (JsonObject c : openCoupons(u)) {
            JsonObject o = couponItem(c);
            o.addProperty("type", 1);
            list.add(o);
        }
        for (JsonObject c : set(owned, str(u, "user_id"), new ArrayList<>())) {
            JsonObject o = couponItem(c);
            o.addProperty("type", c.has("used") ? 3 : Long.parseLong(str(c, "end_time")) < now() ? 4 : 2);
            list.add(o);
        }
        return obj("vip_gift", arr(vipGiftsOpen(u)), "coupon", list);
    }

    private JsonArray myGifts(Req r) {
        JsonObject u = need(r);
        JsonArray out = new JsonArray();
        for (JsonObject g : gifts.values()) {
            String code = claims.get(str(g, "gift_id")).get(str(u, "user_id"));
            if (code != null) {
                JsonObject game = games.get(str(g, "game_id"));
                out.add(put(pick(g, "gift_id", "game_id", "title", "end_time", "content", "use_type"), "image", img("g" + str(game, "game_id")),
                        "coupon_sn", code, "package_name", str(game, "package_name"), "game_type", str(game, "game_type"), "down_url", downUrl(game)));
            }
        }
        return out;
    }

    private JsonObject vipOf(int level) {
        for (JsonObject v : vip) {
            if (num(v, "vip") == level) {
                return v;
            }
        }
        return null;
    }

    private static String weekKey() {
        Calendar c = Calendar.getInstance(TZ, Locale.CHINA);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        return c.getWeekYear() + "w" + c.get(Calendar.WEEK_OF_YEAR);
    }

    /** Next Monday 00:00, when this week's gift ends. */
    private static long weekEnd() {
        Calendar c = Calendar.getInstance(TZ, Locale.CHINA);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 7);
        return c.getTimeInMillis() / 1000;
    }

    private JsonArray vipCoupons(JsonObject level, String kind, long end) {
        JsonArray out = new JsonArray();
        if (level != null && level.has(kind)) {
            for (JsonObject c : list(level, kind)) {
                JsonObject o = c.deepCopy();
                o.addProperty("end_time", String.valueOf(end));
                out.add(o);
            }
        }
        return out;
    }

    private static final long FAR = 1893456000L;

    /** VIP gifts the user may claim and has not: this week's, and each level reached. */
    private List<JsonObject> vipGiftsOpen(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        int level = vipLevel(u);
        String uid = str(u, "user_id");
        if (vipCoupons(vipOf(level), "week", 0).size() > 0 && !vipClaims.contains(uid + "|week|" + weekKey())) {
            out.add(obj("type", "week", "vip", String.valueOf(level), "end_time", String.valueOf(weekEnd())));
        }
        for (JsonObject v : vip) {
            int l = num(v, "vip");
            if (l <= level && v.has("upgrade") && !vipClaims.contains(uid + "|upgrade|" + l)) {
                out.add(obj("type", "upgrade", "vip", String.valueOf(l), "end_time", String.valueOf(FAR)));
            }
        }
        return out;
    }

    private JsonArray vipGifts(Req r) {
        JsonObject u = need(r);
        String uid = str(u, "user_id");
        JsonArray out = new JsonArray();
        if (r.s("type").equals("week")) {
            int level = vipLevel(u);
            out.add(obj("vip", level, "geted", vipClaims.contains(uid + "|week|" + weekKey()),
                    "coupon", vipCoupons(vipOf(level), "week", weekEnd())));
        } else if (r.s("type").equals("upgrade")) {
            for (JsonObject v : vip) {
                int l = num(v, "vip");
                out.add(obj("vip", l, "geted", vipClaims.contains(uid + "|upgrade|" + l), "coupon", vipCoupons(v, "upgrade", FAR)));
            }
        } else {
            throw new Fail("礼包类型不正确");
        }
        return out;
    }

    private JsonElement vipGiftGet(Req r) {
        JsonObject u = need(r);
        String uid = str(u, "user_id");
        int level = vipLevel(u);
        JsonArray got;
        String key;
        if (r.s("type").equals("week")) {
            if (level < num(cfg, "vip_week_min")) {
                throw new Fail("VIP" + num(cfg, "vip_week_min") + "及以上才可领取每周礼包");
            }
            key = uid + "|week|" + weekKey();
            got = vipCoupons(vipOf(level), "week", weekEnd());
            if (vipClaims.contains(key)) {
                throw new Fail("本周礼包已领取");
            }
        } else if (r.s("type").equals("upgrade")) {
            int want = r.i("vip", -1);
            if (vipOf(want) == null) {
                throw new Fail("VIP等级不正确");
            }
            if (want > level) {
                throw new Fail("VIP等级不足，升到VIP" + want + "后可领取");
            }
            key = uid + "|upgrade|" + want;
            got = vipCoupons(vipOf(want), "upgrade", FAR);
            if (vipClaims.contains(key)) {
                throw new Fail("该等级礼包已领取");
            }
        } else {
            throw new Fail("礼包类型不正确");
        }
        if (got.size() == 0) {
            throw new Fail("该等级没有礼包");
        }
        vipClaims.add(key);
        int i = 1;
        for (JsonElement e : got) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("receive_id", "v" + key.replace('|', '-') + "-" + i++);
            c.add("games", new JsonArray());
            c.addProperty("usages", "充值时抵扣");
            set(owned, uid, new ArrayList<>()).add(c);
        }
        return null;
    }

    /** user.game (played: downloaded, or a gift claimed) and user.book_game (pre-ordered). */
    private JsonArray myGames(JsonObject u, Map<String, Set<String>> playedGames) {
        String uid = str(u, "user_id");
        List<String> ids = new ArrayList<>();
        if (playedGames != null) {
            ids.addAll(set(playedGames, uid));
        } else {
            for (Map.Entry<String, Set<String>> e : preorders.entrySet()) {
                if (e.getValue().contains(uid)) {
                    ids.add(e.getKey());
                }
            }
        }
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject g = games.get(id);
            out.add(obj("game_id", id, "game_icon", img("g" + id), "game_name", str(g, "title"), "down_url", downUrl(g),
                    "game_type", str(g, "game_type"), "package_name", str(g, "package_name")));
        }
        return out;
    }

    // ---------------------------------------------------------------- pages served beside the API

    /** /h5/<id>.html (an H5 game), /page/activity/<id>, /page/promote/<id> (pre-order): tiny pages. */
    synchronized String page(String path) {
        String id = path.replaceAll(".*/([^/.?&]+)[^/]*$", "$1");
        String title;
        String body;
        if (path.startsWith("/h5/") && games.containsKey(id)) {
            title = str(games.get(id), "title");
            body = "<p>" + str(games.get(id), "intro") + "</p><p><button onclick=\"window.GmGameInfo.showGameGift('" + id
                    + "')\">礼包</button> <button onclick=\"window.GmGameInfo.showAppIndex()\">返回首页</button></p>";
        } else if (path.startsWith("/page/activity/") && events.containsKey(id)) {
            title = str(events.get(id), "title");
            body = "<p>" + str(events.get(id), "subtitle") + "</p>";
        } else if (path.startsWith("/page/promote/") && games.containsKey(id)) {
            title = str(games.get(id), "title");
            body = "<p>" + str(games.get(id), "open_time") + "，" + str(games.get(id), "privilege")
                    + "</p><p><button onclick=\"window.GameFeatures.subscribe()\">立即预约</button></p>";
        } else {
            title = "页面";
            body = "<p>页面不存在</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    /** Wall-clock seconds: through Date, since Robolectric turns System.currentTimeMillis() in classes it loads into its own clock. */
    private static long now() {
        return new Date().getTime() / 1000;
    }

    private static String format(String pattern, long secs) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TZ);
        return f.format(new Date(secs * 1000));
    }

    private static JsonObject ok(JsonElement data) {
        return obj("status", true, "errorno", 0, "errortext", "", "data", data);
    }

    private static JsonObject result(JsonArray list) {
        return obj("result", list);
    }

    /** An object from key/value pairs; a null value leaves its key out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof String) {
                o.addProperty(k, (String) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            }
        }
        return o;
    }

    /** A new object with these keys of src, as strings. */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, str(src, k));
        }
        return o;
    }

    /** Adds key/value pairs to o (as obj does) and returns it. */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private static void newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(str(o, "time"))).reversed());
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(k)) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<String> strs(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(k)) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static Set<String> set(Map<String, Set<String>> m, String k) {
        return set(m, k, new LinkedHashSet<>());
    }

    private static <T> T set(Map<String, T> m, String k, T empty) {
        T v = m.get(k);
        if (v == null) {
            m.put(k, v = empty);
        }
        return v;
    }

    /** offset = items the client holds; limitsize (or page_size); past the end an empty page. */
    private static <T> List<T> page(List<T> all, Req r, int def) {
        int from = Math.max(0, r.i("offset", 0));
        int size = Math.max(0, r.i("limitsize", r.i("page_size", def)));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
