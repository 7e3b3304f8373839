package com.peldadex.ysrjlapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.ui.account.LoginActivity;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.chains.ChainsFragment;
import com.peldadex.ysrjlapp.ui.foodSearch.FoodSearchFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.LearningFragment;
import com.peldadex.ysrjlapp.ui.mall.MallFragment;
import com.peldadex.ysrjlapp.ui.personal.PersonalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.peldadex.ysrjlapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the launcher starts it: login gate, the five tabs, the learning badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PHONE = "13900000011";
    private StubServer server;
    /**
     * Holds the controllers of every activity a test built, in build order, for tearDown to end.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        server = StubServer.start();
    }

    /** Pages end as Android ends them, so none stays subscribed to the app-wide events of later tests. */
    @After
    public void tearDown() {
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller;
    }

    @Test
    public void startLoggedOutLeadsToLoginThenHomeLoads() {
        // No one is signed in, so the page shows the expired-login dialog. Its positive button
        // finishes the page and leaves a login Intent in the queue.
        ActivityController<MainActivity> first = open(MainActivity.class, null);
        waitFor("token dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("main page closed", () -> first.get().isFinishing());

        LoginActivity login = open(LoginActivity.class, started(LoginActivity.class)).get();
        login.<TextView>findViewById(R.id.et_phone).setText(PHONE);
        login.findViewById(R.id.tv_vertify_code).performClick();
        waitFor("sms code", () -> server.store.smsCodes.containsKey(PHONE));
        login.<TextView>findViewById(R.id.et_vertify_code).setText(server.store.smsCodes.get(PHONE));
        login.<CheckBox>findViewById(R.id.cb_agree).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        // peekNextStartedActivity leaves the Intent in the queue, so started can take it and check
        // it next.
        waitFor("main page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        MainActivity main = open(MainActivity.class, started(MainActivity.class)).get();
        ViewGroup meals = main.findViewById(R.id.ll_list);
        // Home counts as loaded once the meal list is shown with three children and the title ends
        // with the expected suffix.
        waitFor("home tab loaded", () -> meals.isShown() && meals.getChildCount() == 3
                && ((TextView) main.findViewById(R.id.tv_title)).getText().toString().endsWith("饮食接龙"));
        JSONObject user = server.store.users.values().iterator().next();
        waitFor("push token uploaded", () -> user.containsKey("push_token"));
    }

    @Test
    public void eachTabShowsItsFragmentAndLoadsWhenShown() throws Exception {
        // Signing in before the activity is built skips the login gate, so the tabs load directly.
        TestSupport.signIn(PHONE);
        MainActivity main = open(MainActivity.class, null).get();
        List<Class<?>> tabs = Arrays.asList(ChainsFragment.class, LearningFragment.class, FoodSearchFragment.class,
                PersonalFragment.class, MallFragment.class);
        int[] buttons = {R.id.rb_home, R.id.rb_lesson_and_course, R.id.rb_food_search, R.id.rb_personal, R.id.rb_mall};
        assertTrue(loaded(fragment(main, ChainsFragment.class)));
        // The order 1, 2, 3, 4, 0 shows each unloaded tab once and then returns to home. Before
        // each click, only tab 0 is expected to be loaded already.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            Fragment shown = fragment(main, tabs.get(tab));
            assertEquals(tab == 0, loaded(shown));
            main.findViewById(buttons[tab]).performClick();
            waitFor(tabs.get(tab).getSimpleName(), () -> shown.getView().isShown());
            assertTrue(loaded(shown));
            for (Class<?> other : tabs) {
                // After each click, the chosen tab's view is the only one of the five that is
                // shown.
                assertEquals(other == tabs.get(tab), fragment(main, other).getView().isShown());
            }
        }
    }

    @Test
    public void learningBadgeFollowsUnreadAnswers() {
        JSONObject user = TestSupport.signIn(PHONE);
        JSONObject answer = new JSONObject();
        answer.put("id", "q1");
        answer.put("viewed", false);
        // One unviewed answer in the user's qa state should make the learning badge visible once
        // the page loads.
        server.store.state(user, "qa").put("answers", new JSONArray(List.of(answer)));
        ActivityController<MainActivity> main = open(MainActivity.class, null);
        View badge = main.get().findViewById(R.id.tv_learning_badge);
        waitFor("badge shown", () -> badge.getVisibility() == View.VISIBLE);

        answer.put("viewed", true);
        main.pause().resume();
        waitFor("badge hidden", () -> badge.getVisibility() != View.VISIBLE);
        assertFalse(badge.isShown());
    }

    private static Intent started(Class<?> page) {
        // This takes the Intent off the queue, and the assertion fails if the app started some
        // other page.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        // Tabs are tagged with their fragment's class name, so each one is found even while its
        // view is hidden.
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** Whether the lazy tab ran its first load (BaseLazyFragment loads once, when first shown). */
    private static boolean loaded(Fragment fragment) throws ReflectiveOperationException {
        // The field is declared on BaseLazyFragment, so it is looked up there rather than on the
        // tab's own class. It reads true until the first load has run.
        Field firstLoad = BaseLazyFragment.class.getDeclaredField("isFirstLoad");
        firstLoad.setAccessible(true);
        return !firstLoad.getBoolean(fragment);
    }
}
