/*
 * Server stand-in: the paths of the learning area — the mixed learning lists (feed, Q&A, essence, videos, article
 * directory, keyword search) paged by min_id, articles, short videos (their URL only from the detail call, counted
 * against a free limit for non-VIP users), essence marks set by dietitians, the shopping recommendation, courses with
 * their videos and the progress saved per user, and the user's own questions.
 * Seed data: the "learning" section of stub-data.json. Every list entry carries "seq" (its place in publishing order);
 * lists show newest first and min_id is the seq of the last entry shown, so a page holds the entries below it.
 * Kept per user:
 *   state(user, "qa"):              questions (the user's QAInfo records, seeded from myQuestions on first use),
 *                                   answers ({id, viewed} per answered or rejected question: the unread answers that
 *                                   has-un-view and my-question-red-dot count), giftUsed (free questions used),
 *                                   payRecords (paid questions not yet asked: {id, out_trade_no, amount, pay_at}).
 *   state(user, "learning-videos"): the ids of the videos whose URL was handed out (the free limit).
 *   state(user, "lessons"):         per course id: {url -> seconds watched, "current" -> last video URL}.
 *   state(user, "lessons-owned"):   the ids of the courses the user bought (seeded from the courses marked "owned").
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class LearningRoutes {

    private static final int VIP_LIMIT = 91112;

    private LearningRoutes() {
    }

    static void register(StubServer server) {
        Store s = server.store;
        server.auth("customer/lessons-and-questions/list", r -> list(s, r));
        server.auth("customer/article-configuration/get-by-id", r -> copy(find(s, "articles", r.require("id"))));
        server.auth("customer/heal-video/get-by-id", r -> video(s, r));
        server.auth("customer/heal-video/change-recommend-status-by-id", r -> {
            if (!isDietitian(s, r.user())) {
                throw new StubServer.Reply(403, "只有营养师可以设置精华");
            }
            find(s, "videos", r.require("id")).put("recommend_status", r.getInt("recommend_status", 0));
            return null;
        });
        server.auth("customer/shopping-recommendation/get-by-id", r -> {
            JSONObject shopping = s.section("learning").getJSONObject("shopping");
            if (!shopping.getString("id").equals(r.require("id"))) {
                throw new StubServer.Reply(404, "推荐不存在");
            }
            return shopping;
        });
        server.auth("customer/lesson/get-lesson-list", r -> lessons(s, r.user()));
        server.auth("customer/lesson/get-lesson", r -> lesson(s, r.user(), find(s, "lessons", r.require("id"))));
        server.auth("customer/lesson/update-video-view-time", r -> {
            find(s, "lessons", r.require("id"));
            JSONObject progress = progress(s, r.user(), r.get("id"));
            progress.put(r.require("video_url"), r.getInt("view_at", 0));
            progress.put("current", r.get("video_url"));
            return "";
        });
        server.auth("customer/question-and-answer/get-question-pay-option", r -> payOption(s, r.user()));
        server.auth("customer/question-and-answer/edit", r -> editQuestion(s, r));
        server.auth("customer/question-and-answer/list", r -> page(s, r, questions(s, r.user())));
        server.auth("customer/question-and-answer/get-by-id", r -> question(s, r));
        server.auth("customer/question-and-answer/my-question-red-dot", r -> {
            int count = 0;
            for (Object a : qa(s, r.user()).getJSONArray("answers")) {
                count += ((JSONObject) a).getBooleanValue("viewed") ? 0 : 1;
            }
            return count;
        });
    }

    private static JSONArray seed(Store s, String key) {
        return s.list("learning", key);
    }

    private static JSONObject find(Store s, String key, String id) {
        for (Object o : seed(s, key)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Reply(404, "内容不存在");
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }

    private static boolean isDietitian(Store s, JSONObject user) {
        return s.section("learning").getJSONArray("dietitianPhones").contains(user.getString("phone"));
    }

    private static boolean isVip(JSONObject user) {
        return user.getIntValue("vip_status") == 1;
    }

    /** One list entry as LearningListMergeInfo: its type, the dietitian flag and the item under the type's key. */
    private static JSONObject row(int type, String key, JSONObject item, int dietitian) {
        JSONObject row = new JSONObject(true);
        row.put("seq", item.getIntValue("seq"));
        row.put("type", type);
        row.put("dietitian_status", dietitian);
        row.put(key, item);
        return row;
    }

    /** big_type: 0 all (with keyword: search), 2 videos, 5 essence, 6 Q&A, 7 article categories. */
    private static Object list(Store s, StubServer.Request r) {
        JSONObject learning = s.section("learning");
        JSONObject user = r.user();
        int type = r.getInt("big_type", 0);
        String keyword = r.get("keyword", "").trim();
        int dietitian = isDietitian(s, user) ? 1 : 0;
        List<JSONObject> rows = new ArrayList<>();
        if (type == 7) {
            for (Object c : seed(s, "categories")) {
                JSONObject category = copy((JSONObject) c);
                JSONArray articles = new JSONArray();
                for (Object a : seed(s, "articles")) {
                    if (category.getString("name").equals(((JSONObject) a).getString("category"))) {
                        JSONObject article = new JSONObject(true);
                        article.put("id", ((JSONObject) a).getString("id"));
                        article.put("title", ((JSONObject) a).getString("title"));
                        articles.add(article);
                    }
                }
                category.put("list", articles);
                rows.add(row(7, "article_category_dto", category, dietitian));
            }
        } else {
            if (type == 0 || type == 5) {
                for (Object a : seed(s, "articles")) {
                    JSONObject article = (JSONObject) a;
                    if ((type == 0 || article.getIntValue("recommend_status") == 1) && matches(keyword, article.getString("title"))) {
                        rows.add(row(4, "article_configuration_dto", article, dietitian));
                    }
                }
            }
            if (type == 0 || type == 2 || type == 5) {
                for (Object v : seed(s, "videos")) {
                    JSONObject video = copy((JSONObject) v);
                    video.remove("url");
                    if ((type != 5 || video.getIntValue("recommend_status") == 1) && matches(keyword, video.getString("title"))) {
                        rows.add(row(2, "heal_video_dto", video, dietitian));
                    }
                }
            }
            if (type == 0 || type == 5 || type == 6) {
                for (Object q : seed(s, "qas")) {
                    JSONObject qa = copy((JSONObject) q);
                    if ((type != 5 || qa.getIntValue("serum_status") == 1)
                            && (matches(keyword, qa.getString("question_content")) || matches(keyword, qa.getString("answer_content")))) {
                        if (!keyword.isEmpty()) {
                            qa.put("highlight_content", qa.getString("question_content")
                                    .replace(keyword, "<highlight>" + keyword + "</highlight>"));
                        }
                        rows.add(row(6, "question_and_answer_dto", qa, dietitian));
                    }
                }
            }
        }
        rows.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("seq")).reversed());
        // Non-VIP users see only the newest Q&A; past them the list ends with the hint to become a member.
        int free = learning.getIntValue("qaFreeCount");
        boolean capped = type == 6 && !isVip(user) && rows.size() > free;
        JSONObject page = page(s, r, capped ? rows.subList(0, free) : rows);
        if (capped && !page.getBooleanValue("next")) {
            page.put("vip_ch", learning.getString("qaVipTips"));
        }
        if (type == 0) {
            page.put("ad_shopping_recommendation_dto", learning.getJSONObject("shopping"));
            page.put("ad_lesson_dto", learning.getJSONObject("lessonAd"));
        }
        return page;
    }

    private static boolean matches(String keyword, String text) {
        return keyword.isEmpty() || (text != null && text.contains(keyword));
    }

    /** The entries (newest first) whose seq is below min_id ("0": from the newest), pageSize of them. */
    private static JSONObject page(Store s, StubServer.Request r, List<JSONObject> rows) {
        int minId = r.getInt("min_id", 0);
        List<JSONObject> rest = new ArrayList<>();
        for (JSONObject row : rows) {
            if (minId == 0 || row.getIntValue("seq") < minId) {
                rest.add(row);
            }
        }
        List<JSONObject> list = rest.subList(0, Math.min(rest.size(), s.section("learning").getIntValue("pageSize")));
        JSONObject page = new JSONObject(true);
        page.put("list", new ArrayList<>(list));
        page.put("min_id", list.isEmpty() ? String.valueOf(minId) : list.get(list.size() - 1).getString("seq"));
        page.put("next", list.size() < rest.size());
        return page;
    }

    /** A short video with its URL; non-VIP users get the URLs of a limited number of videos. */
    private static Object video(Store s, StubServer.Request r) {
        JSONObject video = find(s, "videos", r.require("id"));
        JSONObject user = r.user();
        JSONObject seen = s.state(user, "learning-videos");
        JSONObject learning = s.section("learning");
        if (!isVip(user) && !seen.containsKey(video.getString("id"))) {
            if (seen.size() >= learning.getIntValue("videoFreeCount")) {
                JSONObject limit = copy(learning.getJSONObject("videoVipLimit"));
                limit.put("count", String.valueOf(seen.size()));
                throw new StubServer.Reply(VIP_LIMIT, "非VIP用户观看次数已达上限", limit);
            }
            seen.put(video.getString("id"), true);
        }
        return video;
    }

    /** The ids of the courses this user bought, seeded on first use with the courses marked "owned" in the data file. */
    static JSONObject owned(Store s, JSONObject user) {
        JSONObject owned = s.state(user, "lessons-owned");
        if (owned.isEmpty()) {
            for (Object o : seed(s, "lessons")) {
                if (((JSONObject) o).getBooleanValue("owned")) {
                    owned.put(((JSONObject) o).getString("id"), true);
                }
            }
        }
        return owned;
    }

    private static boolean owns(Store s, JSONObject user, JSONObject lesson) {
        return owned(s, user).containsKey(lesson.getString("id"));
    }

    private static JSONObject progress(Store s, JSONObject user, String lessonId) {
        JSONObject lessons = s.state(user, "lessons");
        if (!lessons.containsKey(lessonId)) {
            lessons.put(lessonId, new JSONObject(true));
        }
        return lessons.getJSONObject(lessonId);
    }

    private static JSONObject lessonSummary(JSONObject lesson, boolean owns) {
        JSONObject summary = copy(lesson);
        summary.remove("owned");
        summary.remove("lesson_detail_list");
        summary.put("buy_status", owns ? 1 : 0);
        return summary;
    }

    private static Object lessons(Store s, JSONObject user) {
        JSONArray sale = new JSONArray();
        JSONArray bought = new JSONArray();
        for (Object o : seed(s, "lessons")) {
            boolean owns = owns(s, user, (JSONObject) o);
            sale.add(lessonSummary((JSONObject) o, owns));
            if (owns) {
                bought.add(lessonSummary((JSONObject) o, true));
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("sale_list", sale);
        answer.put("buy_list", bought);
        return answer;
    }

    /** A course with its videos: locked ones (not bought, not free) without URL, each with the seconds watched. */
    private static Object lesson(Store s, JSONObject user, JSONObject lesson) {
        boolean owns = owns(s, user, lesson);
        JSONObject detail = lessonSummary(lesson, owns);
        JSONObject progress = progress(s, user, lesson.getString("id"));
        JSONArray videos = new JSONArray();
        for (Object o : lesson.getJSONArray("lesson_detail_list")) {
            JSONObject video = copy((JSONObject) o);
            if (!owns && video.getIntValue("free") != 1) {
                video.put("url", "");
            }
            video.put("lesson_detail_at", progress.getIntValue(((JSONObject) o).getString("url")));
            videos.add(video);
        }
        detail.put("lesson_detail_list", videos);
        if (owns) {
            JSONObject order = new JSONObject(true);
            order.put("id", lesson.getString("id"));
            order.put("lesson_id", lesson.getIntValue("id"));
            order.put("payment_status", 1);
            String current = progress.getString("current");
            order.put("current_lesson_detail_url", current == null ? "" : current);
            order.put("current_lesson_detail_at", current == null ? 0 : progress.getIntValue(current));
            detail.put("lesson_order", order);
        }
        return detail;
    }

    /** The user's question state, seeded on first use with the myQuestions of the data file. */
    private static JSONObject qa(Store s, JSONObject user) {
        JSONObject qa = s.state(user, "qa");
        if (!qa.containsKey("questions")) {
            JSONArray questions = new JSONArray();
            JSONArray answers = qa.containsKey("answers") ? qa.getJSONArray("answers") : new JSONArray();
            for (Object o : seed(s, "myQuestions")) {
                JSONObject question = copy((JSONObject) o);
                question.put("id", s.nextId());
                question.put("seq", question.getIntValue("id"));
                question.put("question_customer", asker(user));
                questions.add(0, question);
                JSONObject answer = new JSONObject(true);
                answer.put("id", question.getString("id"));
                answer.put("viewed", false);
                answers.add(answer);
            }
            qa.put("questions", questions);
            qa.put("answers", answers);
        }
        return qa;
    }

    private static JSONObject asker(JSONObject user) {
        JSONObject asker = new JSONObject(true);
        asker.put("id", user.getString("id"));
        asker.put("nickname", user.getString("nickname"));
        asker.put("avatar", user.getString("avatar"));
        return asker;
    }

    private static List<JSONObject> questions(Store s, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : qa(s, user).getJSONArray("questions")) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static int giftLeft(Store s, JSONObject user) {
        return Math.max(0, s.section("learning").getIntValue("questionGiftCount") - qa(s, user).getIntValue("giftUsed"));
    }

    /** The user's paid questions not yet asked (PayRoutes adds one per paid question; asking uses the oldest). */
    static JSONArray payRecords(Store s, JSONObject user) {
        JSONObject qa = s.state(user, "qa");
        if (!qa.containsKey("payRecords")) {
            qa.put("payRecords", new JSONArray());
        }
        return qa.getJSONArray("payRecords");
    }

    private static Object payOption(Store s, JSONObject user) {
        JSONObject learning = s.section("learning");
        JSONObject option = new JSONObject(true);
        option.put("id", "1");
        option.put("price", learning.getString("questionPrice"));
        option.put("answer_within_hours", learning.getString("answerWithinHours"));
        option.put("pay_type_list", JSON.parseArray("[{\"pay_type\":10},{\"pay_type\":11}]"));
        option.put("pay_record_list", JSON.parseArray(payRecords(s, user).toJSONString()));
        option.put("system_free", 0);
        option.put("gift_count", giftLeft(s, user));
        return option;
    }

    /** Without id: asks a new question (using a free one, else a paid one); with id: changes the user's question while unanswered. */
    private static Object editQuestion(Store s, StubServer.Request r) {
        JSONObject user = r.user();
        String content = r.get("question_content", "").trim();
        if (content.isEmpty()) {
            throw new StubServer.Reply(400, "还未填写问题");
        }
        JSONArray images = JSON.parseArray(r.get("question_image", "[]"));
        JSONObject qa = qa(s, user);
        JSONObject question;
        String id = r.get("id", "");
        if (id.isEmpty()) {
            if (giftLeft(s, user) > 0) {
                qa.put("giftUsed", qa.getIntValue("giftUsed") + 1);
            } else if (!payRecords(s, user).isEmpty()) {
                payRecords(s, user).remove(0);
            } else {
                throw new StubServer.Reply(400, "免费提问次数已用完，请先支付");
            }
            question = new JSONObject(true);
            question.put("id", s.nextId());
            question.put("seq", question.getIntValue("id"));
            question.put("question_customer", asker(user));
            question.put("question_at", System.currentTimeMillis() / 1000);
            question.put("answer_at", 0);
            question.put("reject_answer", 0);
            question.put("view_status", 1);
            qa.getJSONArray("questions").add(0, question);
        } else {
            question = myQuestion(s, user, id);
            if (question.getLongValue("answer_at") != 0 || question.getIntValue("reject_answer") != 0) {
                throw new StubServer.Reply(400, "问题已回答，不能修改");
            }
        }
        question.put("question_content", content);
        question.put("anonymous", r.getInt("anonymous", 0));
        question.put("question_image", images);
        return question;
    }

    private static JSONObject myQuestion(Store s, JSONObject user, String id) {
        for (JSONObject question : questions(s, user)) {
            if (question.getString("id").equals(id)) {
                return question;
            }
        }
        throw new StubServer.Reply(404, "问题不存在");
    }

    /** tab_type 1: a public Q&A; 2: the user's own question, whose answer then counts as read. */
    private static Object question(Store s, StubServer.Request r) {
        String id = r.require("id");
        if (!"2".equals(r.get("tab_type"))) {
            return find(s, "qas", id);
        }
        JSONObject question = myQuestion(s, r.user(), id);
        question.put("view_status", 1);
        for (Object a : qa(s, r.user()).getJSONArray("answers")) {
            if (((JSONObject) a).getString("id").equals(id)) {
                ((JSONObject) a).put("viewed", true);
            }
        }
        return question;
    }
}
