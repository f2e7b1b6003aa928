// Stand-in for the app's backend, shop and account paths (shop/*, address/*, feedback/*, professor/*):
// products bought with cans, orders, receiving addresses with the region lists, feedback, expert applications.
package com.zenmetix.roudian.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenmetix.roudian.server.Backend.Fail;
import com.zenmetix.roudian.server.Backend.Req;
import com.zenmetix.roudian.server.Store.Address;
import com.zenmetix.roudian.server.Store.Feedback;
import com.zenmetix.roudian.server.Store.Order;
import com.zenmetix.roudian.server.Store.Product;
import com.zenmetix.roudian.server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.zenmetix.roudian.server.Store.m;

class Shop {

    /** Refreshes the week's stock and the caller's weekly exchanges, then gives the exchanges left. */
    static int exchangesLeft(Store s, User me) {
        String week = Store.week();
        for (Product p : s.products.values()) {
            if (!week.equals(p.week)) {
                p.week = week;
                p.left = p.stock;
            }
        }
        if (!week.equals(me.week)) {
            me.week = week;
            me.weekUsed = 0;
        }
        return Math.max(0, s.ref.get("weeklyExchanges").getAsInt() - me.weekUsed);
    }

    static Product check(Store s, User me, int id) {
        int left = exchangesLeft(s, me);
        Product p = s.products.get(id);
        if (p == null) throw new Fail("商品不存在");
        if (p.left <= 0) throw new Fail("库存不足");
        if (left <= 0) throw new Fail("本周兑换次数已用完");
        if (me.cans < p.price) throw new Fail("余额不足");
        return p;
    }

    static Map<String, Object> order(Store s, Order o) {
        Product p = s.products.get(o.productId);
        return m("uuid", o.uuid, "createTime", o.time, "picture", p.picture, "title", p.title, "expressInfo", "",
                "price", o.price, "status", 0, "addressId", o.addressId);
    }

    static Map<String, Object> address(Store s, Address a) {
        return m("id", a.id, "person", a.person, "phone", a.phone, "province", a.province, "city", a.city, "area", a.area,
                "provinceName", s.region(a.province), "cityName", s.region(a.city), "areaName", s.region(a.area),
                "detail", a.detail, "isDefault", a.isDefault);
    }

    static Address address(Store s, int id, User me) {
        Address a = s.addresses.get(id);
        if (a == null) throw new Fail("收货地址不存在");
        return Store.mine(a, a.userId, me);
    }

    static void saveAddress(Store s, Address a, Req r) {
        a.person = r.str("person", "").trim();
        a.phone = r.str("phone", "").trim();
        a.detail = r.str("detail", "").trim();
        a.province = r.num("province");
        a.city = r.num("city");
        a.area = r.num("area");
        if (a.person.isEmpty() || a.phone.isEmpty() || a.detail.isEmpty() || s.region(a.province).isEmpty()) {
            throw new Fail("请填写完整的收货信息");
        }
        boolean first = true;
        for (Address x : s.addresses.values()) if (x != a && x.userId == a.userId) first = false;
        a.isDefault = first ? 1 : r.num("isDefault");
        if (a.isDefault == 1) for (Address x : s.addresses.values()) if (x != a && x.userId == a.userId) x.isDefault = 0;
    }

