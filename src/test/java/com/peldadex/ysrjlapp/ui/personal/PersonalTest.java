/*
 * Robolectric tests that drive the personal tab and the pages it opens against an in-process stub
 * server, checking what each page shows and what it writes back to the server's store. Each test
 * seeds `server.store`, hosts the fragment with `openTab`, then follows each launch through
 * `started`, which takes the next recorded start intent and builds that page for real. Every built
 * page goes through `track`, so `tearDown` can destroy it. `waitFor` is the one way a test waits:
 * it moves the main looper's clock on until the server's answer has been applied to the views.
 * Events the pages post on the default EventBus are collected in `events` for assertions.
 */
package com.peldadex.ysrjlapp.ui.personal;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.ysrjlapp.BuildConfig;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoCommit;
import com.peldadex.ysrjlapp.external.eventbus.FinishAllPageEvent;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.storage.sp.CommonSp;
import com.peldadex.ysrjlapp.ui.account.LoginActivity;
import com.peldadex.ysrjlapp.ui.account.RegistItemServiceActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.personal.bfr.BFRCaculateActivity;
import com.peldadex.ysrjlapp.ui.personal.bmr.BMRCaculateActivity;
import com.peldadex.ysrjlapp.ui.personal.mealCustomHistory.MealCustomHistoryActivity;
import com.peldadex.ysrjlapp.ui.personal.mealCustomHistory.MealCustomHistoryCompareActivity;
import com.peldadex.ysrjlapp.ui.personal.mealHistory.MealHistoryActivity;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.PersonalInfoActivity;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.PersonalNutritionalInfoActivity;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.BaseItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.DateItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.HeightItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.LengthItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.WeightItemView;
import com.peldadex.ysrjlapp.ui.personal.repairSalon.RepairSalonActivity;
import com.peldadex.ysrjlapp.ui.personal.repairSalon.RepairSalonHistoryActivity;
import com.peldadex.ysrjlapp.ui.personal.setting.AboutActivity;
import com.peldadex.ysrjlapp.ui.personal.setting.SettingActivity;
import com.peldadex.ysrjlapp.widget.RulerView;
import com.peldadex.ysrjlapp.widget.wheel.WheelDatePickerDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab's jobs: PersonalFragment hosted as MainActivity hosts it, its pages opened as it opens them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * The account signed in for every test; `signIn` is called with it again whenever a test needs
     * a fresh session.
     */
    private static final String PHONE = "13800000006";
    /**
     * Started anew in each `setUp`; tests seed and inspect its `store` directly, keyed by `user`.
     */
    private StubServer server;
    /**
     * The server-side user record returned by `signIn`; tests edit it in place, and the server
     * reads the same object (as the `disabled` check shows).
     */
    private JSONObject user;
    /**
     * The bare activity that hosts the personal fragment, set by `openTab`; a second `openTab`
     * replaces it.
     */
    private FragmentActivity host;
    /**
     * Every controller built in a test, in build order, so `tearDown` can pause, stop and destroy
     * each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Receives every event the two `onEvent` handlers see while this test is registered; tests
     * assert on its size and on its first entry.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Resets shared process state before the server starts, so nothing from an earlier test
        // leaks into this one.
        TestSupport.freshProcess();
        server = StubServer.start();
        user = TestSupport.signIn(PHONE);
        // Granted up front so pages that check storage permissions go ahead without showing a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering makes the `onEvent` methods below receive posts from the default bus;
        // `tearDown` unregisters first so a later test's bus never calls into this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Walks the list backwards, so a page is destroyed before the page that opened it, the
        // reverse of the order they were built in.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * Found by the EventBus naming convention; each commit event counts once toward
     * `events.size()`.
     */
    public void onEvent(EventPersonalInfoCommit event) {
        events.add(event);
    }

    /**
     * Also collected into `events`; the About test expects this to be the first entry after saving
     * developer settings.
     */
    public void onEvent(FinishAllPageEvent event) {
        events.add(event);
    }

    @Test
    public void tabShowsProfileVipTargetsAndDietPlan() {
        // The edits to `user` take effect only after the second `signIn` below, which builds the
        // session from the edited record.
        user.put("vip_status", 1);
        user.put("nickname", "小明");
        // Seeds a saved survey whose answers feed the tab's profile; the answer ids and values are
        // given as the server would store them.
        server.store.state(user, "personal").put("survey", JSON.parseObject("{\"parent_id\":\"0\",\"question_list\":["
                + "{\"id\":-99,\"type\":5,\"answer_list\":[{\"id\":1}]},{\"id\":-95,\"type\":7,\"answer_list\":[{\"answer\":\"1990-01-01\"}]},"
                + "{\"id\":-98,\"type\":1,\"answer_list\":[{\"answer\":\"170\"}]},{\"id\":-97,\"type\":1,\"answer_list\":[{\"answer\":\"65\"}]},"
                + "{\"id\":-76,\"type\":2,\"answer_list\":[{\"id\":1}]}]}"));
        TestSupport.saveTargets(user);
        TestSupport.signIn(PHONE);
        openTab();
        waitFor("profile", () -> text(host, R.id.tv_phone).equals("小明"));
        assertEquals(View.GONE, host.findViewById(R.id.fl_open_vip).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_vip_renew).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.avatar_vip_bg).getVisibility());
        // The header value is checked first because the nutrient row below is filled from the same
        // target data.
        waitFor("targets", () -> text(host, R.id.tv_cal).equals("1800"));
        // 15% of 1800 is 270, and at 4 kcal per gram that comes to 67.5, shown rounded as 68g.
        assertEquals("68g(15%)", text(((ViewGroup) host.findViewById(R.id.ll_nutritional_layout)).getChildAt(0), R.id.tv_value));
        waitFor("diet plan", () -> ((ViewGroup) host.findViewById(R.id.ll_list)).getChildCount() == 3);
        assertTrue(text(host, R.id.tv_title_tips).startsWith("根据您的身体情况"));
        click(host, R.id.ll_vip_renew);
        assertEquals(VipPayActivity.class.getName(), startedName());
    }

    @Test
    public void tabOffersVipToANewUser() {
        openTab();
        // `isShown` also requires every parent to be visible, so this waits until the offer is
        // actually on screen.
        waitFor("offer", () -> host.findViewById(R.id.fl_open_vip).isShown());
        click(host, R.id.tv_open_vip);
        assertEquals(VipPayActivity.class.getName(), startedName());
    }

    @Test
    public void fillsInThePersonalQuestionnaireAndReadsItBack() {
        openTab();
        click(host, R.id.ll_get_diet_plan);
        PersonalInfoActivity form = started(PersonalInfoActivity.class);
        // Waits for the last row to exist, because the list of rows is filled in only after the
        // server answers.
        waitFor("questions", () -> row(form, -84) != null);
        BaseItemView chronic = row(form, -3);
        assertEquals(View.GONE, chronic.getVisibility());
        // Choosing the second option of question -2 shows the row for question -3; choosing the
        // first option hides it again. This checks that the dependency works both ways.
        option(row(form, -2), 1);
        assertEquals(View.VISIBLE, chronic.getVisibility());
        option(row(form, -2), 0);
        assertEquals(View.GONE, chronic.getVisibility());

        fillBody(form);
        ((LengthItemView) row(form, -81)).onClickConfirm("80");
        option(row(form, -5), 0);
        option(row(form, -84), 1);
        input(row(form, -77), PHONE);
        input(row(form, -68), "2");
        // Every other required row is filled at this point, so the disabled button shows that the
        // name row alone is still missing.
        assertFalse("name is required", form.findViewById(R.id.btn_save).isEnabled());
        input(row(form, -1), "张三");
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
        // Advances the clock two seconds so the form's delayed recalculation runs before the
        // derived values are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 65 kg at 1.70 m gives 65 / 2.89 ≈ 22.49, shown as "22.5".
        waitFor("BMI and RFM", () -> text(row(form, -96), R.id.tv_value).equals("22.5")
                && text(row(form, -79), R.id.tv_value).equals("21.5"));

        form.findViewById(R.id.btn_save).performClick();
        // Saving this form shows a confirmation dialog first; the save request goes out only after
        // its positive button is clicked.
        confirm();
        // Both conditions are needed: the survey reaching the store and the form closing itself
        // after the save succeeds.
        waitFor("saved", () -> server.store.state(user, "personal").containsKey("survey") && form.isFinishing());
        JSONArray saved = server.store.state(user, "personal").getJSONObject("survey").getJSONArray("question_list");
        // Reads the last question in the saved list and expects its first answer id to be 1.
        assertEquals(1, saved.getJSONObject(saved.size() - 1).getJSONArray("answer_list").getJSONObject(0).getIntValue("id"));
        // Exactly one commit event was posted for the single save.
        assertEquals(1, events.size());
        click(host, R.id.ll_personal_info);
        // Opening the form again from the tab must refill it from the stored survey, including the
        // computed value.
        PersonalInfoActivity again = started(PersonalInfoActivity.class);
        waitFor("read back", () -> row(again, -1) != null);
        assertEquals("张三", text(row(again, -1), R.id.et_input));
        assertEquals("22.5", text(row(again, -96), R.id.tv_value));
        assertEquals("170", text(row(again, -98), R.id.tv_value));
    }

    @Test
    public void savesAQuestionnaireThatHasNoConfirmQuestion() {
        // Removes question -84 from the server template before the form loads it, so this form is
        // built without that row.
        server.store.list("personal", "templates").getJSONObject(0).getJSONArray("question_list")
                .removeIf(q -> ((JSONObject) q).getIntValue("id") == -84);
        openTab();
        click(host, R.id.ll_get_diet_plan);
        PersonalInfoActivity form = started(PersonalInfoActivity.class);
        waitFor("questions", () -> row(form, -1) != null);
        fillBody(form);
        ((LengthItemView) row(form, -81)).onClickConfirm("80");
        option(row(form, -5), 0);
        option(row(form, -2), 0);
        input(row(form, -77), PHONE);
        input(row(form, -68), "2");
        input(row(form, -1), "张三");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("BMI", () -> text(row(form, -96), R.id.tv_value).equals("22.5"));
        // Unlike the full form, no `confirm()` call follows, yet the save still has to finish and
        // close the page.
        form.findViewById(R.id.btn_save).performClick();
        waitFor("saved", () -> server.store.state(user, "personal").containsKey("survey") && form.isFinishing());
    }

    @Test
    public void regionPickerOpensAtTheSavedRegion() {
        String region = "广东省/深圳市/罗湖区";
        // Round-trips the template through a JSON string to get a deep copy, so setting answers
        // here leaves the server's template unchanged.
        JSONArray questions = JSON.parseArray(server.store.list("personal", "templates").getJSONObject(0)
                .getJSONArray("question_list").toJSONString());
        for (Object question : questions) {
            boolean isRegion = ((JSONObject) question).getIntValue("id") == -82;
            ((JSONObject) question).put("answer_list", JSON.parseArray(isRegion ? "[{\"answer\":\"" + region + "\"}]" : "[]"));
        }
        // Both update-status flags are zero, so the form is built from the questions in this
        // survey.
        JSONObject survey = JSON.parseObject("{\"parent_id\":\"0\",\"template_update_status\":0,\"system_template_update_status\":0}");
        survey.put("question_list", questions);
        server.store.state(user, "personal").put("survey", survey);
        openTab();
        click(host, R.id.ll_personal_info);
        PersonalInfoActivity form = started(PersonalInfoActivity.class);
        waitFor("region", () -> row(form, -82) != null && text(row(form, -82), R.id.tv_value).equals(region));
        // Lets the row's click guard pass before the value is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row(form, -82).findViewById(R.id.tv_value).performClick();
        // Confirms the picker without scrolling it, so the value must stay as it was: the picker
        // opened at the saved region.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(region, text(row(form, -82), R.id.tv_value));
    }

    @Test
    public void savesTheNutritionQuestionnaire() {
        // Built directly instead of opened from the tab; it still reads its questions from the
        // stub server.
        PersonalNutritionalInfoActivity form = track(Robolectric.buildActivity(PersonalNutritionalInfoActivity.class).setup()).get();
        waitFor("questions", () -> row(form, -5) != null);
        fillBody(form);
        // `fillBody` leaves question -5 unanswered, and the button stays disabled until it is
        // chosen.
        assertFalse(form.findViewById(R.id.btn_save).isEnabled());
        option(row(form, -5), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("BMR", () -> !text(row(form, -78), R.id.tv_value).isEmpty());
        form.findViewById(R.id.btn_save).performClick();
        waitFor("saved", () -> form.isFinishing());
        JSONObject targets = server.store.state(user, "nutrition").getJSONObject("info");
        // The value the page computed is the one stored on the server as `bmr_number_base`.
        assertEquals(text(row(form, -78), R.id.tv_value), targets.getString("bmr_number_base"));
        assertEquals(1, events.size());
    }

    @Test
    public void calculatesTheMetabolicRate() {
        openTab();
        click(host, R.id.ll_daixie);
        BMRCaculateActivity page = started(BMRCaculateActivity.class);
        page.findViewById(R.id.ll_man).performClick();
        page.findViewById(R.id.ll_birthday).performClick();
        WheelDatePickerDialog date = (WheelDatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the wheels directly and then confirms, which is the same path a user's scroll
        // followed by OK would take.
        date.setData("1990", "01", "01");
        date.findViewById(R.id.tv_ok).performClick();
        ruler(page, R.id.ll_height, "height", 170);
        ruler(page, R.id.ll_weight, "weight", 65);
        // Sex, birthday, height and weight are set, but the activity level is still missing, so
        // the button stays disabled.
        assertFalse(page.findViewById(R.id.btn_commit).isEnabled());
        page.findViewById(R.id.ll_sport).performClick();
        // The option list is filled after the click, so the test waits for the four options to be
        // laid out.
        waitFor("sport options", () -> page.findViewById(R.id.rv) != null
                && ((RecyclerView) page.findViewById(R.id.rv)).getChildCount() == 4);
        ((RecyclerView) page.findViewById(R.id.rv)).getChildAt(2).performClick();
        assertEquals("中度活动(每周运动3-5天)", text(page, R.id.tv_sport));
        page.findViewById(R.id.btn_commit).performClick();
        waitFor("result", () -> !text(page, R.id.tv_total).isEmpty());
        int base = Integer.parseInt(text(page, R.id.tv_base));
        // The third option multiplies the base rate by 1.55. The tolerance of 1 covers the integer
        // rounding of both shown numbers: for example, a base of 1500 gives a total of 2325.
        assertEquals(base * 1.55, Integer.parseInt(text(page, R.id.tv_total)), 1.0);

        // A second page built fresh must show the last result and inputs again, so they were saved
        // when the result arrived.
        BMRCaculateActivity again = track(Robolectric.buildActivity(BMRCaculateActivity.class).setup()).get();
        assertEquals(text(page, R.id.tv_total), text(again, R.id.tv_total));
        assertEquals("170cm", text(again, R.id.tv_height));
    }

    @Test
    public void calculatesTheBodyFatRate() {
        openTab();
        click(host, R.id.ll_tizhi);
        BFRCaculateActivity page = started(BFRCaculateActivity.class);
        page.findViewById(R.id.ll_woman).performClick();
        ruler(page, R.id.ll_height, "height", 160);
        ruler(page, R.id.ll_waistline, "waistline", 80);
        page.findViewById(R.id.btn_commit).performClick();
        // For the woman option, height 160 and waistline 80 give 76 − 20 × 160 / 80 = 36, shown as
        // "36%".
        waitFor("result", () -> text(page, R.id.tv_result).equals("36%"));

        // a result that arrives after its page has closed is still kept with the inputs sent
        click(host, R.id.ll_tizhi);
        BFRCaculateActivity closing = started(BFRCaculateActivity.class);
        // Only the waistline changes; sex and height come from the previous calculation's saved
        // values.
        ruler(closing, R.id.ll_waistline, "waistline", 90);
        closing.findViewById(R.id.btn_commit).performClick();
        // Destroys the page right after the request is sent and drops it from `opened`, so
        // `tearDown` won't destroy it a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        waitFor("kept", () -> "90.0".equals(AccountSp.getLastBFR().getWaistline()));
    }

    @Test
    public void browsesRecordsByDateWithPaging() {
        // Twelve records, one per day back from yesterday; the even-numbered six also carry a
        // weight.
        records(12);
        openTab();
        click(host, R.id.ll_yinshijilu);
        MealHistoryActivity page = started(MealHistoryActivity.class);
        // The first page holds 10 items, and loading more adds the remaining 2.
        waitFor("first page", () -> count(page) == 10);
        // `autoLoadMore` returns true once the load has been started, so the wait ends as soon as
        // a load has begun.
        waitFor("load more", ((SmartRefreshLayout) page.findViewById(R.id.srl))::autoLoadMore);
        waitFor("second page", () -> count(page) == 12);
        click(host, R.id.ll_yinshijilu);
        MealHistoryActivity range = started(MealHistoryActivity.class);
        waitFor("first page", () -> count(range) == 10);
        // the dates reload the list through its refresh header, which takes them once the first refresh has settled
        waitFor("refresh settled", () -> ((SmartRefreshLayout) range.findViewById(R.id.srl)).getState() == RefreshState.None);
        pickDate(range, R.id.tv_start_date, LocalDate.now().minusDays(4));
        pickDate(range, R.id.tv_end_date, LocalDate.now().minusDays(2));
        // The inclusive range from 4 to 2 days ago covers records r2, r3 and r4, so the list shows
        // three items.
        waitFor("range", () -> count(range) == 3);

        click(host, R.id.ll_gexinghua);
        MealCustomHistoryActivity custom = started(MealCustomHistoryActivity.class);
        // Only the six records with a weight appear in the personalised list.
        waitFor("personalised", () -> count(custom) == 6);
        RecyclerView rv = custom.findViewById(R.id.rv);
        // The newest personalised record is r2, whose weight is 118 + 2 = 120; the line under it
        // reads "120".
        assertEquals("体重(斤): 120", ((TextView) ((ViewGroup) rv.getChildAt(0).findViewById(R.id.ll_meal_list)).getChildAt(1)).getText().toString());
    }

    @Test
    public void comparesTheLastPersonalisedRecords() {
        records(12);
        openTab();
        click(host, R.id.ll_gexinghua);
        MealCustomHistoryActivity custom = started(MealCustomHistoryActivity.class);
        custom.findViewById(R.id.tv_compare).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView counts = dialog.findViewById(R.id.rv);
        // The choices are filled in asynchronously; the test then picks the second one.
        waitFor("counts", () -> counts.getChildCount() > 1);
        counts.getChildAt(1).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        MealCustomHistoryCompareActivity grid = started(MealCustomHistoryCompareActivity.class);
        // The grid shows three records: r2, r4 and r6, with weights 120, 122 and 124.
        waitFor("grid", () -> ((ViewGroup) grid.findViewById(R.id.ll_top)).getChildCount() == 3);
        assertEquals("体重(斤)", text(((ViewGroup) grid.findViewById(R.id.ll_left)).getChildAt(0), R.id.tv_content));
        RecyclerView columns = grid.findViewById(R.id.rv_content);
        // The columns run from oldest to newest, so the first column shows r6's 124 and the third
        // shows r2's 120.
        assertEquals("124", text(columns.getChildAt(0), R.id.tv_content));
        assertEquals("120", text(columns.getChildAt(2), R.id.tv_content));
    }

    @Test
    public void makesUpAMissedCheckInOnTheCalendar() {
        // The first day of last month is the day the test makes up; the only seeded record sits on
        // the day after it.
        LocalDate first = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        JSONArray list = new JSONArray();
        list.add(record("r1", first.plusDays(1), "粥", null));
        server.store.state(user, "records").put("list", list);
        openTab();
        click(host, R.id.ll_budaka);
        RepairSalonHistoryActivity calendar = started(RepairSalonHistoryActivity.class);
        // The calendar opens on today, which can't be made up, so the tips line points to the
        // normal check-in instead.
        waitFor("today", () -> text(calendar, R.id.tv_repair_tips).equals("当日请去接龙打卡或发起接龙打卡"));
        // Goes back one month; the idle second lets that month's records load before the selected
        // day's state is checked.
        calendar.findViewById(R.id.fl_pre).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The month's count of "1" comes from the single seeded record.
        waitFor("last month's first day", () -> text(calendar, R.id.tv_repair_tips).equals("可补卡～")
                && text(calendar, R.id.tv_salon_count).equals("1"));
        calendar.findViewById(R.id.btn_commit).performClick();
        RepairSalonActivity repair = started(RepairSalonActivity.class);
        // The made-up day's title uses the selected date in month-day form, the first day of last
        // month.
        assertEquals(first.format(java.time.format.DateTimeFormatter.ofPattern("MM月dd日饮食补卡")), text(repair, R.id.tv_salon_title));
        waitFor("meals", () -> ((ViewGroup) repair.findViewById(R.id.ll_list)).getChildCount() == 3);
        ((EditText) ((ViewGroup) repair.findViewById(R.id.ll_list)).getChildAt(0).findViewById(R.id.et_input)).setText("馒头");
        repair.findViewById(R.id.btn_send).performClick();
        // After sending, the calendar (still open underneath) must count 2 and show its completed
        // state, without being rebuilt.
        waitFor("done", () -> text(calendar, R.id.tv_salon_count).equals("2")
                && calendar.findViewById(R.id.ll_complate).getVisibility() == View.VISIBLE);
        // The new record is stored first in the list, with its time set to the start of the
        // made-up day.
        assertEquals(seconds(first), server.store.state(user, "records").getJSONArray("list").getJSONObject(0).getLongValue("business_at"));
    }

    @Test
    public void logsOutAndDeletesTheAccount() {
        openTab();
        // The delete entry is offered only after the tab has loaded the flag that allows it.
        waitFor("delete allowed", AccountSp::getLogoffShow);
        click(host, R.id.ll_setting);
        SettingActivity settings = started(SettingActivity.class);
        settings.findViewById(R.id.bt_logout).performClick();
        confirm();
        waitFor("login page", () -> startedName().equals(LoginActivity.class.getName()));
        // Logging out must also drop the session token on the server side.
        assertTrue(server.store.tokens.isEmpty());

        TestSupport.signIn(PHONE);
        openTab();
        waitFor("delete allowed", AccountSp::getLogoffShow);
        // Settings is built directly for the second part, because the first instance has already
        // logged out.
        SettingActivity again = track(Robolectric.buildActivity(SettingActivity.class).setup()).get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.bt_log_off).getVisibility());
        click(again, R.id.bt_log_off);
        confirm();
        waitFor("login page", () -> startedName().equals(LoginActivity.class.getName()));
        // Deleting the account marks the shared user record as disabled on the server.
        assertTrue(user.getBooleanValue("disabled"));
    }

    @Test
    public void keepsTheUserSignedInWhenDeletingTheAccountFails() throws Exception {
        // Reaches the server's private route table by reflection so a single route can fail with a
        // 500 reply.
        Field field = StubServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, StubServer.Route> routes = (Map<String, StubServer.Route>) field.get(server);
        // `put` returns the route it replaced, and the `finally` block puts it back whatever
        // happens in between.
        StubServer.Route disable = routes.put("salon/customer/disable-account", r -> {
            throw new StubServer.Reply(500, "注销失败");
        });
        try {
            openTab();
            waitFor("delete allowed", AccountSp::getLogoffShow);
            SettingActivity settings = track(Robolectric.buildActivity(SettingActivity.class).setup()).get();
            click(settings, R.id.bt_log_off);
            confirm();
            // The server's error message is shown as the latest toast.
            waitFor("answer", () -> "注销失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            routes.put("salon/customer/disable-account", disable);
        }
        // Waits one more second so that any late navigation would have been recorded before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The failed delete must keep the stored user and must not start any page, so
        // `startedName` returns an empty string.
        assertTrue(AccountSp.getUserInfo() != null);
        assertEquals("", startedName());
    }

    @Test
    public void aboutShowsVersionAndTermsAndLeadsToDeveloperSettings() {
        AboutActivity about = track(Robolectric.buildActivity(AboutActivity.class).setup()).get();
        assertEquals("版本:v1.0.0", text(about, R.id.tv_version));
        about.findViewById(R.id.tv_regist_item).performClick();
        // Reads the intent started by the terms link, so that this intent is no longer in the
        // queue when the developer page is looked for.
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegistItemServiceActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(StubServer.baseUrl() + "h5/regist-item", terms.getStringExtra("url"));
        // Eleven taps on the header open the developer settings page.
        for (int i = 0; i < 11; i++) {
            about.findViewById(R.id.ll_top).performClick();
        }
        Activity developer = started(com.peldadex.ysrjlapp.ui.personal.DeveloperSettingActivity.class);
        assertEquals(String.valueOf(BuildConfig.MERCHANT_ID), text(developer, R.id.et_merchant_id));
        int env = CommonSp.getENV();
        ((Spinner) developer.findViewById(R.id.sp_env)).setSelection(1);
        ((EditText) developer.findViewById(R.id.et_merchant_id)).setText("99999999999");
        developer.findViewById(R.id.btn_save_env).performClick();
        // An eleven-digit merchant id is refused with a toast, and the environment setting is not
        // saved.
        assertEquals("商户id格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(env, CommonSp.getENV());
        ((EditText) developer.findViewById(R.id.et_merchant_id)).setText("7");
        developer.findViewById(R.id.btn_save_env).performClick();
        // A valid id saves both values and clears the stored user, so the user must sign in again.
        assertEquals(1, CommonSp.getENV());
        assertEquals(7, CommonSp.getMerchantId());
        assertEquals(null, AccountSp.getUserInfo());
        // After three seconds, the event that closes every page has been posted and is the first
        // one received.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(events.get(0) instanceof FinishAllPageEvent);
    }

    // ---------------------------------------------------------------------------------------------

    private void openTab() {
        // A plain `FragmentActivity` stands in for the app's main screen; only the fragment's own
        // layout is placed in its content view.
        host = track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        PersonalFragment fragment = PersonalFragment.getInstance();
        // `commitNow` adds the fragment at once, so its views exist before the visibility hint is
        // set.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Setting the hint is what makes the fragment load its data, as the main screen would when
        // switching to this tab.
        fragment.setUserVisibleHint(true);
        waitFor("tab", () -> host.findViewById(R.id.ll_personal_info) != null);
    }

    /** An entry of the tab: past the fragment's double-tap guard. */
    private void click(Activity activity, int id) {
        // Advancing the clock 600 ms before every click also means that two clicks in a row are
        // each accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
    }

    /** Idles the main looper, moving its clock on (the pages' delayed refreshes and debounces), until the condition holds. */
    private static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        // The 15-second limit is real wall-clock time, so a condition that never holds fails the
        // test instead of hanging it.
        long deadline = System.currentTimeMillis() + 15000;
        // The condition is checked before any idling, so a condition that already holds costs no
        // clock time.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Each round moves the looper's clock on by 50 ms. The short real sleep lets work off
            // the main thread, such as stub server replies, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private <T extends Activity> T started(Class<T> type) {
        // A one-element array lets the lambda store the intent it found, since the lambda can't
        // assign a local variable.
        Intent[] intent = new Intent[1];
        // `getNextStartedActivity` takes each intent off the queue, so this gets the first start
        // not yet consumed by an earlier call.
        waitFor(type.getSimpleName(), () -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails if a different page was started first.
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        // The page is built from the intent that was sent, so it receives the same extras the real
        // start would pass.
        return track(Robolectric.buildActivity(type, intent[0]).setup()).get();
    }

    private String startedName() {
        // This also takes the intent off the queue, and returns an empty string when nothing was
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? "" : intent.getComponent().getClassName();
    }

    /**
     * Returns the same controller it was given, so it can wrap a `buildActivity(...).setup()` call
     * in place.
     */
    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /**
     * Matches rows by their tag id, the question id as a string. It returns null while the list is
     * not inflated or the question hasn't been added yet, which is why tests poll on a non-null
     * row.
     */
    private static BaseItemView row(Activity form, int questionId) {
        ViewGroup list = form.findViewById(R.id.ll_content);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Every child of the content list is cast to `BaseItemView`, so the list must hold
            // only question rows.
            if (((BaseItemView) list.getChildAt(i)).getTagId().equals(String.valueOf(questionId))) {
                return (BaseItemView) list.getChildAt(i);
            }
        }
        return null;
    }

    /** Sex, birthday, height, weight and activity, as the rows' pickers hand them back. */
    private static void fillBody(Activity form) {
        // Each row type is fed the value its picker would pass back on confirm, so no picker
        // dialog is opened.
        option(row(form, -99), 0);
        ((DateItemView) row(form, -95)).setOnCommitListener("1990", "01", "01");
        ((HeightItemView) row(form, -98)).onClickConfirm("170");
        ((WeightItemView) row(form, -97)).onClickConfirm("65");
        option(row(form, -76), 0);
    }

    private static void option(View row, int index) {
        // Option rows lay out their choices in one of two containers, so the method looks for
        // either id and clicks the child at `index`.
        View list = row.findViewById(R.id.ll_list) != null ? row.findViewById(R.id.ll_list) : row.findViewById(R.id.fl_list);
        ((ViewGroup) list).getChildAt(index).performClick();
    }

    private static void input(View row, String value) {
        ((EditText) row.findViewById(R.id.et_input)).setText(value);
    }

    /**
     * `tag` is the fragment tag under which the page shows its ruler dialog after the entry is
     * clicked.
     */
    private static void ruler(FragmentActivity page, int entry, String tag, float value) {
        page.findViewById(entry).performClick();
        // The dialog fragment is added in a pending transaction; running it now makes it findable
        // by tag straight away.
        page.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((RulerView) dialog.findViewById(R.id.rv)).computeScrollTo(value);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    private static void pickDate(Activity page, int id, LocalDate day) {
        page.findViewById(id).performClick();
        WheelDatePickerDialog dialog = (WheelDatePickerDialog) ShadowDialog.getLatestDialog();
        // Month and day are zero-padded to two digits, as the wheels expect.
        dialog.setData("" + day.getYear(), String.format("%02d", day.getMonthValue()), String.format("%02d", day.getDayOfMonth()));
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /**
     * Presses the positive button of the newest dialog, which must be an `AlertDialog`.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int count(Activity page) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.findViewById(R.id.rv)).getAdapter();
        // Returns -1 until an adapter has been attached, so an item-count wait can't pass before
        // the list has been set up.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** n records, one a day back from yesterday; every other one also holds a weight (personalised). */
    private void records(int n) {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= n; i++) {
            // Record i is dated i days ago. Even i values get weight 118 + i, so r2 has 120 and
            // r12 has 130, while odd i values get none.
            list.add(record("r" + i, LocalDate.now().minusDays(i), "粥" + i, i % 2 == 0 ? String.valueOf(118 + i) : null));
        }
        server.store.state(user, "records").put("list", list);
    }

    private JSONObject record(String id, LocalDate day, String breakfast, String weight) {
        JSONArray content = JSON.parseArray("[{\"id\":\"1\",\"name\":\"早餐\",\"type\":1,\"text\":\"" + breakfast + "\"}]");
        if (weight != null) {
            content.add(JSON.parseObject("{\"id\":\"102\",\"name\":\"体重(斤)\",\"type\":2,\"text\":\"" + weight + "\"}"));
        }
        // Passing `true` to fastjson's constructor keeps the keys in insertion order.
        JSONObject record = new JSONObject(true);
        record.put("id", id);
        record.put("mode", "1");
        record.put("content_type", "1");
        record.put("content", content);
        record.put("business_at", seconds(day));
        // Ties the record to the signed-in user's id and nickname, so it counts as that user's own
        // record.
        record.put("customer_id", user.getString("id"));
        record.put("customer_nickname", user.getString("nickname"));
        record.put("day_meal_advise_dto_list", new JSONArray());
        return record;
    }

    private static long seconds(LocalDate day) {
        // Epoch seconds at local midnight, the same scale used for `business_at` when seeding and
        // when asserting.
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view, so views in the window's whole hierarchy can be found, not
        // just those in the content area.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // A direct `TextView` returns its own text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // A group joins the text of its direct `TextView` children only; nested groups add
        // nothing. A missing view gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            all.append(child instanceof TextView ? ((TextView) child).getText() : "");
        }
        return all.toString();
    }
}
