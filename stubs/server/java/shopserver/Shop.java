package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import shopserver.Model.*;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The shop's in-memory state and the handlers of every endpoint. Callers hold the lock on this object. */
class Shop {
    static final int PAGE = 10;
    static final long MINUTE = 60_000L;

    static class ApiEx extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        ApiEx(int status, String msg) { super(msg, null, false, false); this.status = status; }
    }

    static ApiEx fail(String msg) { return new ApiEx(0, msg); }

    /** Request parameters, all strings as the app sends them. */
    static class P {
        final Map<String, String> m;
        P(Map<String, String> m) { this.m = m; }
        String s(String k) {
            String v = m.get(k);
            if (v == null) throw fail("缺少参数" + k);
            return v;
        }
        String o(String k) { String v = m.get(k); return v == null ? "" : v; }
        int i(String k) {
            try { return Integer.parseInt(s(k).trim()); } catch (NumberFormatException e) { throw fail("参数错误" + k); }
        }
        int page() {
            if (o("p").trim().isEmpty()) return 0;
            int p = i("p");
            if (p < 0) throw fail("参数错误p");
            return p;
        }
    }

    static class Code { String code; long exp; int tries = 5; }

    static class Ticket { String purpose, mobile; int user; long exp; }

    final ShopServer server;
    final Seed seed;
    final List<Region> regions;
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> cateTree = new HashMap<>();
    final Map<Integer, String> cateNames = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final Map<String, Ticket> tickets = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    int nextId = 1000, orderSeq, uploadSeq, paySeq;

    Shop(ShopServer server, Path seedFile, Path regionFile) throws IOException {
        this.server = server;
        seed = ShopServer.GSON.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        regions = ShopServer.GSON.fromJson(new String(Files.readAllBytes(regionFile), StandardCharsets.UTF_8),
                new TypeToken<List<Region>>() {}.getType());
        for (Product p : seed.products) products.put(p.id, p);
        for (User u : seed.users) users.put(u.id, u);
        for (Cat c : seed.categories) indexCats(c);
        for (Order o : seed.orders) loadOrder(o);
    }

    private Set<Integer> indexCats(Cat c) {
        Set<Integer> all = new HashSet<>(Collections.singleton(c.id));
        for (Cat s : c.sub) all.addAll(indexCats(s));
        cateTree.put(c.id, all);
        cateNames.put(c.id, c.name);
        return all;
    }

    /** Fills a seed order's snapshots, amounts and trace from the catalogue. */
    private void loadOrder(Order o) {
        List<Item> items = new ArrayList<>();
        for (Item it : o.items) items.add(snapshot(products.get(it.pid), norm(it.vid), it.count));
        o.items = items;
        fillAddress(o, addr(o.user, o.address));
        o.all_price = items.stream().map(i -> i.price.multiply(BigDecimal.valueOf(i.count))).reduce(BigDecimal.ZERO, BigDecimal::add);
        o.freight = freight(o.all_price);
        o.pay_price = o.all_price.add(BigDecimal.valueOf(o.freight));
        boolean paid = o.send_type != 0 && o.send_type != -1;
        int before = o.send_type == -2 ? o.prev : o.send_type;
        if (paid) o.money_used = o.pay_price;
        if (o.pay_type.isEmpty()) o.pay_type = paid ? "money" : "alipay";
        List<String> t = new ArrayList<>(Collections.singletonList("订单已提交"));
        if (o.send_type == -1) t.add("订单已取消");
        if (paid) t.add("订单已支付(余额)");
        if (paid && before >= 2) t.add("商家已发货 " + o.company + " " + o.number);
        if (paid && before >= 3) t.add("买家已确认收货");
        if (before == 4) t.add("买家已评价");
        if (o.send_type == -2) t.add("买家申请退货");
        long start = parseTime(o.time);
        for (int i = 0; i < t.size(); i++) o.trace.add(new String[]{fmt(start + i * 360 * MINUTE), t.get(i)});
    }

    Map<String, Object> handle(String path, P p) {
        switch (path) {
            case "api/index/benner": return ok("", "data", links(seed.banners, "img"));
            case "api/index/get_menu": return ok("", "data", links(seed.menu, "icon"));
            case "api/index/index_banner": return indexBanner();
            case "api/index/get_consult": return news();
            case "api/index/get_consult_content": return newsContent(p);
            case "api/index/get_pro_new": return goodsPage(onSale(x -> true, NEWEST), p);
            case "api/index/get_pro_recom": return goodsPage(onSale(x -> x.recommend, BY_SORT), p);
            case "api/index/get_tuan": return tuan(p);
            case "api/index/get_abroad": return goodsPage(onSale(x -> x.abroad, BY_SORT), p);
            case "api/login/yzm": return sendRegisterCode(p);
            case "api/login/reg_01": return checkRegisterCode(p);
            case "api/login/reg_02": return register(p);
            case "api/login/l": return login(p);
            case "api/login/find_yzm": return sendFindCode(p);
            case "api/login/find_yz_action": return checkFindCode(p);
            case "api/login/find_password": return findPassword(p);
            case "api/user/info": return ok("", "userinfo", userinfo(user(p)), "login_token", p.o("login_token"));
            case "api/user/update_nickname": return nickname(p);
            case "api/user/update_avater": return avatar(p);
            case "api/user/update_sex": return sex(p);
            case "api/user/update_birthday": return birthday(p);
            case "api/user/update_city": return city(p);
            case "api/user/password_yzm": return sendCode(user(p).mobile, "pwd");
            case "api/user/update_password": return updatePassword(p);
            case "api/user/mobile_yzm": return sendCode(user(p).mobile, "mobile_old");
            case "api/user/check_mobile_yzm": return checkOldMobile(p);
            case "api/user/update_mobile_yzm": return sendNewMobileCode(p);
            case "api/user/update_mobile": return updateMobile(p);
            case "api/user/recharge": return recharge(p);
            case "api/user/get_address": return addresses(p);
            case "api/user/add_address": return saveAddress(p, false);
            case "api/user/up_address": return saveAddress(p, true);
            case "api/user/del_address": return deleteAddress(p);
            case "api/user/defalut_address": return defaultAddress(p);
            case "api/user/add_pro": return addLove(p);
            case "api/user/remove_pro": return removeLove(p);
            case "api/user/love_pro": return loves(p);
            case "api/user/get_cart": return cart(p);
            case "api/user/set_cart": return setCart(p);
            case "api/user/remove_cart": return removeCart(p);
            case "api/user/order": return orderList(p);
            case "api/user/un_order": return cancelOrder(p);
            case "api/user/tui_order": return returnOrder(p);
            case "api/user/un_tui_order": return cancelReturn(p);
            case "api/user/ok_order": return receiveOrder(p);
            case "api/user/orderInfo": return orderInfo(p);
            case "api/user/order_logistics": return logistics(p);
            case "api/user/update_pjia": return commentPhoto(p);
            case "api/user/pjia": return review(p);
            case "api/user/pjia_list": return myReviews(p);
            case "api/pro/get_class": return ok("", "cateInfo", seed.categories.stream().map(this::cate).collect(Collectors.toList()));
            case "api/pro/get_pro": return search(p);
            case "api/pro/get_pro_item": return detail(p);
            case "api/order/balance": return balance(p);
            case "api/order/submit": return submit(p);
            case "api/order/pay_alipay": return alipay(p);
            case "api/order/weixin": return weixin(p);
            case "api/open/contact": return contact();
            case "api/open/get_update": return update(p);
            default: throw fail("接口不存在");
        }
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> r = m("status", 1, "code", msg);
        r.putAll(m(kv));
        return r;
    }

    String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return server.baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    static String now() { return fmt(System.currentTimeMillis()); }

    static long parseTime(String s) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime(); } catch (Exception e) { return System.currentTimeMillis(); }
    }

    String random(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    static <T> List<T> page(List<T> l, int p) {
        int from = (int) Math.min((long) p * PAGE, l.size());
        return l.subList(from, Math.min(from + PAGE, l.size()));
    }

    User user(P p) {
        Integer id = sessions.get(p.o("login_token"));
        if (id == null || !users.containsKey(id)) throw new ApiEx(-9, "请先登录");
        return users.get(id);
    }

    User optUser(P p) {
        Integer id = sessions.get(p.o("login_token"));
        return id == null ? null : users.get(id);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    static String mobile(P p, String key) {
        String m = p.s(key).trim();
        if (!m.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return m;
    }

    static String password(P p) {
        String pw = p.s("password");
        if (pw.length() < 6 || pw.length() > 20) throw fail("密码长度为6-20位");
        return pw;
    }

    String login(User u) {
        String t = random(16);
        sessions.put(t, u.id);
        return t;
    }

    void logoutAll(User u) { sessions.values().removeIf(id -> id == u.id); }

    // ---- catalogue ----

    static final Comparator<Product> BY_SORT = Comparator.<Product>comparingInt(x -> x.sort).thenComparingInt(x -> x.id);
    static final Comparator<Product> NEWEST = Comparator.<Product, String>comparing(x -> x.created).thenComparingInt(x -> x.id).reversed();

    List<Product> onSale(Predicate<Product> f, Comparator<Product> order) {
        return products.values().stream().filter(x -> x.on_sale && f.test(x)).sorted(order).collect(Collectors.toList());
    }

    static boolean hasSku(Product p) { return !p.sku.isEmpty(); }

    static BigDecimal minPrice(Product p) {
        return p.sku_value.stream().map(v -> v.price).min(Comparator.naturalOrder()).orElse(p.price);
    }

    static int stock(Product p) { return hasSku(p) ? p.sku_value.stream().mapToInt(v -> v.count).sum() : p.stock; }

    /** Sorted, de-duplicated sku value ids joined by ','; the app may send "101,201,". */
    static String norm(String vid) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (String s : vid.split(",")) {
            if (s.trim().isEmpty()) continue;
            try { ids.add(Integer.parseInt(s.trim())); } catch (NumberFormatException e) { throw fail("请选择商品属性"); }
        }
        return ids.stream().map(String::valueOf).collect(Collectors.joining(","));
    }

    static SkuVal skuVal(Product p, String key) {
        for (SkuVal v : p.sku_value) if (norm(v.vid).equals(key)) return v;
        return null;
    }

    /** The normalised vid of a purchasable choice, or an error. */
    static String resolveVid(Product p, String vid) {
        String key = norm(vid);
        if (hasSku(p) ? skuVal(p, key) == null : !key.isEmpty()) throw fail("请选择商品属性");
        return key;
    }

    static int stockOf(Product p, String key) { return key.isEmpty() ? p.stock : skuVal(p, key).count; }

    static void addStock(Product p, String key, int n) {
        if (key.isEmpty()) p.stock += n;
        else skuVal(p, key).count += n;
    }

    static BigDecimal priceOf(Product p, String key) {
        SkuVal v = key.isEmpty() ? null : skuVal(p, key);
        return v == null ? p.price : v.price;
    }

    static String skuStr(Product p, String key) {
        List<String> ids = Arrays.asList(key.split(","));
        List<String> parts = new ArrayList<>();
        for (Sku row : p.sku) for (SkuSub s : row.sub) if (ids.contains(String.valueOf(s.id))) parts.add(row.name + ":" + s.v);
        return String.join(" ", parts);
    }

    static String firstImg(Product p) { return p.imgs.isEmpty() ? "" : p.imgs.get(0); }

    String imgOf(Product p, String key) {
        SkuVal v = key.isEmpty() ? null : skuVal(p, key);
        return abs(v != null && !v.img.isEmpty() ? v.img : firstImg(p));
    }

    Product product(int id) {
        Product p = products.get(id);
        if (p == null) throw fail("商品不存在");
        return p;
    }

    Map<String, Object> good(Product p) {
        return m("ID", p.id, "title", p.title, "img", abs(firstImg(p)), "price", money(minPrice(p)), "sc_price", money(p.sc_price),
                "count", p.buy_count, "buy_count", p.buy_count, "scroe", p.scroe);
    }

    List<Map<String, Object>> goods(List<Integer> ids) {
        return ids.stream().map(products::get).filter(x -> x != null && x.on_sale).map(this::good).collect(Collectors.toList());
    }

    Map<String, Object> goodsPage(List<Product> list, P p) {
        return ok("", "data", page(list, p.page()).stream().map(this::good).collect(Collectors.toList()), "total", list.size());
    }

    List<Map<String, String>> links(List<Map<String, String>> list, String imgKey) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> e : list) {
            Map<String, String> c = new LinkedHashMap<>();
            for (String k : e.keySet()) c.put(k, e.get(k) == null ? "" : e.get(k));
            c.put(imgKey, abs(c.get(imgKey)));
            c.putIfAbsent("data", "");
            c.putIfAbsent("type", "");
            r.add(c);
        }
        return r;
    }

    Map<String, Object> indexBanner() {
        Index ix = seed.index;
        List<Map<String, Object>> top2 = new ArrayList<>();
        for (Top2 t : ix.top2) if (products.containsKey(t.pid) && products.get(t.pid).on_sale) top2.add(m("img", t.img, "item", "id=" + t.pid));
        List<Map<String, Object>> groups = ix.goods.stream().map(g -> m("img", abs(g.img), "data", goods(g.pids))).collect(Collectors.toList());
        return ok("", "data", m("top1", m("img", abs(ix.top1.img), "url", ix.top1.url), "top2_bg", abs(ix.top2_bg),
                "top2_item", top2, "hot", goods(ix.hot), "goods", groups));
    }

    Map<String, Object> news() {
        List<News> l = new ArrayList<>(seed.news);
        l.sort(Comparator.<News, String>comparing(n -> n.time).thenComparingInt(n -> n.ID).reversed());
        return ok("", "data", l.stream().map(n -> m("ID", n.ID, "title", n.title, "img", abs(n.img), "time", n.time)).collect(Collectors.toList()));
    }

    Map<String, Object> newsContent(P p) {
        int id = p.i("ID");
        for (News n : seed.news) if (n.ID == id) return ok("", "title", n.title, "content", n.content, "time", n.time);
        throw fail("资讯不存在");
    }

    Map<String, Object> tuan(P p) {
        User u = optUser(p);
        if (u == null || u.type <= 0) throw fail("您还不是企业会员");
        return goodsPage(onSale(x -> x.tuan, BY_SORT), p);
    }

    Map<String, Object> cate(Cat c) {
        List<Map<String, Object>> sub = new ArrayList<>();
        for (Cat s : c.sub) {
            List<Map<String, Object>> leaves = s.sub.stream().map(l -> m("ID", l.id, "name", l.name, "img", abs(l.img))).collect(Collectors.toList());
            sub.add(m("id", s.id, "name", s.name, "sub", leaves));
        }
        return m("id", c.id, "name", c.name, "sub", sub);
    }

    Map<String, Object> search(P p) {
        String cs = p.o("cate_id").trim();
        int cid;
        try { cid = cs.isEmpty() ? 0 : Integer.parseInt(cs); } catch (NumberFormatException e) { throw fail("参数错误cate_id"); }
        Set<Integer> cates = cid == 0 ? null : cateTree.getOrDefault(cid, Collections.<Integer>emptySet());
        String kw = p.o("keyword").trim().toLowerCase(Locale.ROOT);
        Comparator<Product> order;
        switch (p.o("order_type").trim()) {
            case "news": order = NEWEST; break;
            case "xliang": order = Comparator.<Product>comparingInt(x -> -x.buy_count).thenComparing(BY_SORT); break;
            case "price_add": order = Comparator.comparing(Shop::minPrice).thenComparing(BY_SORT); break;
            case "price_reduce": order = Comparator.comparing(Shop::minPrice).reversed().thenComparing(BY_SORT); break;
            default: order = BY_SORT;
        }
        return goodsPage(onSale(x -> (cates == null || cates.contains(x.cate)) && (kw.isEmpty()
                || x.title.toLowerCase(Locale.ROOT).contains(kw) || cateNames.getOrDefault(x.cate, "").toLowerCase(Locale.ROOT).contains(kw)), order), p);
    }

    Map<String, Object> detail(P p) {
        Product pr = product(p.i("id"));
        User u = optUser(p);
        boolean love = u != null && seed.loves.stream().anyMatch(l -> l.user == u.id && l.pid == pr.id);
        List<Map<String, Object>> meg = new ArrayList<>();
        for (Comment c : reversed(seed.comments)) {
            if (c.pid != pr.id) continue;
            User a = users.get(c.user);
            meg.add(m("user", a == null ? "" : a.nickname, "avatar", a == null ? "" : abs(a.avatar), "time", c.time,
                    "content", c.content, "img", absAll(c.img), "xing", c.xing));
        }
        List<Map<String, Object>> sku = pr.sku.stream().map(s -> m("name", s.name,
                "sub", s.sub.stream().map(x -> m("id", x.id, "v", x.v)).collect(Collectors.toList()))).collect(Collectors.toList());
        List<Map<String, Object>> vals = pr.sku_value.stream().map(v -> m("vid", norm(v.vid), "price", money(v.price),
                "count", String.valueOf(v.count), "img", abs(v.img.isEmpty() ? firstImg(pr) : v.img))).collect(Collectors.toList());
        return ok("", "data", m("ID", pr.id, "title", pr.title, "img", absAll(pr.imgs), "img_desc", absAll(pr.img_desc),
                "price", money(minPrice(pr)), "sc_price", money(pr.sc_price), "buy_count", pr.buy_count, "scroe", pr.scroe,
                "count", stock(pr), "isLove", love, "meg", meg, "sku", sku, "sku_value", vals,
                "property", pr.property.stream().map(x -> m("name", x.name, "v", x.v)).collect(Collectors.toList()),
                "cate_id", pr.cate, "status", pr.on_sale ? 1 : 0));
    }

    List<String> absAll(List<String> l) { return l.stream().map(this::abs).collect(Collectors.toList()); }

    Map<String, Object> contact() {
        Map<String, String> c = seed.contact;
        return ok("", "contact", m("company", c.getOrDefault("company", ""), "custom_mobile", c.getOrDefault("custom_mobile", ""),
                "custom_qrcode", abs(c.getOrDefault("custom_qrcode", ""))));
    }

    Map<String, Object> update(P p) {
        int code = p.i("code");
        Version v = seed.version;
        return ok("", "is_update", v.versionCode > code, "versionCode", v.versionCode, "title", v.title, "url", abs("/apk/" + v.file));
    }

    // ---- SMS codes, registration, login ----

    Map<String, Object> sendCode(String mobile, String purpose) {
        Code c = new Code();
        c.code = String.format("%06d", rnd.nextInt(1_000_000));
        c.exp = System.currentTimeMillis() + 10 * MINUTE;
        codes.put(mobile + "|" + purpose, c);
        lastCode.put(mobile, c.code);
        // The code is only printed to standard output, together with the mobile number and
        // purpose, and no SMS service is called. A tester therefore reads the code from the
        // server's console output.
        System.out.println("[SMS to " + mobile + ", " + purpose + "] 【商城】您的验证码是" + c.code + "，10分钟内有效");
        return ok("验证码已发送");
    }

    void checkCode(String mobile, String purpose, String code) {
        Code c = codes.get(mobile + "|" + purpose);
        if (c == null || c.exp < System.currentTimeMillis() || c.tries <= 0) throw fail("验证码错误或已过期");
        if (!c.code.equals(code.trim())) {
            c.tries--;
            throw fail("验证码错误或已过期");
        }
        codes.remove(mobile + "|" + purpose);
    }

    String ticket(String purpose, String mobile, int user) {
        Ticket t = new Ticket();
        t.purpose = purpose;
        t.mobile = mobile;
        t.user = user;
        t.exp = System.currentTimeMillis() + 30 * MINUTE;
        String token = random(16);
        tickets.put(token, t);
        return token;
    }

    Ticket takeTicket(P p, String purpose) {
        Ticket t = tickets.get(p.s("token"));
        if (t == null || !t.purpose.equals(purpose) || t.exp < System.currentTimeMillis()) throw fail("操作已过期，请重新验证");
        return t;
    }

    Map<String, Object> sendRegisterCode(P p) {
        String mob = mobile(p, "moblie");
        if (byMobile(mob) != null) throw fail("该手机号已注册");
        return sendCode(mob, "register");
    }

    Map<String, Object> checkRegisterCode(P p) {
        String mob = mobile(p, "moblie");
        checkCode(mob, "register", p.s("yzm"));
        return ok("验证成功", "token", ticket("register", mob, 0));
    }

    Map<String, Object> register(P p) {
        Ticket t = takeTicket(p, "register");
        String pw = password(p);
        if (byMobile(t.mobile) != null) throw fail("该手机号已注册");
        tickets.remove(p.s("token"));
        User u = new User();
        u.id = ++nextId;
        u.mobile = t.mobile;
        u.password = pw;
        u.nickname = "用户" + t.mobile.substring(7);
        users.put(u.id, u);
        for (Promo c : seed.coupons) {
            if (!c.on_register) continue;
            UserCoupon uc = new UserCoupon();
            uc.id = ++nextId;
            uc.user = u.id;
            uc.template = c.id;
            seed.user_coupons.add(uc);
        }
        return ok("注册成功", "login_token", login(u), "userinfo", userinfo(u));
    }

    Map<String, Object> login(P p) {
        User u = byMobile(p.s("user").trim());
        if (u == null || !u.password.equals(p.s("password"))) throw fail("账号或密码错误");
        return ok("登录成功", "login_token", login(u), "userinfo", userinfo(u));
    }

    Map<String, Object> sendFindCode(P p) {
        String mob = mobile(p, "moblie");
        if (byMobile(mob) == null) throw fail("该手机号未注册");
        return sendCode(mob, "find");
    }

    Map<String, Object> checkFindCode(P p) {
        String mob = mobile(p, "moblie");
        User u = byMobile(mob);
        if (u == null) throw fail("该手机号未注册");
        checkCode(mob, "find", p.s("yzm"));
        return ok("验证成功", "token", ticket("find", mob, u.id));
    }

    Map<String, Object> findPassword(P p) {
        Ticket t = takeTicket(p, "find");
        String pw = password(p);
        User u = users.get(t.user);
        if (u == null) throw fail("用户不存在");
        tickets.remove(p.s("token"));
        u.password = pw;
        logoutAll(u);
        return ok("密码修改成功");
    }

    // ---- profile ----

    Map<String, Object> userinfo(User u) {
        String[] r = regionNames(u.province, u.city, u.area, true);
        return m("id", u.id, "nickname", u.nickname, "avatar", abs(u.avatar), "mobile", u.mobile, "sex", u.sex, "birthday", u.birthday,
                "province", u.province, "city", u.city, "area", u.area, "province_str", r[0], "city_str", r[1], "area_str", r[2],
                "money", money(u.money), "freeze", "0.00", "score", u.score, "type", u.type, "level_str", u.type > 0 ? "企业会员" : "普通会员");
    }

    static Region region(List<Region> l, int id) {
        for (Region r : l) if (r.id == id) return r;
        return null;
    }

    /** Names of a province/city/area chain; null when the chain is invalid (or blanks when lenient). */
    String[] regionNames(int p, int c, int a, boolean lenient) {
        Region pr = region(regions, p), ci = pr == null ? null : region(pr.data, c);
        Region ar = ci == null ? null : region(ci.data, a);
        boolean valid = ci != null && (ar != null || (a == 0 && ci.data.isEmpty()));
        if (!valid && !lenient) return null;
        return new String[]{pr == null ? "" : pr.name, ci == null ? "" : ci.name, ar == null ? "" : ar.name};
    }

    Map<String, Object> nickname(P p) {
        User u = user(p);
        String n = p.s("nickname").trim();
        if (n.isEmpty() || n.length() > 20) throw fail("昵称长度为1-20个字");
        u.nickname = n;
        return ok("昵称修改成功");
    }

    Map<String, Object> avatar(P p) {
        User u = user(p);
        u.avatar = upload(p.s("data"), "avatar", u.id);
        return ok("头像修改成功", "avatar", abs(u.avatar));
    }

    Map<String, Object> sex(P p) {
        User u = user(p);
        int s = p.i("sex");
        if (s < 0 || s > 2) throw fail("性别参数错误");
        u.sex = s;
        return ok("修改成功");
    }

    Map<String, Object> birthday(P p) {
        User u = user(p);
        String b = p.s("birthday").trim();
        try {
            if (LocalDate.parse(b).isAfter(LocalDate.now())) throw fail("生日不能晚于今天");
        } catch (java.time.format.DateTimeParseException e) {
            throw fail("生日格式错误");
        }
        u.birthday = b;
        return ok("修改成功");
    }

    Map<String, Object> city(P p) {
        User u = user(p);
        int pr = p.i("province"), c = p.i("city"), a = p.i("area");
        if (regionNames(pr, c, a, false) == null) throw fail("地区选择错误");
        u.province = pr;
        u.city = c;
        u.area = a;
        return ok("修改成功");
    }

    Map<String, Object> updatePassword(P p) {
        User u = user(p);
        String pw = password(p);
        checkCode(u.mobile, "pwd", p.s("yzm"));
        u.password = pw;
        logoutAll(u);
        return ok("密码修改成功，请重新登录");
    }

    Map<String, Object> checkOldMobile(P p) {
        User u = user(p);
        checkCode(u.mobile, "mobile_old", p.s("yzm"));
        u.verifiedUntil = System.currentTimeMillis() + 10 * MINUTE;
        return ok("验证成功");
    }

    User verifiedForNewMobile(P p) {
        User u = user(p);
        if (u.verifiedUntil < System.currentTimeMillis()) throw fail("请先验证原手机号");
        return u;
    }

    Map<String, Object> sendNewMobileCode(P p) {
        User u = verifiedForNewMobile(p);
        String mob = mobile(p, "mobile");
        if (byMobile(mob) != null) throw fail(mob.equals(u.mobile) ? "新手机号与原手机号相同" : "该手机号已被使用");
        return sendCode(mob, "mobile_new");
    }

    Map<String, Object> updateMobile(P p) {
        User u = verifiedForNewMobile(p);
        String mob = mobile(p, "mobile");
        if (byMobile(mob) != null) throw fail("该手机号已被使用");
        checkCode(mob, "mobile_new", p.s("yzm"));
        u.mobile = mob;
        u.verifiedUntil = 0;
        return ok("手机号修改成功");
    }

    Map<String, Object> recharge(P p) {
        User u = user(p);
        String num = p.s("code").trim(), pw = p.s("password").trim();
        Card card = seed.cards.stream().filter(c -> c.number.equals(num)).findFirst().orElse(null);
        if (card == null || !card.password.equals(pw)) throw fail("卡号或密码错误");
        if (card.used_by != 0) throw fail("该卡已被使用");
        card.used_by = u.id;
        u.money = u.money.add(card.amount);
        String msg = "充值成功，到账" + money(card.amount) + "元";
        return ok("充值成功", "error", msg, "money", money(u.money));
    }

    /** Decodes a base64 data URI image, keeps it and returns its root-relative path. */
    String upload(String data, String dir, int uid) {
        String b64 = data.trim();
        if (b64.startsWith("data:")) {
            int i = b64.indexOf("base64,");
            if (i < 0) throw fail("图片格式错误");
            b64 = b64.substring(i + 7);
        }
        byte[] bytes;
        try { bytes = Base64.getDecoder().decode(b64.replaceAll("\\s", "")); } catch (IllegalArgumentException e) { throw fail("图片格式错误"); }
        if (bytes.length > 5 << 20) throw fail("图片不能超过5MB");
        String ext = imageExt(bytes);
        if (ext == null) throw fail("图片格式错误");
        String path = "/uploads/" + dir + "/" + uid + "-" + (++uploadSeq) + "." + ext;
        uploads.put(path, bytes);
        return path;
    }

    static String imageExt(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "webp";
        return null;
    }

    // ---- addresses ----

    Address addr(int user, int id) {
        for (Address a : seed.addresses) if (a.id == id && a.user == user) return a;
        return null;
    }

    Address ownAddress(User u, P p) {
        Address a = addr(u.id, p.i("id"));
        if (a == null) throw fail("地址不存在");
        return a;
    }

    List<Address> addressesOf(User u) {
        List<Address> l = seed.addresses.stream().filter(a -> a.user == u.id).collect(Collectors.toList());
        Collections.reverse(l);
        l.sort(Comparator.comparingInt(a -> -a.is_defalut));
        return l;
    }

    Map<String, Object> address(Address a) {
        String[] r = regionNames(a.province, a.city, a.area, true);
        return m("id", a.id, "name", a.name, "tel", a.tel, "province", a.province, "city", a.city, "area", a.area,
                "province_str", r[0], "city_str", r[1], "area_str", r[2], "address", a.address, "is_defalut", a.is_defalut);
    }

    String fullAddress(Address a) {
        String[] r = regionNames(a.province, a.city, a.area, true);
        return r[0] + r[1] + r[2] + a.address;
    }

    void makeDefault(User u, Address a) {
        for (Address x : seed.addresses) if (x.user == u.id) x.is_defalut = x == a ? 1 : 0;
    }

    Map<String, Object> addresses(P p) {
        return ok("", "data", addressesOf(user(p)).stream().map(this::address).collect(Collectors.toList()));
    }

    Map<String, Object> saveAddress(P p, boolean update) {
        User u = user(p);
        Address a = update ? ownAddress(u, p) : new Address();
        String name = p.s("name").trim(), tel = p.s("tel").trim(), street = p.s("address").trim();
        int pr = p.i("province"), c = p.i("city"), ar = p.i("area"), def = p.i("is_defalut");
        if (name.isEmpty() || street.isEmpty()) throw fail("请填写完整的收货信息");
        if (!tel.replace("-", "").matches("\\d{7,12}") || (tel.startsWith("1") && !tel.matches("1\\d{10}"))) throw fail("联系电话格式不正确");
        if (regionNames(pr, c, ar, false) == null) throw fail("地区选择错误");
        if (def != 0 && def != 1) throw fail("参数错误is_defalut");
        boolean first = addressesOf(u).isEmpty();
        if (!update) {
            a.id = ++nextId;
            a.user = u.id;
            seed.addresses.add(a);
        }
        a.name = name;
        a.tel = tel;
        a.address = street;
        a.province = pr;
        a.city = c;
        a.area = ar;
        a.is_defalut = def;
        if (def == 1 || first) makeDefault(u, a);
        return ok(update ? "修改成功" : "添加成功");
    }

    Map<String, Object> deleteAddress(P p) {
        User u = user(p);
        Address a = ownAddress(u, p);
        seed.addresses.remove(a);
        List<Address> rest = addressesOf(u);
        if (a.is_defalut == 1 && !rest.isEmpty()) makeDefault(u, rest.get(0));
        return ok("删除成功");
    }

    Map<String, Object> defaultAddress(P p) {
        User u = user(p);
        makeDefault(u, ownAddress(u, p));
        return ok("设置成功");
    }

    // ---- favourites ----

    Map<String, Object> addLove(P p) {
        User u = user(p);
        Product pr = product(p.i("pid"));
        if (seed.loves.stream().anyMatch(l -> l.user == u.id && l.pid == pr.id)) return ok("已收藏");
        Love l = new Love();
        l.user = u.id;
        l.pid = pr.id;
        l.time = now();
        seed.loves.add(l);
        return ok("收藏成功");
    }

    Map<String, Object> removeLove(P p) {
        User u = user(p);
        int pid = p.i("pid");
        if (!seed.loves.removeIf(l -> l.user == u.id && l.pid == pid)) throw fail("未收藏该商品");
        return ok("取消收藏成功");
    }

    Map<String, Object> loves(P p) {
        User u = user(p);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Love x : reversed(seed.loves)) {
            Product pr = products.get(x.pid);
            if (x.user == u.id && pr != null) l.add(m("p_id", pr.id, "title", pr.title, "img", abs(firstImg(pr)),
                    "price", money(minPrice(pr)), "sc_price", money(pr.sc_price), "time", x.time));
        }
        return ok("", "data", l, "total", l.size());
    }

    // ---- cart ----

    Map<String, Object> cart(P p) {
        User u = user(p);
        List<Map<String, Object>> l = new ArrayList<>();
        for (CartLine c : reversed(seed.cart)) {
            if (c.user != u.id) continue;
            Product pr = products.get(c.pid);
            boolean exists = c.vid.isEmpty() ? !hasSku(pr) : skuVal(pr, c.vid) != null;
            int status = !pr.on_sale || !exists ? 0 : stockOf(pr, c.vid) < c.count ? 2 : 1;
            l.add(m("cart_id", c.id, "pid", pr.id, "title", pr.title, "img", imgOf(pr, c.vid), "price", money(priceOf(pr, c.vid)),
                    "sc_price", money(pr.sc_price), "count", c.count, "sku", skuStr(pr, c.vid), "vid", c.vid, "status", status));
        }
        return ok("", "data", l);
    }

    Map<String, Object> setCart(P p) {
        User u = user(p);
        Product pr = product(p.i("pid"));
        if (!pr.on_sale) throw fail("商品已下架");
        String key = resolveVid(pr, p.o("vid"));
        int count = p.i("count");
        if (count < 1) throw fail("数量至少为1");
        if (count > stockOf(pr, key)) throw fail("库存不足");
        for (CartLine c : seed.cart) {
            if (c.user == u.id && c.pid == pr.id && norm(c.vid).equals(key)) {
                c.count = count;
                return ok("修改成功");
            }
        }
        CartLine c = new CartLine();
        c.id = ++nextId;
        c.user = u.id;
        c.pid = pr.id;
        c.vid = key;
        c.count = count;
        seed.cart.add(c);
        return ok("加入成功");
    }

    Map<String, Object> removeCart(P p) {
        User u = user(p);
        int id = p.i("cart_id");
        if (!seed.cart.removeIf(c -> c.id == id && c.user == u.id)) throw fail("购物车商品不存在");
        return ok("删除成功");
    }

    // ---- order quote, submit, payment ----

    static class Quote {
        List<Item> items = new ArrayList<>();
        BigDecimal all = BigDecimal.ZERO;
        int freight;
        List<Promo> promos;
        List<UserCoupon> coupons;
    }

    Item snapshot(Product pr, String key, int count) {
        Item it = new Item();
        it.pid = pr.id;
        it.vid = key;
        it.count = count;
        it.name = pr.title;
        it.img = key.isEmpty() || skuVal(pr, key).img.isEmpty() ? firstImg(pr) : skuVal(pr, key).img;
        it.sku_str = skuStr(pr, key);
        it.price = priceOf(pr, key);
        it.scroe = pr.scroe;
        return it;
    }

    int freight(BigDecimal all) { return all.compareTo(seed.freight.free) >= 0 ? 0 : seed.freight.fee; }

    Promo template(int id) {
        for (Promo c : seed.coupons) if (c.id == id) return c;
        throw fail("优惠券不存在");
    }

    Quote quote(User u, P p) {
        JsonArray arr;
        try { arr = JsonParser.parseString(p.s("json_cart")).getAsJsonArray(); } catch (ApiEx e) { throw e; } catch (RuntimeException e) { throw fail("商品参数错误"); }
        if (arr.size() == 0) throw fail("请选择商品");
        Quote q = new Quote();
        Map<String, Integer> want = new HashMap<>();
        for (JsonElement el : arr) {
            JsonObject o = el.getAsJsonObject();
            Product pr = product(Integer.parseInt(o.get("pid").getAsString().trim()));
            int count = Integer.parseInt(o.get("count").getAsString().trim());
            String vid = o.has("vid") && !o.get("vid").isJsonNull() ? o.get("vid").getAsString() : "";
            if (!pr.on_sale) throw fail("商品「" + pr.title + "」已下架");
            String key = resolveVid(pr, vid);
            if (count < 1) throw fail("商品数量至少为1");
            if (want.merge(pr.id + "|" + key, count, Integer::sum) > stockOf(pr, key)) throw fail("商品「" + pr.title + "」库存不足");
            Item it = snapshot(pr, key, count);
            q.items.add(it);
            q.all = q.all.add(it.price.multiply(BigDecimal.valueOf(count)));
        }
        q.freight = freight(q.all);
        q.promos = seed.promotions.stream().filter(x -> x.min.compareTo(q.all) <= 0).collect(Collectors.toList());
        q.coupons = seed.user_coupons.stream().filter(c -> c.user == u.id && !c.used && template(c.template).min.compareTo(q.all) <= 0)
                .collect(Collectors.toList());
        return q;
    }

    List<Map<String, Object>> itemsOut(List<Item> items) {
        return items.stream().map(i -> m("pid", i.pid, "vid", i.vid, "name", i.name, "title", i.name, "img", abs(i.img), "sku_str", i.sku_str,
                "price", money(i.price), "count", i.count)).collect(Collectors.toList());
    }

    Map<String, Object> balance(P p) {
        User u = user(p);
        Quote q = quote(u, p);
        String aid = p.o("addressid").trim();
        Address a = null;
        if (aid.matches("\\d{1,9}")) a = addr(u.id, Integer.parseInt(aid));
        Object addr = a == null ? null : m("id", a.id, "name", a.name, "tel", a.tel, "address", fullAddress(a));
        return ok("", "data", m("is_cart", p.o("is_cart"), "user_money", money(u.money), "all_price", money(q.all),
                "goods", itemsOut(q.items),
                "promotion", q.promos.stream().map(x -> m("id", x.id, "name", x.name, "price", money(x.discount))).collect(Collectors.toList()),
                "coupon", q.coupons.stream().map(c -> m("id", c.id, "name", template(c.template).name, "price", money(template(c.template).discount)))
                        .collect(Collectors.toList()),
                "distribu", m("price", q.freight, "out_str", q.freight == 0 ? "包邮" : "￥" + q.freight), "address", addr));
    }

    void fillAddress(Order o, Address a) {
        if (a == null) return;
        o.address = a.id;
        o.addr_name = a.name;
        o.addr_tel = a.tel;
        o.addr_line = fullAddress(a);
    }

    Map<String, Object> submit(P p) {
        User u = user(p);
        Quote q = quote(u, p);
        String aid = p.o("addressid").trim();
        Address a = aid.matches("\\d{1,9}") ? addr(u.id, Integer.parseInt(aid)) : null;
        if (a == null) throw fail("请选择收货地址");
        String payType = p.s("pay_type").trim();
        if (!payType.equals("alipay") && !payType.equals("weixin")) throw fail("请选择支付方式");
        int promoId = p.i("promotion_id"), couponId = p.i("coupon_id");
        boolean useMoney = p.o("is_money").trim().equals("1");
        Promo promo = promoId == 0 ? null : q.promos.stream().filter(x -> x.id == promoId).findFirst().orElseThrow(() -> fail("优惠不可用"));
        UserCoupon coupon = couponId == 0 ? null : q.coupons.stream().filter(x -> x.id == couponId).findFirst().orElseThrow(() -> fail("优惠不可用"));
        Order o = new Order();
        o.order_id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq % 10000);
        o.user = u.id;
        o.time = now();
        o.items = q.items;
        o.all_price = q.all;
        o.freight = q.freight;
        o.pay_type = payType;
        fillAddress(o, a);
        if (promo != null) {
            o.promotion_id = promo.id;
            o.promotion_price = promo.discount;
        }
        if (coupon != null) {
            o.coupon_id = coupon.id;
            o.coupon_price = template(coupon.template).discount;
            coupon.used = true;
        }
        o.pay_price = o.all_price.add(BigDecimal.valueOf(o.freight)).subtract(o.promotion_price).subtract(o.coupon_price).max(BigDecimal.ZERO);
        for (Item it : o.items) addStock(products.get(it.pid), it.vid, -it.count);
        if (p.o("is_cart").equals("true")) {
            for (Item it : o.items) seed.cart.removeIf(c -> c.user == u.id && c.pid == it.pid && norm(c.vid).equals(it.vid));
        }
        trace(o, "订单已提交");
        seed.orders.add(o);
        if (useMoney && u.money.compareTo(o.pay_price) >= 0) {
            u.money = u.money.subtract(o.pay_price);
            o.money_used = o.pay_price;
            o.pay_type = "money";
            o.send_type = 1;
            for (Item it : o.items) products.get(it.pid).buy_count += it.count;
            trace(o, "订单已支付(余额)");
            return ok("支付成功", "info", m("order_id", o.order_id, "price", money(o.pay_price), "pay", 1));
        }
        return ok("下单成功", "info", m("order_id", o.order_id, "price", money(toPay(o, u, useMoney)), "pay", 0));
    }

    static BigDecimal toPay(Order o, User u, boolean useMoney) {
        return useMoney ? o.pay_price.subtract(u.money.min(o.pay_price)) : o.pay_price;
    }

    static void trace(Order o, String what) { o.trace.add(new String[]{now(), what}); }

    Order order(User u, P p) {
        String id = p.s("order_id").trim();
        for (Order o : seed.orders) if (o.order_id.equals(id) && o.user == u.id) return o;
        throw fail("订单不存在");
    }

    /** The order awaiting payment, or an error / already-paid answer. */
    Order unpaid(User u, P p) {
        Order o = order(u, p);
        if (o.send_type == -1) throw fail("订单已关闭");
        return o;
    }

    Map<String, Object> alipay(P p) {
        User u = user(p);
        Order o = unpaid(u, p);
        if (o.send_type != 0) return m("status", 2, "code", "订单已支付");
        BigDecimal amount = toPay(o, u, p.o("is_money").trim().equals("1"));
        TreeMap<String, String> f = new TreeMap<>();
        // This app_id is a fixed value. In a real Alipay app-pay order string it is the merchant's
        // own app id issued by Alipay.
        f.put("app_id", "2021000000000000");
        f.put("biz_content", ShopServer.GSON.toJson(m("out_trade_no", o.order_id + "-" + (++paySeq), "total_amount", money(amount),
                "subject", o.items.get(0).name + (o.items.size() > 1 ? "等" : ""), "product_code", "QUICK_MSECURITY_PAY")));
        f.put("charset", "utf-8");
        f.put("method", "alipay.trade.app.pay");
        f.put("sign_type", "RSA2");
        f.put("timestamp", now());
        f.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), enc = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : f.entrySet()) {
                plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                enc.append(enc.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            // sign_type says RSA2, which Alipay defines as SHA256withRSA signed with the
            // merchant's private key. Here the signature is instead an HMAC-SHA256 with a fixed
            // key, computed over the unencoded pairs in key order, while the returned string
            // carries the same pairs URL-encoded.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("stand-in-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sign = Base64.getEncoder().encodeToString(mac.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8)));
            enc.append("&sign=").append(URLEncoder.encode(sign, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return ok("", "pay_str", enc.toString());
    }

    Map<String, Object> weixin(P p) {
        User u = user(p);
        Order o = unpaid(u, p);
        if (o.send_type != 0) throw fail("订单已支付");
        TreeMap<String, String> f = new TreeMap<>();
        // appid and partnerid are fixed values. In WeChat Pay the prepay id is returned by its
        // unified order API, but here prepayid is built locally from the order id and six random
        // bytes.
        f.put("appid", "wx0000000000000000");
        f.put("noncestr", random(16));
        f.put("package", "Sign=WXPay");
        f.put("partnerid", "1900000000");
        f.put("prepayid", "wx" + o.order_id + random(6));
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        // The string to sign is laid out as WeChat Pay's app-pay rule lays it out: sorted
        // key=value pairs joined by &, then key= and the secret. Here that secret is a fixed
        // value, and the result of ShopServer.md5 is upper-cased.
        String sign = ShopServer.md5(sb + "key=stand-in-secret").toUpperCase();
        return ok("", "pay_data", m("appId", f.get("appid"), "partnerId", f.get("partnerid"), "prepayId", f.get("prepayid"),
                "package", f.get("package"), "nonceStr", f.get("noncestr"), "timeStamp", f.get("timestamp"), "sign", sign));
    }

    // ---- orders after submit ----

    Map<String, Object> orderOut(Order o, boolean detail) {
        Map<String, Object> r = m("order_id", o.order_id, "time", o.time, "send_type", o.send_type, "pay_type", o.pay_type,
                "all_price", money(o.all_price), "dis_price", String.valueOf(o.freight), "pay_price", money(o.pay_price));
        if (detail) {
            r.put("promotion_price", money(o.promotion_price));
            r.put("coupon_price", money(o.coupon_price));
            r.put("money_used", money(o.money_used));
            r.put("address", m("name", o.addr_name, "tel", o.addr_tel, "address", o.addr_line));
        }
        r.put("data", itemsOut(o.items));
        return r;
    }

    Map<String, Object> orderList(P p) {
        User u = user(p);
        String type = p.o("type").trim();
        Integer st;
        try { st = type.isEmpty() ? null : Integer.valueOf(type); } catch (NumberFormatException e) { throw fail("参数错误type"); }
        List<Order> l = reversed(seed.orders).stream().filter(o -> o.user == u.id && (st == null || o.send_type == st)).collect(Collectors.toList());
        return ok("", "data", page(l, p.page()).stream().map(o -> orderOut(o, false)).collect(Collectors.toList()), "total", l.size());
    }

    Order inState(P p, int... states) {
        Order o = order(user(p), p);
        for (int s : states) if (o.send_type == s) return o;
        throw fail("当前订单状态不允许该操作");
    }

    Map<String, Object> cancelOrder(P p) {
        Order o = inState(p, 0);
        for (Item it : o.items) addStock(products.get(it.pid), it.vid, it.count);
        for (UserCoupon c : seed.user_coupons) if (c.id == o.coupon_id) c.used = false;
        o.send_type = -1;
        trace(o, "订单已取消");
        return ok("订单已取消");
    }

    Map<String, Object> returnOrder(P p) {
        Order o = inState(p, 1, 2, 3);
        o.prev = o.send_type;
        o.send_type = -2;
        trace(o, "买家申请退货：" + p.o("content").trim());
        return ok("退货申请已提交");
    }

    Map<String, Object> cancelReturn(P p) {
        Order o = inState(p, -2);
        o.send_type = o.prev;
        trace(o, "买家取消退货申请");
        return ok("已取消退货");
    }

    Map<String, Object> receiveOrder(P p) {
        Order o = inState(p, 1, 2);
        o.send_type = 3;
        users.get(o.user).score += o.items.stream().mapToInt(i -> i.scroe * i.count).sum();
        trace(o, "买家已确认收货");
        return ok("已确认收货");
    }

    Map<String, Object> orderInfo(P p) { return ok("", "data", orderOut(order(user(p), p), true)); }

    Map<String, Object> logistics(P p) {
        Order o = order(user(p), p);
        List<Map<String, Object>> info = reversed(o.trace).stream().map(t -> m("time", t[0], "content", t[1])).collect(Collectors.toList());
        return ok("", "data", m("company", o.company, "number", o.number, "info", info));
    }

    Map<String, Object> commentPhoto(P p) {
        User u = user(p);
        return ok("上传成功", "avatar", abs(upload(p.s("data"), "comment", u.id)));
    }

    Map<String, Object> review(P p) {
        Order o = inState(p, 3);
        String content = p.s("content").trim();
        if (content.isEmpty()) throw fail("请填写评价内容");
        float xing;
        try { xing = p.o("xing").trim().isEmpty() ? 5 : Float.parseFloat(p.o("xing").trim()); } catch (NumberFormatException e) { throw fail("评分错误"); }
        if (!(xing >= 0 && xing <= 5)) throw fail("评分错误");
        String img = p.o("img").trim();
        List<String> urls = new ArrayList<>();
        if (img.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(img).getAsJsonArray()) urls.add(e.getAsString());
        } else if (!img.isEmpty()) urls.addAll(Arrays.asList(img.split(",")));
        List<String> paths = new ArrayList<>();
        for (String url : urls) {
            int i = url.indexOf("/uploads/comment/");
            String path = i < 0 ? "" : url.substring(i).trim();
            if (uploads.containsKey(path) && !paths.contains(path) && paths.size() < 9) paths.add(path);
        }
        Set<Integer> done = new HashSet<>();
        for (Item it : o.items) {
            if (!done.add(it.pid)) continue;
            Comment c = new Comment();
            c.id = ++nextId;
            c.pid = it.pid;
            c.user = o.user;
            c.content = content;
            c.img = paths;
            c.xing = xing;
            c.time = now();
            seed.comments.add(c);
        }
        o.send_type = 4;
        trace(o, "买家已评价");
        return ok("评价成功");
    }

    Map<String, Object> myReviews(P p) {
        User u = user(p);
        List<Comment> l = reversed(seed.comments).stream().filter(c -> c.user == u.id).collect(Collectors.toList());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Comment c : page(l, p.page())) {
            Product pr = products.get(c.pid);
            data.add(m("p_id", c.pid, "pro_title", pr == null ? "" : pr.title, "pro_img", pr == null ? new ArrayList<String>() : absAll(pr.imgs),
                    "content", c.content, "img", absAll(c.img), "xing", c.xing, "time", c.time));
        }
        return ok("", "data", data, "total", l.size());
    }
}
