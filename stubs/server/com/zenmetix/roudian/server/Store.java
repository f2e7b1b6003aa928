// Stand-in for the app's backend data (the real server can't be had): everything the server holds, in
// memory, plus the reference data read from /data.json, and the bean-shaped views the replies are made of.
package com.zenmetix.roudian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {

    static class User {
        int id, gender, hobby, cans, cansGot, cansGiven, signDays, weekUsed, expertState, cursor;
        String phone, name, avatar = "", intro = "", background = "", lastSign = "", week = "";
        long birthday;
        Map<Integer, Long> following = new LinkedHashMap<>();
        long[] read = new long[6];
        List<Map<String, Object>> pushes = new ArrayList<>();
        Map<String, Object> expert = new HashMap<>();
    }

    static class Post {
        int id, userId, type, status, reads;
        String title = "", content = "", imgs = "", city = "";
        List<Integer> labels = new ArrayList<>(), pets = new ArrayList<>();
        long created, updated;
        Set<Integer> likes = new HashSet<>();
        Map<Integer, Integer> cans = new HashMap<>();
    }

    static class Comment {
        int id, postId, userId;
        String content, imgs;
        long time;
        Set<Integer> likes = new HashSet<>();
        Map<Integer, Integer> cans = new HashMap<>();
    }

    static class Reply {
        int id, commentId, userId, repliedId;
        String content;
        long time;
        Set<Integer> likes = new HashSet<>();
    }

    static class Forward { int id, postId, userId; String content; long time; }
    static class Folder { int id, userId, isHide; String name; }
    static class Entry { int id, folderId, postId; }
    static class Browse { int id, userId, postId; long time; }
    static class Label { int id, categoryId; String name, intro, pic; }
    static class Product { int id, price, stock, left; String picture, title, week = ""; }

    static class Pet {
        int id, userId, typeId, gender, isNeuter;
        String name, pic, intro, background = "";
        long birthday;
    }

    static class Address { int id, userId, province, city, area, isDefault; String person, phone, detail; }
    static class Order { int userId, productId, price, addressId; String uuid; long time; }
    static class Feedback { int userId, status; String detail, imgs; long time; }

    /** Something that happened to a user: type 1 comment, 2 follow, 3 like, 4 can, 5 forward. */
    static class Event { int id, type, from, to, postId, commentId, replyId, num; long time; String text; }

    final JsonObject ref;
    private int seq = 1000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Reply> replies = new LinkedHashMap<>();
    final List<Forward> forwards = new ArrayList<>();
    final Map<Integer, Folder> folders = new LinkedHashMap<>();
    final List<Entry> entries = new ArrayList<>();
    final List<Browse> browses = new ArrayList<>();
    final Map<Integer, Label> labels = new LinkedHashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, Pet> pets = new LinkedHashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();

    /** Where this server's files are served (http://host:port/files/), known once it runs. */
    String files;

    Store() {
        try {
            InputStream in = open("data.json");
            ref = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("data.json: " + e);
        }
        for (JsonElement c : ref.getAsJsonArray("labelCategories")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("labels")) {
                JsonObject o = e.getAsJsonObject();
                label(c.getAsJsonObject().get("id").getAsInt(), o.get("id").getAsInt(), o.get("lableName").getAsString(),
                        o.get("introduce").getAsString(), o.get("picPath").getAsString());
            }
        }
        for (JsonElement e : ref.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = o.get("id").getAsInt();
            p.price = o.get("price").getAsInt();
            p.stock = o.get("stock").getAsInt();
            p.picture = o.get("picture").getAsString();
            p.title = o.get("title").getAsString();
            products.put(p.id, p);
        }
    }

    /** A file kept beside this stand-in: from the class path, else from stubs/server when run from the sources. */
    static InputStream open(String name) throws java.io.IOException {
        InputStream in = Store.class.getResourceAsStream("/" + name);
        return in != null ? in : new FileInputStream("stubs/server/" + name);
    }

    /** Once the server runs: the pictures data.json names become URLs on it; returns their names. */
    Set<String> serve(String files) {
        this.files = files;
        Set<String> names = new HashSet<>();
        for (Matcher m = Pattern.compile("\"([\\w-]+\\.png)\"").matcher(ref.toString()); m.find(); ) names.add(m.group(1));
        for (Product p : products.values()) p.picture = files + p.picture;
        for (Label l : labels.values()) l.pic = files + l.pic;
        for (JsonElement c : ref.getAsJsonArray("labelCategories")) {
            c.getAsJsonObject().addProperty("img", files + c.getAsJsonObject().get("img").getAsString());
        }
        return names;
    }

    int next() {
        return ++seq;
    }

    Label label(int categoryId, int id, String name, String intro, String pic) {
        Label l = new Label();
        l.categoryId = categoryId;
        l.id = id;
        l.name = name;
        l.intro = intro;
        l.pic = pic;
        labels.put(id, l);
        return l;
    }

    User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Backend.Fail("用户不存在");
        return u;
    }

    Post post(int id) {
        Post p = posts.get(id);
        if (p == null) throw new Backend.Fail("内容不存在或已删除");
        return p;
    }

    /** Published posts, newest first. */
    List<Post> published() {
        List<Post> l = new ArrayList<>();
        for (Post p : posts.values()) if (p.status == 1) l.add(p);
        l.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.id - a.id);
        return l;
    }

    static <T> T mine(T o, int owner, User me) {
        if (owner != me.id) throw new Backend.Fail(403, "无权操作");
        return o;
    }

    boolean follows(int a, int b) {
        User u = users.get(a);
        return u != null && u.following.containsKey(b);
    }

    /** Follow state of viewer towards target: 0 none, 1 following, 2 both ways. */
    int followState(User viewer, int target) {
        return !follows(viewer.id, target) ? 0 : follows(target, viewer.id) ? 2 : 1;
    }

    List<User> fans(int id) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) if (u.following.containsKey(id)) l.add(u);
        return l;
    }

    int likesReceived(int uid) {
        int n = 0;
        for (Post p : posts.values()) if (p.userId == uid) n += p.likes.size();
        for (Comment c : comments.values()) if (c.userId == uid) n += c.likes.size();
        for (Reply r : replies.values()) if (r.userId == uid) n += r.likes.size();
        return n;
    }

    /** Rank points: likes and cans received, two per fan. */
    int points(User u) {
        return likesReceived(u.id) + u.cansGot + 2 * fans(u.id).size();
    }

    int rank(User u) {
        JsonArray steps = ref.getAsJsonArray("rankPoints");
        int p = points(u), r = 1;
        for (int i = 0; i < steps.size(); i++) if (p >= steps.get(i).getAsInt()) r = i + 1;
        return r;
    }

    int nextRankPoints(User u) {
        JsonArray steps = ref.getAsJsonArray("rankPoints");
        int r = rank(u);
        return steps.get(Math.min(r, steps.size() - 1)).getAsInt();
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String week() {
        LocalDate d = LocalDate.now();
        return d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    String region(int id) {
        for (JsonElement e : ref.getAsJsonArray("regions")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("cityname").getAsString();
        }
        return "";
    }

    static String kind(int type) {
        return type == 0 ? "文章" : type == 1 ? "讨论" : "此刻";
    }

    int commentCount(int postId) {
        int n = 0;
        for (Comment c : comments.values()) if (c.postId == postId) n += 1 + replyCount(c.id);
        return n;
    }

    int replyCount(int commentId) {
        int n = 0;
        for (Reply r : replies.values()) if (r.commentId == commentId) n++;
        return n;
    }

    int forwardCount(int postId) {
        int n = 0;
        for (Forward f : forwards) if (f.postId == postId) n++;
        return n;
    }

    static int sum(Map<Integer, Integer> cans) {
        int n = 0;
        for (int v : cans.values()) n += v;
        return n;
    }

    /** Records what happened to a user and, unless they did it themselves, queues a push for them. */
    Event event(int type, User from, int to, int postId, int commentId, int replyId, int num, String text) {
        Event e = new Event();
        e.id = next();
        e.type = type;
        e.from = from.id;
        e.to = to;
        e.postId = postId;
        e.commentId = commentId;
        e.replyId = replyId;
        e.num = num;
        e.time = System.currentTimeMillis();
        e.text = from.name + text;
        events.add(e);
        if (to != from.id && users.containsKey(to)) {
            String[] titles = {"系统通知", "评论", "新增关注", "赞", "收到的罐头", "转发"};
            String body = e.text.replace('"', '\'').replace('\\', '/');
            String inner = Backend.GSON.toJson(m("content", body, "type", type, "title", titles[type], "nid", e.id));
            users.get(to).pushes.add(m("id", e.id, "content", Backend.GSON.toJson(m("content", inner))));
        }
        return e;
    }

    // ---- views: maps whose keys are the JSON names of the app's beans ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String first(String imgs) {
        return imgs == null || imgs.isEmpty() ? "" : imgs.split(",")[0];
    }

    /** Plain text of a post: articles are HTML. */
    static String text(Post p) {
        String t = p.type == 0 ? p.content.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim() : p.content;
        return t.length() > 100 ? t.substring(0, 100) : t;
    }

    /** Pictures of a post; an article's are the img tags of its HTML. */
    static String imgs(int type, String content, String imgs) {
        if (type != 0) return imgs == null ? "" : imgs;
        List<String> l = new ArrayList<>();
        Matcher mt = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(content);
        while (mt.find()) l.add(mt.group(1));
        return String.join(",", l);
    }

    List<Map<String, Object>> labelList(List<Integer> ids) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int id : ids) if (labels.containsKey(id)) l.add(m("id", id, "lableName", labels.get(id).name));
        return l;
    }

    List<Map<String, Object>> petList(List<Integer> ids) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int id : ids) if (pets.containsKey(id)) l.add(pet(pets.get(id)));
        return l;
    }

    Map<String, Object> pet(Pet p) {
        return m("id", p.id, "userId", p.userId, "userName", users.get(p.userId).name, "petName", p.name, "picPath", p.pic,
                "typeName", typeName(p.typeId), "pTypeId", p.typeId, "gender", p.gender, "isNeuter", p.isNeuter,
                "introduce", p.intro, "birthday", p.birthday, "background", p.background);
    }

    String typeName(int typeId) {
        for (JsonElement page : ref.getAsJsonArray("petTypes")) {
            for (JsonElement t : page.getAsJsonArray()) {
                if (t.getAsJsonObject().get("id").getAsInt() == typeId) return t.getAsJsonObject().get("typeName").getAsString();
            }
        }
        return "";
    }

    /** RecommendBean (also FollowArticle, HomePageArticle, MyArticleBean; RelatedArticleBean with an int type). */
    Map<String, Object> card(Post p, User v) {
        User a = users.get(p.userId);
        return m("id", p.id, "type", String.valueOf(p.type), "userId", a.id, "userName", a.name, "photoPath", a.avatar,
                "userRank", rank(a), "title", p.title, "profileContent", text(p), "createTime", String.valueOf(p.created),
                "city", p.city, "imgs", p.imgs, "commentNums", commentCount(p.id), "readNums", p.reads,
                "fakeMoney", sum(p.cans), "praisedNums", p.likes.size(), "forwordNums", forwardCount(p.id),
                "isAttention", follows(v.id, a.id) ? 1 : 0, "isLike", p.likes.contains(v.id) ? 1 : 0,
                "isCan", p.cans.containsKey(v.id) ? 1 : 0, "isHide", 0, "pRank", 0,
                "lableVoList", labelList(p.labels), "petVoList", petList(p.pets));
    }

    /** FollowBean: a post, or a forward of one. */
    Map<String, Object> followItem(Post p, Forward f, User v) {
        Map<String, Object> bo = null;
        if (f != null) {
            User u = users.get(f.userId);
            bo = m("forwardId", f.id, "forwardUserId", u.id, "forwardUserName", u.name, "forwardPhotoPath", u.avatar,
                    "forwardUserRank", rank(u), "forwardedTime", f.time, "forwardContent", f.content,
                    "isAttention", follows(v.id, u.id));
        }
        return m("isForword", f == null ? 0 : 1, "articleBo", card(p, v), "forwordBo", bo);
    }

    /** Posts and forwards by these users, newest first, as FollowBeans. */
    List<Map<String, Object>> dynamics(Set<Integer> authors, int petId, User v) {
        List<Object[]> l = new ArrayList<>();
        for (Post p : published()) {
            if (authors.contains(p.userId) && (petId <= 0 || p.pets.contains(petId))) l.add(new Object[]{p.created, p, null});
        }
        for (Forward f : forwards) {
            Post p = posts.get(f.postId);
            if (petId <= 0 && authors.contains(f.userId) && p != null && p.status == 1) l.add(new Object[]{f.time, p, f});
        }
        l.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] o : l) out.add(followItem((Post) o[1], (Forward) o[2], v));
        return out;
    }

    /** CommentBean with its first two replies. */
    Map<String, Object> comment(Comment c, User v) {
        User a = users.get(c.userId);
        List<Map<String, Object>> rs = new ArrayList<>();
        for (Reply r : replies.values()) if (r.commentId == c.id && rs.size() < 2) rs.add(reply(r, v));
        return m("id", c.id, "userId", a.id, "userName", a.name, "photoPath", a.avatar, "createTime", c.time,
                "content", c.content, "imgs", c.imgs, "likedNum", c.likes.size(), "isLiked", c.likes.contains(v.id) ? 1 : 0,
                "totalCommentNum", replyCount(c.id), "isAttention", follows(v.id, a.id) ? 1 : 0,
                "isCan", c.cans.containsKey(v.id) ? 1 : 0, "fakeMoney", sum(c.cans), "commentCommentsList", rs);
    }

    /** CommentComments. */
    Map<String, Object> reply(Reply r, User v) {
        User a = users.get(r.userId);
        User to = users.get(r.repliedId);
        return m("id", r.id, "commentId", r.commentId, "userId", a.id, "userName", a.name, "photoPath", a.avatar,
                "createTime", r.time, "content", r.content, "repliedId", r.repliedId, "repliedName", to == null ? "" : to.name,
                "isLiked", r.likes.contains(v.id) ? 1 : 0, "likedNum", r.likes.size());
    }

    /** FriendBean and SearchUserBean and SysFollowBean fields, for one user as the viewer sees them. */
    Map<String, Object> person(User u, User v) {
        int state = followState(v, u.id);
        return m("id", u.id, "userId", u.id, "userName", u.name, "photoPath", u.avatar, "introduce", u.intro,
                "rank", rank(u), "gender", u.gender, "fansNum", fans(u.id).size(), "isAttention", state, "isBothAttention", state);
    }

    /** One page of a list, each item through the view: {list, page, size, totalPage, totalRecord}. */
    static <T> Map<String, Object> page(List<T> all, Backend.Req r, Function<T, ?> view) {
        int page = Math.max(1, r.num("page", r.num("pageNum", 1)));
        int size = Math.max(1, r.num("size", r.num("pageSize", 10)));
        int from = Math.min(all.size(), (page - 1) * size);
        List<Object> list = new ArrayList<>();
        for (T t : all.subList(from, Math.min(all.size(), from + size))) list.add(view.apply(t));
        return m("list", list, "page", page, "size", size, "totalPage", (all.size() + size - 1) / size, "totalRecord", all.size());
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }
}
