/*
 * Server stand-in: the paths of the chains area (the home tab's day meal record).
 * Seed data: the "chains" section of stub-data.json (meal templates, default times, default favourites, the daily
 * cut-off, the zero targets answered before any are saved, the food-energy table). What a user does is kept per user:
 *   state(user, "chains"):  favor (MealInfo list) + mode, custom (own custom titles), txt / image (common templates
 *                           {id, value}), foods (own custom foods), food_images (food id -> own picture URL).
 *   state(user, "records"): list = the records sent with salon/day-meal/edit-for-app, newest first, each a ChainsInfo
 *                           object: id, source_id, parent_id, title, mode, content_type "1", content (the MealInfo
 *                           list as the app sent it), business_at (seconds, local midnight of the record's day),
 *                           created_at (seconds), customer_id, customer_nickname, customer_avatar, share_image_url,
 *                           day_meal_advise_dto_list ([]). The personal area's record lists read this list.
 *   state(user, "nutrition"): info = a RecipeRecommendationInfo the personal area saved; without it "noTargets"
 *                           (all zero, which the app reads as none).
 * Pictures of system foods and of shared records are small PNGs that salon/day-meal/picture (a stand-in path) draws.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import javax.imageio.ImageIO;

/**
 * Registers the chains-area handlers on the server and answers each one from the Store's seed
 * sections and the per-user state objects. Handlers change those objects in place, so later calls
 * see the edits. The helpers list, find and removeById work on the state by key and by string id,
 * and list creates an empty array under a missing key, so first use needs no setup. System foods
 * are never changed: withOwnImage hands out a copy marked type 1 that carries the user's own
 * picture or a generated one. picture builds the URL that the picture path answers with png.
 */
final class ChainsRoutes {

    private ChainsRoutes() {
    }

    static void register(StubServer server) {
        Store s = server.store;
        server.auth("salon/day-meal/get-default-at", r -> s.section("chains").getJSONObject("defaultTimes"));
        server.auth("salon/day-meal/template-list", r -> templates(s, r.user()));
        server.auth("salon/day-meal/get-favor-name-list-with-mode", r -> favor(s, r));
        // Replaces the whole favourites list with the parsed data and stores mode, which defaults
        // to 1. An empty list is refused with 400, so a favor saved through this path is never
        // empty.
        server.auth("salon/day-meal/update-favor-name-list", r -> {
            JSONObject st = s.state(r.user(), "chains");
            JSONArray list = JSON.parseArray(r.require("data"));
            if (list.isEmpty()) {
                throw new StubServer.Reply(400, "至少选择一个");
            }
            st.put("favor", list);
            st.put("mode", r.getInt("mode", 1));
            return null;
        });
        server.auth("salon/day-meal/add-custom-name", r -> addCustomName(s, r));
        // Deletes one of the user's own custom titles and drops it from the favourites too. System
        // titles are not in custom, so deleting one gives 404 and leaves favor unchanged.
        server.auth("salon/day-meal/delete-custom-name-by-id", r -> {
            JSONObject st = s.state(r.user(), "chains");
            String id = r.require("id");
            if (!removeById(list(st, "custom"), id)) {
                throw new StubServer.Reply(404, "该标题不存在");
            }
            removeById(list(st, "favor"), id);
            return null;
        });
        // Records are kept newest first, so the first record whose mode matches (default "2") is
        // the latest one. Its content is answered as it was sent.
        server.auth("salon/day-meal/last-meal-list-by-customer-id", r -> {
            for (Object o : records(s, r.user())) {
                JSONObject record = (JSONObject) o;
                if (record.getString("mode").equals(r.get("mode", "2"))) {
                    return record.getJSONArray("content");
                }
            }
            return new JSONArray();
        });
        server.auth("salon/day-meal/edit-for-app", r -> sendRecord(s, r));
        // The id is used whole to pick the colour, suffix included (for example "food-3.png" as
        // built by picture); a missing id gives "0".
        server.open("salon/day-meal/picture", r -> png(r.get("id", "0")));
        server.auth("customer/salon/get-system-end", r -> s.section("chains").getString("systemEnd"));
        server.auth("customer/survey/get-recipe-recommendation1", r -> {
            JSONObject saved = s.state(r.user(), "nutrition").getJSONObject("info");
            return saved != null ? saved : s.section("chains").getJSONObject("noTargets");
        });
        server.auth("customer/eat-regularly/get-by-customer-id", r -> {
            JSONObject st = s.state(r.user(), "chains");
            JSONObject answer = new JSONObject(true);
            answer.put("txt_template", list(st, "txt"));
            answer.put("image_template", list(st, "image"));
            return answer;
        });
        // Updates templates in the tab's list. An item whose id matches an entry replaces that
        // entry's value. Any other item, including one without an id, is appended with a fresh id.
        // A blank value stops with 400, but items before it in the same request are already saved.
        server.auth("customer/eat-regularly/add-or-modify", r -> {
            JSONArray list = list(s.state(r.user(), "chains"), tab(r));
            for (Object o : JSON.parseArray(r.require("list"))) {
                JSONObject item = (JSONObject) o;
                String value = item.getString("value");
                if (value == null || value.trim().isEmpty()) {
                    throw new StubServer.Reply(400, "模板内容不能为空");
                }
                JSONObject old = find(list, item.getString("id"));
                if (old != null) {
                    old.put("value", value);
                } else {
                    list.add(config(s.nextId(), value));
                }
            }
            return null;
        });
        // String.valueOf lets ids sent as numbers or as strings match the stored string ids;
        // unknown ids are ignored.
        server.auth("customer/eat-regularly/delete", r -> {
            JSONArray list = list(s.state(r.user(), "chains"), tab(r));
            for (Object id : JSON.parseArray(r.require("ids"))) {
                removeById(list, String.valueOf(id));
            }
            return null;
        });
        server.auth("customer/food-energy/list", r -> foodPage(s, r));
        server.auth("customer/food-energy/get-by-id", r -> food(s, r.user(), r.require("id")));
        server.auth("customer/food-energy/edit", r -> editFood(s, r));
        // Only type-2 (own) foods can be deleted. food() throws 404 first for an unknown id, and a
        // system food comes back as a type-1 copy, so it fails the type check.
        server.auth("customer/food-energy/delete", r -> {
            JSONObject food = food(s, r.user(), r.require("id"));
            if (food.getIntValue("type") != 2 || !removeById(list(s.state(r.user(), "chains"), "foods"), food.getString("id"))) {
                throw new StubServer.Reply(400, "只能删除自定义食物");
            }
            return food;
        });
        // An own food keeps its picture on itself. A system food's picture goes in food_images,
        // keyed by food id, and an empty image removes that entry and answers the generated
        // picture URL again.
        server.auth("customer/food-energy/edit-food-energy-image", r -> {
            JSONObject st = s.state(r.user(), "chains");
            JSONObject food = food(s, r.user(), r.require("id"));
            String image = r.get("image", "");
            if (food.getIntValue("type") == 2) {
                find(list(st, "foods"), food.getString("id")).put("image", image);
                return image;
            }
            JSONObject own = st.getJSONObject("food_images");
            if (own == null) {
                st.put("food_images", own = new JSONObject());
            }
            if (image.isEmpty()) {
                own.remove(food.getString("id"));
                return picture("food-" + food.getString("id"));
            }
            own.put(food.getString("id"), image);
            return image;
        });
    }

