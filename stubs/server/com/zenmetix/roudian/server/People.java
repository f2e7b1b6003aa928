// Stand-in for the app's backend, people paths (user/*, personal/*, pet/*, collection/*, browse/*):
// profile, sign-in, follows, personal pages, pets, collection folders and browse history.
package com.zenmetix.roudian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zenmetix.roudian.server.Backend.Fail;
import com.zenmetix.roudian.server.Backend.Req;
import com.zenmetix.roudian.server.Store.Browse;
import com.zenmetix.roudian.server.Store.Entry;
import com.zenmetix.roudian.server.Store.Event;
import com.zenmetix.roudian.server.Store.Folder;
import com.zenmetix.roudian.server.Store.Forward;
import com.zenmetix.roudian.server.Store.Pet;
import com.zenmetix.roudian.server.Store.Post;
import com.zenmetix.roudian.server.Store.User;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.zenmetix.roudian.server.Store.m;

class People {

    static long date(String s) {
        try {
            return LocalDate.parse(s.trim()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (Exception e) {
            throw new Fail("日期格式不正确");
        }
    }

    /** Users this user follows, latest first. */
    static List<User> following(Store s, User u) {
        List<User> l = new ArrayList<>();
        for (int id : u.following.keySet()) l.add(0, s.users.get(id));
        return l;
    }

    /** Fans of this user, latest first. */
    static List<User> fans(Store s, User u) {
        List<User> l = s.fans(u.id);
        l.sort((a, b) -> Long.compare(b.following.get(u.id), a.following.get(u.id)));
        return l;
    }

    static List<Post> postsOf(Store s, int userId, int type) {
        List<Post> l = new ArrayList<>();
        for (Post p : s.published()) if (p.userId == userId && (type < 0 || p.type == type)) l.add(p);
        return l;
    }

    /** Posts this user gave cans to, latest first. */
    static List<Post> tipped(Store s, int userId) {
        List<Post> l = new ArrayList<>();
        for (Event e : Store.reversed(s.events)) {
            Post p = s.posts.get(e.postId);
            if (e.type == 4 && e.from == userId && e.commentId == 0 && p != null && p.status == 1 && !l.contains(p)) l.add(p);
        }
        return l;
    }

    static Folder folder(Store s, int id) {
        Folder f = s.folders.get(id);
        if (f == null) throw new Fail("收藏夹不存在");
        return f;
    }

    static Map<String, Object> folderView(Store s, Folder f) {
        int n = 0;
        for (Entry e : s.entries) if (e.folderId == f.id) n++;
        return m("id", f.id, "folderName", f.name, "artNum", n, "isHide", f.isHide);
    }

    static List<Object> folders(Store s, int userId, boolean all) {
        List<Object> l = new ArrayList<>();
        for (Folder f : s.folders.values()) if (f.userId == userId && (all || f.isHide == 0)) l.add(folderView(s, f));
        return l;
    }

    static Pet pet(Store s, int id) {
        Pet p = s.pets.get(id);
        if (p == null) throw new Fail("宠物不存在");
        return p;
    }

    static void savePet(Store s, Pet p, Req r) {
        String name = r.str("petName", "").trim();
        if (name.isEmpty()) throw new Fail("请输入宠物昵称");
        p.name = name;
        p.gender = r.num("gender");
        p.isNeuter = r.num("isNeuter");
        p.typeId = r.num("ptypeId");
        p.intro = r.str("introduce", "");
        p.pic = r.str("picPath", p.pic == null ? "" : p.pic);
        if (p.pic.isEmpty()) p.pic = s.files + s.ref.get("defaultPetPicture").getAsString();
        if (!r.str("birthday", "").trim().isEmpty()) p.birthday = date(r.str("birthday"));
    }

    static void register(Backend b) {
        Store s = b.store;

        // ---- me ----
        b.on("user/userInfo", r -> {
            User me = r.me();
            int[] n = new int[3];
            int drafts = 0, collected = 0, forwards = 0;
            for (Post p : s.posts.values()) {
                if (p.userId == me.id && p.status == 1) n[p.type]++;
                if (p.userId == me.id && p.status == 0) drafts++;
            }
            for (Entry e : s.entries) if (s.folders.get(e.folderId).userId == me.id) collected++;
            for (Forward f : s.forwards) if (f.userId == me.id) forwards++;
            return m("userId", me.id, "userName", me.name, "photoPath", me.avatar, "gender", me.gender, "introduce", me.intro,
                    "articleNum", n[0], "discussNum", n[1], "draftNum", drafts, "collectionNum", collected,
                    "dynamicNum", n[0] + n[1] + n[2] + forwards, "followNum", me.following.size(), "fansNum", s.fans(me.id).size(),
                    "fakeMoney", me.cans, "userRank", s.rank(me), "isSign", Store.today().equals(me.lastSign) ? 1 : 0,
                    "professorState", me.expertState, "refuseProbability", 0, "twocodePath", "");
        });
        b.on("user/signin", r -> {
            User me = r.me();
            if (Store.today().equals(me.lastSign)) throw new Fail("今天已经签到过了");
            me.signDays = LocalDate.now().minusDays(1).toString().equals(me.lastSign) ? me.signDays + 1 : 1;
            me.lastSign = Store.today();
            JsonArray prizes = s.ref.getAsJsonArray("signPrizes");
            int prize = prizes.get((me.signDays - 1) % prizes.size()).getAsInt();
            me.cans += prize;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < prizes.size(); i++) list.add(m("day", i + 1, "prize", prizes.get(i).getAsInt()));
            return m("continuousDay", me.signDays, "prize", prize, "signList", list);
        });
        b.on("user/getTotalMoney", r -> m("totalMoney", r.me().cans));
        b.on("user/userDetail", r -> {
            User me = r.me();
            return m("userId", me.id, "userName", me.name, "gender", me.gender, "birthday", me.birthday,
                    "introduce", me.intro, "hobby", me.hobby, "photoPath", me.avatar);
        });
        b.on("user/updateUserDetail", r -> {
            User me = r.me();
            if (r.str("userName") != null && r.str("userName").trim().isEmpty()) throw new Fail("昵称不能为空");
            me.name = r.str("userName", me.name).trim();
            me.gender = r.num("gender", me.gender);
            me.hobby = r.num("hobby", me.hobby);
            me.intro = r.str("introduce", me.intro);
            me.avatar = r.str("photoPath", me.avatar);
            if (!r.str("birthday", "").trim().isEmpty()) me.birthday = date(r.str("birthday"));
            return null;
        });

        // ---- follows ----
        b.on("user/addAttention", r -> {
            User me = r.me(), u = s.user(r.num("id"));
            if (u == me) throw new Fail("不能关注自己");
            if (!me.following.containsKey(u.id)) {
                me.following.put(u.id, System.currentTimeMillis());
                s.event(2, me, u.id, 0, 0, 0, 0, "关注了你");
            }
            return m("isAttention", s.followState(me, u.id));
        });
        b.on("user/removeAttention", r -> {
            r.me().following.remove(s.user(r.num("id")).id);
            return m("isAttention", 0);
        });
        b.on("user/attentionList", r -> Store.page(following(s, r.me()), r, u -> s.person(u, r.me())));
        b.on("user/fansList", r -> Store.page(fans(s, r.me()), r, u -> s.person(u, r.me())));
        b.on("user/hisAttention", r -> Store.page(following(s, s.user(r.num("userId"))), r, u -> s.person(u, r.me())));
        b.on("user/hisFans", r -> Store.page(fans(s, s.user(r.num("userId"))), r, u -> s.person(u, r.me())));

        // ---- personal pages ----
        b.on("personal/personalPageInfo", r -> {
            User u = s.user(r.num("id"));
            return m("userId", u.id, "photoPath", u.avatar, "background", u.background, "userName", u.name, "introduce", u.intro,
                    "followNum", u.following.size(), "fansNum", s.fans(u.id).size(), "rank", s.rank(u), "rankValue", s.points(u),
                    "nextRankValue", Math.max(1, s.nextRankPoints(u)), "fakeMoney", u.cansGot, "likedNum", s.likesReceived(u.id),
                    "gender", u.gender, "isAttention", s.follows(r.me().id, u.id) ? 1 : 0);
        });
        b.on("personal/findPersonPage", r -> {
            User u = s.user(r.num("id"));
            List<Object> l = new ArrayList<>();
            for (int type = 0; type < 3; type++) {
                List<Post> ps = postsOf(s, u.id, type);
                if (!ps.isEmpty()) l.add(m("type", type, "totalNum", ps.size(), "articleDto", s.card(ps.get(0), r.me())));
            }
            List<Post> tipped = tipped(s, u.id);
            if (!tipped.isEmpty()) l.add(m("type", 3, "totalNum", u.cansGiven, "articleDto", s.card(tipped.get(0), r.me())));
            return l;
        });
        b.on("personal/findArticleByUserIdAndType", r -> {
            int uid = s.user(r.num("userId", r.me().id)).id, type = r.num("type");
            return Store.page(type == 3 ? tipped(s, uid) : postsOf(s, uid, type), r, p -> s.card(p, r.me()));
        });
        b.on("personal/findDynamicByUserIdAndPetId", r ->
                Store.page(s.dynamics(Collections.singleton(s.user(r.num("userId")).id), r.num("petId"), r.me()), r, x -> x));
        b.on("personal/findArticleDtoByUserIdAndPetId", r -> {
            List<Post> l = new ArrayList<>();
            for (Post p : postsOf(s, r.num("userId"), -1)) if (r.num("petId") <= 0 || p.pets.contains(r.num("petId"))) l.add(p);
            return Store.page(l, r, p -> s.card(p, r.me()));
        });

        // ---- pets ----
        b.on("pet/morePet", r -> m("list", s.petList(petIds(s, r.me().id))));
        b.on("pet/morePetByUserId", r -> m("list", s.petList(petIds(s, s.user(r.num("id")).id))));
        b.on("pet/onePet", r -> s.pet(pet(s, r.num("id"))));
        b.on("pet/addPet", r -> {
            Pet p = new Pet();
            p.userId = r.me().id;
            savePet(s, p, r);
            p.id = s.next();
            s.pets.put(p.id, p);
            return s.pet(p);
        });
        b.on("pet/updatePet", r -> {
            Pet p = pet(s, r.num("id"));
            savePet(s, Store.mine(p, p.userId, r.me()), r);
            return s.pet(p);
        });
        b.on("pet/removePet", r -> {
            Pet p = pet(s, r.num("id"));
            s.pets.remove(Store.mine(p, p.userId, r.me()).id);
            return null;
        });
        b.on("pet/petType", r -> {
            JsonArray pages = s.ref.getAsJsonArray("petTypes");
            int page = r.num("petType");
            String q = r.str("typeName", "").trim();
            List<Object> l = new ArrayList<>();
            if (page >= 0 && page < pages.size()) {
                for (JsonElement e : pages.get(page).getAsJsonArray()) {
                    String name = e.getAsJsonObject().get("typeName").getAsString();
                    if (name.contains(q)) {
                        l.add(m("id", e.getAsJsonObject().get("id").getAsInt(), "typeName", name));
                    }
                }
            }
            return m("list", l);
        });

        // ---- collections ----
        b.on("collection/folder", r -> m("list", folders(s, r.me().id, true)));
        b.on("collection/getFolderByUserId", r -> m("list", folders(s, s.user(r.num("id")).id, r.num("id") == r.me().id)));
        b.on("collection/addFolder", r -> {
            Folder f = new Folder();
            f.userId = r.me().id;
            saveFolder(s, f, r);
            f.id = s.next();
            s.folders.put(f.id, f);
            return folderView(s, f);
        });
        b.on("collection/updateFolder", r -> {
            Folder f = folder(s, r.num("id"));
            saveFolder(s, Store.mine(f, f.userId, r.me()), r);
            return folderView(s, f);
        });
        b.on("collection/removeFolder", r -> {
            Folder f = folder(s, r.num("id"));
            s.folders.remove(Store.mine(f, f.userId, r.me()).id);
            s.entries.removeIf(e -> e.folderId == f.id);
            return null;
        });
        b.on("collection/addCollection", r -> {
            Folder f = folder(s, r.num("folderId"));
            Store.mine(f, f.userId, r.me());
            Post p = s.post(r.num("articleId"));
            for (Entry e : s.entries) if (e.postId == p.id && s.folders.get(e.folderId).userId == r.me().id) throw new Fail("已经收藏过了");
            Entry e = new Entry();
            e.id = s.next();
            e.folderId = f.id;
            e.postId = p.id;
            s.entries.add(e);
            return m("id", e.id);
        });
        b.on("collection/cancelCollection", r -> {
            s.entries.removeIf(e -> e.postId == r.num("id") && s.folders.get(e.folderId).userId == r.me().id);
            return null;
        });
        b.on("collection/getCollection", r -> {
            Folder f = folder(s, r.num("id"));
            if (f.isHide != 0) Store.mine(f, f.userId, r.me());
            List<Entry> l = new ArrayList<>();
            for (Entry e : s.entries) if (e.folderId == f.id) l.add(0, e);
            return Store.page(l, r, e -> {
                Post p = s.posts.get(e.postId);
                return m("id", e.id, "articleId", p.id, "userId", p.userId, "type", p.type, "title", title(p),
                        "readNums", p.reads, "commentNums", s.commentCount(p.id), "imgs", p.imgs);
            });
        });
        b.on("collection/removeMoreCollection", r -> {
            for (Entry e : myEntries(s, r, r.ids("ids"))) s.entries.remove(e);
            return null;
        });
        b.on("collection/move", r -> {
            Folder f = folder(s, r.num("folderId"));
            Store.mine(f, f.userId, r.me());
            for (Entry e : myEntries(s, r, r.ids("ids"))) e.folderId = f.id;
            return null;
        });

        // ---- browse history ----
        b.on("browse/record", r -> {
            int type = r.num("type", 2);
            List<Browse> l = new ArrayList<>();
            for (Browse x : s.browses) if (x.userId == r.me().id && (type == 2 || s.posts.get(x.postId).type == type)) l.add(0, x);
            return Store.page(l, r, x -> {
                Post p = s.posts.get(x.postId);
                return m("id", x.id, "articleId", p.id, "userId", p.userId, "type", p.type, "title", title(p), "imgs", p.imgs,
                        "userName", s.users.get(p.userId).name, "browseTime", x.time);
            });
        });
        b.on("browse/removeMore", r -> {
            List<Integer> ids = r.ids("ids");
            for (Iterator<Browse> it = s.browses.iterator(); it.hasNext(); ) {
                Browse x = it.next();
                if (ids.contains(x.id) && x.userId == r.me().id) it.remove();
            }
            return null;
        });
    }

    static String title(Post p) {
        return p.title.isEmpty() ? Store.text(p) : p.title;
    }

    static List<Integer> petIds(Store s, int userId) {
        List<Integer> l = new ArrayList<>();
        for (Pet p : s.pets.values()) if (p.userId == userId) l.add(p.id);
        return l;
    }

    static void saveFolder(Store s, Folder f, Req r) {
        String name = r.str("folderName", "").trim();
        if (name.isEmpty()) throw new Fail("请输入收藏夹名称");
        for (Folder x : s.folders.values()) if (x != f && x.userId == f.userId && x.name.equals(name)) throw new Fail("收藏夹已存在");
        f.name = name;
        f.isHide = r.num("isHide");
    }

    static List<Entry> myEntries(Store s, Req r, List<Integer> ids) {
        List<Entry> l = new ArrayList<>();
        for (Entry e : s.entries) if (ids.contains(e.id) && Store.mine(e, s.folders.get(e.folderId).userId, r.me()) != null) l.add(e);
        return l;
    }
}
