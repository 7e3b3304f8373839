/*
 * Server stand-in: the paths of the personal area. Seed data: the "personal" section of stub-data.json (the
 * questionnaire template "0", the nutrition form, activity and goal factors, the nutrient split, the diet plan's meals).
 * What it computes from the answers it is sent (question ids as the app knows them: -99 sex, -95 birthday, -98 height,
 * -97 weight, -81 waist, -76 activity, -5 goal):
 *   BMI = kg / m²; standard weight = 22 · m²; RFM body fat = 64 − 20 · height / waist (+12 for women);
 *   BMR (Mifflin–St Jeor) = 10 · kg + 6.25 · cm − 5 · age + 5 (men) or − 161 (women);
 *   energy = BMR · activity factor (· goal factor); protein / carbohydrate / fat by their share of the energy.
 * What a user submits is kept per user in state(user, "personal"): survey (the questionnaire as sent) and nutrition
 * (the nutrition form); either recomputes state(user, "nutrition").info, which customer/survey/get-recipe-recommendation1
 * (ChainsRoutes) answers. The record lists and the check-in calendar read ChainsRoutes' records of the user.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PersonalRoutes {

    private PersonalRoutes() {
    }

    static void register(StubServer server) {
        Store s = server.store;
        server.auth("customer/survey/get-template-by-id", r -> template(s, r.require("id")));
        server.auth("customer/survey/get-latest-by-customer-id", r -> {
            JSONObject saved = s.state(r.user(), "personal").getJSONObject("survey");
            return saved != null ? saved : template(s, "0");
        });
        server.auth("customer/survey/get-recipe-recommendation-question-map", r -> questionMap(questions(r, true)));
        server.auth("customer/survey/submit", r -> {
            if (!"1".equals(r.get("type"))) {
                throw new StubServer.Reply(400, "问卷类型不正确");
            }
            JSONObject survey = JSON.parseObject(decode(r.require("data")));
            JSONArray list = checkAnswered(survey.getJSONArray("question_list"));
            survey.put("question_list", list);
            survey.put("parent_id", survey.getString("parent_id") == null ? "0" : survey.getString("parent_id"));
            survey.put("template_update_status", 0);
            survey.put("system_template_update_status", 0);
            s.state(r.user(), "personal").put("survey", survey);
            saveTargets(s, r.user(), list);
            return null;
        });
        server.auth("customer/survey/get-latest-by-customer-id1", r -> {
            JSONArray saved = s.state(r.user(), "personal").getJSONArray("nutrition");
            return saved != null ? saved : withAnswerLists(s.list("personal", "nutritionTemplate"));
        });
        server.auth("customer/survey/get-recipe-recommendation-question-map1", r -> questionMap(questions(r, false)));
        server.auth("customer/survey/submit1", r -> {
            JSONArray list = checkAnswered(JSON.parseArray(decode(r.require("data"))));
            s.state(r.user(), "personal").put("nutrition", list);
            saveTargets(s, r.user(), list);
            return null;
        });
        server.auth("customer/survey/get-recipe-recommendation", r -> {
            JSONObject targets = targets(s, answers(questions(r, true)));
            if (targets == null) {
                throw new StubServer.Reply(400, "请填写性别、出生日期、身高、体重和运动强度");
            }
            return targets;
        });
        server.auth("customer/survey/get-body-fat-percentage", r -> {
            double height = positive(r.get("height"), "身高");
            double waist = positive(r.get("waistline"), "腰围");
            String gender = r.require("gender");
            if (!gender.equals("1") && !gender.equals("2")) {
                throw new StubServer.Reply(400, "请选择性别");
            }
            return round(rfm(gender.equals("2"), height, waist), 1) + "%";
        });
        server.auth("customer/food-recommendation-v2/get-food-recommendation1", r -> dietPlan(s, r.user()));
        server.auth("customer/record/list-by-customer-id", r -> recordPage(s, r));
        // the last N personalised records, the oldest of them first (the grid reads left to right in time)
        server.auth("customer/record/list-by-customer-id-for-diff", r -> {
            int limit = r.getInt("limit", 0);
            if (limit < 2 || limit > 30) {
                throw new StubServer.Reply(400, "对比次数为2到30次");
            }
            List<JSONObject> custom = records(s, r.user(), "2", null, null);
            List<JSONObject> last = new ArrayList<>(custom.subList(0, Math.min(limit, custom.size())));
            Collections.reverse(last);
            return last;
        });
        server.auth("customer/repair-salon/month-list-summary", r -> {
            JSONArray answer = new JSONArray();
            for (Object month : JSON.parseArray(r.require("target_month_list"))) {
                try {
                    answer.add(monthSummary(s, r.user(), YearMonth.parse(String.valueOf(month))));
                } catch (java.time.format.DateTimeParseException e) {
                    throw new StubServer.Reply(400, "月份格式不正确: " + month);
                }
            }
            return answer;
        });
    }

    /** A template with every question's answer list present (the app iterates it when checking show/hide rules). */
    private static JSONObject template(Store s, String id) {
        for (Object o : s.list("personal", "templates")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("id").equals(id)) {
                JSONObject answer = new JSONObject(true);
                answer.put("parent_id", id);
                answer.put("template_update_status", 0);
                answer.put("system_template_update_status", 0);
                answer.put("question_list", withAnswerLists(t.getJSONArray("question_list")));
                return answer;
            }
        }
        throw new StubServer.Reply(404, "问卷不存在");
    }

    private static JSONArray withAnswerLists(JSONArray questions) {
        JSONArray copy = JSON.parseArray(questions.toJSONString());
        for (int i = 0; i < copy.size(); i++) {
            JSONObject q = copy.getJSONObject(i);
            q.put("no", String.valueOf(i + 1));
            q.putIfAbsent("require_answer_status", 0);
            q.putIfAbsent("answer_option_list", new JSONArray());
            q.putIfAbsent("answer_list", new JSONArray());
        }
        return copy;
    }

    /** The question list of a calculation request: a questionnaire object, or (the nutrition form) a bare list. */
    private static JSONArray questions(StubServer.Request r, boolean wrapped) {
        String data = decode(r.require("data"));
        return wrapped ? JSON.parseObject(data).getJSONArray("question_list") : JSON.parseArray(data);
    }

    /** The app writes every % of its JSON as %25 before the form encoding. */
    private static String decode(String data) {
        return data.replace("%25", "%");
    }

    /** Every shown required question needs an answer with some text or a chosen option. */
    private static JSONArray checkAnswered(JSONArray list) {
        if (list == null || list.isEmpty()) {
            throw new StubServer.Reply(400, "问卷内容不能为空");
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject q = list.getJSONObject(i);
            boolean shown = !q.containsKey("show") || q.getBooleanValue("show");
            if (shown && q.getIntValue("require_answer_status") == 1 && text(q) == null) {
                throw new StubServer.Reply(400, q.getString("title") + "还未选择或填写");
            }
        }
        return list;
    }

    /** The first answer of a question: its text, or for a choice the chosen option's id; null when unanswered. */
    private static String text(JSONObject question) {
        JSONArray answers = question.getJSONArray("answer_list");
        if (answers == null || answers.isEmpty()) {
            return null;
        }
        JSONObject first = answers.getJSONObject(0);
        int type = question.getIntValue("type");
        String value = type == 2 || type == 3 || type == 5 ? first.getString("id") : first.getString("answer");
        return value == null || value.trim().isEmpty() || "0".equals(value) && type != 1 ? null : value.trim();
    }

    private static Map<Integer, String> answers(JSONArray list) {
        Map<Integer, String> answers = new LinkedHashMap<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject q = list.getJSONObject(i);
            String value = text(q);
            if (value != null) {
                answers.put(q.getIntValue("id"), value);
            }
        }
        return answers;
    }

    /** The values the forms fill in by themselves: BMI, standard weight, RFM and BMR, each once its inputs are there. */
    private static Map<String, String> questionMap(JSONArray list) {
        Map<Integer, String> a = answers(list);
        Map<String, String> map = new LinkedHashMap<>();
        Double height = number(a.get(-98));
        Double weight = number(a.get(-97));
        Double waist = number(a.get(-81));
        if (height != null) {
            map.put("-74", round(22 * Math.pow(height / 100, 2), 1));
            if (weight != null) {
                map.put("-96", round(weight / Math.pow(height / 100, 2), 1));
            }
            if (waist != null && a.get(-99) != null) {
                map.put("-79", round(rfm("2".equals(a.get(-99)), height, waist), 1));
            }
        }
        Double bmr = bmr(a);
        if (bmr != null) {
            map.put("-78", round(bmr, 0));
        }
        return map;
    }

    private static double rfm(boolean woman, double height, double waist) {
        return 64 - 20 * height / waist + (woman ? 12 : 0);
    }

    /** Mifflin–St Jeor, or null while sex, birthday, height or weight is missing. */
    private static Double bmr(Map<Integer, String> a) {
        Double height = number(a.get(-98));
        Double weight = number(a.get(-97));
        Integer age = age(a.get(-95));
        String sex = a.get(-99);
        if (height == null || weight == null || age == null || sex == null) {
            return null;
        }
        return 10 * weight + 6.25 * height - 5 * age + ("2".equals(sex) ? -161 : 5);
    }

    /**
     * The energy and nutrient targets (RecipeRecommendationInfo) from the answers, or null while the BMR inputs or the
     * activity are missing.
     */
    private static JSONObject targets(Store s, Map<Integer, String> a) {
        Double base = bmr(a);
        JSONObject section = s.section("personal");
        Double factor = a.get(-76) == null ? null : section.getJSONObject("activityFactors").getDouble(a.get(-76));
        if (base == null || factor == null) {
            return null;
        }
        double total = base * factor;
        double energy = total * (a.get(-5) == null ? 1.0 : section.getJSONObject("goalFactors").getDoubleValue(a.get(-5)));
        JSONObject info = new JSONObject(true);
        info.put("bmr_number", round(energy, 0));
        info.put("bmr_number_base", round(base, 0));
        info.put("bmr_number_run", round(total - base, 0));
        Double height = number(a.get(-98));
        double bmi = number(a.get(-97)) / Math.pow(height / 100, 2);
        info.put("bmi_number", round(bmi, 1));
        info.put("bmi_fat_and_thin", bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖");
        Double waist = number(a.get(-81));
        info.put("body_fat_percentage", waist == null ? "" : round(rfm("2".equals(a.get(-99)), height, waist), 1));
        JSONArray list = new JSONArray();
        for (Object o : section.getJSONArray("nutrients")) {
            JSONObject n = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("id", n.getString("id"));
            row.put("name", n.getString("name"));
            row.put("count", round(energy * n.getIntValue("rate") / 100 / n.getIntValue("kcalPerGram"), 0));
            row.put("rate", n.getString("rate"));
            list.add(row);
        }
        info.put("list", list);
        return info;
    }

    private static void saveTargets(Store s, JSONObject user, JSONArray list) {
        JSONObject targets = targets(s, answers(list));
        if (targets != null) {
            s.state(user, "nutrition").put("info", targets);
        }
    }

    /** The diet plan for the submitted questionnaire: per meal its share of the energy as staple, protein and vegetables. */
    private static JSONObject dietPlan(Store s, JSONObject user) {
        JSONObject section = s.section("personal");
        JSONObject survey = s.state(user, "personal").getJSONObject("survey");
        JSONObject targets = survey == null ? null : targets(s, answers(survey.getJSONArray("question_list")));
        JSONObject plan = new JSONObject(true);
        plan.put("no_text", section.getString("planEmptyText"));
        plan.put("recipe_recommendation_dto", targets);
        JSONArray groups = new JSONArray();
        if (targets == null) {
            plan.put("heading_text", "");
            plan.put("text_list", groups);
            return plan;
        }
        double energy = targets.getDoubleValue("bmr_number");
        plan.put("heading_text", "根据您的身体情况,每日推荐摄入约" + round(energy, 0) + "千卡");
        for (Object o : section.getJSONArray("meals")) {
            JSONObject meal = (JSONObject) o;
            double kcal = energy * meal.getIntValue("share") / 100;
            JSONArray items = new JSONArray();
            // cooked rice holds about 26 g carbohydrate, lean meat or fish about 20 g protein per 100 g
            items.add(item("主食", "米饭或杂粮饭约" + round10(kcal * 0.55 / 4 / 0.26) + "克"));
            items.add(item("蛋白质", "瘦肉、鱼虾或豆制品约" + round10(kcal * 0.15 / 4 / 0.2) + "克"));
            items.add(item("蔬菜", "新鲜蔬菜约" + meal.getIntValue("vegetable") + "克," + meal.getString("extra")));
            JSONObject group = new JSONObject(true);
            group.put("text", meal.getString("name") + "(约" + round(kcal, 0) + "千卡)");
            group.put("list", items);
            groups.add(group);
        }
        plan.put("text_list", groups);
        return plan;
    }

    private static JSONObject item(String category, String text) {
        JSONObject item = new JSONObject(true);
        item.put("category_name", category);
        item.put("text", text);
        return item;
    }

    /**
     * The user's records (ChainsRoutes), newest day first; content_type "2" (personalised) keeps those that hold a filled-in
     * personal item (a meal entry of type 2: sport, weight, own titles); dates "y-M-d" bound the days, both inclusive.
     */
    private static List<JSONObject> records(Store s, JSONObject user, String contentType, LocalDate from, LocalDate to) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : ChainsRoutes.records(s, user)) {
            JSONObject record = (JSONObject) o;
            LocalDate day = day(record.getLongValue("business_at"));
            if (from != null && day.isBefore(from) || to != null && day.isAfter(to)) {
                continue;
            }
            if ("2".equals(contentType) && !personalised(record)) {
                continue;
            }
            list.add(record);
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("business_at"), a.getLongValue("business_at")));
        return list;
    }

    private static boolean personalised(JSONObject record) {
        for (Object m : record.getJSONArray("content")) {
            JSONObject meal = (JSONObject) m;
            String text = meal.getString("text");
            if (meal.getIntValue("type") != 1 && text != null && !text.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject recordPage(Store s, StubServer.Request r) {
        JSONObject user = r.user();
        String customer = r.get("customer_id", user.getString("id"));
        if (!customer.equals(user.getString("id"))) {
            throw new StubServer.Reply(403, "只能查看自己的记录");
        }
        String type = r.get("content_type", "1");
        if (!type.equals("1") && !type.equals("2")) {
            throw new StubServer.Reply(400, "content_type 只能是1或2");
        }
        List<JSONObject> rows = records(s, user, type, date(r.get("start_date")), date(r.get("end_date")));
        String minId = r.get("min_id", "0");
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getString("id").equals(minId)) {
                from = i + 1;
            }
        }
        int to = Math.min(rows.size(), from + s.section("personal").getIntValue("pageSize"));
        JSONObject page = new JSONObject(true);
        page.put("list", new ArrayList<>(rows.subList(from, to)));
        page.put("min_id", to > from ? rows.get(to - 1).getString("id") : minId);
        page.put("next", to < rows.size());
        return page;
    }

    /** RepairSalonMonthInfo: every day of the month with its records; a past day without one counts as missed. */
    private static JSONObject monthSummary(Store s, JSONObject user, YearMonth month) {
        List<JSONObject> records = records(s, user, "1", month.atDay(1), month.atEndOfMonth());
        JSONArray days = new JSONArray();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate date = month.atDay(d);
            JSONArray salons = new JSONArray();
            for (JSONObject record : records) {
                if (day(record.getLongValue("business_at")).equals(date)) {
                    salons.add(record);
                }
            }
            JSONObject day = new JSONObject(true);
            day.put("day_num", String.valueOf(d));
            day.put("target_month", month.toString());
            day.put("zero_at", date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            day.put("should_count", 1);
            day.put("real_count", salons.size());
            day.put("deletion_count", salons.isEmpty() && date.isBefore(LocalDate.now()) ? 1 : 0);
            day.put("salon_list", salons);
            days.add(day);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("current_month", month.toString());
        answer.put("list", days);
        return answer;
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** "y-M-d" as the app's wheel pickers write it, or null when empty. */
    private static LocalDate date(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            String[] p = value.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new StubServer.Reply(400, "日期格式不正确: " + value);
        }
    }

    private static Integer age(String birthday) {
        if (birthday == null) {
            return null;
        }
        try {
            return Period.between(date(birthday), LocalDate.now()).getYears();
        } catch (StubServer.Reply e) {
            return null;
        }
    }

    private static Double number(String value) {
        try {
            double d = value == null ? 0 : Double.parseDouble(value);
            return d > 0 ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double positive(String value, String name) {
        Double d = number(value);
        if (d == null) {
            throw new StubServer.Reply(400, "请填写" + name);
        }
        return d;
    }

    private static String round(double value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String round10(double value) {
        return String.valueOf(Math.round(value / 10) * 10);
    }
}