    /** The system meals and system custom titles of the seed, then the user's own custom titles. */
    private static JSONArray templates(Store s, JSONObject user) {
        JSONArray all = new JSONArray();
        all.addAll(s.list("chains", "templates"));
        all.addAll(list(s.state(user, "chains"), "custom"));
        return all;
    }

    /** What the user chose (with its mode), or with prefetch=1 and nothing chosen yet, the seed's default meals. */
    private static JSONObject favor(Store s, StubServer.Request r) {
        JSONObject st = s.state(r.user(), "chains");
        JSONObject answer = new JSONObject(true);
        JSONArray list = st.getJSONArray("favor");
        if (list == null) {
            JSONObject defaults = s.section("chains").getJSONObject("defaultFavor");
            list = new JSONArray();
            if ("1".equals(r.get("prefetch"))) {
                for (Object id : defaults.getJSONArray("ids")) {
                    list.add(find(s.list("chains", "templates"), (String) id));
                }
            }
            answer.put("mode", defaults.getIntValue("mode"));
        } else {
            answer.put("mode", st.getIntValue("mode"));
        }
        answer.put("list", list);
        return answer;
    }

    /**
     * The trimmed name must not equal the name of any system or own title. The comparison is
     * exact, so a difference in case or inner spacing counts as a new name.
     */
    private static Object addCustomName(Store s, StubServer.Request r) {
        String name = r.require("custom_name").trim();
        for (Object o : templates(s, r.user())) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                throw new StubServer.Reply(400, "该标题已存在");
            }
        }
        JSONObject meal = new JSONObject(true);
        meal.put("id", s.nextId());
        meal.put("name", name);
        meal.put("type", 2);
        meal.put("name_type", 0);
        meal.put("custom_status", 1);
        list(s.state(r.user(), "chains"), "custom").add(meal);
        return null;
    }

    /** Saves a day's record (a new one, or the user's record with this id) and answers it as ChainsInfo. */
    private static Object sendRecord(Store s, StubServer.Request r) {
        JSONObject user = r.user();
        JSONArray content = JSON.parseArray(r.require("content"));
        if (content.isEmpty()) {
            throw new StubServer.Reply(400, "至少需要填写一项!");
        }
        JSONArray records = records(s, user);
        // When no id is sent, or the id is not in this user's own list, find returns null and a
        // new record is made.
        JSONObject record = find(records, r.get("id"));
        if (record == null) {
            record = new JSONObject(true);
            String id = s.nextId();
            record.put("id", id);
            // source_id defaults to the record's own id and parent_id to "0". These fields and
            // created_at are set only on creation, while the fields below are rewritten on every
            // edit.
            record.put("source_id", r.get("source_id", id));
            record.put("parent_id", r.get("parent_id", "0"));
            record.put("created_at", System.currentTimeMillis() / 1000);
            record.put("day_meal_advise_dto_list", new JSONArray());
            // Inserted at index 0 to keep the list newest first, which
            // last-meal-list-by-customer-id relies on.
            records.add(0, record);
        }
        record.put("title", r.get("title", ""));
        record.put("mode", r.get("mode", "1"));
        record.put("content_type", "1");
        record.put("content", content);
        record.put("business_at", businessDay(s, r.get("business_date")));
        record.put("customer_id", user.getString("id"));
        record.put("customer_nickname", user.getString("nickname"));
        record.put("customer_avatar", user.getString("avatar"));
        record.put("share_image_url", picture("record-" + record.getString("id")));
        return record;
    }

    /** The given "yyyy-MM-dd", else the day the record is for now: today once past the daily cut-off, else yesterday. */
    private static long businessDay(Store s, String date) {
        LocalDate day;
        if (date != null && !date.isEmpty()) {
            day = LocalDate.parse(date);
        } else {
            String end = s.section("chains").getString("systemEnd");
            // A cut-off of "23:59" is read as midnight, so any time after 00:00 puts the record on
            // today. Example: with cut-off "04:00", 02:30 gives yesterday and 05:00 gives today.
            LocalTime cutOff = "23:59".equals(end) ? LocalTime.MIDNIGHT : LocalTime.parse(end);
            LocalDateTime now = LocalDateTime.now();
            day = now.toLocalTime().isAfter(cutOff) ? now.toLocalDate() : now.toLocalDate().minusDays(1);
        }
        // Epoch seconds of the day's start in the server's default time zone.
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * Foods whose name holds the keyword: the user's own foods (whole, on the first page only) as customer_food_list,
     * the system foods paged after min_id as list.
     */
    private static JSONObject foodPage(Store s, StubServer.Request r) {
        JSONObject user = r.user();
        // An empty keyword matches every name, since contains("") is true.
        String keyword = r.get("keyword", "").trim();
        String minId = r.get("min_id", "0");
        JSONArray own = new JSONArray();
        if ("0".equals(minId)) {
            for (Object o : list(s.state(user, "chains"), "foods")) {
                if (((JSONObject) o).getString("name").contains(keyword)) {
                    own.add(o);
                }
            }
        }
        JSONArray system = new JSONArray();
        for (Object o : s.list("chains", "foods")) {
            if (((JSONObject) o).getString("name").contains(keyword)) {
                system.add(withOwnImage(s, user, (JSONObject) o));
            }
        }
        // Paging goes by id, not index: from is one past min_id's position in the filtered system
        // list, and a min_id not in that list starts at 0. Example: filtered ids a, b, c, d with
        // pageSize 2 and min_id "b" give c and d, with next false.
        int from = 0;
        for (int i = 0; i < system.size(); i++) {
            if (system.getJSONObject(i).getString("id").equals(minId)) {
                from = i + 1;
            }
        }
        int to = Math.min(system.size(), from + s.section("chains").getIntValue("pageSize"));
        JSONObject page = new JSONObject(true);
        page.put("customer_food_list", own);
        page.put("list", new JSONArray(system.subList(from, to)));
        // The next min_id is the last id on this page; an empty page keeps the min_id that was
        // asked for.
        page.put("min_id", to > from ? system.getJSONObject(to - 1).getString("id") : minId);
        page.put("next", to < system.size());
        return page;
    }

    private static Object editFood(Store s, StubServer.Request r) {
        JSONArray base = JSON.parseArray(r.require("base_info"));
        JSONObject unit = base.isEmpty() ? null : base.getJSONObject(0);
        String name = r.require("name").trim();
        // Only the first base_info unit is checked. unit_name, energy and count must be non-blank,
        // and count must parse as a double above zero.
        if (unit == null || empty(unit.getString("unit_name")) || empty(unit.getString("energy"))
                || empty(unit.getString("count")) || Double.parseDouble(unit.getString("count")) <= 0) {
            throw new StubServer.Reply(400, "数量、单位和热量需要填写");
        }
        // unit is the object inside base, so the "0" defaults for missing macros are stored with
        // base_info.
        for (String key : new String[]{"protein", "fat", "carbohydrate"}) {
            if (empty(unit.getString(key))) {
                unit.put(key, "0");
            }
        }
        JSONArray foods = list(s.state(r.user(), "chains"), "foods");
        String id = r.get("id", "");
        JSONObject food = id.isEmpty() ? null : find(foods, id);
        // A given id must name one of the user's own foods; system foods cannot be edited here,
        // only their picture.
        if (!id.isEmpty() && food == null) {
            throw new StubServer.Reply(404, "该食物不存在");
        }
        if (food == null) {
            food = new JSONObject(true);
            // New own foods get a "c"-prefixed id, type 2 and is_system 0. The delete and picture
            // paths tell them from system foods by type 2.
            food.put("id", "c" + s.nextId());
            food.put("type", 2);
            food.put("is_system", 0);
            foods.add(food);
        }
        food.put("name", name);
        // image is overwritten on every edit, with "" when none is sent.
        food.put("image", r.get("image", ""));
        food.put("base_info", base);
        return food;
    }

    /** A system food (with the user's own picture) or one of the user's own foods. */
    private static JSONObject food(Store s, JSONObject user, String id) {
        // Own foods are looked up first; only when none matches is the system list searched, and
        // systemFood throws 404 on a miss.
        JSONObject own = find(list(s.state(user, "chains"), "foods"), id);
        return own != null ? own : withOwnImage(s, user, systemFood(s, id));
    }

    private static JSONObject systemFood(Store s, String id) {
        JSONObject food = find(s.list("chains", "foods"), id);
        if (food == null) {
            throw new StubServer.Reply(404, "该食物不存在");
        }
        return food;
    }

    /**
     * Works on a copy, so the seed entry stays unchanged. is_system is 1 only while the user has
     * no picture of their own for this food.
     */
    private static JSONObject withOwnImage(Store s, JSONObject user, JSONObject food) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(food);
        copy.put("type", 1);
        JSONObject own = s.state(user, "chains").getJSONObject("food_images");
        String image = own == null ? null : own.getString(food.getString("id"));
        copy.put("is_system", image == null ? 1 : 0);
        copy.put("image", image == null ? picture("food-" + food.getString("id")) : image);
        return copy;
    }

    private static String picture(String id) {
        return StubServer.baseUrl() + "salon/day-meal/picture?id=" + id + ".png";
    }

    /** The picture of a shared record or a system food: a small solid PNG whose colour follows the id. */
    static StubServer.Raw png(String id) {
        BufferedImage image = new BufferedImage(120, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The hue is the low 8 bits of the id's hashCode divided by 255, so the same id always
        // gives the same colour.
        g.setColor(new Color(Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.4f, 0.9f)));
        g.fillRect(0, 0, 120, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            // ImageIO's write declares IOException; it is rethrown unchecked so png needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
        return new StubServer.Raw("image/png", out.toByteArray());
    }

    /**
     * Maps tab_type "1" to the txt list and "2" to the image list; any other value is a 400.
     */
    private static String tab(StubServer.Request r) {
        String tab = r.require("tab_type");
        if (!tab.equals("1") && !tab.equals("2")) {
            throw new StubServer.Reply(400, "tab_type 只能是1或2");
        }
        return tab.equals("1") ? "txt" : "image";
    }

    private static JSONObject config(String id, String value) {
        JSONObject config = new JSONObject(true);
        config.put("id", id);
        config.put("value", value);
        return config;
    }

    static JSONArray records(Store s, JSONObject user) {
        return list(s.state(user, "records"), "list");
    }

    /**
     * The returned array is the one stored in the state, so adding to or removing from it changes
     * the user's saved data.
     */
    private static JSONArray list(JSONObject state, String key) {
        JSONArray list = state.getJSONArray(key);
        if (list == null) {
            state.put(key, list = new JSONArray());
        }
        return list;
    }

    /**
     * Returns the stored object itself, so changes to it are saved. A null id matches nothing.
     */
    private static JSONObject find(JSONArray list, String id) {
        for (Object o : list) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Removes every entry with that id and tells whether any entry was removed.
     */
    private static boolean removeById(JSONArray list, String id) {
        return list.removeIf(o -> ((JSONObject) o).getString("id").equals(id));
    }

    /**
     * A null, empty or whitespace-only value counts as empty.
     */
    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
