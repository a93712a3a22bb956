/*
 * Plain data records, one static nested class per kind, with Seed as the root that holds every
 * list of the others; fields start as empty lists, empty strings, zero or fixed defaults rather
 * than null, money amounts use BigDecimal, and User.verifiedUntil is transient, so serializers
 * that honour that modifier neither write nor read it.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records of the seed file and of the in-memory state; field names follow seed.json. */
class Model {
    static class Seed {
        String appKey = "YOUR_APP_KEY";
        Freight freight = new Freight();
        Map<String, String> contact = new LinkedHashMap<>();
        Version version = new Version();
        List<Cat> categories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Map<String, String>> banners = new ArrayList<>();
        List<Map<String, String>> menu = new ArrayList<>();
        Index index = new Index();
        List<News> news = new ArrayList<>();
        List<Promo> promotions = new ArrayList<>();
        List<Promo> coupons = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<CartLine> cart = new ArrayList<>();
        List<Love> loves = new ArrayList<>();
        List<UserCoupon> user_coupons = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    static class Freight { BigDecimal free = new BigDecimal(99); int fee = 10; }

    static class Version { int versionCode; String title = ""; String file = "update.apk"; }

    static class Cat { int id; String name = ""; String img = ""; List<Cat> sub = new ArrayList<>(); }

    static class Region { int id; String name = ""; List<Region> data = new ArrayList<>(); }

    static class Product {
        int id, cate, stock, buy_count, scroe, sort;
        String title = "", created = "";
        BigDecimal price = BigDecimal.ZERO, sc_price = BigDecimal.ZERO;
        List<String> imgs = new ArrayList<>(), img_desc = new ArrayList<>();
        List<Prop> property = new ArrayList<>();
        List<Sku> sku = new ArrayList<>();
        List<SkuVal> sku_value = new ArrayList<>();
        boolean on_sale = true, recommend, tuan, abroad;
    }

    static class Prop { String name = "", v = ""; }

    static class Sku { String name = ""; List<SkuSub> sub = new ArrayList<>(); }

    static class SkuSub { int id; String v = ""; }

    static class SkuVal { String vid = "", img = ""; BigDecimal price = BigDecimal.ZERO; int count; }

    static class Index {
        Top1 top1 = new Top1();
        String top2_bg = "";
        List<Top2> top2 = new ArrayList<>();
        List<Integer> hot = new ArrayList<>();
        List<Group> goods = new ArrayList<>();
    }

    static class Top1 { String img = "", url = ""; }

    static class Top2 { String img = ""; int pid; }

    static class Group { String img = ""; List<Integer> pids = new ArrayList<>(); }

    static class News { int ID; String title = "", img = "", time = "", content = ""; }

    static class Promo { int id; String name = ""; BigDecimal min = BigDecimal.ZERO, discount = BigDecimal.ZERO; boolean on_register; }

    static class Card { String number = "", password = ""; BigDecimal amount = BigDecimal.ZERO; int used_by; }

    static class User {
        int id, sex, province, city, area, score, type;
        String mobile = "", password = "", nickname = "", avatar = "", birthday = "";
        BigDecimal money = BigDecimal.ZERO;
        transient long verifiedUntil;
    }

    static class Address { int id, user, province, city, area, is_defalut; String name = "", tel = "", address = ""; }

    static class CartLine { int id, user, pid, count; String vid = ""; }

    static class Love { int user, pid; String time = ""; }

    static class UserCoupon { int id, user, template; boolean used; }

    static class Comment { int id, pid, user; String content = "", time = ""; List<String> img = new ArrayList<>(); float xing = 5; }

    static class Item { int pid, count, scroe; String vid = "", name = "", img = "", sku_str = ""; BigDecimal price = BigDecimal.ZERO; }

    static class Order {
        String order_id = "", time = "", pay_type = "", company = "", number = "";
        String addr_name = "", addr_tel = "", addr_line = "";
        int user, address, send_type, prev, freight, promotion_id, coupon_id;
        BigDecimal all_price = BigDecimal.ZERO, promotion_price = BigDecimal.ZERO, coupon_price = BigDecimal.ZERO,
                money_used = BigDecimal.ZERO, pay_price = BigDecimal.ZERO;
        List<Item> items = new ArrayList<>();
        List<String[]> trace = new ArrayList<>();
    }
}
