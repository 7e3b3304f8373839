/*
 * Exercises the home tab's record screen by adding ChainsFragment to a plain FragmentActivity, as
 * MainActivity hosts it, and driving it together with the food-selection, picture and template
 * screens it opens. The StubServer's per-user state is seeded before the tab opens and checked
 * afterwards. setUp signs in a user and registers the test on the default EventBus, so the picture
 * events MainActivity would handle are collected in events. Each activity the test builds passes
 * through track, and tearDown destroys them in reverse order. Screens the code starts are taken
 * from the application's started-intent queue by started and built by hand. Bottom sheets are
 * found by fragment tag through sheet.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.utils.FileUtils;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItemView;
import com.peldadex.sspicture.DisplayPictureActivity;
import com.peldadex.sspicture.SelectPictureDispatchActivity;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteSelectPicture;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteSelectPictureResult;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectPicture;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.chains.config.deleteCommonImage.DeleteCommonImageActivity;
import com.peldadex.ysrjlapp.ui.chains.selectFood.AddEditCustomerFoodActivity;
import com.peldadex.ysrjlapp.ui.chains.selectFood.SelectFoodActivity;
import com.peldadex.ysrjlapp.ui.chains.selectFood.SelectFoodSearchActivity;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.PersonalNutritionalInfoActivity;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static com.peldadex.ysrjlapp.TestSupport.settle;
import static com.peldadex.ysrjlapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs, with ChainsFragment hosted as MainActivity hosts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChainsFragmentTest {

    private StubServer server;
    /**
     * The signed-in user's server record. server.store.state uses it to reach that user's
     * sections, such as chains, records and nutrition.
     */
    private JSONObject user;
    private FragmentActivity host;
    private ChainsFragment fragment;
    /**
     * Every activity controller built here, in build order, so tearDown can take each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Events caught by the onEvent subscribers, in arrival order. Tests read index 0 as the first
     * picture request.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        server = StubServer.start();
        user = TestSupport.signIn("13800000004");
        // Granted before any screen opens, so the picture and camera flows do not stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The default EventBus delivers to this object through its public onEvent methods, matched
        // by parameter type.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Destroyed newest first, so screens started from the host close before the host does.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    // MainActivity's part: it opens the picture pickers for these events.
    public void onEvent(EventChainsSelectPicture event) {
        events.add(event);
    }

    public void onEvent(EventChainsCommonTempleteSelectPicture event) {
        events.add(event);
    }

    @Test
    public void showsTheDaysRecordWithLastFoodsAndTargets() {
        // State is seeded before open, so the first load already sees mode 2, the two favoured
        // meals and one saved record.
        JSONObject chains = server.store.state(user, "chains");
        chains.put("mode", 2);
        chains.put("favor", JSON.parseArray("[{\"id\":\"1\",\"name\":\"早餐\",\"type\":1},{\"id\":\"3\",\"name\":\"午餐\",\"type\":1}]"));
        // Egg with two units of 72 kcal, 6.5 g protein, 4.4 g fat and 1.4 g carbohydrate each. The
        // meal therefore totals 144 kcal, 13 g protein, 8.8 g fat and 2.8 g carbohydrate.
        JSONObject egg = JSON.parseObject("{\"id\":\"e3\",\"name\":\"鸡蛋\",\"type\":1,\"image\":\"\",\"customer_unit_count\":\"2\","
                + "\"customer_unit_info\":{\"count\":\"1\",\"unit_name\":\"个\",\"energy\":\"72\",\"protein\":\"6.5\",\"fat\":\"4.4\",\"carbohydrate\":\"1.4\"}}");
        JSONObject record = JSON.parseObject("{\"id\":\"1\",\"mode\":\"2\",\"content\":[{\"id\":\"1\",\"name\":\"早餐\",\"type\":1,\"at\":\"07:45\"}]}");
        // The egg is attached to breakfast of today's record, which the tab shows as its last
        // foods.
        record.getJSONArray("content").getJSONObject(0).put("food_energy_list", new JSONArray(List.of(egg)));
        server.store.state(user, "records").put("list", new JSONArray(List.of(record)));
        TestSupport.saveTargets(user);

        open();
        // The title is today's date in the device locale followed by the suffix, so the
        // expectation is built from new Date() rather than fixed.
        assertEquals(new SimpleDateFormat("MM月dd日饮食接龙", Locale.getDefault()).format(new Date()), text(host, R.id.tv_title));
        // 144 kcal = 72 kcal × 2 units from the seeded egg.
        waitFor("last foods", () -> text(meal(0), R.id.tv_meal_energy).equals("144千卡"));
        assertEquals("早餐", text(meal(0), R.id.tv_meal_name));
        assertEquals("午餐", text(meal(1), R.id.tv_meal_name));
        assertEquals("07:45", text(meal(0), R.id.tv_time));
        assertEquals("07:45", fragment.getMealList().get(0).getAt());
        View fev = host.findViewById(R.id.fev);
        assertEquals(View.VISIBLE, fev.getVisibility());
        waitFor("targets", () -> text(fev, R.id.tv_total_energy).equals("推荐摄入1800千卡"));
        assertEquals("144", text(fev, R.id.tv_eated));
        // Remaining intake is the target minus what was eaten: 1800 − 144 = 1656.
        assertEquals("1656", text(fev, R.id.tv_can_eat));
        // Eaten grams are rounded against the saved targets: carbohydrate 2.8 shows 3 of 248,
        // protein 13 of 68, and fat 8.8 shows 9 of 60.
        assertEquals("3/248克", text(fev, R.id.tv_carbohydrate));
        assertEquals("13/68克", text(fev, R.id.tv_protein));
        assertEquals("9/60克", text(fev, R.id.tv_fat));
    }

    @Test
    public void showsTargetsThatLackOneNutrient() {
        // The target list has two entries and none for fat, so the fat line must still render, as
        // 0/0 grams.
        server.store.state(user, "nutrition").put("info", JSON.parseObject("{\"bmr_number\":\"1800\","
                + "\"list\":[{\"id\":\"1\",\"count\":\"68\"},{\"id\":\"2\",\"count\":\"248\"}]}"));
        open();
        waitFor("targets", () -> text(host.findViewById(R.id.fev), R.id.tv_total_energy).equals("推荐摄入1800千卡"));
        // the next time the tab opens, it shows the targets it kept at once
        open();
        View fev = host.findViewById(R.id.fev);
        assertEquals("推荐摄入1800千卡", text(fev, R.id.tv_total_energy));
        assertEquals("0/0克", text(fev, R.id.tv_fat));
    }

    @Test
    public void leadsToTheNutritionQuestionnaireUntilTargetsAreSaved() {
        calculateMode();
        open();
        View fev = host.findViewById(R.id.fev);
        // Waits until the nutrition info is kept locally, even with no targets set, before
        // checking the prompt to fill them in.
        waitFor("no targets", () -> AccountSp.getUserNutritionalInfo() != null);
        assertEquals(View.VISIBLE, fev.findViewById(R.id.ll_get_energy).getVisibility());
        assertEquals("推荐摄入???千卡", text(fev, R.id.tv_total_energy));
        fev.findViewById(R.id.ll_get_energy).performClick();
        started(PersonalNutritionalInfoActivity.class);
    }

    @Test
    public void choosesMealsAndModeInTheConfigSheet() {
        open();
        // With no chains state seeded, the tab opens with three meals.
        assertEquals(3, fragment.getMealList().size());
        View sheet = openConfig();
        sheet.findViewById(R.id.ll_meal).performClick();
        // Adds the brunch row to the meal choices, then switches to the calculating mode before
        // confirming.
        row(sheet.findViewById(R.id.rv), "早午餐").performClick();
        sheet.findViewById(R.id.ll_mode).performClick();
        sheet.findViewById(R.id.fl_caculate_mode).performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
        waitFor("rebuilt list", () -> fragment.getMealList().size() == 4);
        assertEquals("早午餐", text(meal(1), R.id.tv_meal_name));
        assertEquals(View.VISIBLE, host.findViewById(R.id.fev).getVisibility());
        assertEquals(View.VISIBLE, meal(0).findViewById(R.id.ll_add_food).getVisibility());
        // Confirming saves mode 2 on the server, the same value calculateMode seeds.
        assertEquals(2, server.store.state(user, "chains").getIntValue("mode"));
    }

    @Test
    public void addsAndDeletesACustomMealTitle() {
        open();
        View sheet = openConfig();
        sheet.findViewById(R.id.ll_self).performClick();
        RecyclerView rv = sheet.findViewById(R.id.rv);
        // The add row opens an input dialog. The new title is typed and confirmed there, then
        // deleted through its row with the confirmation dialog.
        row(rv, "+ 添加自定义标题").performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_name)).setText("加餐");
        input.findViewById(R.id.btn_confirm).performClick();
        row(rv, "加餐").findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor("title deleted", () -> find(rv, "加餐") == null);
        // The server's custom title list is empty again after the delete.
        assertTrue(server.store.state(user, "chains").getJSONArray("custom").isEmpty());
    }

    @Test
    public void writesANoteAndPicksItsTime() {
        open();
        ((EditText) meal(0).findViewById(R.id.et_input)).setText("小米粥");
        meal(0).findViewById(R.id.ll_time).performClick();
        // Confirms the time picker without changing it; the value it offers is 07:30, and that
        // value lands on both the view and the meal.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("07:30", text(meal(0), R.id.tv_time));
        MealInfo breakfast = fragment.getMealList().get(0);
        assertEquals("小米粥", breakfast.getText());
        assertEquals("07:30", breakfast.getAt());
    }

    @Test
    public void attachesViewsAndRemovesPictures() throws Exception {
        String first = picture("a.jpg");
        String second = picture("b.jpg");
        // Registered under the "media" authority, which MediaStore queries use, so the album
        // picker lists the files made by picture.
        Robolectric.buildContentProvider(Album.class).create("media");
        open();
        meal(0).findViewById(R.id.fl_add_pic).performClick();
        EventChainsSelectPicture pick = (EventChainsSelectPicture) events.get(0);
        // Builds the album picker intent with at most nine pictures and then plays the picker
        // itself, choosing the first two tiles.
        List<String> chosen = pickFromAlbum(SSPictureUtil.selectPictureByBucket(pick.getImgList(), 9, host), 2);
        // Hands the chosen paths back the way MainActivity would, keyed by the id from the event.
        fragment.onSelectPictureResult(pick.getId(), chosen);
        RecyclerView grid = meal(0).findViewById(R.id.rv_pictures);
        waitFor("two pictures", () -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(DisplayPictureActivity.class.getName(), view.getComponent().getClassName());
        // Album sorts files by name, so a.jpg and b.jpg arrive in that order and the viewer gets
        // both paths.
        assertEquals(List.of(first, second), view.getSerializableExtra("imgList"));
        grid.getChildAt(0).findViewById(R.id.fl_delete).performClick();
        waitFor("one picture", () -> grid.getChildCount() == 1);
        // Deleting the first tile leaves only the second path on breakfast.
        assertEquals(List.of(second), fragment.getMealList().get(0).getImageList());
    }

    @Test
    public void usesCommonTextAndImageTemplates() throws Exception {
        String photo = picture("t.jpg");
        open();
        meal(0).findViewById(R.id.ll_common_template).performClick();
        View sheet = sheet("commonConfig");
        RecyclerView texts = sheet.findViewById(R.id.rv_text);
        // The text list starts empty, so its empty view is the entry for adding; after the only
        // text is deleted, the empty view shows again.
        waitFor("empty texts", () -> sheet.findViewById(R.id.ll_text_empty).getVisibility() == View.VISIBLE);
        addText(sheet.findViewById(R.id.ll_text_empty), "少油");
        row(texts, "少油").findViewById(R.id.btn_delete).performClick();
        confirm();
        waitFor("text deleted", () -> sheet.findViewById(R.id.ll_text_empty).getVisibility() == View.VISIBLE);
        addText(sheet.findViewById(R.id.ll_text_empty), "清淡");

        sheet.findViewById(R.id.ll_image).performClick();
        RecyclerView images = sheet.findViewById(R.id.rv_image);
        // With no image templates yet, the grid holds a single add tile.
        waitFor("add tile", () -> images.getChildCount() == 1);
        images.getChildAt(0).findViewById(R.id.ll_add).performClick();
        assertTrue(events.get(0) instanceof EventChainsCommonTempleteSelectPicture);
        // Posts the picture result the way MainActivity would after its picker returns.
        EventBus.getDefault().post(new EventChainsCommonTempleteSelectPictureResult(List.of(photo)));
        // After one photo is added the grid shows three tiles.
        waitFor("image template", () -> images.getChildCount() == 3);
        // The value the server stored for the new template, expected later on the meal's image
        // list.
        String url = server.store.state(user, "chains").getJSONArray("image").getJSONObject(0).getString("value");
        images.getChildAt(0).findViewById(R.id.fl_image).performClick();
        sheet.findViewById(R.id.ll_text).performClick();
        settle(100);
        // Selects the text template and the image template, then confirms, so both are applied to
        // breakfast together.
        row(texts, "清淡").findViewById(R.id.fl_content).performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
        MealInfo breakfast = fragment.getMealList().get(0);
        assertEquals("清淡", breakfast.getText());
        assertEquals(List.of(url), breakfast.getImageList());

        // Lets queued work run for 600 ms before the template sheet is opened a second time.
        settle(600);
        meal(0).findViewById(R.id.ll_common_template).performClick();
        View again = sheet("commonConfig");
        again.findViewById(R.id.ll_image).performClick();
        RecyclerView grid = again.findViewById(R.id.rv_image);
        waitFor("image tiles", () -> grid.getChildCount() == 3);
        // The third tile's delete control opens a separate screen that lists every image template
        // to pick for deletion.
        grid.getChildAt(2).findViewById(R.id.fl_delete).performClick();
        DeleteCommonImageActivity delete = started(DeleteCommonImageActivity.class);
        RecyclerView all = delete.findViewById(R.id.rv);
        waitFor("images to delete", () -> all.getChildCount() == 1);
        all.getChildAt(0).findViewById(R.id.fl_image).performClick();
        delete.findViewById(R.id.btn_confirm).performClick();
        // Confirming there empties the server's image list, and the reopened sheet drops back to
        // the single add tile.
        waitFor("sheet reloaded", () -> grid.getChildCount() == 1);
        assertTrue(server.store.state(user, "chains").getJSONArray("image").isEmpty());
    }

    @Test
    public void addsEditsAndDeletesFoodsOfAMeal() {
        calculateMode();
        open();
        meal(0).findViewById(R.id.ll_add_food).performClick();
        SelectFoodActivity select = started(SelectFoodActivity.class);
        RecyclerView rv = select.findViewById(R.id.rv);
        waitFor("foods", () -> find(rv, "馒头") != null);

        EditText search = select.findViewById(R.id.et_search);
        search.setText("鸡蛋");
        // Runs the search through the IME search action, as the keyboard key would, which starts
        // the search results screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SelectFoodSearchActivity found = started(SelectFoodSearchActivity.class);
        RecyclerView result = found.findViewById(R.id.rv);
        // Searching for egg returns three rows, one of them the tomato-and-egg dish.
        waitFor("search result", () -> result.getChildCount() == 3 && find(result, "西红柿炒鸡蛋") != null);

        row(rv, "馒头").findViewById(R.id.fl_add).performClick();
        View edit = sheet(select, "editFragment");
        edit.findViewById(R.id.tv_2).performClick();
        // Pressing tv_2 gives 446 kcal here, and pressing tv_3 later gives 669 kcal; 446 and 669
        // stand in the ratio 2 to 3.
        assertEquals("446千卡", text(edit, R.id.tv_energy));
        assertEquals("94克", text(edit, R.id.tv_carbohydrate));
        assertEquals("14克", text(edit, R.id.tv_protein));
        edit.findViewById(R.id.tv_save).performClick();
        // Saving puts one item in the cart; opening the cart shows its 446 kcal total before it is
        // committed to breakfast.
        assertEquals("1", text(select, R.id.tv_cart_count));
        select.findViewById(R.id.fl_cart).performClick();
        waitFor("cart", () -> text(select, R.id.tv_total).contains("446"));
        select.findViewById(R.id.btn_commit).performClick();
        waitFor("food in meal", () -> text(meal(0), R.id.tv_meal_energy).equals("446千卡"));

        RecyclerView foods = meal(0).findViewById(R.id.rv);
        waitFor("food row", () -> foods.getChildCount() == 1);
        foods.getChildAt(0).findViewById(R.id.ll_content).performClick();
        // Tapping the food row in the meal reopens the edit sheet on the host, not on
        // SelectFoodActivity.
        View change = sheet("editFragment");
        change.findViewById(R.id.tv_3).performClick();
        change.findViewById(R.id.tv_save).performClick();
        waitFor("edited", () -> text(meal(0), R.id.tv_meal_energy).equals("669千卡"));
        change.findViewById(R.id.fl_title_delete).performClick();
        confirm();
        // The delete in the edit sheet, once confirmed, removes the only food and brings breakfast
        // back to 0 kcal.
        waitFor("deleted", () -> fragment.getMealList().get(0).getFoodEnergyList().isEmpty());
        assertEquals("0千卡", text(meal(0), R.id.tv_meal_energy));
    }

    @Test
    public void scalesANutrientByTheAmountWithoutRoundingItsRate() {
        SelectFoodActivity select = openSelectFood();
        row(select.findViewById(R.id.rv), "米饭").findViewById(R.id.fl_add).performClick();
        View edit = sheet(select, "editFragment");
        // tv_2, tv_0, tv_0 pressed in turn give 232 kcal and 5 g protein for rice.
        edit.findViewById(R.id.tv_2).performClick();
        edit.findViewById(R.id.tv_0).performClick();
        edit.findViewById(R.id.tv_0).performClick();
        assertEquals("232千卡", text(edit, R.id.tv_energy));
        assertEquals("5克", text(edit, R.id.tv_protein));
    }

    @Test
    public void replacesAndResetsAFoodPicture() throws Exception {
        String photo = picture("rice.jpg");
        SelectFoodActivity select = openSelectFood();
        RecyclerView rv = select.findViewById(R.id.rv);
        row(rv, "米饭").findViewById(R.id.fl_add).performClick();
        View edit = sheet(select, "editFragment");
        edit.findViewById(R.id.tv_change_image).performClick();
        View mode = sheet(select, "selectType");
        // Reset is hidden while the food still has its own picture and shows once a replacement
        // exists.
        assertEquals(View.GONE, mode.findViewById(R.id.tv_reset).getVisibility());
        mode.findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureDispatchActivity.ACTION_BUCKET, pick.getAction());
        // Returns the album picker's result with one path, as the picker activity would.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imgList", new ArrayList<>(List.of(photo))));
        waitFor("replaced", () -> "更换成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload the server keeps an entry under e1 in food_images; the reset later
        // empties that map.
        assertTrue(server.store.state(user, "chains").getJSONObject("food_images").containsKey("e1"));

        edit.findViewById(R.id.tv_change_image).performClick();
        View again = sheet(select, "selectType");
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_reset).getVisibility());
        again.findViewById(R.id.tv_reset).performClick();
        waitFor("reset", () -> "恢复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.state(user, "chains").getJSONObject("food_images").isEmpty());
    }

    @Test
    public void createsEditsAndDeletesACustomFood() {
        SelectFoodActivity select = openSelectFood();
        RecyclerView rv = select.findViewById(R.id.rv);
        // The add row at the foot of the list opens the custom food form.
        row(rv, "+ 添加自定义食物").findViewById(R.id.ll_add).performClick();
        AddEditCustomerFoodActivity add = started(AddEditCustomerFoodActivity.class);
        fill(add, R.id.et_name, "燕麦酸奶");
        fill(add, R.id.et_count, "1");
        fill(add, R.id.et_unit, "杯");
        fill(add, R.id.et_energy, "180");
        add.findViewById(R.id.btn_commit).performClick();
        waitFor("custom food", () -> find(rv, "燕麦酸奶") != null);

        row(rv, "燕麦酸奶").findViewById(R.id.fl_detail).performClick();
        AddEditCustomerFoodActivity edit = started(AddEditCustomerFoodActivity.class);
        waitFor("loaded", () -> text(edit, R.id.et_unit).equals("杯"));
        fill(edit, R.id.et_name, "无糖燕麦酸奶");
        edit.findViewById(R.id.btn_commit).performClick();
        waitFor("edited", () -> find(rv, "无糖燕麦酸奶") != null);

        row(rv, "无糖燕麦酸奶").findViewById(R.id.fl_detail).performClick();
        AddEditCustomerFoodActivity delete = started(AddEditCustomerFoodActivity.class);
        waitFor("loaded", () -> text(delete, R.id.et_unit).equals("杯"));
        // The window's first LiteMenuItemView is the toolbar action that asks to delete the food;
        // the dialog that follows is confirmed.
        first(delete.getWindow().getDecorView(), LiteMenuItemView.class).performClick();
        confirm();
        waitFor("deleted", () -> find(rv, "无糖燕麦酸奶") == null);
        assertTrue(server.store.state(user, "chains").getJSONArray("foods").isEmpty());
    }

    @Test
    public void sendsTheDaysRecord() {
        open();
        host.findViewById(R.id.btn_send).performClick();
        // Sending with no meal filled in is refused with a toast and no request.
        assertEquals("至少需要填写一项!", ShadowToast.getTextOfLatestToast());

        ((EditText) meal(1).findViewById(R.id.et_input)).setText("番茄炒蛋、米饭");
        // Lets queued work run for 600 ms after the typing, so the send sees the lunch text.
        settle(600);
        host.findViewById(R.id.btn_send).performClick();
        waitFor("record saved", () -> {
            JSONArray saved = server.store.state(user, "records").getJSONArray("list");
            return saved != null && !saved.isEmpty();
        });
        // read back as the personal area's record list reads it
        List<ChainsInfo> records = ShellRetrofit.getInstance().getShellApi()
                .getMealHistory("0", "1", user.getString("id"), "", "").toBlocking().first().getData().getList();
        assertEquals(1, records.size());
        assertEquals(text(host, R.id.tv_title), records.get(0).getTitle());
        assertEquals("番茄炒蛋、米饭", records.get(0).getContent().get(1).getText());
        // the share picture is saved to the camera folder; without WeChat nothing is shared and no success shows
        File shared = new File(FileUtils.getCameraDir(host), records.get(0).getShareImageUrl().hashCode() + ".png");
        waitFor("share picture", () -> shared.length() > 0);
        settle(200);
        assertTrue(!"发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    private void open() {
        // Each call builds a new host activity and adds the fragment from getInstance to it, so a
        // test may open the tab twice.
        host = track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        fragment = ChainsFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, ChainsFragment.class.getName()).commitNow();
        // The user-visible flag is set after the commit; the method then waits until the meal list
        // has rows and the title is set.
        fragment.setUserVisibleHint(true);
        waitFor("the day's meals", () -> ((ViewGroup) host.findViewById(R.id.ll_list)).getChildCount() > 0
                && text(host, R.id.tv_title).endsWith("饮食接龙"));
    }

    /**
     * Mode 2 with breakfast as the only favoured meal. Tests that call this expect meal(0) to show
     * the add-food entry.
     */
    private void calculateMode() {
        JSONObject chains = server.store.state(user, "chains");
        chains.put("mode", 2);
        chains.put("favor", JSON.parseArray("[{\"id\":\"1\",\"name\":\"早餐\",\"type\":1}]"));
    }

    /**
     * Opens the food list from breakfast and waits until the rice row has loaded.
     */
    private SelectFoodActivity openSelectFood() {
        calculateMode();
        open();
        meal(0).findViewById(R.id.ll_add_food).performClick();
        SelectFoodActivity select = started(SelectFoodActivity.class);
        waitFor("foods", () -> find(select.findViewById(R.id.rv), "米饭") != null);
        return select;
    }

    /**
     * Meal views are the direct children of ll_list, in display order.
     */
    private ChainsMealItemView meal(int index) {
        return (ChainsMealItemView) ((ViewGroup) host.findViewById(R.id.ll_list)).getChildAt(index);
    }

    /**
     * Takes the next intent any context started, checks it targets the expected class, then builds
     * and tracks that activity with the intent.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return track(Robolectric.buildActivity(type, intent).setup()).get();
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /** Taps the config entry until the sheet opens: it opens once the meal lists are loaded. */
    private View openConfig() {
        // Each poll clicks again only while no config fragment exists, so a click made before the
        // lists load is retried.
        waitFor("config sheet", () -> {
            if (host.getSupportFragmentManager().findFragmentByTag("config") == null) {
                host.findViewById(R.id.ll_config).performClick();
            }
            return host.getSupportFragmentManager().findFragmentByTag("config") != null;
        });
        return sheet("config");
    }

    private View sheet(String tag) {
        return sheet(host, tag);
    }

    /**
     * A sheet reopened under a tag still in use by a closing one would be found too early. The
     * wait therefore needs a fragment that is not being removed and whose dialog is showing.
     */
    private View sheet(FragmentActivity activity, String tag) {
        waitFor("sheet " + tag, () -> {
            DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && !f.isRemoving() && f.getDialog() != null && f.getDialog().isShowing();
        });
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    /**
     * The picker activity is built by hand from the intent the app would start. It needs at least
     * count tiles, taps the first count and reads the paths from the result intent.
     */
    private List<String> pickFromAlbum(Intent intent, int count) {
        ActivityController<SelectPictureDispatchActivity> picker = track(Robolectric.buildActivity(SelectPictureDispatchActivity.class, intent).setup());
        RecyclerView grid = picker.get().findViewById(R.id.rv);
        waitFor("album", () -> grid.getChildCount() >= count);
        for (int i = 0; i < count; i++) {
            grid.getChildAt(i).performClick();
        }
        picker.get().findViewById(R.id.tv_finish).performClick();
        @SuppressWarnings("unchecked")
        List<String> chosen = (List<String>) shadowOf(picker.get()).getResultIntent().getSerializableExtra("imgList");
        return chosen;
    }

    /**
     * Opens an input dialog from the entry, types the value and confirms it.
     */
    private void addText(View entry, String value) {
        entry.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_name)).setText(value);
        input.findViewById(R.id.btn_confirm).performClick();
    }

    private static void fill(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Assumes the latest dialog is an AlertDialog; it throws a ClassCastException otherwise.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The row of a list that shows this text, once it shows. */
    private static View row(RecyclerView rv, String text) {
        // Waits until a matching row exists, then looks it up again to return it.
        waitFor("row " + text, () -> find(rv, text) != null);
        return find(rv, text);
    }

    /**
     * Checks only the list's direct children as rows, but matches text anywhere inside a row.
     */
    private static View find(View rv, String text) {
        ViewGroup list = (ViewGroup) rv;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A view that is not VISIBLE is skipped along with everything under it, so hidden rows and
     * hidden labels never match.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first and includes the starting view, returning the first view of the type, or null.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small JPEG in the phone's storage, as a photo on the device. */
    private static String picture(String name) throws Exception {
        // Created under external storage's DCIM/Camera, the same folder Album lists. mkdirs is
        // harmless when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // A blank 64×48 RGB image written as JPEG with the JVM's ImageIO.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    /** The device's picture index (MediaStore) for the album picker: the pictures in DCIM/Camera. */
    public static class Album extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the requested projection. Each row fills three values (path, "1",
            // "Camera"), and MatrixCursor rejects a row whose length differs from the projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
            // Sorted by name so picker tiles appear in a fixed order, with a.jpg before b.jpg.
            Arrays.sort(files);
            for (File file : files) {
                cursor.addRow(new Object[]{file.getAbsolutePath(), "1", "Camera"});
            }
            return cursor;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        /**
         * Every URI reports JPEG; inserts, deletes and updates change nothing.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
    }
}
