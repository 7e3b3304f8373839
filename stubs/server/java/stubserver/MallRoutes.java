/*
 * Server stand-in: the paths of the shop — products with their specification groups and SKUs, the cart, confirming
 * and creating orders, the order and refund lists, order detail, cancel, refund request and delete, express tracking,
 * and the shipping addresses with the district tree.
 * Seed data: the "mall" section of stub-data.json (categories with products, specs and SKUs, districts, the express
 * company and its steps, and "history": the orders every user already has, in their states).
 * What a user does is kept in state(user, "mall"):
 *   cart:      [{sku, count, select}], newest first.
 *   confirms:  out_trade_no of a confirm-order / quick-confirm-order -> {lines: [[sku, count]], cart: true|false};
 *              create-order uses one up.
 *   orders:    [MallOrderInfo JSON as the app reads it, plus "id"], newest first. Orders created together share
 *              parent_out_trade_no (the string create-order answers, which the app pays by).
 *              payment_status 0 unpaid / 1 paid; payment_type 10 WeChat / 11 Alipay (0 unpaid);
 *              business_status 0 cancelled / 1 placed (waiting to be sent) / 2 sent / 3 received;
 *              refund_status 0 none / 1 refunding (退款中) / 2 refused (退款驳回) / 4 refunded (退款成功).
 *              An unpaid order older than payMinutes is cancelled when next read.
 *              To mark a payment group paid (PayRoutes), take group(store, user, parent_out_trade_no), check each is
 *              unpaid and not cancelled, and put payment_status 1 and payment_type (10|11) into each; the amount is
 *              the sum of their payment_total.
 *   addresses: [ShipAddress JSON], one of them default_address 1 while any exist.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MallRoutes {

    private static final int WRONG_INPUT = 400;

    private MallRoutes() {
    }

    static void register(StubServer server) {
        Store s = server.store;
        server.open("mall/picture", r -> ChainsRoutes.png(r.get("id", "0")));
        server.auth("customer/product-mall/recommend-list", r -> categories(s, r.get("keyword", "").trim()));
        server.auth("customer/product-mall/get-by-id", r -> product(s, findProduct(s, r.require("id")), picked(r)));
        server.auth("customer/product-mall/get-sku-by-id-and-spec-list", r -> skuBySpecs(s, r));
        server.auth("customer/product-cart/get-cart", r -> cart(s, r.user()));
        server.auth("customer/product-cart/count", r -> String.valueOf(state(s, r.user()).getJSONArray("cart").size()));
        server.auth("customer/product-cart/add", r -> addToCart(s, r));
        server.auth("customer/product-cart/delete", r -> {
            List<String> skus = JSON.parseArray(r.require("sku_list"), String.class);
            state(s, r.user()).getJSONArray("cart").removeIf(line -> skus.contains(((JSONObject) line).getString("sku")));
            return cart(s, r.user());
        });
        server.auth("customer/product-cart/select-product-list", r -> {
            List<String> skus = JSON.parseArray(r.require("sku_list"), String.class);
            for (Object line : state(s, r.user()).getJSONArray("cart")) {
                ((JSONObject) line).put("select", skus.contains(((JSONObject) line).getString("sku")) ? 1 : 0);
            }
            return cart(s, r.user());
        });
        server.auth("customer/product-order/confirm-order", r -> confirmFromCart(s, r.user()));
        server.auth("customer/product-order/quick-confirm-order", r -> {
            int count = r.getInt("count", 0);
            if (count < 1) {
                throw new StubServer.Reply(WRONG_INPUT, "购买数量至少为1");
            }
            JSONArray lines = new JSONArray();
            lines.add(List.of(r.require("sku"), count));
            return confirm(s, r.user(), lines, false);
        });
        server.auth("customer/product-order/create-order", r -> createOrder(s, r));
        server.auth("customer/product-order/get-order-list", r -> orderPage(s, r));
        server.auth("customer/product-order/get-refund-list", r -> refundPage(s, r));
        server.auth("customer/product-order/get-order-detail", r -> findOrder(s, r.user(), r.require("out_trade_no")));
        server.auth("customer/product-order/get-order-detail-list", r -> {
            List<JSONObject> group = group(s, r.user(), r.require("parent_out_trade_no"));
            if (group.isEmpty()) {
                throw new StubServer.Reply(WRONG_INPUT, "订单不存在");
            }
            return group;
        });
        server.auth("customer/product-order/cancel-order-list", r -> cancelGroup(s, r));
        server.auth("customer/product-order/refund-order-list", r -> refundGroup(s, r));
        server.auth("customer/product-order/delete-order", r -> {
            deleteOrders(s, r.user(), List.of(findOrder(s, r.user(), r.require("out_trade_no"))));
            return "删除成功";
        });
        server.auth("customer/product-order/delete-order-list", r -> {
            List<JSONObject> group = group(s, r.user(), r.require("parent_out_trade_no"));
            if (group.isEmpty()) {
                throw new StubServer.Reply(WRONG_INPUT, "订单不存在");
            }
            deleteOrders(s, r.user(), group);
            return "删除成功";
        });
        server.auth("customer/product-order/get-express-list", r -> express(s, findOrder(s, r.user(), r.require("out_trade_no"))));
        server.auth("customer/address/get-receive-default-address", r -> {
            for (Object a : state(s, r.user()).getJSONArray("addresses")) {
                if (((JSONObject) a).getIntValue("default_address") == 1) {
                    return a;
                }
            }
            return new JSONObject();
        });
        server.auth("customer/address/get-receive-product-address-list", r -> addresses(s, r.user()));
        server.auth("customer/address/get-address-detail", r -> findAddress(s, r.user(), r.require("address_id")));
        server.auth("customer/address/add-or-modify-customer-address", r -> saveAddress(s, r));
        server.auth("customer/address/delete-customer-address", r -> {
            JSONObject address = findAddress(s, r.user(), r.require("address_id"));
            state(s, r.user()).getJSONArray("addresses").remove(address);
            keepOneDefault(s, r.user());
            return address;
        });
        server.auth("customer/address/get-all-receive-district-list", r -> s.list("mall", "districts"));
    }

    // ------------------------------------------------------------------ products

    private static String picture(String id) {
        return StubServer.baseUrl() + "mall/picture?id=" + id;
    }

    /** The category that holds this product (seed object). */
    private static JSONObject category(Store s, JSONObject product) {
        for (Object c : s.list("mall", "categories")) {
            if (((JSONObject) c).getJSONArray("products").contains(product)) {
                return (JSONObject) c;
            }
        }
        throw new StubServer.Reply(WRONG_INPUT, "商品不存在或已下架");
    }

    private static JSONObject findProduct(Store s, String id) {
        for (Object c : s.list("mall", "categories")) {
            for (Object p : ((JSONObject) c).getJSONArray("products")) {
                if (((JSONObject) p).getString("id").equals(id)) {
                    return (JSONObject) p;
                }
            }
        }
        throw new StubServer.Reply(WRONG_INPUT, "商品不存在或已下架");
    }

    /** The spec value ids of a product_spec_list parameter (the app sends the chosen ProductSpecification list). */
    private static List<String> picked(StubServer.Request r) {
        List<String> ids = new ArrayList<>();
        JSONArray list = JSON.parseArray(r.get("product_spec_list", "[]"));
        for (Object o : list) {
            ids.add(((JSONObject) o).getString("id"));
        }
        return ids;
    }

    /** Per group the index of the picked value (-1: none); a later pick in the same group wins. */
    private static int[] choice(JSONObject product, List<String> picked) {
        JSONArray specs = product.getJSONArray("specs");
        int[] chosen = new int[specs.size()];
        java.util.Arrays.fill(chosen, -1);
        for (String id : picked) {
            String[] parts = id == null ? new String[0] : id.split("-");
            if (parts.length == 3 && parts[0].equals(product.getString("id"))) {
                int g = Integer.parseInt(parts[1]);
                int v = Integer.parseInt(parts[2]);
                if (g < chosen.length && v < specs.getJSONObject(g).getJSONArray("values").size()) {
                    chosen[g] = v;
                }
            }
        }
        return chosen;
    }

    /** The spec value indexes of a SKU, from its "spec" names joined with "/". */
    private static int[] values(JSONObject product, JSONObject sku) {
        String[] names = sku.getString("spec").split("/");
        int[] values = new int[names.length];
        for (int g = 0; g < names.length; g++) {
            values[g] = product.getJSONArray("specs").getJSONObject(g).getJSONArray("values").indexOf(names[g]);
        }
        return values;
    }

    private static JSONObject product(Store s, JSONObject product, List<String> picked) {
        JSONObject category = category(s, product);
        String id = product.getString("id");
        JSONObject answer = new JSONObject(true);
        answer.put("id", id);
        answer.put("name", product.getString("name"));
        answer.put("category_id", category.getString("id"));
        answer.put("category_name", category.getString("name"));
        answer.put("introduction", product.getString("introduction"));
        BigDecimal min = null;
        BigDecimal max = null;
        for (Object o : product.getJSONArray("skus")) {
            BigDecimal price = new BigDecimal(((JSONObject) o).getString("price"));
            min = min == null || price.compareTo(min) < 0 ? price : min;
            max = max == null || price.compareTo(max) > 0 ? price : max;
        }
        answer.put("min_price", min.toPlainString());
        answer.put("max_price", max.toPlainString());
        answer.put("floating_price", min.compareTo(max) != 0);
        answer.put("head_image_url", picture(id));
        answer.put("banner_image", List.of(picture(id + "-1"), picture(id + "-2")));
        answer.put("detail_image", List.of(picture(id + "-d1"), picture(id + "-d2")));
        answer.put("postage", product.getString("postage"));
        int[] chosen = choice(product, picked);
        JSONArray groups = new JSONArray();
        JSONArray specs = product.getJSONArray("specs");
        for (int g = 0; g < specs.size(); g++) {
            JSONArray values = new JSONArray();
            JSONArray names = specs.getJSONObject(g).getJSONArray("values");
            for (int v = 0; v < names.size(); v++) {
                JSONObject value = new JSONObject(true);
                value.put("id", id + "-" + g + "-" + v);
                value.put("name", names.getString(v));
                value.put("product_image", g == 0 ? picture(id + "-" + g + "-" + v) : "");
                value.put("enable", available(product, chosen, g, v) ? 1 : 0);
                value.put("select", chosen[g] == v ? 1 : 0);
                values.add(value);
            }
            JSONObject group = new JSONObject(true);
            group.put("id", id + "-" + g);
            group.put("name", specs.getJSONObject(g).getString("name"));
            group.put("level", g + 1);
            group.put("product_spec_list", values);
            groups.add(group);
        }
        answer.put("product_spec_group_list", groups);
        return answer;
    }

    /** Value v of group g can be chosen when a SKU on sale has it together with the values chosen in the other groups. */
    private static boolean available(JSONObject product, int[] chosen, int g, int v) {
        for (Object o : product.getJSONArray("skus")) {
            JSONObject sku = (JSONObject) o;
            int[] values = values(product, sku);
            boolean fits = !sku.getBooleanValue("soldOut") && values[g] == v;
            for (int h = 0; h < values.length && fits; h++) {
                fits = h == g || chosen[h] == -1 || chosen[h] == values[h];
            }
            if (fits) {
                return true;
            }
        }
        return false;
    }

    private static Object categories(Store s, String keyword) {
        JSONArray answer = new JSONArray();
        for (Object c : s.list("mall", "categories")) {
            JSONObject category = (JSONObject) c;
            JSONArray list = new JSONArray();
            for (Object p : category.getJSONArray("products")) {
                JSONObject product = (JSONObject) p;
                if (product.getString("name").contains(keyword)) {
                    list.add(product(s, product, List.of()));
                }
            }
            if (keyword.isEmpty() || !list.isEmpty()) {
                JSONObject row = new JSONObject(true);
                row.put("id", category.getString("id"));
                row.put("name", category.getString("name"));
                row.put("list", list);
                answer.add(row);
            }
        }
        return answer;
    }

    /** The SKU (code "<product id>-<index>") whose values are the chosen ones, one in every group. */
    private static JSONObject skuBySpecs(Store s, StubServer.Request r) {
        JSONObject product = findProduct(s, r.require("id"));
        int[] chosen = choice(product, picked(r));
        JSONArray skus = product.getJSONArray("skus");
        for (int k = 0; k < skus.size(); k++) {
            if (java.util.Arrays.equals(values(product, skus.getJSONObject(k)), chosen)) {
                if (skus.getJSONObject(k).getBooleanValue("soldOut")) {
                    throw new StubServer.Reply(WRONG_INPUT, "该规格已售罄");
                }
                JSONObject answer = new JSONObject(true);
                answer.put("sku", product.getString("id") + "-" + k);
                answer.put("price", skus.getJSONObject(k).getString("price"));
                return answer;
            }
        }
        throw new StubServer.Reply(WRONG_INPUT, "请选择完整的商品规格");
    }

    /** An order or cart line of a SKU code: product, price, specification values; null for an unknown code. */
    private static JSONObject line(Store s, String sku, int count) {
        int dash = sku == null ? -1 : sku.lastIndexOf('-');
        if (dash < 0) {
            return null;
        }
        JSONObject product;
        try {
            product = findProduct(s, sku.substring(0, dash));
        } catch (StubServer.Reply unknown) {
            return null;
        }
        JSONArray skus = product.getJSONArray("skus");
        int k;
        try {
            k = Integer.parseInt(sku.substring(dash + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        if (k < 0 || k >= skus.size()) {
            return null;
        }
        JSONArray specList = new JSONArray();
        int[] values = values(product, skus.getJSONObject(k));
        for (int g = 0; g < values.length; g++) {
            JSONObject value = new JSONObject(true);
            value.put("id", product.getString("id") + "-" + g + "-" + values[g]);
            value.put("name", product.getJSONArray("specs").getJSONObject(g).getJSONArray("values").getString(values[g]));
            specList.add(value);
        }
        JSONObject line = new JSONObject(true);
        line.put("sku", sku);
        line.put("name", product.getString("name"));
        line.put("image", picture(product.getString("id")));
        line.put("price", skus.getJSONObject(k).getString("price"));
        line.put("count", String.valueOf(count));
        line.put("product_spec_list", specList);
        line.put("enable", !skus.getJSONObject(k).getBooleanValue("soldOut"));
        line.put("postage", product.getString("postage"));
        return line;
    }

    // ------------------------------------------------------------------ cart

    private static JSONObject state(Store s, JSONObject user) {
        JSONObject state = s.state(user, "mall");
        if (!state.containsKey("orders")) {
            state.put("cart", new JSONArray());
            state.put("confirms", new JSONObject());
            state.put("addresses", new JSONArray());
            state.put("orders", history(s, user));
        }
        return state;
    }

    private static JSONObject cart(Store s, JSONObject user) {
        JSONArray list = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        boolean all = true;
        for (Object o : state(s, user).getJSONArray("cart")) {
            JSONObject item = (JSONObject) o;
            JSONObject line = line(s, item.getString("sku"), item.getIntValue("count"));
            line.remove("postage");
            line.put("select", item.getIntValue("select"));
            if (line.getBooleanValue("enable")) {
                if (item.getIntValue("select") == 1) {
                    total = total.add(new BigDecimal(line.getString("price")).multiply(new BigDecimal(item.getIntValue("count"))));
                } else {
                    all = false;
                }
            }
            list.add(line);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("product_price_total", total.toPlainString());
        answer.put("select_all_status", all && !list.isEmpty() ? 1 : 0);
        answer.put("shop_cart_product_list", list);
        return answer;
    }

    /** Adds count (a change, may be negative) to the SKU's line; a new line comes first and selected; 0 removes it. */
    private static Object addToCart(Store s, StubServer.Request r) {
        String sku = r.require("sku");
        int change = r.getInt("count", 0);
        JSONObject line = line(s, sku, 1);
        if (line == null) {
            throw new StubServer.Reply(WRONG_INPUT, "商品不存在或已下架");
        }
        if (!line.getBooleanValue("enable")) {
            throw new StubServer.Reply(WRONG_INPUT, "该规格已售罄");
        }
        JSONArray cart = state(s, r.user()).getJSONArray("cart");
        JSONObject item = null;
        for (Object o : cart) {
            if (((JSONObject) o).getString("sku").equals(sku)) {
                item = (JSONObject) o;
            }
        }
        int count = (item == null ? 0 : item.getIntValue("count")) + change;
        if (item == null && change < 1) {
            throw new StubServer.Reply(WRONG_INPUT, "购买数量至少为1");
        }
        if (count <= 0) {
            cart.remove(item);
        } else if (item == null) {
            item = new JSONObject(true);
            item.put("sku", sku);
            item.put("count", count);
            item.put("select", 1);
            cart.add(0, item);
        } else {
            item.put("count", count);
        }
        return cart(s, r.user());
    }

    // ------------------------------------------------------------------ confirm and create

    private static Object confirmFromCart(Store s, JSONObject user) {
        JSONArray lines = new JSONArray();
        for (Object o : state(s, user).getJSONArray("cart")) {
            JSONObject item = (JSONObject) o;
            if (item.getIntValue("select") == 1 && line(s, item.getString("sku"), 1).getBooleanValue("enable")) {
                lines.add(List.of(item.getString("sku"), item.getIntValue("count")));
            }
        }
        if (lines.isEmpty()) {
            throw new StubServer.Reply(WRONG_INPUT, "请先选择要结算的商品");
        }
        return confirm(s, user, lines, true);
    }

    /** The order as it would be placed (lines, totals), kept under a new out_trade_no until create-order. */
    private static JSONObject confirm(Store s, JSONObject user, JSONArray lines, boolean fromCart) {
        JSONObject order = order(s, lines);
        String outTradeNo = "C" + s.nextId();
        order.put("out_trade_no", outTradeNo);
        JSONObject pending = new JSONObject(true);
        pending.put("lines", lines);
        pending.put("cart", fromCart);
        state(s, user).getJSONObject("confirms").put(outTradeNo, pending);
        return order;
    }

    /** Lines and totals: postage is the highest of the products', none from freeShippingOver on. */
    private static JSONObject order(Store s, JSONArray lines) {
        JSONArray details = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal postage = BigDecimal.ZERO;
        for (Object o : lines) {
            JSONArray pair = (JSONArray) JSON.toJSON(o);
            JSONObject line = line(s, pair.getString(0), pair.getIntValue(1));
            if (line == null || !line.getBooleanValue("enable")) {
                throw new StubServer.Reply(WRONG_INPUT, "商品已售罄或已下架");
            }
            total = total.add(new BigDecimal(line.getString("price")).multiply(new BigDecimal(pair.getIntValue(1))));
            postage = postage.max(new BigDecimal(line.getString("postage")));
            line.remove("postage");
            line.remove("enable");
            details.add(line);
        }
        if (total.compareTo(new BigDecimal(s.section("mall").getString("freeShippingOver"))) >= 0) {
            postage = BigDecimal.ZERO;
        }
        JSONObject order = new JSONObject(true);
        order.put("product_total", total.toPlainString());
        order.put("postage", postage.setScale(2).toPlainString());
        order.put("total_amount", total.add(postage).toPlainString());
        order.put("payment_total", total.add(postage).toPlainString());
        order.put("order_detail_list", details);
        order.put("coupon_list", new JSONArray());
        return order;
    }

    private static Object createOrder(Store s, StubServer.Request r) {
        JSONObject user = r.user();
        JSONObject state = state(s, user);
        JSONObject pending = state.getJSONObject("confirms").getJSONObject(r.get("out_trade_no", ""));
        if (pending == null) {
            throw new StubServer.Reply(WRONG_INPUT, "订单已失效，请重新下单");
        }
        JSONObject address = findAddress(s, user, r.get("address_id", ""));
        JSONObject order = placed(s, user, pending.getJSONArray("lines"), address, System.currentTimeMillis() / 1000);
        state.getJSONObject("confirms").remove(r.get("out_trade_no"));
        if (pending.getBooleanValue("cart")) {
            List<String> bought = new ArrayList<>();
            for (Object o : order.getJSONArray("order_detail_list")) {
                bought.add(((JSONObject) o).getString("sku"));
            }
            state.getJSONArray("cart").removeIf(item -> bought.contains(((JSONObject) item).getString("sku")));
        }
        state.getJSONArray("orders").add(0, order);
        return order.getString("parent_out_trade_no");
    }

    /** A new unpaid order of these lines, sent to this address (ShipAddress keys). */
    private static JSONObject placed(Store s, JSONObject user, JSONArray lines, JSONObject address, long createdAt) {
        JSONObject order = order(s, lines);
        String id = s.nextId();
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(createdAt * 1000));
        order.put("id", id);
        order.put("out_trade_no", "M" + day + id);
        order.put("parent_out_trade_no", "P" + day + id);
        order.put("channel", 0);
        order.put("payment_status", 0);
        order.put("payment_type", 0);
        order.put("business_status", 1);
        order.put("refund_status", 0);
        order.put("customer_user_id", user.getString("id"));
        order.put("customer_name", address.getString("customer_name"));
        order.put("customer_phone", address.getString("customer_phone"));
        order.put("customer_province", address.getString("province"));
        order.put("customer_city", address.getString("city"));
        order.put("customer_district", address.getString("district"));
        order.put("customer_detail_number", address.getString("detail_number"));
        order.put("upgrade_at", createdAt);
        order.put("created_at", String.valueOf(createdAt));
        order.put("gift", 0);
        return order;
    }

    /** The orders every user starts with, in their states (seed "history"), newest first (and highest id first). */
    private static JSONArray history(Store s, JSONObject user) {
        JSONObject history = s.section("mall").getJSONObject("history");
        long now = System.currentTimeMillis() / 1000;
        List<JSONObject> seeds = history.getJSONArray("orders").toJavaList(JSONObject.class);
        seeds.sort((a, b) -> Long.compare(b.getLongValue("daysAgo"), a.getLongValue("daysAgo")));
        JSONArray orders = new JSONArray();
        for (JSONObject seed : seeds) {
            JSONObject order = placed(s, user, seed.getJSONArray("lines"), history.getJSONObject("address"),
                    now - seed.getLongValue("daysAgo") * 86400);
            order.put("payment_type", seed.getIntValue("paid"));
            order.put("payment_status", seed.getIntValue("paid") == 0 ? 0 : 1);
            order.put("business_status", seed.getIntValue("business"));
            order.put("refund_status", seed.getIntValue("refund"));
            if (seed.containsKey("express")) {
                order.put("express_sn", seed.getString("express"));
            }
            orders.add(0, order);
        }
        return orders;
    }

    // ------------------------------------------------------------------ orders

    /** The user's orders, newest first; an unpaid order past payMinutes is cancelled first. */
    static List<JSONObject> orders(Store s, JSONObject user) {
        long deadline = System.currentTimeMillis() / 1000 - s.section("mall").getIntValue("payMinutes") * 60L;
        List<JSONObject> orders = new ArrayList<>();
        for (Object o : state(s, user).getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("payment_status") == 0 && order.getIntValue("business_status") != 0
                    && order.getLongValue("created_at") < deadline) {
                order.put("business_status", 0);
            }
            orders.add(order);
        }
        return orders;
    }

    /** The orders of one payment group (same parent_out_trade_no). */
    static List<JSONObject> group(Store s, JSONObject user, String parentOutTradeNo) {
        List<JSONObject> group = new ArrayList<>();
        for (JSONObject order : orders(s, user)) {
            if (order.getString("parent_out_trade_no").equals(parentOutTradeNo)) {
                group.add(order);
            }
        }
        return group;
    }

    private static JSONObject findOrder(Store s, JSONObject user, String outTradeNo) {
        for (JSONObject order : orders(s, user)) {
            if (order.getString("out_trade_no").equals(outTradeNo)) {
                return order;
            }
        }
        throw new StubServer.Reply(WRONG_INPUT, "订单不存在");
    }

    /** The groups (lists of orders) that hold a matching order, newest first, keyed by the group's newest id. */
    private static List<List<JSONObject>> groups(Store s, JSONObject user, java.util.function.Predicate<JSONObject> which) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject order : orders(s, user)) {
            if (which.test(order)) {
                groups.computeIfAbsent(order.getString("parent_out_trade_no"), k -> new ArrayList<>()).add(order);
            }
        }
        return new ArrayList<>(groups.values());
    }

    private static JSONObject page(List<List<JSONObject>> groups, String minId, int size) {
        int from = 0;
        while (!"0".equals(minId) && from < groups.size()
                && Long.parseLong(groups.get(from).get(0).getString("id")) >= Long.parseLong(minId)) {
            from++;
        }
        List<List<JSONObject>> list = groups.subList(from, Math.min(groups.size(), from + size));
        JSONObject page = new JSONObject(true);
        page.put("list", list);
        page.put("min_id", list.isEmpty() ? minId : list.get(list.size() - 1).get(0).getString("id"));
        page.put("next", from + list.size() < groups.size());
        return page;
    }

    /** type 0 all, 1 waiting for payment, 2 waiting to be sent, 3 sent; paged by min_id. */
    private static Object orderPage(Store s, StubServer.Request r) {
        int type = r.getInt("type", 0);
        List<List<JSONObject>> groups = groups(s, r.user(), order -> {
            int paid = order.getIntValue("payment_status");
            int business = order.getIntValue("business_status");
            boolean refund = order.getIntValue("refund_status") != 0;
            switch (type) {
                case 1:
                    return paid == 0 && business != 0;
                case 2:
                    return paid == 1 && business == 1 && !refund;
                case 3:
                    return paid == 1 && business == 2 && !refund;
                default:
                    return true;
            }
        });
        return page(groups, r.get("min_id", "0"), s.section("mall").getIntValue("pageSize"));
    }

    /** tabType 0 every order with a refund, else the orders whose refund_status is tabType; paged by min_id. */
    private static Object refundPage(Store s, StubServer.Request r) {
        int tab = r.getInt("tabType", 0);
        List<List<JSONObject>> groups = groups(s, r.user(), order -> order.getIntValue("refund_status") != 0
                && (tab == 0 || order.getIntValue("refund_status") == tab));
        return page(groups, r.get("min_id", "0"), s.section("mall").getIntValue("pageSize"));
    }

    private static Object cancelGroup(Store s, StubServer.Request r) {
        List<JSONObject> group = group(s, r.user(), r.require("parent_out_trade_no"));
        if (group.isEmpty()) {
            throw new StubServer.Reply(WRONG_INPUT, "订单不存在");
        }
        for (JSONObject order : group) {
            if (order.getIntValue("payment_status") == 1) {
                throw new StubServer.Reply(WRONG_INPUT, "订单已支付，不能取消");
            }
        }
        for (JSONObject order : group) {
            order.put("business_status", 0);
        }
        return "取消成功";
    }

    /** A paid group that is not sent yet goes to refunding (refund_status 1), as the refund list shows it. */
    private static Object refundGroup(Store s, StubServer.Request r) {
        List<JSONObject> group = group(s, r.user(), r.require("parent_out_trade_no"));
        if (group.isEmpty()) {
            throw new StubServer.Reply(WRONG_INPUT, "订单不存在");
        }
        for (JSONObject order : group) {
            if (order.getIntValue("payment_status") != 1 || order.getIntValue("business_status") != 1
                    || order.getIntValue("refund_status") != 0) {
                throw new StubServer.Reply(WRONG_INPUT, "订单当前状态不能申请取消");
            }
        }
        for (JSONObject order : group) {
            order.put("refund_status", 1);
        }
        return "申请已提交,请等待审核";
    }

    private static void deleteOrders(Store s, JSONObject user, List<JSONObject> orders) {
        for (JSONObject order : orders) {
            if (order.getIntValue("business_status") != 0) {
                throw new StubServer.Reply(WRONG_INPUT, "只能删除已取消的订单");
            }
        }
        state(s, user).getJSONArray("orders").removeAll(orders);
    }

    /** The steps of a sent order that have happened by now, newest first; none before it is sent. */
    private static Object express(Store s, JSONObject order) {
        JSONArray steps = new JSONArray();
        if (order.getIntValue("business_status") < 2 || !order.containsKey("express_sn")) {
            return steps;
        }
        JSONObject express = s.section("mall").getJSONObject("express");
        long now = System.currentTimeMillis() / 1000;
        for (Object o : express.getJSONArray("steps")) {
            JSONArray step = (JSONArray) o;
            long at = order.getLongValue("created_at") + step.getLongValue(0) * 3600;
            if (at <= now) {
                JSONObject info = new JSONObject(true);
                info.put("express_at", at);
                info.put("introduction", step.getString(1));
                info.put("platform_info", express.getString("company"));
                info.put("platform_sn", order.getString("express_sn"));
                steps.add(0, info);
            }
        }
        return steps;
    }

    // ------------------------------------------------------------------ addresses

    /** The default address first, then the others, newest first. */
    private static Object addresses(Store s, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : state(s, user).getJSONArray("addresses")) {
            list.add((JSONObject) o);
        }
        list.sort((a, b) -> a.getIntValue("default_address") != b.getIntValue("default_address")
                ? b.getIntValue("default_address") - a.getIntValue("default_address")
                : Long.compare(b.getLongValue("id"), a.getLongValue("id")));
        return list;
    }

    private static JSONObject findAddress(Store s, JSONObject user, String id) {
        for (Object o : state(s, user).getJSONArray("addresses")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Reply(WRONG_INPUT, "收货地址不存在，请重新选择");
    }

    private static Object saveAddress(Store s, StubServer.Request r) {
        JSONObject user = r.user();
        String phone = r.require("customer_phone");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Reply(WRONG_INPUT, "请输入正确的手机号码");
        }
        String id = r.get("id", "");
        JSONObject address = id.isEmpty() ? new JSONObject(true) : findAddress(s, user, id);
        address.put("id", id.isEmpty() ? s.nextId() : id);
        address.put("customer_name", r.require("customer_name"));
        address.put("customer_phone", phone);
        address.put("detail_number", r.require("detail_number"));
        for (String level : new String[]{"province", "city", "district"}) {
            address.put(level, r.require(level));
            address.put(level + "_code", r.get(level + "_code", ""));
        }
        address.put("longitude", r.get("longitude", ""));
        address.put("latitude", r.get("latitude", ""));
        JSONArray all = state(s, user).getJSONArray("addresses");
        if (r.getInt("default_address", 0) == 1) {
            for (Object o : all) {
                ((JSONObject) o).put("default_address", 0);
            }
        }
        address.put("default_address", r.getInt("default_address", 0));
        if (id.isEmpty()) {
            all.add(address);
        }
        keepOneDefault(s, user);
        return address;
    }

    /** While there are addresses, one is the default: the newest, if none is marked. */
    private static void keepOneDefault(Store s, JSONObject user) {
        JSONArray all = state(s, user).getJSONArray("addresses");
        for (Object o : all) {
            if (((JSONObject) o).getIntValue("default_address") == 1) {
                return;
            }
        }
        if (!all.isEmpty()) {
            all.getJSONObject(all.size() - 1).put("default_address", 1);
        }
    }
}
