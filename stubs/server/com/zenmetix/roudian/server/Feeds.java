// Stand-in for the app's backend, content paths (article/*, search/*, lable/*): feeds, details,
// comments and replies, likes, cans, forwards, publishing and drafts, labels, reports and search.
package com.zenmetix.roudian.server;

import com.google.gson.JsonElement;
import com.zenmetix.roudian.server.Backend.Fail;
import com.zenmetix.roudian.server.Store.Browse;
import com.zenmetix.roudian.server.Store.Comment;
import com.zenmetix.roudian.server.Store.Entry;
import com.zenmetix.roudian.server.Store.Forward;
import com.zenmetix.roudian.server.Store.Label;
import com.zenmetix.roudian.server.Store.Pet;
import com.zenmetix.roudian.server.Store.Post;
import com.zenmetix.roudian.server.Store.Reply;
import com.zenmetix.roudian.server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.zenmetix.roudian.server.Store.m;

class Feeds {

    static int hot(Store s, Post p) {
        return p.reads + 2 * p.likes.size() + 3 * s.commentCount(p.id) + Store.sum(p.cans) + 2 * s.forwardCount(p.id);
    }

    static List<Post> byHot(Store s, List<Post> l) {
        l.sort((a, b) -> hot(s, b) - hot(s, a));
        return l;
    }

    static int labelHot(Store s, int labelId) {
        int n = 0;
        for (Post p : s.published()) if (p.labels.contains(labelId)) n += 10 + p.reads;
        return n;
    }

    /** TopicBean (and LabelDetailBean). */
    static Map<String, Object> topic(Store s, Label l) {
        return m("id", l.id, "lableName", l.name, "introduce", l.intro, "picPath", l.pic, "hotValue", labelHot(s, l.id));
    }

    static boolean matches(Store s, Post p, String q) {
        if (q == null || q.trim().isEmpty()) return true;
        StringBuilder b = new StringBuilder(p.title).append(' ').append(p.content).append(' ').append(s.users.get(p.userId).name);
        for (int id : p.labels) if (s.labels.containsKey(id)) b.append(' ').append(s.labels.get(id).name);
        return b.toString().toLowerCase().contains(q.trim().toLowerCase());
    }

    static Comment comment(Store s, int id) {
        Comment c = s.comments.get(id);
        if (c == null) throw new Fail("评论不存在或已删除");
        return c;
    }

    static Reply reply(Store s, int id) {
        Reply x = s.replies.get(id);
        if (x == null) throw new Fail("回复不存在或已删除");
        return x;
    }

    static void removePost(Store s, int id) {
        s.posts.remove(id);
        s.comments.values().removeIf(c -> c.postId == id);
        s.replies.values().removeIf(x -> !s.comments.containsKey(x.commentId));
        s.forwards.removeIf(f -> f.postId == id);
        s.entries.removeIf(e -> e.postId == id);
        s.browses.removeIf(e -> e.postId == id);
    }

    /** type 0 post, 1 comment, 2 reply; a like queues a push for the owner, an unlike takes it back. */
    static void like(Store s, User me, int type, int id, boolean on) {
        Set<Integer> likes;
        int owner, postId, commentId = 0, replyId = 0;
        String what;
        if (type == 0) {
            Post p = s.post(id);
            likes = p.likes;
            owner = p.userId;
            postId = p.id;
            what = "赞了你的" + Store.kind(p.type);
        } else {
            Reply x = type == 2 ? reply(s, id) : null;
            Comment c = comment(s, x != null ? x.commentId : id);
            likes = x != null ? x.likes : c.likes;
            owner = x != null ? x.userId : c.userId;
            postId = c.postId;
            commentId = c.id;
            replyId = x != null ? x.id : 0;
            what = x != null ? "赞了你的回复" : "赞了你的评论";
        }
        if (on && likes.add(me.id)) s.event(3, me, owner, postId, commentId, replyId, 0, what);
        if (!on && likes.remove(me.id)) {
            for (Iterator<Store.Event> it = s.events.iterator(); it.hasNext(); ) {
                Store.Event e = it.next();
                if (e.type == 3 && e.from == me.id && e.postId == postId && e.commentId == commentId && e.replyId == replyId) it.remove();
            }
        }
    }