    static void register(Backend b) {
        Store s = b.store;

        // ---- shop ----
        b.on("shop/products", r -> {
            int left = exchangesLeft(s, r.me());
            Map<String, Object> page = Store.page(new ArrayList<>(s.products.values()), r, p -> m("id", p.id,
                    "picture", p.picture, "title", p.title, "price", p.price, "stock", p.stock, "currentStock", p.left));
            page.put("userInfo", m("availableMoney", r.me().cans, "exchangeNum", left));
            return page;
        });
        b.on("shop/checkProduct", r -> {
            check(s, r.me(), r.num("id"));
            return null;
        });
        b.on("shop/exchange", r -> {
            User me = r.me();
            Product p = check(s, me, r.num("productId"));
            if (!s.addresses.containsKey(r.num("addressId"))) throw new Fail("请选择收货地址");
            Order o = new Order();
            o.addressId = address(s, r.num("addressId"), me).id;
            o.userId = me.id;
            o.productId = p.id;
            o.price = p.price;
            o.time = System.currentTimeMillis();
            o.uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
            me.cans -= p.price;
            me.weekUsed++;
            p.left--;
            s.orders.add(o);
            return order(s, o);
        });
        b.on("shop/exchangeRecord", r -> {
            List<Order> l = new ArrayList<>();
            for (Order o : s.orders) if (o.userId == r.me().id) l.add(0, o);
            return Store.page(l, r, o -> order(s, o));
        });

        // ---- addresses ----
        b.on("address/cityList", r -> {
            List<Object> l = new ArrayList<>();
            for (JsonElement e : s.ref.getAsJsonArray("regions")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("parentId").getAsInt() == r.num("id", 1)) l.add(m("id", o.get("id").getAsInt(), "cityname", o.get("cityname").getAsString()));
            }
            return m("list", l);
        });
        b.on("address/list", r -> {
            List<Object> l = new ArrayList<>();
            for (Address a : s.addresses.values()) {
                if (a.userId == r.me().id) {
                    if (a.isDefault == 1) l.add(0, address(s, a));
                    else l.add(address(s, a));
                }
            }
            return m("list", l);
        });
        b.on("address/add", r -> {
            Address a = new Address();
            a.userId = r.me().id;
            saveAddress(s, a, r);
            a.id = s.next();
            s.addresses.put(a.id, a);
            return address(s, a);
        });
        b.on("address/alter", r -> {
            Address a = address(s, r.num("id"), r.me());
            saveAddress(s, a, r);
            return address(s, a);
        });
        b.on("address/remove", r -> {
            Address a = s.addresses.remove(address(s, r.num("id"), r.me()).id);
            if (a.isDefault == 1) {
                for (Address x : s.addresses.values()) {
                    if (x.userId == a.userId) {
                        x.isDefault = 1;
                        break;
                    }
                }
            }
            return null;
        });

        // ---- feedback ----
        b.on("feedback/add", r -> {
            Feedback f = new Feedback();
            f.userId = r.me().id;
            f.detail = r.str("detail", "").trim();
            if (f.detail.isEmpty()) throw new Fail("请输入反馈内容");
            f.imgs = r.str("imgs", "");
            f.time = System.currentTimeMillis();
            s.feedback.add(f);
            return null;
        });
        b.on("feedback/list", r -> {
            List<Feedback> l = new ArrayList<>();
            for (Feedback f : s.feedback) if (f.userId == r.me().id) l.add(0, f);
            return Store.page(l, r, f -> m("detail", f.detail, "imgs", f.imgs, "createTime", f.time, "status", f.status));
        });

        // ---- expert certification ----
        b.on("professor/getProfessorTags", r -> {
            JsonElement tags = s.ref.getAsJsonObject("expertTags").get(String.valueOf(r.num("type")));
            return m("list", tags == null ? new ArrayList<>() : tags);
        });
        b.on("professor/getProfessorInfo", r -> {
            Map<String, Object> e = r.me().expert;
            return m("company", e.getOrDefault("company", ""), "major", e.getOrDefault("major", ""),
                    "eduBackground", e.getOrDefault("eduBackground", ""), "position", e.getOrDefault("position", ""),
                    "idcardFrontPath", e.getOrDefault("idcardFrontPath", ""), "idcardBehindPath", e.getOrDefault("idcardBehindPath", ""),
                    "photoPath", e.getOrDefault("photoPath", ""), "list", e.getOrDefault("list", new ArrayList<>()),
                    "state", r.me().expertState);
        });
        b.on("professor/addProfessor", r -> {
            User me = r.me();
            if (r.str("idcardFrontPath", "").isEmpty() || r.str("idcardBehindPath", "").isEmpty()) throw new Fail("请上传身份证照片");
            List<Object> tags = new ArrayList<>();
            for (int id : r.ids("ids")) {
                for (Map.Entry<String, JsonElement> type : s.ref.getAsJsonObject("expertTags").entrySet()) {
                    for (JsonElement t : type.getValue().getAsJsonArray()) if (t.getAsJsonObject().get("id").getAsInt() == id) tags.add(t);
                }
            }
            for (String k : new String[]{"company", "major", "eduBackground", "position", "idcardFrontPath", "idcardBehindPath", "photoPath"}) {
                me.expert.put(k, r.str(k, ""));
            }
            me.expert.put("list", tags);
            me.expertState = 1;
            return m("state", 1);
        });
    }
}
