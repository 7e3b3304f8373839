/*
 * Drives the food search tab and the pages it opens under Robolectric, with a signed-in user and
 * StubServer's food data: searching by name, browsing by category, ranking on a nutrient, a food's
 * detail, and the free-view limit that shows BuyVipDialog. setUp adds the tab to a plain
 * AppCompatActivity the way the main screen does, and every test starts from that tab. Pages are
 * followed through the intents each page starts: opened consumes the next intent and builds that
 * page from it. texts flattens the visible text of a view tree, and the assertions compare those
 * flat lists.
 */
package com.peldadex.ysrjlapp.ui.foodSearch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.ui.foodSearch.allFood.AllFoodActivity;
import com.peldadex.ysrjlapp.ui.foodSearch.foodDetail.FoodDetailActivity;
import com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRank.FoodNutrientRankActivity;
import com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRankDetail.FoodNutrientRankDetailActivity;
import com.peldadex.ysrjlapp.ui.foodSearch.search.FoodSearchActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.view.BuyVipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The food search tab and the pages it opens, against the server stand-in's food table. */
@RunWith(RobolectricTestRunner.class)
public class FoodSearchTest {

    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        StubServer.start();
        TestSupport.signIn("13900000005");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FoodSearchFragment tab = FoodSearchFragment.getInstance();
        // As MainActivity joins it: added with the other tabs and hidden, then shown when its tab is chosen.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
    }

    /** Clicks past the app's double-click guard (taps closer than its interval are dropped). */
    private static void click(View view) {
        // Only the looper clock is advanced here; these tests do not space taps in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Waits for the page that `from` starts and opens it with that intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> page) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a loop of taps gets one page
        // per call.
        TestSupport.waitFor(page.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(page, next[0]).setup().get();
    }

    /**
     * Walks depth-first in child order and collects text only from TextViews that are shown. A row
     * holding a name and an alias therefore gives ["鸡蛋", "鸡子"], and a hidden TextView adds
     * nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Waits until the adapter holds exactly count items and at least one row is laid out. It then
     * returns the text of the laid-out rows only, so rows scrolled off screen are missing from the
     * list.
     */
    private static List<String> rows(Activity page, int rvId, int count) {
        RecyclerView rv = page.findViewById(rvId);
        TestSupport.waitFor(count + " rows", () -> rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
        return texts(rv);
    }

    private static View row(Activity page, int rvId, int position) {
        // Returns the row only if it is laid out; callers pass positions that rows() has already
        // waited for.
        return ((RecyclerView) page.findViewById(rvId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private FoodSearchActivity search(String keyword) {
        ((TextView) host.findViewById(R.id.et_search)).setText(keyword);
        click(host.findViewById(R.id.tv_search));
        return opened(host, FoodSearchActivity.class);
    }

    /**
     * The ranking page builds three chip groups. Each group's title comes before its chips in the
     * flattened text, giving 11 entries. The chip for a nutrient is found by its tag, which is the
     * nutrient's name.
     */
    private FoodNutrientRankDetailActivity rankOf(String nutrient) {
        click(host.findViewById(R.id.ll_food_nutrient));
        FoodNutrientRankActivity rank = opened(host, FoodNutrientRankActivity.class);
        ViewGroup categories = rank.findViewById(R.id.ll_content);
        TestSupport.waitFor("chips", () -> categories.getChildCount() == 3);
        assertEquals(Arrays.asList("宏量营养素", "能量", "蛋白质", "脂肪", "碳水化合物", "膳食纤维", "矿物质", "钙", "铁",
                "维生素", "维生素C"), texts(categories));
        click(categories.findViewWithTag(nutrient));
        return opened(rank, FoodNutrientRankDetailActivity.class);
    }

    @Test
    public void searchByName() {
        ((TextView) host.findViewById(R.id.et_search)).setText("  ");
        click(host.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        FoodSearchActivity page = search("鸡");
        // A header row first, then two foods, each as its name followed by its alias.
        assertEquals(Arrays.asList("食物名称", "别名", "鸡蛋", "鸡子", "鸡胸肉", "鸡脯肉"), rows(page, R.id.rv, 2));
        assertEquals("鸡", ((TextView) page.findViewById(R.id.tv_search_key)).getText().toString());

        TextView box = page.findViewById(R.id.et_search);
        box.setText("榴莲");
        // Searching again from the result page's own box uses the keyboard's search action and
        // stays on that page.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor("empty text", () -> texts(page.getWindow().getDecorView()).contains("当前暂无查询到该食物"));
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void browseByCategory() {
        click(host.findViewById(R.id.ll_all_food));
        AllFoodActivity page = opened(host, AllFoodActivity.class);
        // The first category is selected on entry, so its foods are listed and its row shows the
        // flag view.
        assertEquals(Arrays.asList("大米", "燕麦", "红薯"), rows(page, R.id.rv_list, 3));
        assertEquals(Arrays.asList("谷薯类", "蔬菜类", "水果类", "肉蛋类"), texts(page.findViewById(R.id.rv_category)));
        assertTrue(row(page, R.id.rv_category, 0).findViewById(R.id.view_flag).isShown());

        // Choosing the third category reloads the list and moves the flag from row 0 to row 2.
        click(row(page, R.id.rv_category, 2));
        TestSupport.waitFor("fruit", () -> texts(page.findViewById(R.id.rv_list)).equals(Arrays.asList("苹果", "香蕉", "猕猴桃")));
        assertTrue(row(page, R.id.rv_category, 2).findViewById(R.id.view_flag).isShown());
        assertTrue(!row(page, R.id.rv_category, 0).findViewById(R.id.view_flag).isShown());
    }

    @Test
    public void rankOnANutrient() {
        FoodNutrientRankDetailActivity page = rankOf("维生素C");
        assertEquals("维生素C", ((TextView) page.findViewById(R.id.tv_nutrient_name)).getText().toString());
        // Each ranking row gives four texts (rank, name, alias, amount), so the first 12 entries
        // cover the top three of the seven rows.
        assertEquals(Arrays.asList("1", "猕猴桃", "奇异果", "62", "2", "西兰花", "绿花菜", "51", "3", "菠菜", "赤根菜", "32"),
                rows(page, R.id.rv, 7).subList(0, 12));
    }

    @Test
    public void foodDetailAfterTheLimitCheck() {
        FoodSearchActivity page = search("燕麦");
        rows(page, R.id.rv, 1);
        click(row(page, R.id.rv, 0));
        FoodDetailActivity detail = opened(page, FoodDetailActivity.class);
        // The header, then one row per nutrient (8), each group's first row with the group's title.
        assertEquals(Arrays.asList("燕麦", "是否推荐: 推荐", "推荐原因: 膳食纤维丰富，升糖较慢", "每100克燕麦的营养成分",
                "宏量营养素", "能量", "377", "千卡", "蛋白质", "15", "克"), rows(detail, R.id.rv, 9).subList(0, 11));
        RecyclerView rv = detail.findViewById(R.id.rv);
        // Nine rows do not all fit on screen; scrolling to the last one lays out the final groups
        // so their text can be read.
        rv.scrollToPosition(8);
        TestSupport.waitFor("last rows", () -> texts(rv).containsAll(Arrays.asList("矿物质", "钙", "186", "毫克", "维生素", "维生素C", "0")));
    }

    @Test
    public void pastTheFreeCountTheBuyVipDialogShows() {
        FoodNutrientRankDetailActivity page = rankOf("维生素C");
        rows(page, R.id.rv, 7);
        // Three detail views are free; each one here opens the detail page.
        for (int i = 0; i < 3; i++) {
            click(row(page, R.id.rv, i));
            opened(page, FoodDetailActivity.class);
        }
        // The fourth tap shows the dialog instead of a page, and the dialog reports the free count
        // of 3.
        click(row(page, R.id.rv, 3));
        TestSupport.waitFor("dialog", () -> ShadowDialog.getLatestDialog() instanceof BuyVipDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("免费查看食物详情的次数已用完",
                "非VIP用户可免费查看3次食物详情", "3", "开通VIP，无限次查看食物营养成分")));
        assertNull(shadowOf(page).getNextStartedActivity());

        // The dialog's confirm button leads to the VIP payment page.
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals(VipPayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
