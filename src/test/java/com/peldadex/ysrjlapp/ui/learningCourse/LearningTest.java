/*
 * Drives the learning tab and the pages it opens under Robolectric, with each test's data held by
 * StubServer. setUp only resets the process; each test then calls openTab with its own phone
 * number, which starts the server, signs in and hosts the tab in a plain FragmentActivity. Helpers
 * wait on the main looper (until, shown, rows, child), tap with real-time spacing (click) or with
 * raw touch events (tap), and follow launched pages through their intents (next, opened). List
 * positions count the header row that CpxHeaderAndFooterAdapter may add, so tests add headers(rv)
 * to reach data rows. Some tests also read or change StubServer's store directly, to check what a
 * page saved or to set up a case.
 */
package com.peldadex.ysrjlapp.ui.learningCourse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.CreateQuestionActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LearningArticleDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LearningLessonsSearchActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LessonDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LessonVideoDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LessonsListActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.MyQuestionDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.MyQuestionListActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.QADetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.QuestionSendSuccessActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.ShoppingRecommendationActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VideoDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.VideoDetailViewPagerAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.AllListFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.ArticleDirectoryFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.EssenceListFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.QAListFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.VideoListFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.player.LessonVideoPlayer;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The learning tab (hosted as MainActivity hosts it) and the pages it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    /**
     * The account that dietitianMarksAndUnmarksEssence signs in with; its essence rows show the
     * setting arrow and the mark button.
     */
    private static final String DIETITIAN = "13900000777";
    private FragmentActivity host;
    /**
     * Wall-clock time of the last tap, used by click to keep taps 600 ms apart.
     */
    private long lastClick;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /** Signs in, adds the tab to a plain activity and marks it shown, as MainActivity does for the current tab. */
    private void openTab(String phone) throws Exception {
        // The server must run before signIn; the tab is added to an activity that is already set
        // up.
        StubServer.start();
        TestSupport.signIn(phone);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LearningFragment tab = LearningFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tab is added with no pager around it, so it is marked visible by hand.
        tab.setUserVisibleHint(true);
    }

    /** Idles the main looper, letting its clock run (delayed refreshes, player clock), until the condition holds. */
    private static void until(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Running the looper clock moves delayed refreshes and the video player's clock
            // forward; the short sleep gives real time to work done off the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks past the app's double-click guards (taps closer than 500 ms are dropped). */
    private void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // For example, a last tap 200 ms ago gives a 400 ms sleep; a gap over 600 ms gives no
        // sleep.
        long wait = lastClick + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
    }

    /** The intent from that starts page next. */
    private static Intent next(Activity from, Class<? extends Activity> page) {
        Intent[] next = new Intent[1];
        until(page.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static <T extends Activity> T opened(Activity from, Class<T> page) {
        return Robolectric.buildActivity(page, next(from, page)).setup().get();
    }

    /** The view with this id once it shows. */
    private static <V extends View> V shown(Activity page, int id) {
        // Waits until the view both exists and is shown, then looks it up again to return it.
        until("view " + id, () -> page.findViewById(id) != null && page.findViewById(id).isShown());
        return page.findViewById(id);
    }

    /**
     * Each shown TextView's text is followed by '|'. A row with a title and a line of body text
     * gives "title|body|", so assertions can match runs of adjacent texts.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * The tab's inner fragments are found by their class name as tag; the wait lasts until one is
     * added and has built its view.
     */
    private View child(Class<? extends Fragment> tab) {
        until(tab.getSimpleName(), () -> host.getSupportFragmentManager().findFragmentByTag(tab.getName()) != null
                && host.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView() != null);
        return host.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView();
    }

    /** The list's rows once it holds count of them (the wrapper's header row not counted). */
    private static RecyclerView rows(View root, int count) {
        RecyclerView rv = root.findViewById(R.id.rv);
        // Header rows are subtracted. For example, 5 adapter items with one header make 4 rows.
        // The adapter may still be null when the wait starts.
        until(count + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() - headers(rv) == count
                && rv.getChildCount() > 0);
        return rv;
    }

    /**
     * Header count of the app's header-and-footer adapter; any other adapter counts as having
     * none.
     */
    private static int headers(RecyclerView rv) {
        return rv.getAdapter() instanceof com.peldadex.framework.adapter.CpxHeaderAndFooterAdapter
                ? ((com.peldadex.framework.adapter.CpxHeaderAndFooterAdapter) rv.getAdapter()).getHeadersCount() : 0;
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling first makes the row at that position laid out, so its view holder exists.
        rv.scrollToPosition(position);
        until("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on a row of a list whose taps come from an item touch listener. */
    private static void tap(RecyclerView rv, View row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row's left and top are relative to the list, and so are the event coordinates
        // dispatched to it, so the touch lands on the row's centre.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart reach an item touch listener as a single tap.
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void loadMore(View root) {
        SmartRefreshLayout srl = root.findViewById(R.id.srl);
        // autoLoadMore returns whether the layout started loading; it is retried each round until
        // it does.
        until("load more", srl::autoLoadMore);
    }

    @Test
    public void feedPagesRefreshesAndSwitchesTabs() throws Exception {
        openTab("13900000701");
        TextView badge = host.findViewById(R.id.tv_my_question_badge);
        until("badge", badge::isShown);
        // The badge shows this user's count of 2 questions.
        assertEquals("2", badge.getText().toString());
        View feed = child(AllListFragment.class);
        RecyclerView rv = rows(feed, 4);
        // The ad header comes in its own answer, after the rows, so row 1 is the first data row.
        until("top ad", () -> headers(rv) == 1);
        assertTrue(texts(row(rv, 1)), texts(row(rv, 1)).contains("小米 提问: 无糖饮料可以常喝吗？"));
        loadMore(feed);
        // Loading more adds a second page of four rows.
        rows(feed, 8);
        SmartRefreshLayout srl = feed.findViewById(R.id.srl);
        until("refresh", srl::autoRefresh);
        // A refresh goes back to the first page alone.
        rows(feed, 4);
        click(host.findViewById(R.id.tv_video));
        until("video tab", () -> child(VideoListFragment.class).isShown() && !feed.isShown());
        rows(child(VideoListFragment.class), 4);
        // The chosen tab's label turns white.
        assertEquals(host.getColor(R.color.white), ((TextView) host.findViewById(R.id.tv_video)).getCurrentTextColor());
    }

    @Test
    public void articlesPastTheFreeCountAskForVip() throws Exception {
        openTab("13900000702");
        click(host.findViewById(R.id.tv_article_directory));
        RecyclerView rv = rows(child(ArticleDirectoryFragment.class), 4);
        // Ids of the first three articles in list order; each opens the article page with that id.
        String[] free = {"a3", "a4", "a1"};
        for (int i = 0; i < 3; i++) {
            click(row(rv, headers(rv) + i).findViewById(R.id.tv_name));
            assertEquals(free[i], next(host, LearningArticleDetailActivity.class).getStringExtra("id"));
        }
        // The fourth article is past the free count and brings up the VIP dialog instead.
        click(row(rv, headers(rv) + 3).findViewById(R.id.tv_name));
        until("vip dialog", () -> ShadowDialog.getLatestDialog() instanceof BuyVipDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_confirm));
        opened(host, VipPayActivity.class);
    }

    @Test
    public void qaListEndsWithVipHintAndOpensAnAnswer() throws Exception {
        openTab("13900000703");
        click(host.findViewById(R.id.tv_qa));
        View qa = child(QAListFragment.class);
        RecyclerView rv = rows(qa, 4);
        loadMore(qa);
        rows(qa, 6);
        // Once the list is loaded to its end, the bar offering membership for all answers shows.
        until("vip bar", () -> qa.findViewById(R.id.ll_bottom).isShown());
        assertEquals("开通会员查看全部问答", ((TextView) qa.findViewById(R.id.tv_bottom_tips)).getText().toString());
        click(row(rv, headers(rv)));
        QADetailActivity detail = opened(host, QADetailActivity.class);
        until("answer", () -> texts(detail.findViewById(R.id.sl_content)).contains("最好的饮品仍然是白开水"));
        assertTrue(texts(detail.findViewById(R.id.sl_content)).contains("李营养师"));

        // a reply that lands before the page's first layout still gets cells a third of the grid wide
        StubServer.get().store.list("learning", "qas").getJSONObject(0).put("question_image", List.of(StubServer.baseUrl() + "q1.jpg"));
        // The page is created, started and resumed but not yet made visible, so the reply can
        // arrive before the first layout; visible() below attaches it.
        ActivityController<QADetailActivity> early = Robolectric.buildActivity(QADetailActivity.class,
                new Intent(host, QADetailActivity.class).putExtra("id", "q1")).create().start().resume();
        until("reply", () -> early.get().findViewById(R.id.sl_content).getVisibility() == View.VISIBLE);
        View grid = early.visible().get().findViewById(R.id.giv);
        // Cell width is (grid width − 2 × 6 dp) / 3. For example, a 600 px grid at density 1 gives
        // (600 − 12) / 3 = 196 px.
        int space = (int) (6 * host.getResources().getDisplayMetrics().density);
        until("cells", () -> grid.getWidth() > 0 && ((ViewGroup) grid.findViewById(R.id.fl_content)).getChildAt(0)
                .getLayoutParams().width == (grid.getWidth() - 2 * space) / 3);
    }

    @Test
    public void essenceAndArticleDirectory() throws Exception {
        openTab("13900000704");
        click(host.findViewById(R.id.tv_essence));
        RecyclerView essence = rows(child(EssenceListFragment.class), 4);
        assertTrue(texts(row(essence, headers(essence))).contains("如何看懂食品营养成分表"));
        click(row(essence, headers(essence)));
        LearningArticleDetailActivity article = opened(host, LearningArticleDetailActivity.class);
        // The article's content is a one-row list under the page's content view.
        RecyclerView content = rows(article.findViewById(android.R.id.content), 1);
        assertEquals("如何看懂食品营养成分表|先看每份的能量，再看脂肪、碳水化合物和钠，营养素参考值越高，吃得越要小心。|",
                texts(content));
        click(host.findViewById(R.id.tv_article_directory));
        RecyclerView directory = rows(child(ArticleDirectoryFragment.class), 4);
        String all = texts(directory);
        // The directory lists each group title followed by its articles, in this order.
        assertTrue(all, all.indexOf("减脂入门|减脂期的早餐搭配|如何看懂食品营养成分表|控糖饮食|糖尿病人怎么吃主食|") >= 0);
    }

    @Test
    public void videoGridOpensPagerThatLoadsUrlsAndMorePages() throws Exception {
        openTab("13900000705");
        click(host.findViewById(R.id.tv_video));
        RecyclerView grid = rows(child(VideoListFragment.class), 4);
        // The second video in the grid is tapped, and the pager opens at index 1.
        click(row(grid, headers(grid) + 1));
        VideoDetailActivity pager = opened(host, VideoDetailActivity.class);
        ViewPager2 viewPager = pager.findViewById(R.id.view_pager);
        VideoDetailViewPagerAdapter adapter = (VideoDetailViewPagerAdapter) viewPager.getAdapter();
        until("start page", () -> viewPager.getCurrentItem() == 1);
        VideoInfo tapped = adapter.getItem(1);
        assertEquals("晚餐几点吃最好", tapped.getTitle());
        assertEquals(StubServer.baseUrl() + "learning/media/v6.mp4", tapped.getUrl());
        // The URL of a page not yet viewed is still unset; null and "" both pass.
        assertEquals("", adapter.getItem(3).getUrl() == null ? "" : adapter.getItem(3).getUrl());
        viewPager.setCurrentItem(3, false);
        // Moving to page 3 fetches its URL, and the next page of videos is then appended, giving 7
        // items.
        until("url of page 3", () -> adapter.getItem(3).getUrl() != null);
        until("next page", () -> adapter.getItemCount() == 7);
        assertEquals("饭后散步的正确姿势", adapter.getItem(4).getTitle());
    }

    @Test
    public void dietitianMarksAndUnmarksEssence() throws Exception {
        openTab(DIETITIAN);
        click(host.findViewById(R.id.tv_essence));
        RecyclerView rv = rows(child(EssenceListFragment.class), 4);
        // The third data row of this list is the video.
        int videoRow = headers(rv) + 2;
        assertTrue(texts(row(rv, videoRow)).contains("一分钟学会控糖早餐"));
        click(row(rv, videoRow).findViewById(R.id.fl_set_arrow));
        // The setting sheet is a dialog, and either the dialog or the view may appear first.
        until("setting sheet", () -> host.findViewById(R.id.ll_unessence) != null || ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.ll_unessence));
        // The store's first video is the one on this row; its recommend_status goes 1 → 0 → 1
        // through the test.
        JSONObject video = StubServer.get().store.list("learning", "videos").getJSONObject(0);
        until("unmarked", () -> video.getIntValue("recommend_status") == 0);
        until("mark button", () -> row(rv, videoRow).findViewById(R.id.fl_set_essence).isShown());
        click(row(rv, videoRow).findViewById(R.id.fl_set_essence));
        // Marking asks for confirmation in a new AlertDialog, told apart from the sheet by
        // identity.
        until("confirm", () -> ShadowDialog.getLatestDialog() != sheet);
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        until("marked", () -> video.getIntValue("recommend_status") == 1);
        until("arrow again", () -> row(rv, videoRow).findViewById(R.id.fl_set_arrow).isShown());
    }

    @Test
    public void searchPagesAndShowsEmptyText() throws Exception {
        openTab("13900000706");
        click(host.findViewById(R.id.ll_search));
        LearningLessonsSearchActivity search = opened(host, LearningLessonsSearchActivity.class);
        TextView box = search.findViewById(R.id.et_search);
        box.setText("吃");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.findViewById(android.R.id.content);
        // The search gives four rows and shows the results tip.
        RecyclerView rv = rows(root, 4);
        assertTrue(search.findViewById(R.id.tv_search_result_tips).isShown());
        assertTrue(texts(row(rv, 3)).contains("匿名用户 提问: 减脂期可以吃米饭吗？"));
        loadMore(root);
        rows(root, 6);
        box.setText("榴莲");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no hits shows the empty text.
        until("empty text", () -> texts(root).contains("没有搜到相关内容哦～"));
    }

    @Test
    public void shoppingRecommendationOpensItsLinks() throws Exception {
        openTab("13900000707");
        RecyclerView feed = rows(child(AllListFragment.class), 4);
        until("top ad", () -> headers(feed) == 1);
        // Row 0 is the ad header, which holds the shopping recommendation entry.
        click(row(feed, 0).findViewById(R.id.ll_shopping_recommendation));
        ShoppingRecommendationActivity page = opened(host, ShoppingRecommendationActivity.class);
        RecyclerView rv = rows(page.findViewById(android.R.id.content), 2);
        assertEquals("推荐购买链接|电子厨房秤: https://shop.example.com/scale|", texts(row(rv, 0)));
        // Tapping a link row starts an ACTION_VIEW intent with that row's URL.
        click(row(rv, 1).findViewById(R.id.tv_content));
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example.com/noodles", link.getDataString());
    }

    /**
     * Opens the course list from the ad header's course entry.
     */
    private LessonsListActivity courses() {
        RecyclerView feed = rows(child(AllListFragment.class), 4);
        until("top ad", () -> headers(feed) == 1);
        click(row(feed, 0).findViewById(R.id.ll_essence_course));
        return opened(host, LessonsListActivity.class);
    }

    @Test
    public void coursesListBoughtTabAndDetail() throws Exception {
        openTab("13900000708");
        LessonsListActivity list = courses();
        RecyclerView rv = rows(list.findViewById(android.R.id.content), 2);
        // The bought tab's label carries this user's bought count.
        assertEquals("已购(1)", ((TextView) list.findViewById(R.id.tv_payed_lessons)).getText().toString());
        click(row(rv, 0));
        LessonDetailActivity detail = opened(list, LessonDetailActivity.class);
        until("detail", () -> detail.findViewById(R.id.ll_content).isShown());
        String shown = texts(detail.findViewById(R.id.ll_content));
        assertTrue(shown, shown.contains("21天控糖饮食精品课|") && shown.contains("试看|第一课：认识血糖|05:00|")
                && shown.contains("查看全部4节|") && shown.contains("立即购买|"));
        click(list.findViewById(R.id.fl_payed_lessons));
        rows(list.findViewById(android.R.id.content), 1);
        // The same list view now holds the one bought course.
        assertTrue(texts(rv).contains("营养师教你做减脂餐"));
    }

    @Test
    public void studyCourseSavesProgressAndChangesSpeed() throws Exception {
        openTab("13900000709");
        LessonsListActivity list = courses();
        RecyclerView rv = rows(list.findViewById(android.R.id.content), 2);
        click(list.findViewById(R.id.fl_payed_lessons));
        rows(list.findViewById(android.R.id.content), 1);
        click(row(rv, 0));
        Intent open = next(list, LessonVideoDetailActivity.class);
        ActivityController<LessonVideoDetailActivity> study = Robolectric.buildActivity(LessonVideoDetailActivity.class, open).setup();
        // The player's position moves forward with the looper clock that until runs.
        until("playing 3 s", () -> GSYVideoManager.instance().getCurrentPosition() >= 3000);
        LessonVideoPlayer player = study.get().findViewById(R.id.player);
        click(player.findViewById(R.id.speed));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_list)).findViewWithTag("1.5"));
        assertEquals("1.5X", ((TextView) player.findViewById(R.id.speed)).getText().toString());
        assertEquals(1.5f, player.getSpeed(), 0f);
        // Leaving the page pauses the player; the list page sends the last progress 2 s later.
        study.pause();
        // Progress is stored per user, then per lesson id ("12"), then per video URL, in seconds.
        JSONObject lessons = StubServer.get().store.state(StubServer.get().store.userByToken(
                com.peldadex.ysrjlapp.storage.sp.AccountSp.getUserInfo().getToken()), "lessons");
        String url = StubServer.baseUrl() + "learning/media/121.mp4";
        until("progress saved", () -> lessons.getJSONObject("12").getIntValue(url) >= 3);
        int seconds = lessons.getJSONObject("12").getIntValue(url);
        // The same intent reopens the lesson; the first video's row then shows the saved progress,
        // and playback starts at or past the saved second.
        LessonVideoDetailActivity again = Robolectric.buildActivity(LessonVideoDetailActivity.class, open).setup().get();
        RecyclerView videos = rows(again.findViewById(R.id.ll_content), 3);
        until("read back", () -> texts(row(videos, 0)).contains("已学至"));
        until("resumed at saved position", () -> GSYVideoManager.instance().getCurrentPosition() >= seconds * 1000L);
    }

    @Test
    public void askEditAndListMyQuestions() throws Exception {
        openTab("13900000710");
        RecyclerView feed = rows(child(AllListFragment.class), 4);
        click(child(AllListFragment.class).findViewById(R.id.fl_create_question));
        CreateQuestionActivity ask = opened(host, CreateQuestionActivity.class);
        TextView count = ask.findViewById(R.id.tv_bottom_count);
        // A new user starts with two free questions.
        until("free count", () -> "2".equals(count.getText().toString()));
        click(shown(ask, R.id.btn_send));
        // Sending with no text is refused with a toast.
        assertEquals("还未填写问题", ShadowToast.getTextOfLatestToast());
        RecyclerView pictures = ask.findViewById(R.id.rv);
        ((TextView) row(pictures, 0).findViewById(R.id.et_content)).setText("晚饭后血糖高怎么办？");
        // Row 1 of the input list is the picture cell; it responds only to touch, so it gets a raw
        // tap rather than performClick.
        tap(pictures, row(pictures, 1));
        click(shown(ask, R.id.tv_album));
        // The album pick is started for a result; that intent is kept so a result can be delivered
        // to it.
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        // This drains the same launch from the started-activity queue, so a later opened(ask, …)
        // finds the success page and not the album.
        shadowOf(ask).getNextStartedActivity();
        // A real 40 × 30 JPEG in the cache directory is handed back as the chosen picture under
        // "imgList".
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgList", chosen));
        // The send waits for the picture's upload to finish; before that the question would be
        // sent without it.
        until("uploaded", () -> PictureUploadUtil.getInstance().isAllUploaded(chosen));
        click(ask.findViewById(R.id.btn_send));
        QuestionSendSuccessActivity sent = opened(ask, QuestionSendSuccessActivity.class);
        assertEquals("24小时内", ((TextView) sent.findViewById(R.id.tv_answer_time)).getText().toString());
        click(sent.findViewById(R.id.tv_detail));
        MyQuestionDetailActivity detail = opened(sent, MyQuestionDetailActivity.class);
        until("question", () -> detail.findViewById(R.id.tv_wait_tips).isShown());
        assertEquals("晚饭后血糖高怎么办？", ((TextView) detail.findViewById(R.id.tv_question_content)).getText().toString());
        // The detail shows the one attached picture.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.fl_content)).getChildCount());
        click(detail.findViewById(R.id.btn_create));
        CreateQuestionActivity edit = opened(detail, CreateQuestionActivity.class);
        RecyclerView editRows = edit.findViewById(R.id.rv);
        // The edit page is prefilled from the question; the wait lasts until its list holds 3
        // items.
        until("prefilled", () -> editRows.getAdapter().getItemCount() == 3);
        TextView text = row(editRows, 0).findViewById(R.id.et_content);
        assertEquals("晚饭后血糖高怎么办？", text.getText().toString());
        text.setText("晚饭后两小时血糖高怎么办？");
        click(shown(edit, R.id.btn_modify));
        until("saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        click(host.findViewById(R.id.fl_my_question));
        MyQuestionListActivity mine = opened(host, MyQuestionListActivity.class);
        // My questions list three rows, with the edited question first and still waiting for an
        // answer.
        RecyclerView rv = rows(mine.findViewById(android.R.id.content), 3);
        assertTrue(texts(row(rv, 0)), texts(row(rv, 0)).startsWith("晚饭后两小时血糖高怎么办？|待回答|"));
        assertTrue(texts(row(rv, 1)).contains("无法回答"));
    }
}
