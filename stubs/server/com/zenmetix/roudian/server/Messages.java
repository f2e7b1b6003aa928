// Stand-in for the app's backend, message paths (msg/*): the six message rows with their latest text
// and unread state, and the lists behind them, made from what happened to the caller (Store.Event).
// Opening a list marks its row read. The pushes themselves are queued by Store.event, pulled at push/pull.
package com.zenmetix.roudian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmetix.roudian.server.Backend.Req;
import com.zenmetix.roudian.server.Store.Comment;
import com.zenmetix.roudian.server.Store.Event;
import com.zenmetix.roudian.server.Store.Forward;
import com.zenmetix.roudian.server.Store.Post;
import com.zenmetix.roudian.server.Store.Reply;
import com.zenmetix.roudian.server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zenmetix.roudian.server.Store.m;

class Messages {

    /** Events of this type that happened to me by someone else and still point at something, latest first. */
    static List<Event> inbox(Store s, User me, int type) {
        List<Event> l = new ArrayList<>();
        for (Event e : Store.reversed(s.events)) {
            if (e.type != type || e.to != me.id || e.from == me.id || !s.users.containsKey(e.from)) continue;
            if (type == 2 && l.stream().anyMatch(x -> x.from == e.from)) continue;
            if (type == 2 ? s.follows(e.from, me.id) : s.posts.containsKey(e.postId)
                    && (e.commentId == 0 || s.comments.containsKey(e.commentId)) && (e.replyId == 0 || s.replies.containsKey(e.replyId))
                    && (type != 5 || forward(s, e.num) != null)) {
                l.add(e);
            }
        }
        return l;
    }

    static Forward forward(Store s, int id) {
        for (Forward f : s.forwards) if (f.id == id) return f;
        return null;
    }

    /** A page of my events of this type through the view; the row is read from now on. */
    static Map<String, Object> list(Store s, Req r, int type, java.util.function.Function<Event, ?> view) {
        List<Event> l = inbox(s, r.me(), type);
        if (!l.isEmpty()) r.me().read[type] = Math.max(r.me().read[type], l.get(0).id);
        return Store.page(l, r, view);
    }

    /** The fields SysPraiseBean, SysCanBean, SysCommentBean and SysForwardBean share. */
    static Map<String, Object> about(Store s, Event e) {
        Post p = s.posts.get(e.postId);
        User from = s.users.get(e.from);
        return m("id", e.replyId != 0 && e.type == 1 ? e.replyId : e.commentId != 0 ? e.commentId : p.id,
                "type", e.commentId != 0 ? 3 : p.type, "commentId", e.commentId, "articleType", p.type, "articleId", p.id,
                "articleUserId", p.userId, "userId", from.id, "userName", from.name, "photoPath", from.avatar,
                "createTime", e.time, "title", p.title, "thisUserName", s.users.get(p.userId).name, "imgs", Store.first(p.imgs),
                "content", e.commentId == 0 ? Store.text(p) : e.replyId != 0 && e.type == 3 ? s.replies.get(e.replyId).content
                        : s.comments.get(e.commentId).content);
    }

    static void register(Backend b) {
        Store s = b.store;
        JsonArray notices = s.ref.getAsJsonArray("notices");

        b.on("msg/getMsgList", r -> {
            User me = r.me();
            List<Object> rows = new ArrayList<>();
            JsonObject last = notices.size() == 0 ? null : notices.get(notices.size() - 1).getAsJsonObject();
            rows.add(m("type", 0, "msg", last == null ? null : last.get("title").getAsString(),
                    "state", me.read[0] >= notices.size() ? 1 : 0));
            for (int type = 1; type <= 5; type++) {
                List<Event> l = inbox(s, me, type);
                rows.add(m("type", type, "msg", l.isEmpty() ? null : l.get(0).text,
                        "state", l.isEmpty() || l.get(0).id <= me.read[type] ? 1 : 0));
            }
            return rows;
        });
        b.on("msg/getSysMsgList", r -> {
            r.me().read[0] = notices.size();
            List<JsonObject> l = new ArrayList<>();
            for (int i = notices.size() - 1; i >= 0; i--) l.add(notices.get(i).getAsJsonObject());
            return Store.page(l, r, n -> m("createTime", n.get("createTime").getAsLong(), "title", n.get("title").getAsString(),
                    "msg", n.get("msg").getAsString()));
        });
        b.on("msg/findCommentList", r -> list(s, r, 1, e -> {
            Map<String, Object> v = about(s, e);
            Comment c = s.comments.get(e.commentId);
            Reply x = s.replies.get(e.replyId);
            User to = x == null ? null : s.users.get(x.repliedId);
            v.put("type", x == null ? s.posts.get(e.postId).type : 3);
            v.put("commentContent", x == null ? c.content : x.content);
            v.put("repliedName", to == null ? "" : to.name);
            v.put("content", x == null ? Store.text(s.posts.get(e.postId)) : c.content);
            return v;
        }));
        b.on("msg/findAttentionList", r -> list(s, r, 2, e -> {
            Map<String, Object> v = s.person(s.users.get(e.from), r.me());
            v.put("createTime", e.time);
            return v;
        }));
        b.on("msg/findArticleLikeList", r -> list(s, r, 3, e -> about(s, e)));
        b.on("msg/findArticleFakeMoneyList", r -> list(s, r, 4, e -> {
            Map<String, Object> v = about(s, e);
            v.put("payNum", e.num);
            return v;
        }));
        b.on("msg/findArticleForwardList", r -> list(s, r, 5, e -> {
            Map<String, Object> v = about(s, e);
            v.put("profileContent", Store.text(s.posts.get(e.postId)));
            v.put("forwardContent", forward(s, e.num).content);
            return v;
        }));
    }
}
