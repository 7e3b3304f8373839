/*
 * Server stand-in: the paths of payments — the VIP offer and its orders, course orders, paid questions and paying shop
 * orders. Each pays through "unified order" (a pay sn with the channel's order info: Alipay's order string, or the JSON
 * that WeChat's PayReq is filled from) and is looked up by its pay sn; it answers paid only once the pay channel has
 * sent its notice to pay/notify (out_trade_no = the pay sn, total_amount, trade_status), as the real channel would
 * after a payment. No path of the app sends that notice; the payment stand-in (stubs/java PayTask) pays nothing.
 * Seed data: the "pay" section of stub-data.json (pay types, channel ids and keys, the VIP offer and its options).
 * Kept in the pay section while the server runs (cleared with the data at each reset):
 *   orders:   out_trade_no -> {kind vip|lesson|qa, user, ref (option or course id), amount, days, paid}.
 *   payments: pay_sn -> {kind vip|lesson|qa|mall, user, order (out_trade_no, or the shop's order sn), amount, pay_type, paid}.
 * When a payment is paid: vip -> the user's vip_status 1 and vip_end_at moved on by the option's days; lesson -> the
 * course is bought by that user (LearningRoutes.owned); qa -> one more question to ask (a record in the user's
 * LearningRoutes.payRecords); mall -> the shop's orders of that sn paid (payment_status 1, payment_type), see MallRoutes.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class PayRoutes {

    private static final int WRONG_INPUT = 400;

    private PayRoutes() {
    }

    static void register(StubServer server) {
        Store s = server.store;
        server.open("pay/picture", r -> ChainsRoutes.png("vip"));
        server.auth("customer/vip/get-vip-activity", r -> vipOffer(s, r.user()));
        server.auth("customer/vip/create-vip-order", r -> {
            JSONObject option = vipOption(s, r.require("option_id"));
            JSONObject order = newOrder(s, r.user(), "vip", "V", option.getString("id"), option.getString("sale"));
            order.put("days", option.getIntValue("days"));
            JSONObject answer = new JSONObject(true);
            answer.put("out_trade_no", order.getString("out_trade_no"));
            answer.put("total_amount", order.getString("amount"));
            return answer;
        });
        server.auth("customer/vip/unified-order-for-client", r -> unified(s, r, ownOrder(s, r, "vip", r.require("out_trade_no"))));
        server.auth("customer/vip/get-by-pay-sn", r -> payResult(s, r, "vip"));
        server.auth("customer/lesson/create-lesson-order", r -> lessonOrder(s, r));
        server.auth("customer/lesson/unified-order-for-client", r -> unified(s, r, ownOrder(s, r, "lesson", r.require("order_sn"))));
        server.auth("customer/lesson/get-by-pay-sn", r -> payResult(s, r, "lesson"));
        server.auth("customer/question-and-answer/unified-order", r -> {
            payType(s, r);
            String price = s.section("learning").getString("questionPrice");
            return unified(s, r, newOrder(s, r.user(), "qa", "Q", "", price));
        });
        server.auth("customer/question-and-answer/get-by-pay-sn", r -> payResult(s, r, "qa"));
        server.auth("customer/product-order/unified-order-for-client", r -> mallUnified(s, r));
        server.auth("customer/product-order/get-by-pay-sn", r -> payResult(s, r, "mall"));
        server.open("pay/notify", r -> notice(s, r));
    }

    // ------------------------------------------------------------------ state

    private static JSONObject table(Store s, String key) {
        JSONObject pay = s.section("pay");
        if (!pay.containsKey(key)) {
            pay.put(key, new JSONObject(true));
        }
        return pay.getJSONObject(key);
    }

    private static String sn(Store s, String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + s.nextId();
    }

    private static JSONObject newOrder(Store s, JSONObject user, String kind, String prefix, String ref, String amount) {
        JSONObject order = new JSONObject(true);
        order.put("out_trade_no", sn(s, prefix));
        order.put("kind", kind);
        order.put("user", user.getString("id"));
        order.put("ref", ref);
        order.put("amount", new BigDecimal(amount).setScale(2).toPlainString());
        order.put("paid", false);
        table(s, "orders").put(order.getString("out_trade_no"), order);
        return order;
    }

    /** The user's unpaid order of this kind. */
    private static JSONObject ownOrder(Store s, StubServer.Request r, String kind, String outTradeNo) {
        JSONObject order = table(s, "orders").getJSONObject(outTradeNo);
        if (order == null || !kind.equals(order.getString("kind")) || !order.getString("user").equals(r.user().getString("id"))) {
            throw new StubServer.Reply(WRONG_INPUT, "订单不存在");
        }
        if (order.getBooleanValue("paid")) {
            throw new StubServer.Reply(WRONG_INPUT, "订单已支付");
        }
        return order;
    }

    // ------------------------------------------------------------------ VIP and courses

    private static JSONObject vipOption(Store s, String id) {
        for (Object o : s.section("pay").getJSONObject("vip").getJSONArray("options")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Reply(WRONG_INPUT, "会员选项不存在");
    }

    /** The offer; a member gets the renewal wording and, on each option, the date the membership would then run to. */
    private static Object vipOffer(Store s, JSONObject user) {
        JSONObject vip = s.section("pay").getJSONObject("vip");
        boolean member = user.getIntValue("vip_status") == 1;
        long from = Math.max(System.currentTimeMillis() / 1000, user.getLongValue("vip_end_at"));
        JSONArray options = new JSONArray();
        for (Object o : vip.getJSONArray("options")) {
            JSONObject option = JSON.parseObject(((JSONObject) o).toJSONString());
            int days = (Integer) option.remove("days");
            if (member) {
                option.getJSONArray("text_list").add("续费至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date((from + days * 86400L) * 1000)));
            }
            options.add(option);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("vip_status", member ? 1 : 0);
        answer.put("vip_end_at", member ? user.getLongValue("vip_end_at") : 0);
        answer.put("vip_activity_status", vip.getIntValue("activity"));
        answer.put("content", vip.getString(member ? "renewContent" : "content"));
        answer.put("image", StubServer.baseUrl() + "pay/picture?id=vip.png");
        answer.put("image_width", vip.getIntValue("image_width"));
        answer.put("image_height", vip.getIntValue("image_height"));
        answer.put("pay_type_list", payTypes(s));
        answer.put("list", options);
        return answer;
    }

    private static JSONArray payTypes(Store s) {
        JSONArray list = new JSONArray();
        for (Object type : s.section("pay").getJSONArray("payTypes")) {
            JSONObject config = new JSONObject(true);
            config.put("pay_type", type);
            list.add(config);
        }
        return list;
    }

    private static JSONObject lesson(Store s, String id) {
        for (Object o : s.list("learning", "lessons")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Reply(WRONG_INPUT, "课程不存在");
    }

    private static Object lessonOrder(Store s, StubServer.Request r) {
        JSONObject lesson = lesson(s, r.require("id"));
        if (LearningRoutes.owned(s, r.user()).containsKey(lesson.getString("id"))) {
            throw new StubServer.Reply(WRONG_INPUT, "您已购买该课程");
        }
        JSONObject order = newOrder(s, r.user(), "lesson", "L", lesson.getString("id"), lesson.getString("price"));
        // LessonOrder keeps amounts as whole numbers: fen.
        int fen = new BigDecimal(order.getString("amount")).movePointRight(2).intValueExact();
        JSONObject answer = new JSONObject(true);
        answer.put("id", s.nextId());
        answer.put("name", lesson.getString("name"));
        answer.put("out_trade_no", order.getString("out_trade_no"));
        answer.put("customer_id", r.user().getIntValue("id"));
        answer.put("lesson_id", lesson.getIntValue("id"));
        answer.put("total_amount", fen);
        answer.put("payment_total", fen);
        answer.put("payment_status", 0);
        answer.put("customer_phone", r.user().getString("phone"));
        answer.put("customer_nickname", r.user().getString("nickname"));
        return answer;
    }

    // ------------------------------------------------------------------ paying

    private static int payType(Store s, StubServer.Request r) {
        int type = r.getInt("pay_type", 0);
        if (!s.section("pay").getJSONArray("payTypes").contains(type)) {
            throw new StubServer.Reply(WRONG_INPUT, "不支持的支付方式");
        }
        return type;
    }

    /** The shop's orders paid by this sn: the group with this parent_out_trade_no, or the one order with this out_trade_no. */
    private static List<JSONObject> mallOrders(Store s, JSONObject user, String sn) {
        List<JSONObject> orders = MallRoutes.group(s, user, sn);
        if (orders.isEmpty()) {
            for (JSONObject order : MallRoutes.orders(s, user)) {
                if (order.getString("out_trade_no").equals(sn)) {
                    orders.add(order);
                }
            }
        }
        if (orders.isEmpty()) {
            throw new StubServer.Reply(WRONG_INPUT, "订单不存在");
        }
        for (JSONObject order : orders) {
            if (order.getIntValue("payment_status") == 1) {
                throw new StubServer.Reply(WRONG_INPUT, "订单已支付");
            }
            if (order.getIntValue("business_status") == 0) {
                throw new StubServer.Reply(WRONG_INPUT, "订单已取消");
            }
        }
        return orders;
    }

    private static Object mallUnified(Store s, StubServer.Request r) {
        String sn = r.require("parent_out_trade_no");
        BigDecimal amount = BigDecimal.ZERO;
        for (JSONObject order : mallOrders(s, r.user(), sn)) {
            amount = amount.add(new BigDecimal(order.getString("payment_total")));
        }
        JSONObject order = new JSONObject(true);
        order.put("out_trade_no", sn);
        order.put("kind", "mall");
        order.put("amount", amount.setScale(2).toPlainString());
        return unified(s, r, order);
    }

    /** A new payment of the order through the chosen channel; a zero amount is paid at once. */
    private static Object unified(Store s, StubServer.Request r, JSONObject order) {
        int type = payType(s, r);
        JSONObject payment = new JSONObject(true);
        String paySn = sn(s, "PAY");
        payment.put("kind", order.getString("kind"));
        payment.put("user", r.user().getString("id"));
        payment.put("order", order.getString("out_trade_no"));
        payment.put("amount", order.getString("amount"));
        payment.put("pay_type", type);
        payment.put("paid", false);
        table(s, "payments").put(paySn, payment);
        boolean zero = new BigDecimal(order.getString("amount")).signum() == 0;
        if (zero) {
            paid(s, payment);
        }
        JSONObject info = new JSONObject(true);
        info.put("order_info", zero ? "" : type == 11 ? alipayOrder(s, paySn, payment) : wechatOrder(s, paySn));
        JSONObject answer = new JSONObject(true);
        answer.put("pay_info", info);
        answer.put("pay_sn", paySn);
        answer.put("zero_order", zero ? 1 : 0);
        answer.put("show_pay_success_page", 1);
        return answer;
    }

    /** Alipay's app order string: the sorted, URL-encoded parameters and their sign. */
    private static String alipayOrder(Store s, String paySn, JSONObject payment) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", paySn);
        biz.put("total_amount", payment.getString("amount"));
        biz.put("subject", subject(payment.getString("kind")));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        JSONObject alipay = s.section("pay").getJSONObject("alipay");
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", alipay.getString("app_id"));
        params.put("biz_content", biz.toJSONString());
        params.put("charset", "utf-8");
        params.put("format", "json");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", StubServer.baseUrl() + "pay/notify");
        params.put("sign_type", "RSA2");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("version", "1.0");
        String sign = Base64.getEncoder().encodeToString(digest("SHA-256", join(params, false) + alipay.getString("key")));
        params.put("sign", sign);
        return join(params, true);
    }

    /** What WeChat's PayReq is filled from, signed as WeChat signs it (MD5 of the sorted pairs and the key). */
    private static String wechatOrder(Store s, String paySn) {
        JSONObject wechat = s.section("pay").getJSONObject("wechat");
        Map<String, String> params = new TreeMap<>();
        params.put("appid", wechat.getString("appid"));
        params.put("partnerid", wechat.getString("partnerid"));
        params.put("prepayid", "wx" + paySn);
        params.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("package", "Sign=WXPay");
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("MD5", join(params, false) + "&key=" + wechat.getString("key"))) {
            hex.append(String.format("%02X", b));
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(params);
        answer.put("sign", hex.toString());
        return answer.toJSONString();
    }

    private static String subject(String kind) {
        return "vip".equals(kind) ? "会员开通" : "lesson".equals(kind) ? "课程购买" : "qa".equals(kind) ? "付费提问" : "商城订单";
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            out.append(out.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
        }
        return out.toString();
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** PayResult of the user's payment: active_status 1 only once the channel's notice said it was paid. */
    private static Object payResult(Store s, StubServer.Request r, String kind) {
        JSONObject payment = table(s, "payments").getJSONObject(r.require("pay_sn"));
        if (payment == null || !kind.equals(payment.getString("kind")) || !payment.getString("user").equals(r.user().getString("id"))) {
            throw new StubServer.Reply(WRONG_INPUT, "支付单不存在");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("active_status", payment.getBooleanValue("paid") ? 1 : 0);
        answer.put("out_trade_no", payment.getString("order"));
        answer.put("service_total", payment.getString("amount"));
        answer.put("show_pay_success_page", 1);
        return answer;
    }

    /** The pay channel's notice of a finished payment: checks the amount and pays the order once. */
    private static Object notice(Store s, StubServer.Request r) {
        JSONObject payment = table(s, "payments").getJSONObject(r.require("out_trade_no"));
        if (payment == null) {
            throw new StubServer.Reply(WRONG_INPUT, "支付单不存在");
        }
        if (new BigDecimal(r.require("total_amount")).compareTo(new BigDecimal(payment.getString("amount"))) != 0) {
            throw new StubServer.Reply(WRONG_INPUT, "金额不符");
        }
        String status = r.get("trade_status", "");
        if ((status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED")) && !payment.getBooleanValue("paid")) {
            paid(s, payment);
        }
        return new StubServer.Raw("text/plain", "success".getBytes(StandardCharsets.UTF_8));
    }

    private static void paid(Store s, JSONObject payment) {
        JSONObject user = s.users.get(payment.getString("user"));
        String kind = payment.getString("kind");
        if (kind.equals("mall")) {
            for (JSONObject order : mallOrders(s, user, payment.getString("order"))) {
                order.put("payment_status", 1);
                order.put("payment_type", payment.getIntValue("pay_type"));
            }
        } else {
            JSONObject order = table(s, "orders").getJSONObject(payment.getString("order"));
            if (order.getBooleanValue("paid")) {
                throw new StubServer.Reply(WRONG_INPUT, "订单已支付");
            }
            order.put("paid", true);
            if (kind.equals("vip")) {
                long from = Math.max(System.currentTimeMillis() / 1000, user.getLongValue("vip_end_at"));
                user.put("vip_status", 1);
                user.put("vip_end_at", from + order.getIntValue("days") * 86400L);
            } else if (kind.equals("lesson")) {
                LearningRoutes.owned(s, user).put(order.getString("ref"), true);
            } else {
                JSONObject record = new JSONObject(true);
                record.put("id", s.nextId());
                record.put("out_trade_no", order.getString("out_trade_no"));
                record.put("amount", order.getString("amount"));
                record.put("pay_at", System.currentTimeMillis() / 1000);
                LearningRoutes.payRecords(s, user).add(record);
            }
        }
        payment.put("paid", true);
    }
}
