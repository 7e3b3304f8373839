/*
 * Server stand-in: the paths of the food area — the food table (nutrients per 100 g) searched by name, browsed by
 * category, ranked on one nutrient and read by id — and the VIP limit check, counted per user.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FoodRoutes {

    /** The status the app reads as "VIP limit reached" (its data is parsed to VipLimitInfo). */
    static final int VIP_LIMIT = 91112;

    private FoodRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.auth("customer/food-nutrition/list", request -> list(store, request));
        server.auth("customer/food-nutrition/list-tree-view-data", request -> tree(store));
        server.auth("customer/food-nutrition/nutrition-item-choose-table", request -> chooseTable(store));
        server.auth("customer/food-nutrition/get-by-id", request -> detail(store, findFood(store, request.require("id"))));
        server.auth("customer/vip/check-and-add", request -> checkVip(store, request));
    }

    /** By item_name: the foods that hold that nutrient, most first, each with only that nutrient; else by keyword. */
    private static Object list(Store store, StubServer.Request request) {
        String itemName = request.get("item_name", "");
        List<JSONObject> found = new ArrayList<>();
        if (!itemName.isEmpty()) {
            JSONObject[] nutrient = findNutrient(store, itemName);
            if (nutrient == null) {
                throw new StubServer.Reply(400, "没有该营养素: " + itemName);
            }
            for (JSONObject food : foods(store)) {
                if (amount(food, itemName).signum() > 0) {
                    found.add(food);
                }
            }
            found.sort((a, b) -> amount(b, itemName).compareTo(amount(a, itemName)));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject food : found) {
                JSONObject row = summary(food);
                row.put("content", List.of(group(nutrient[0].getString("title"), List.of(nutrition(food, nutrient[1])))));
                rows.add(row);
            }
            return page(store, request, rows);
        }
        String keyword = request.get("keyword", "").trim();
        for (JSONObject food : foods(store)) {
            if (food.getString("title").contains(keyword) || food.getString("nickname").contains(keyword)) {
                found.add(summary(food));
            }
        }
        return page(store, request, found);
    }

    /** The categories in their order, each with its foods (summaries). */
    private static Object tree(Store store) {
        JSONArray answer = new JSONArray();
        for (Object c : store.list("food", "categories")) {
            String name = ((JSONObject) c).getString("name");
            JSONArray foodList = new JSONArray();
            for (JSONObject food : foods(store)) {
                if (name.equals(food.getString("category"))) {
                    foodList.add(summary(food));
                }
            }
            JSONObject category = new JSONObject(true);
            category.put("name", name);
            category.put("food_list", foodList);
            answer.add(category);
        }
        return answer;
    }

    /** Nutrient group title -> the nutrient names of that group (the chips of the ranking page). */
    private static Object chooseTable(Store store) {
        JSONObject table = new JSONObject(true);
        for (Object g : store.list("food", "nutrients")) {
            JSONObject group = (JSONObject) g;
            JSONArray names = new JSONArray();
            for (Object n : group.getJSONArray("list")) {
                names.add(((JSONObject) n).getString("name"));
            }
            table.put(group.getString("title"), names);
        }
        return table;
    }

    /** A food with all its nutrients per 100 g, grouped as the nutrient table groups them. */
    private static JSONObject detail(Store store, JSONObject food) {
        JSONObject answer = summary(food);
        answer.put("recommend_tag", food.getString("recommend_tag"));
        answer.put("recommend_reason", food.getString("recommend_reason"));
        JSONArray content = new JSONArray();
        for (Object g : store.list("food", "nutrients")) {
            JSONObject group = (JSONObject) g;
            List<JSONObject> rows = new ArrayList<>();
            for (Object n : group.getJSONArray("list")) {
                rows.add(nutrition(food, (JSONObject) n));
            }
            content.add(group(group.getString("title"), rows));
        }
        answer.put("content", content);
        return answer;
    }

    /**
     * Counts what a non-VIP user opens, per user and relation type (opening the same item again is not counted
     * again); past the free count it answers VIP_LIMIT with the data the buy-VIP dialog shows: the texts of the type
     * (food.vipLimits: 2 article, 4 food, 5 asking a question, 7 diet plan).
     */
    private static Object checkVip(Store store, StubServer.Request request) {
        JSONObject user = request.user();
        String type = request.require("relation_type");
        String item = request.get("relation_id", "") + "/" + request.get("relation_content", "");
        if (user.getIntValue("vip_status") == 1) {
            return null;
        }
        JSONObject texts = store.section("food").getJSONObject("vipLimits").getJSONObject(type);
        if (texts == null) {
            throw new StubServer.Reply(400, "不支持的类型: " + type);
        }
        JSONObject seen = store.state(user, "vip-check-" + type);
        int free = store.section("food").getIntValue("vipFreeCount");
        if (!seen.containsKey(item) && seen.size() >= free) {
            JSONObject limit = new JSONObject(true);
            limit.putAll(texts);
            limit.put("count", String.valueOf(seen.size()));
            throw new StubServer.Reply(VIP_LIMIT, "非VIP用户查看次数已达上限", limit);
        }
        seen.put(item, true);
        return null;
    }

    /** One page of rows after the row whose id is min_id ("0" or none: from the start), with min_id and next. */
    private static JSONObject page(Store store, StubServer.Request request, List<JSONObject> rows) {
        String minId = request.get("min_id", "0");
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getString("id").equals(minId)) {
                from = i + 1;
            }
        }
        int to = Math.min(rows.size(), from + store.section("food").getIntValue("pageSize"));
        List<JSONObject> list = rows.subList(from, to);
        JSONObject page = new JSONObject(true);
        page.put("list", new ArrayList<>(list));
        page.put("min_id", list.isEmpty() ? minId : list.get(list.size() - 1).getString("id"));
        page.put("next", to < rows.size());
        return page;
    }

    private static List<JSONObject> foods(Store store) {
        List<JSONObject> foods = new ArrayList<>();
        for (Object food : store.list("food", "foods")) {
            foods.add((JSONObject) food);
        }
        return foods;
    }

    private static JSONObject findFood(Store store, String id) {
        for (JSONObject food : foods(store)) {
            if (food.getString("id").equals(id)) {
                return food;
            }
        }
        throw new StubServer.Reply(404, "该食物不存在");
    }

    /** {group, nutrient} of the nutrient table for this name, or null. */
    private static JSONObject[] findNutrient(Store store, String name) {
        for (Object g : store.list("food", "nutrients")) {
            for (Object n : ((JSONObject) g).getJSONArray("list")) {
                if (name.equals(((JSONObject) n).getString("name"))) {
                    return new JSONObject[]{(JSONObject) g, (JSONObject) n};
                }
            }
        }
        return null;
    }

    private static JSONObject summary(JSONObject food) {
        JSONObject row = new JSONObject(true);
        row.put("id", food.getString("id"));
        row.put("title", food.getString("title"));
        row.put("nickname", food.getString("nickname"));
        return row;
    }

    private static BigDecimal amount(JSONObject food, String nutrient) {
        BigDecimal value = food.getJSONObject("nutrition").getBigDecimal(nutrient);
        return value == null ? BigDecimal.ZERO : value;
    }

    private static JSONObject nutrition(JSONObject food, JSONObject nutrient) {
        String name = nutrient.getString("name");
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("total", amount(food, name).stripTrailingZeros().toPlainString());
        row.put("unit", nutrient.getString("unit"));
        return row;
    }

    private static JSONObject group(String title, List<JSONObject> list) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("title", title);
        group.put("list", list);
        return new JSONObject(group);
    }
}