    static void register(Backend b) {
        Store s = b.store;

        // ---- feeds ----
        b.on("article/findRecommendArticleList", r -> {
            User me = r.me();
            List<Post> l = s.published();
            List<Object> out = new ArrayList<>();
            for (int i = me.cursor; i < Math.min(l.size(), me.cursor + 10); i++) out.add(s.card(l.get(i), me));
            me.cursor = out.isEmpty() ? 0 : me.cursor + out.size();
            return m("list", out);
        });
        b.on("article/findAttentionList", r -> {
            Set<Integer> who = new HashSet<>(r.me().following.keySet());
            who.add(r.me().id);
            return Store.page(s.dynamics(who, 0, r.me()), r, x -> x);
        });
        b.on("article/HotArticle", r -> Store.page(byHot(s, s.published()), r, p -> s.card(p, r.me())));
        b.on("article/hotTopic", r -> {
            List<Label> l = new ArrayList<>(s.labels.values());
            l.sort((x, y) -> labelHot(s, y.id) - labelHot(s, x.id));
            List<Object> out = new ArrayList<>();
            for (Label x : l.subList(0, Math.min(5, l.size()))) out.add(topic(s, x));
            return m("list", out);
        });

        // ---- actions on posts ----
        b.on("article/editArticleLike", r -> {
            like(s, r.me(), r.num("type"), r.num("likedId"), r.num("like", 1) > 0);
            return null;
        });
        b.on("article/editArticleFakeMoney", r -> {
            User me = r.me();
            int n = r.num("payNum", 1), id = r.num("payedId");
            if (n < 1) throw new Fail("罐头数量不正确");
            Map<Integer, Integer> cans;
            int owner, postId, commentId = 0;
            if (r.num("type") == 0) {
                Post p = s.post(id);
                cans = p.cans;
                owner = p.userId;
                postId = p.id;
            } else {
                Comment c = comment(s, id);
                cans = c.cans;
                owner = c.userId;
                postId = c.postId;
                commentId = c.id;
            }
            if (me.cans < n) throw new Fail("余额不足");
            me.cans -= n;
            me.cansGiven += n;
            User to = s.user(owner);
            to.cans += n;
            to.cansGot += n;
            cans.merge(me.id, n, Integer::sum);
            s.event(4, me, owner, postId, commentId, 0, n, "给你投了" + n + "个罐头");
            return m("totalMoney", me.cans);
        });
        b.on("article/addArticleForward", r -> {
            User me = r.me();
            Post p = s.post(r.num("articleId"));
            Forward f = new Forward();
            f.id = s.next();
            f.postId = p.id;
            f.userId = me.id;
            f.content = r.str("content", "").trim().isEmpty() ? "转发" : r.str("content");
            f.time = System.currentTimeMillis();
            s.forwards.add(f);
            s.event(5, me, p.userId, p.id, 0, 0, f.id, "转发了你的" + Store.kind(p.type));
            return m("forwardId", f.id);
        });
        b.on("article/deleteArticleForward", r -> {
            for (int id : r.ids("ids")) {
                for (Iterator<Forward> it = s.forwards.iterator(); it.hasNext(); ) {
                    Forward f = it.next();
                    if (f.id == id && Store.mine(f, f.userId, r.me()) != null) it.remove();
                }
            }
            return null;
        });
        b.on("article/deleteMore", r -> {
            for (int id : r.ids("ids")) {
                Post p = s.posts.get(id);
                if (p != null && Store.mine(p, p.userId, r.me()) != null) removePost(s, id);
            }
            return null;
        });

        // ---- detail ----
        b.on("article/findArticleByArticleId", r -> {
            User me = r.me();
            Post p = s.post(r.num("id"));
            if (p.status != 1 && p.userId != me.id) throw new Fail("内容不存在或已删除");
            if (p.status == 1) p.reads++;
            // the browse history holds articles and discussions
            if (p.status == 1 && p.type != 2) {
                s.browses.removeIf(x -> x.userId == me.id && x.postId == p.id);
                Browse br = new Browse();
                br.id = s.next();
                br.userId = me.id;
                br.postId = p.id;
                br.time = System.currentTimeMillis();
                s.browses.add(br);
            }
            int collects = 0, collected = 0, forwarded = 0;
            for (Entry e : s.entries) {
                if (e.postId == p.id) collects++;
                if (e.postId == p.id && s.folders.get(e.folderId).userId == me.id) collected = 1;
            }
            for (Forward f : s.forwards) if (f.postId == p.id && f.userId == me.id) forwarded = 1;
            User a = s.users.get(p.userId);
            return m("article", m("id", p.id, "type", p.type, "userId", a.id, "userName", a.name, "photoPath", a.avatar,
                    "userRank", s.rank(a), "signature", a.intro, "title", p.title, "content", p.content, "createTime", p.created,
                    "readNums", p.reads, "commentNums", s.commentCount(p.id), "fakeMoney", Store.sum(p.cans),
                    "praiseNums", p.likes.size(), "collectNums", collects, "forwordNums", s.forwardCount(p.id),
                    "fakeMoneyNums", p.cans.getOrDefault(me.id, 0), "userFakeMoney", me.cans,
                    "isLike", p.likes.contains(me.id) ? 1 : 0, "isCollection", collected, "isForward", forwarded,
                    "isAttention", s.follows(me.id, a.id) ? 1 : 0, "imgs", p.imgs, "city", p.city,
                    "lableVoList", s.labelList(p.labels), "petVoList", s.petList(p.pets)));
        });
        b.on("article/findRelevantArticleList", r -> {
            Post p = s.post(r.num("articleId"));
            List<Post> l = new ArrayList<>();
            for (Post x : s.published()) {
                if (x.id != p.id && x.type < 2 && (x.type == p.type || !Collections.disjoint(x.labels, p.labels))) l.add(x);
            }
            return Store.page(l, r, x -> {
                Map<String, Object> c = s.card(x, r.me());
                c.put("type", x.type);
                return c;
            });
        });
        b.on("article/findRelevantNowList", r -> {
            int id = r.num("articleId");
            List<Post> l = new ArrayList<>();
            for (Post x : s.published()) if (x.id != id && x.type == 2) l.add(x);
            return Store.page(l, r, x -> s.card(x, r.me()));
        });

        // ---- comments and replies ----
        b.on("article/findArticleCommentsListByArticleId", r -> {
            int postId = s.post(r.num("articleId")).id;
            List<Comment> l = new ArrayList<>();
            for (Comment c : s.comments.values()) if (c.postId == postId) l.add(0, c);
            if (r.num("sortType") == 1) l.sort((x, y) -> y.likes.size() - x.likes.size());
            return Store.page(l, r, c -> s.comment(c, r.me()));
        });
        b.on("article/addArticleComment", r -> {
            User me = r.me();
            Post p = s.post(r.num("articleId"));
            String text = r.str("content", "").trim();
            if (text.isEmpty()) throw new Fail("请输入评论内容");
            Comment c = new Comment();
            c.id = s.next();
            c.postId = p.id;
            c.userId = me.id;
            c.content = text;
            c.imgs = r.str("imgs", "");
            c.time = System.currentTimeMillis();
            s.comments.put(c.id, c);
            s.event(1, me, p.userId, p.id, c.id, 0, 0, "评论了你：" + text);
            return s.comment(c, me);
        });
        b.on("article/addCommentComment", r -> {
            User me = r.me();
            Comment c = comment(s, r.num("commentId"));
            String text = r.str("content", "").trim();
            if (text.isEmpty()) throw new Fail("请输入回复内容");
            Reply x = new Reply();
            x.id = s.next();
            x.commentId = c.id;
            x.userId = me.id;
            x.repliedId = s.users.containsKey(r.num("repliedId")) ? r.num("repliedId") : 0;
            x.content = text;
            x.time = System.currentTimeMillis();
            s.replies.put(x.id, x);
            s.event(1, me, x.repliedId != 0 ? x.repliedId : c.userId, c.postId, c.id, x.id, 0, "回复了你：" + text);
            return s.reply(x, me);
        });
        b.on("article/removeArticleComment", r -> {
            Comment c = comment(s, r.num("id"));
            if (c.userId != r.me().id) Store.mine(c, s.post(c.postId).userId, r.me());
            s.comments.remove(c.id);
            s.replies.values().removeIf(x -> x.commentId == c.id);
            return null;
        });
        b.on("article/removeCommentComment", r -> {
            Reply x = reply(s, r.num("id"));
            if (x.userId != r.me().id) Store.mine(x, s.post(comment(s, x.commentId).postId).userId, r.me());
            s.replies.remove(x.id);
            return null;
        });
        b.on("article/getCommentById", r -> s.comment(comment(s, r.num("id")), r.me()));
        b.on("article/findCommentCommentsListByCommentId", r -> {
            Comment c = comment(s, r.num("commentId"));
            List<Reply> l = new ArrayList<>();
            for (Reply x : s.replies.values()) if (x.commentId == c.id) l.add(x);
            if (r.str("sortType") != null) Collections.reverse(l);
            if (r.num("sortType") == 1) l.sort((x, y) -> y.likes.size() - x.likes.size());
            return Store.page(l, r, x -> s.reply(x, r.me()));
        });

        // ---- publishing and drafts ----
        b.on("article/release", r -> {
            User me = r.me();
            int type = r.num("type"), status = r.num("status", 1);
            String content = r.str("content", "").trim(), title = r.str("title", "").trim();
            List<Integer> ids = r.ids("ids"), petIds = r.ids("petIds");
            if (type < 0 || type > 2) throw new Fail("类型不正确");
            if (status == 1 && content.isEmpty()) throw new Fail("请输入内容");
            if (status == 1 && type < 2 && title.isEmpty()) throw new Fail("请输入标题");
            if (ids.size() > 3) throw new Fail("最多选择3个标签");
            for (int id : ids) if (!s.labels.containsKey(id)) throw new Fail("标签不存在");
            for (int id : petIds) {
                Pet pet = s.pets.get(id);
                if (pet == null || pet.userId != me.id) throw new Fail("宠物不存在");
            }
            Post p;
            if (r.num("id") > 0) {
                p = s.post(r.num("id"));
                Store.mine(p, p.userId, me);
                if (p.status == 1) throw new Fail("内容已发布");
            } else {
                p = new Post();
                p.id = s.next();
                p.userId = me.id;
                s.posts.put(p.id, p);
            }
            p.type = type;
            p.status = status;
            p.title = title;
            p.content = content;
            p.city = r.str("city", "");
            p.labels = ids;
            p.pets = petIds;
            p.imgs = Store.imgs(type, content, r.str("imgs", ""));
            p.created = p.updated = System.currentTimeMillis();
            return m("id", p.id);
        });
        b.on("article/getDraft", r -> {
            List<Post> l = new ArrayList<>();
            for (Post p : s.posts.values()) if (p.status == 0 && p.userId == r.me().id) l.add(p);
            l.sort((x, y) -> Long.compare(y.updated, x.updated));
            return Store.page(l, r, p -> m("id", p.id, "type", p.type, "title", p.title, "content", Store.text(p),
                    "updateTime", p.updated));
        });
        b.on("article/editDraft", r -> {
            Post p = s.post(r.num("id"));
            Store.mine(p, p.userId, r.me());
            return m("id", p.id, "type", p.type, "title", p.title, "content", p.content, "imgs", p.imgs,
                    "lableVoList", s.labelList(p.labels), "petVoList", s.petList(p.pets));
        });

        // ---- labels ----
        b.on("lable/getAllLableCategory", r -> {
            List<Object> l = new ArrayList<>();
            for (JsonElement e : s.ref.getAsJsonArray("labelCategories")) {
                l.add(m("id", e.getAsJsonObject().get("id").getAsInt(), "categoryName",
                        e.getAsJsonObject().get("categoryName").getAsString(), "img", e.getAsJsonObject().get("img").getAsString()));
            }
            return l;
        });
        b.on("lable/findLableByCategoryId", r -> {
            List<Object> l = new ArrayList<>();
            for (Label x : s.labels.values()) if (x.categoryId == r.num("id")) l.add(m("id", x.id, "lableName", x.name));
            return m("list", l, "totalPage", l.isEmpty() ? 0 : 1);
        });
        b.on("lable/applyLable", r -> {
            r.me();
            String name = r.str("lableName", "").trim();
            int category = r.num("categoryId");
            String img = null;
            for (JsonElement e : s.ref.getAsJsonArray("labelCategories")) {
                if (e.getAsJsonObject().get("id").getAsInt() == category) img = e.getAsJsonObject().get("img").getAsString();
            }
            if (img == null) throw new Fail("请选择标签分类");
            if (name.isEmpty()) throw new Fail("请输入标签名称");
            for (Label x : s.labels.values()) if (x.name.equals(name)) throw new Fail("标签已存在");
            Label l = s.label(category, s.next(), name, "", img);
            return m("id", l.id, "lableName", l.name);
        });
        b.on("article/searchLable", r -> {
            List<Integer> chosen = r.ids("ids");
            List<Label> l = new ArrayList<>();
            for (Label x : s.labels.values()) if (x.name.contains(r.str("name", "").trim())) l.add(x);
            return Store.page(l, r, x -> m("id", x.id, "lableName", x.name, "checked", chosen.contains(x.id)));
        });
        b.on("article/findLableDetailByLableId", r -> {
            Label l = s.labels.get(r.num("id"));
            if (l == null) throw new Fail("标签不存在");
            return topic(s, l);
        });
        b.on("article/findLableDetailArticleByLableId", r -> {
            int label = r.num("lableId"), type = r.num("type", 3);
            List<Post> l = new ArrayList<>();
            for (Post p : s.published()) if (p.labels.contains(label) && (type == 3 || p.type == type)) l.add(p);
            return Store.page(r.num("sortType", 1) == 1 ? l : byHot(s, l), r, p -> s.card(p, r.me()));
        });

        // ---- reports ----
        b.on("article/reportReasons", r -> {
            List<Object> l = new ArrayList<>();
            int i = 1;
            for (JsonElement e : s.ref.getAsJsonArray("reportReasons")) l.add(m("id", i++, "reportName", e.getAsString()));
            return l;
        });
        b.on("article/report", r -> {
            String reason = r.str("reason", "").trim();
            if (reason.isEmpty()) throw new Fail("请选择举报原因");
            s.reports.add(m("userId", r.me().id, "contentId", r.num("contentId"), "contentType", r.num("contentType"),
                    "reason", reason, "createTime", System.currentTimeMillis()));
            return null;
        });

        // ---- search ----
        b.on("search/article", r -> {
            List<Post> l = new ArrayList<>();
            int type = r.num("searchType", -1);
            for (Post p : s.published()) if ((type < 0 || p.type == type) && matches(s, p, r.str("searchText"))) l.add(p);
            return Store.page(r.num("orderType") == 1 ? l : byHot(s, l), r, p -> s.card(p, r.me()));
        });
        b.on("search/user", r -> {
            String q = r.str("searchText", "").trim().toLowerCase();
            List<User> l = new ArrayList<>();
            for (User u : s.users.values()) if ((u.name + " " + u.intro).toLowerCase().contains(q)) l.add(u);
            l.sort((x, y) -> s.fans(y.id).size() - s.fans(x.id).size());
            return Store.page(l, r, u -> s.person(u, r.me()));
        });
        b.on("search/lable", r -> {
            String q = r.str("searchText", "").trim().toLowerCase();
            List<Label> l = new ArrayList<>();
            for (Label x : s.labels.values()) if (x.name.toLowerCase().contains(q)) l.add(x);
            l.sort((x, y) -> labelHot(s, y.id) - labelHot(s, x.id));
            return Store.page(l, r, x -> topic(s, x));
        });
    }
}
