/* Stand-in for the app's backend: the routes and the in-memory state (users and their tokens,
   user detail with VIP end time, orders and their pay status, feedback, recovery orders). Fixed
   content (config, goods, ads, text configs, engineers, scan paths ...) comes from data.json. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class BackendStore {

    static final int OK = 1;
    static final int FAIL = 0;
    // the code ApiErrorObserver treats as "登录失效"
    static final int TOKEN_EXPIRED = -10022;
    // vip_end_time at or after this (year 3000) means lifetime VIP
    static final long LIFETIME_VIP = 32503651200L;

    static class User {
        String userId;
        String username;
        String passwordHash;
        String salt;
        String openid;
        String nickname;
        long vipEndTime;
        int isCloseAd = 1;
        boolean trialUsed;
        int recoverFreeNum;
    }

    static class Order {
        String orderSn;
        String userId;
        String kind;
        String goodsId;
        String payType;
        String money;
        long vipDays;
        int payStatus = 1;
        long createTime;
        Integer recoveryId;
    }

    static class Feedback {
        int id;
        String userId;
        String content;
        String contact;
        String reply = "";
        int status = 1;
        long createTime;
        long updateTime;
        boolean userRead = true;
    }

    static class RecoveryOrder {
        int id;
        String sn;
        String userId;
        String goodsName;
        String money;
        int orderType;
        int recoverType;
        int statusAdmin = 1;
        String statusUserTxt = "待支付";
        String engineerSn = "";
        long createTime;
        long engineerFinishTime;
        String evaluate = "";
        boolean deleted;
        JsonObject info = new JsonObject();
    }

    private final JsonObject data;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final List<RecoveryOrder> recoveryOrders = new ArrayList<>();
    private final Map<String, String> baiduTokens = new HashMap<>();
    private final Map<String, String> serviceTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextFeedbackId = 1;
    private int nextRecoveryId = 1;
    private int nextOrder = 1;

    BackendStore(JsonObject data) {
        this.data = data;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Answers one call; null when the route is not served. */
    synchronized JsonElement call(String route, Map<String, String> common, Map<String, String> f) {
        switch (route) {
            // ---------- account ----------
            case "regist":
                return regist(f.get("username"), f.get("password"));
            case "login":
                return login(f);
            case "pcLogin":
                return passwordLogin(f.get("pc_username"), f.get("pc_password"));
            case "loginAuditModel":
                return loginAuditModel(f.get("platform"), f.get("code"));
            case "logout":
                return withUser(common, u -> {
                    tokens.remove(common.get("token"));
                    return ok("退出成功", JsonNull.INSTANCE);
                });
            case "useDel":
                return withUser(common, u -> {
                    users.remove(u.userId);
                    tokens.values().removeIf(id -> id.equals(u.userId));
                    return ok("账号已注销", JsonNull.INSTANCE);
                });
            case "userDetail":
            case "pcUserDetail":
                return withUser(common, u -> ok("", userDetail(u)));
            case "addUserAppNum":
                return withUser(common, this::addTrialVip);
            case "getUserAccountNumList":
                return withUser(common, u -> {
                    JsonArray list = new JsonArray();
                    JsonObject item = new JsonObject();
                    item.addProperty("type", "recover_free");
                    item.addProperty("num", u.recoverFreeNum);
                    list.add(item);
                    return ok("", list);
                });
            case "getMarketingResult":
                return withUser(common, u -> {
                    JsonObject result = new JsonObject();
                    result.addProperty("is_praise", u.trialUsed ? 2 : 1);
                    return ok("", result);
                });

            // ---------- orders ----------
            case "makeOrderOfVip":
            case "pcMakeOrder":
                return withUser(common, u -> makeOrder(u, "vip", f.get("goods_id"), f.get("pay_type"), null));
            case "makeOrderOfCoder":
                return withUser(common, u -> makeOrder(u, "coder", f.get("goods_id"), f.get("pay_type"), null));
            case "makeOrderOfRecovery":
                return withUser(common, u -> makeRecoveryOrder(u, f));
            case "orderCoder":
                return withUser(common, u -> orderCoder(u, f));
            case "callbackGetOrderDetail":
            case "callbackGetOrderDetail1":
            case "callbackgetOrderDetailRecovery":
            case "pcGetOrderDetail":
                return withUser(common, u -> orderDetail(u, f.get("order_sn")));
            case "getRecoveryOrderList":
                return withUser(common, u -> recoveryOrderList(u, intOf(f.get("page"), 1), intOf(f.get("page_size"), 10)));
            case "getRecoveryOrderDetail":
                return withUser(common, u -> {
                    RecoveryOrder order = findRecoveryOrder(u, intOf(f.get("order_id"), -1));
                    return order == null ? fail("订单不存在") : ok("", recoveryJson(order));
                });
            case "commentRecoveryOrder":
                return withUser(common, u -> {
                    RecoveryOrder order = findRecoveryOrder(u, intOf(f.get("order_id"), -1));
                    if (order == null) {
                        return fail("订单不存在");
                    }
                    order.evaluate = f.getOrDefault("order_evaluate", "");
                    order.statusUserTxt = "已评价";
                    return ok("评价成功", JsonNull.INSTANCE);
                });
            case "delRecoveryOrder":
                return withUser(common, u -> {
                    RecoveryOrder order = findRecoveryOrder(u, intOf(f.get("order_id"), -1));
                    if (order == null) {
                        return fail("订单不存在");
                    }
                    order.deleted = true;
                    return ok("删除成功", JsonNull.INSTANCE);
                });

            // ---------- feedback ----------
            case "feedBackAdd":
                return withUser(common, u -> {
                    String content = f.getOrDefault("content", "");
                    if (content.trim().isEmpty()) {
                        return fail("请输入反馈内容");
                    }
                    Feedback fb = new Feedback();
                    fb.id = nextFeedbackId++;
                    fb.userId = u.userId;
                    fb.content = content;
                    fb.contact = f.getOrDefault("contact", "");
                    fb.createTime = now();
                    fb.updateTime = fb.createTime;
                    feedbacks.add(fb);
                    return ok("提交成功，我们会尽快处理", JsonNull.INSTANCE);
                });
            case "userFeedbackList":
                return withUser(common, u -> feedbackList(u, intOf(f.get("current_page"), 1)));
            case "userUnreadFeedbackCount":
                return withUser(common, u -> {
                    int count = 0;
                    for (Feedback fb : feedbacks) {
                        if (fb.userId.equals(u.userId) && !fb.userRead) {
                            count++;
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("user_unread_feedback_count", count);
                    return ok("", result);
                });
            case "editUserAllUnreadFeedback":
                return withUser(common, u -> {
                    for (Feedback fb : feedbacks) {
                        if (fb.userId.equals(u.userId)) {
                            fb.userRead = true;
                        }
                    }
                    return ok("", JsonNull.INSTANCE);
                });

            // ---------- config and content from data.json ----------
            case "getCommonList":
                return ok("", data.get("config_list"));
            case "getBusinessConfig":
                return ok("", data.get("business_config"));
            case "getBusinessConfig1":
                return ok("", data.get("business_config1"));
            case "businessConfigList":
                return ok("", pick(data.getAsJsonObject("business_config_list"), f.getOrDefault("attach_id", "")));
            case "getAd":
                return ok("", orEmptyArray(data.getAsJsonObject("ads").get(f.getOrDefault("position", ""))));
            case "getAdConfigList":
                return ok("", data.get("ad_config_list"));
            case "getUserOperationRecord":
                return ok("", data.get("operation_records"));
            case "getUserRecoveryPageStatus": {
                JsonObject result = new JsonObject();
                result.add("status", data.get("recovery_page_status"));
                return ok("", result);
            }
            case "getEngineerList":
                return ok("", engineers(intOf(f.get("page"), 0), f.getOrDefault("rows", "")));
            case "getCommentRandomBean": {
                JsonArray comments = data.getAsJsonArray("comments");
                JsonObject result = new JsonObject();
                result.add("content", comments.get(new Random().nextInt(comments.size())));
                return ok("", result);
            }
            case "getPurchaseHistoryBean":
                return ok("", data.get("purchase_history"));
            case "textConfigList":
                return ok("", textConfigs(f.getOrDefault("page_code", "")));
            case "goodsList":
            case "pcGoodsList":
                return goods("goods", f.getOrDefault("type", ""), f.getOrDefault("code", ""));
            case "goodsPromotionList":
                return goods("promotion_goods", f.getOrDefault("type", ""), "");
            case "getScanOrClearFilePath":
                return ok("", data.get("scan_paths"));
            case "softUpdate":
                return softUpdate(common.getOrDefault("version", ""));
            case "getAccount": {
                JsonElement account = data.getAsJsonObject("accounts").get(f.getOrDefault("type", ""));
                return account == null ? fail("账户不存在") : ok("", account);
            }
            case "checkStandard": {
                String standard = f.getOrDefault("standard", "");
                JsonObject result = new JsonObject();
                result.addProperty("standard", standard);
                boolean known = false;
                for (JsonElement e : data.getAsJsonArray("standards")) {
                    known |= e.getAsString().equalsIgnoreCase(standard.trim());
                }
                // -99: the standard is valid, 1: not found
                return known ? answer(-99, "标准号有效", result) : answer(OK, "未查到该标准号", result);
            }
            case "getStsAccountOfUnlogin":
                return ok("", data.get("sts_account"));

            // ---------- third-party calls the app makes through the same base URL ----------
            case "baidu/oauth/token":
                return baiduToken(f.get("client_id"), f.get("client_secret"));
            case "tx/getToken": {
                JsonObject body = f.containsKey("body") ? JsonParser.parseString(f.get("body")).getAsJsonObject() : new JsonObject();
                String userId = body.has("userid") ? body.get("userid").getAsString() : "";
                String token = newToken();
                serviceTokens.put(token, userId);
                JsonObject inner = new JsonObject();
                inner.addProperty("token", token);
                JsonObject result = new JsonObject();
                result.add("data", inner);
                return result;
            }
            case "tx/getTalkList": {
                // no agent writes here, so a valid token has no messages yet
                JsonObject inner = new JsonObject();
                inner.add("msgs", new JsonArray());
                JsonObject result = new JsonObject();
                result.add("data", serviceTokens.containsKey(f.getOrDefault("token", "")) ? inner : JsonNull.INSTANCE);
                return result;
            }
            default:
                return null;
        }
    }

    // ---------- users ----------

    interface UserCall {
        JsonElement run(User user);
    }

    private JsonElement withUser(Map<String, String> common, UserCall call) {
        String userId = tokens.get(common.getOrDefault("token", ""));
        User user = userId == null ? null : users.get(userId);
        if (user == null) {
            return answer(TOKEN_EXPIRED, "登录失效，请重新登录", JsonNull.INSTANCE);
        }
        return call.run(user);
    }

    private JsonElement regist(String username, String password) {
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            return fail("请输入账号和密码");
        }
        for (User u : users.values()) {
            if (username.equals(u.username)) {
                return fail("该账号已注册");
            }
        }
        User user = newUser();
        user.username = username;
        user.salt = newToken();
        user.passwordHash = hash(user.salt + password);
        user.openid = "acc_" + user.userId;
        user.nickname = username;
        JsonObject result = new JsonObject();
        result.addProperty("openid", user.openid);
        return ok("注册成功", result);
    }

    private JsonElement login(Map<String, String> f) {
        String password = f.getOrDefault("password", "");
        if (!password.isEmpty()) {
            return passwordLogin(f.get("phone_number"), password);
        }
        String openid = f.getOrDefault("openid", "");
        if (openid.isEmpty()) {
            return fail("登录参数错误");
        }
        // third-party sign-in: the openid names the user, a new one is created on first login
        User user = null;
        for (User u : users.values()) {
            if (openid.equals(u.openid)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser();
            user.openid = openid;
            user.nickname = "用户" + user.userId;
        }
        return loginResult(user);
    }

    private JsonElement passwordLogin(String username, String password) {
        for (User u : users.values()) {
            if (u.username != null && u.username.equals(username) && u.passwordHash.equals(hash(u.salt + password))) {
                return loginResult(u);
            }
        }
        return fail("账号或密码错误");
    }

    private JsonElement loginResult(User user) {
        String token = newToken();
        tokens.put(token, user.userId);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.addProperty("user_id", user.userId);
        return ok("登录成功", result);
    }

    private JsonElement loginAuditModel(String platform, String code) {
        if (code == null || code.isEmpty()) {
            return fail("授权失败");
        }
        // the same authorization code always names the same openid
        JsonObject result = new JsonObject();
        result.addProperty("openid", "wx_" + hash(platform + ":" + code).substring(0, 24));
        return ok("", result);
    }

    private User newUser() {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.recoverFreeNum = data.get("recover_free_num").getAsInt();
        users.put(user.userId, user);
        return user;
    }

    private JsonObject userDetail(User u) {
        JsonObject detail = new JsonObject();
        detail.addProperty("user_id", u.userId);
        detail.addProperty("nickname", u.nickname);
        detail.addProperty("avator", "");
        detail.addProperty("mobile", u.username == null ? "" : u.username);
        detail.addProperty("vip_end_time", u.vipEndTime);
        detail.addProperty("is_close_ad", u.isCloseAd);
        detail.addProperty("server_time", now());
        return detail;
    }

    // one VIP trial per user (the reward for rating the app)
    private JsonElement addTrialVip(User u) {
        if (u.trialUsed) {
            return fail("已领取过体验会员");
        }
        u.trialUsed = true;
        long days = data.get("trial_vip_days").getAsLong();
        extendVip(u, days);
        JsonObject result = new JsonObject();
        result.addProperty("vip_end_time", u.vipEndTime);
        return ok("获得" + days + "天会员体验", result);
    }

    private void extendVip(User u, long days) {
        if (days < 0) {
            u.vipEndTime = LIFETIME_VIP;
        } else if (u.vipEndTime < LIFETIME_VIP) {
            u.vipEndTime = Math.max(u.vipEndTime, now()) + days * 24 * 3600;
        }
    }

    // ---------- orders ----------

    private JsonObject findGoods(String goodsId) {
        for (String group : new String[]{"goods", "promotion_goods"}) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(group).entrySet()) {
                for (JsonElement g : e.getValue().getAsJsonObject().getAsJsonArray("goods_price_array")) {
                    if (g.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                        return g.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private JsonElement makeOrder(User u, String kind, String goodsId, String payType, Integer recoveryId) {
        JsonObject goods = findGoods(goodsId == null ? "" : goodsId);
        if (goods == null) {
            return fail("商品不存在");
        }
        Order order = newOrder(u, kind, goodsId, payType, goods.get("goods_true_price").getAsString());
        order.vipDays = goods.get("vip_days").getAsLong();
        order.recoveryId = recoveryId;
        return ok("下单成功", payParams(order));
    }

    private Order newOrder(User u, String kind, String goodsId, String payType, String money) {
        Order order = new Order();
        order.orderSn = String.format("%d%06d", now(), nextOrder++);
        order.userId = u.userId;
        order.kind = kind;
        order.goodsId = goodsId;
        order.payType = payType;
        order.money = money;
        order.createTime = now();
        orders.put(order.orderSn, order);
        return order;
    }

    // what the client needs to start paying; the payment stand-ins leave the order unpaid
    private JsonObject payParams(Order order) {
        JsonObject result = new JsonObject();
        result.addProperty("order_sn", order.orderSn);
        // WeChat app pay (1) and Alipay (2) get the "k=v&k=v" payload their SDK calls take; the H5
        // channels get a page to open
        String sign = hash(order.orderSn).substring(0, 32);
        if ("1".equals(order.payType)) {
            result.addProperty("url", "appid=wx_stub_app&partnerid=1900000109&prepayid=wx" + order.orderSn
                    + "&package=Sign=WXPay&noncestr=" + sign.substring(0, 16) + "&timestamp=" + now() + "&sign=" + sign);
        } else if ("2".equals(order.payType)) {
            // Alipay's alipay.trade.app.pay string carries out_trade_no and total_amount inside a
            // biz_content JSON field, next to charset, sign_type, timestamp and version. Here they
            // are plain top-level fields, and those other fields are not sent.
            result.addProperty("url", "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + order.orderSn
                    + "&total_amount=" + order.money + "&sign=" + sign);
        } else {
            result.addProperty("url", "stub-pay://order/" + order.orderSn + "?pay_type=" + order.payType);
        }
        result.addProperty("appid", "gh_stub_pay");
        // Alipay H5 (7) posts a form
        result.addProperty("form", "7".equals(order.payType)
                ? "<form action=\"stub-pay://order/" + order.orderSn + "\" method=\"post\"></form>" : "");
        result.addProperty("referer", "");
        return result;
    }

    // order_type 3 is a free booking; a paid one (2) carries the goods id in order_id and the pay
    // type in paid_amount, as the booking screens send them; business_key is the recover type
    private JsonElement makeRecoveryOrder(User u, Map<String, String> f) {
        boolean free = "3".equals(f.get("order_type"));
        String goodsId = f.getOrDefault("order_id", "");
        JsonObject goods = free ? null : findGoods(goodsId);
        if (!free && goods == null) {
            return fail("商品不存在");
        }
        RecoveryOrder ro = newRecoveryOrder(u, intOf(f.get("order_type"), 0));
        ro.recoverType = intOf(f.get("business_key"), 0);
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (!e.getKey().equals("params")) {
                ro.info.addProperty(e.getKey(), e.getValue());
            }
        }
        ro.goodsName = free ? "工程师免费预约" : goods.get("goods_name").getAsString();
        ro.money = "0.00";
        if (!free) {
            BigDecimal money = new BigDecimal(goods.get("goods_true_price").getAsString());
            if ("1".equals(f.get("is_urgent"))) {
                money = money.add(new BigDecimal(goods.get("urgent_price").getAsString()));
            }
            ro.money = money.setScale(2).toPlainString();
        }
        Order order = newOrder(u, "recovery", free ? "" : goodsId, free ? "" : f.getOrDefault("paid_amount", ""), ro.money);
        order.recoveryId = ro.id;
        if (free) {
            order.payStatus = 2;
            ro.statusAdmin = 2;
            ro.statusUserTxt = "待工程师联系";
        }
        ro.sn = order.orderSn;
        return ok("下单成功", payParams(order));
    }

    private JsonElement orderCoder(User u, Map<String, String> f) {
        RecoveryOrder ro = newRecoveryOrder(u, 1);
        ro.goodsName = "人工恢复";
        ro.money = "0.00";
        ro.info.addProperty("order_wechat", f.getOrDefault("order_wechat", ""));
        ro.info.addProperty("order_phone", f.getOrDefault("order_phone", ""));
        ro.info.addProperty("file", f.getOrDefault("file", ""));
        Order order = newOrder(u, "recovery", f.getOrDefault("item_id", ""), "", "0.00");
        order.recoveryId = ro.id;
        ro.sn = order.orderSn;
        JsonArray result = new JsonArray();
        result.add(order.orderSn);
        return ok("预约成功", result);
    }

    private RecoveryOrder newRecoveryOrder(User u, int orderType) {
        RecoveryOrder ro = new RecoveryOrder();
        ro.id = nextRecoveryId++;
        ro.userId = u.userId;
        ro.orderType = orderType;
        ro.recoverType = 3;
        ro.createTime = now();
        recoveryOrders.add(ro);
        return ro;
    }

    private JsonElement orderDetail(User u, String orderSn) {
        Order order = orders.get(orderSn == null ? "" : orderSn);
        if (order == null || !order.userId.equals(u.userId)) {
            return fail("订单不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("order_sn", order.orderSn);
        result.addProperty("pay_status", order.payStatus);
        return ok("", result);
    }

    synchronized boolean markPaid(String orderSn) {
        Order order = orders.get(orderSn);
        if (order == null) {
            return false;
        }
        if (order.payStatus != 2) {
            order.payStatus = 2;
            User user = users.get(order.userId);
            if (user != null && order.kind.equals("vip")) {
                extendVip(user, order.vipDays);
            }
            if (order.recoveryId != null) {
                for (RecoveryOrder ro : recoveryOrders) {
                    if (ro.id == order.recoveryId) {
                        ro.statusAdmin = 2;
                        ro.statusUserTxt = "待工程师联系";
                    }
                }
            }
        }
        return true;
    }

    // the engineer has done the work: the order can be rated
    synchronized boolean finishRecovery(String orderSn) {
        for (RecoveryOrder ro : recoveryOrders) {
            if (ro.sn.equals(orderSn) && ro.statusAdmin == 2) {
                ro.statusAdmin = 12;
                ro.statusUserTxt = "已完成";
                ro.engineerSn = String.format("GC%04d", ro.id);
                ro.engineerFinishTime = now();
                return true;
            }
        }
        return false;
    }

    private RecoveryOrder findRecoveryOrder(User u, int id) {
        for (RecoveryOrder ro : recoveryOrders) {
            if (ro.id == id && ro.userId.equals(u.userId) && !ro.deleted) {
                return ro;
            }
        }
        return null;
    }

    private JsonElement recoveryOrderList(User u, int page, int pageSize) {
        JsonArray all = new JsonArray();
        for (int i = recoveryOrders.size() - 1; i >= 0; i--) {
            RecoveryOrder ro = recoveryOrders.get(i);
            if (ro.userId.equals(u.userId) && !ro.deleted) {
                all.add(recoveryJson(ro));
            }
        }
        return ok("", page(all, page, pageSize));
    }

    private JsonObject recoveryJson(RecoveryOrder ro) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ro.id);
        o.addProperty("sn", ro.sn);
        o.addProperty("order_goods_name", ro.goodsName);
        o.addProperty("order_money", ro.money);
        o.addProperty("order_type", ro.orderType);
        o.addProperty("recover_type", ro.recoverType);
        o.addProperty("status_admin", ro.statusAdmin);
        o.addProperty("status_user_txt", ro.statusUserTxt);
        o.addProperty("engineer_sn", ro.engineerSn);
        o.addProperty("create_time", ro.createTime);
        o.addProperty("engineer_finish_time", ro.engineerFinishTime);
        o.addProperty("order_evaluate", ro.evaluate);
        return o;
    }

    // ---------- feedback ----------

    private JsonElement feedbackList(User u, int page) {
        JsonArray all = new JsonArray();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            Feedback fb = feedbacks.get(i);
            if (fb.userId.equals(u.userId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", fb.id);
                o.addProperty("content", fb.content);
                o.addProperty("contact", fb.contact);
                o.addProperty("reply", fb.reply);
                o.addProperty("status", fb.status);
                o.addProperty("create_time", fb.createTime);
                o.addProperty("update_time", fb.updateTime);
                all.add(o);
            }
        }
        return ok("", page(all, page, 10));
    }

    // ---------- content ----------

    // code (comma separated): only the goods whose "code" names one of them (the service of a
    // recover type or an engineer level)
    private JsonElement goods(String group, String type, String code) {
        JsonElement list = data.getAsJsonObject(group).get(type);
        if (list == null) {
            list = data.getAsJsonObject("goods").get(type);
        }
        if (list == null) {
            return fail("暂无商品");
        }
        if (code.trim().isEmpty()) {
            return ok("", list);
        }
        JsonObject result = list.getAsJsonObject().deepCopy();
        JsonArray matching = new JsonArray();
        for (JsonElement g : result.getAsJsonArray("goods_price_array")) {
            JsonElement codes = g.getAsJsonObject().get("code");
            for (String c : code.split(",")) {
                if (codes != null && ("," + codes.getAsString() + ",").contains("," + c.trim() + ",")) {
                    matching.add(g);
                    break;
                }
            }
        }
        result.add("goods_price_array", matching);
        return matching.size() == 0 ? fail("暂无商品") : ok("", result);
    }

    // the engineers of a level (2 普通, 3 中级, 4 高级; 0 all) who take the recover type asked for
    private JsonArray engineers(int level, String recoverType) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("engineers")) {
            JsonObject engineer = e.getAsJsonObject();
            boolean takesType = recoverType.isEmpty()
                    || ("," + engineer.get("recover_types").getAsString() + ",").contains("," + recoverType + ",");
            if ((level == 0 || engineer.get("level").getAsInt() == level) && takesType) {
                result.add(engineer);
            }
        }
        return result;
    }

    // the page codes asked for; lists and objects go to the app as JSON text, as it parses them
    private JsonObject textConfigs(String codes) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> e : pick(data.getAsJsonObject("text_configs"), codes).entrySet()) {
            JsonElement value = e.getValue();
            result.addProperty(e.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return result;
    }

    private JsonElement softUpdate(String appVersion) {
        JsonObject update = data.getAsJsonObject("soft_update").deepCopy();
        if (compareVersion(appVersion, update.get("version").getAsString()) >= 0) {
            update.addProperty("status", 1);
            update.addProperty("remark", "已是最新版本");
        }
        return ok("", update);
    }

    private JsonElement baiduToken(String clientId, String clientSecret) {
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("accounts").entrySet()) {
            JsonObject account = e.getValue().getAsJsonObject();
            if (account.get("app_key").getAsString().equals(clientId) && account.get("app_secret").getAsString().equals(clientSecret)) {
                String token = newToken();
                baiduTokens.put(token, clientId);
                JsonObject inner = new JsonObject();
                inner.addProperty("access_token", token);
                inner.addProperty("expires_in", 2592000);
                result.addProperty("error_code", 0);
                result.addProperty("error_msg", "");
                result.add("result", inner);
                return result;
            }
        }
        result.addProperty("error_code", 110);
        result.addProperty("error_msg", "invalid client");
        return result;
    }

    // ---------- helpers ----------

    static JsonObject answer(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) {
        return answer(OK, msg, data);
    }

    static JsonObject fail(String msg) {
        return answer(FAIL, msg, JsonNull.INSTANCE);
    }

    static JsonElement orEmptyArray(JsonElement e) {
        return e == null ? new JsonArray() : e;
    }

    /** Only the keys asked for (comma separated); all when none are named. */
    static JsonObject pick(JsonObject source, String keys) {
        if (keys.trim().isEmpty()) {
            return source;
        }
        JsonObject result = new JsonObject();
        for (String key : keys.split(",")) {
            if (source.has(key.trim())) {
                result.add(key.trim(), source.get(key.trim()));
            }
        }
        return result;
    }

    /** Page numbers start at 1; a page size of 0 means everything. */
    static JsonArray page(JsonArray all, int page, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        JsonArray result = new JsonArray();
        int from = (Math.max(page, 1) - 1) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? intOf(x[i], 0) : 0;
            int q = i < y.length ? intOf(y[i], 0) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
    }

    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
