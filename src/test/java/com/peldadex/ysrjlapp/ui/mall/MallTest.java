/*
 * Drives the shop's screens end to end under Robolectric against StubServer, with one test for
 * each user job: browsing by category, choosing specs and adding to the cart, the cart sheet and
 * cart page, confirming orders, managing addresses, order and refund lists, order detail actions
 * and express tracking. Each test starts from a fresh process with a signed-in user and opens
 * pages through open or opened, so tearDown can close them in reverse. Waits go through waitFor,
 * which moves the main looper clock on each poll so that posted and delayed UI work runs. Where a
 * job needs state that another flow would have made, api posts form data with the user's token
 * straight to StubServer.
 */
package com.peldadex.ysrjlapp.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.ui.MainActivity;
import com.peldadex.ysrjlapp.bean.article.ProductSpecification;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.ui.mall.address.activity.CreateEditShipAddressActivity;
import com.peldadex.ysrjlapp.ui.mall.address.activity.SelectShipAddressActivity;
import com.peldadex.ysrjlapp.ui.mall.articleDetail.MallProductDetailActivity;
import com.peldadex.ysrjlapp.ui.mall.cart.MallArticleCartActivity;
import com.peldadex.ysrjlapp.ui.mall.confirmOrder.ConfirmOrderActivity;
import com.peldadex.ysrjlapp.ui.mall.orderDetail.MallOrderDetailActivity;
import com.peldadex.ysrjlapp.ui.mall.orderDetail.MallOrderExpressInfoActivity;
import com.peldadex.ysrjlapp.ui.mall.orderList.MallOrderListActivity;
import com.peldadex.ysrjlapp.ui.mall.orderList.OrderAdapter;
import com.peldadex.ysrjlapp.ui.mall.orderList.OrderListTabFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.RefundOrderListTabFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.AllOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.RefundAllOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.RefundingOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.WaitReceiveOrderListFragment;
import com.peldadex.ysrjlapp.ui.mall.orderList.fragment.WaitSendOrderListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's jobs through the app's screens, against the server stand-in's products and the user's state. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Every controller started by open, in launch order; tearDown relies on this order to close
     * the newest page first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Token from the sign-in answer; api sends it as the first form field of every call.
     */
    private String token;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The process is reset first, and the server is started before signIn runs, so the sign-in
        // answer's token can be kept for api.
        TestSupport.freshProcess();
        StubServer.start();
        token = TestSupport.signIn("13900000019").getString("token");
    }

    @After
    public void tearDown() {
        // Walks backwards so each page is paused, stopped and destroyed before the page that was
        // opened ahead of it, as a back stack would unwind.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** Waits with the clock running, so that delayed work (autoRefresh(300), the 200 ms scroll guard) happens. */
    private static void waitFor(String what, BooleanSupplier condition) {
        TestSupport.waitFor(what, () -> {
            // Each poll advances the main looper by 100 ms before checking, so every retry also
            // moves UI time forward; the condition always sees the state after that idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        // setup() takes the activity through creation to a resumed, visible state; the intent may
        // be null, as shop and several tests pass.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T opened(Activity from, Class<T> page) {
        // One-element array because the lambda cannot assign a local; getNextStartedActivity takes
        // the intent off the queue, so the array keeps the one taken.
        Intent[] next = new Intent[1];
        waitFor(page.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails if the first activity started from this page is of another class; the same intent
        // is then used to build the new page, so its extras reach it.
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return open(page, next[0]);
    }

    /** The main screen with its shop tab chosen. */
    private FragmentActivity shop() {
        FragmentActivity host = open(MainActivity.class, null);
        // Tapping the shop tab loads its categories and products from the server.
        click(host.findViewById(R.id.rb_mall));
        RecyclerView products = host.findViewById(R.id.rv_articles);
        // Waits for all six products in the adapter and at least one laid-out row, so row()
        // lookups on early positions do not return null.
        waitFor("products", () -> products.getAdapter().getItemCount() == 6 && products.getChildCount() > 0);
        return host;
    }

    private static void click(View view) {
        // A full second of idling before each tap lets earlier posts, animations and time guards
        // finish; the enabled assert makes a tap on a disabled control fail the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isEnabled());
        view.performClick();
    }

    private static void confirmDialog(String message) {
        // Polls until the newest dialog is showing and one of its visible texts equals the message
        // exactly, then taps that dialog's confirm button.
        waitFor(message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks every ancestor, so texts inside hidden or gone containers are left
        // out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first, in child order, so the list follows the on-screen layout order that the
        // tests assert with List.of.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String text(Activity page, int id) {
        // The id must name a TextView in the page, otherwise the cast throws.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) {
        // Only positions currently laid out have a holder; for any other position this throws, so
        // callers wait or scroll first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View withText(View root, String text) {
        // Matches the whole text exactly; the loop stops at the first match depth-first, and the
        // method returns null if nothing matches.
        View found = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? root : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = withText(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /** Value v of spec group g in the open choice sheet. */
    private static View spec(Activity page, int g, int v) {
        // The choice sheet is added to the page's view tree, so ll_groups exists only while it is
        // open.
        waitFor("sheet", () -> page.findViewById(R.id.ll_groups) != null);
        // Child g of ll_groups is one spec group; its fl_items holds that group's values in order.
        ViewGroup group = (ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_groups)).getChildAt(g);
        return ((ViewGroup) group.findViewById(R.id.fl_items)).getChildAt(v);
    }

    /** Picks value v of group g (the last group to pick) and gives the sheet once its SKU is known. */
    private static ViewGroup pick(Activity page, int g, int v) {
        click(spec(page, g, v));
        ViewGroup sheet = (ViewGroup) page.findViewById(R.id.ll_groups).getParent();
        // The start price hides and confirm turns enabled only after the chosen combination has
        // resolved to a SKU, so the returned sheet shows the SKU's own price.
        waitFor("sku", () -> sheet.findViewById(R.id.tv_article_price_start).getVisibility() == View.GONE
                && sheet.findViewById(R.id.btn_confirm).isEnabled());
        return sheet;
    }

    private static void addFromList(FragmentActivity host, int position) {
        // Opens the sheet from the row's add button; pick(host, 0, 0) treats group 0 as the last
        // group, so the product must have a single spec group.
        click(row(host.findViewById(R.id.rv_articles), position).findViewById(R.id.fl_add_cart));
        click(pick(host, 0, 0).findViewById(R.id.btn_confirm));
        // The sheet leaves the view tree once the add succeeds, which is the signal that the cart
        // has changed.
        waitFor("added", () -> host.findViewById(R.id.ll_groups) == null);
    }

    /** Taps a list's title in the order or refund tab of the order page, and gives that list. */
    private static RecyclerView list(FragmentActivity page, Class<?> tab, String title, Class<?> list) {
        // Each tab fragment is looked up with a tag equal to its class name.
        Fragment holder = page.getSupportFragmentManager().findFragmentByTag(tab.getName());
        click(withText(holder.getView().findViewById(R.id.indicator), title));
        // The list fragment must already have a view after the title tap; if no child of the given
        // class exists, this throws an AssertionError naming it.
        for (Fragment fragment : holder.getChildFragmentManager().getFragments()) {
            if (list.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError(list.getSimpleName());
    }

    /** Calls the server stand-in as this user, to set up what another job made. */
    private Object api(String path, String... form) throws Exception {
        // form holds alternating name and value pairs; only the values are URL-encoded, and an odd
        // count throws on the missing value.
        StringBuilder body = new StringBuilder("token=" + token);
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        // With output enabled, writing the body makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject answer = JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // Fails with the whole answer as the message unless its code is 0; the returned data's
        // type depends on the path (object, string or count).
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
        return answer.get("data");
    }

    private String addAddress() throws Exception {
        // Saves a default address for this user and returns its id, which orders are created
        // against.
        return ((JSONObject) api("customer/address/add-or-modify-customer-address", "customer_name", "李雷",
                "customer_phone", "13812345678", "detail_number", "文三路99号", "province", "浙江省", "city", "杭州市",
                "district", "西湖区", "default_address", "1")).getString("id");
    }

    @Test
    public void browseByCategory() {
        FragmentActivity host = shop();
        RecyclerView categories = host.findViewById(R.id.rv_category);
        RecyclerView products = host.findViewById(R.id.rv_articles);
        CategoryAdapter adapter = (CategoryAdapter) categories.getAdapter();
        // Exactly three categories, in server order, with the first one selected at start.
        assertEquals(List.of("营养代餐", "健康零食", "营养补充"), texts(categories));
        assertTrue(texts(products).containsAll(List.of("营养代餐", "代餐奶昔", "¥ 39.90", "起", "高纤燕麦片", "¥ 25.80")));
        assertEquals("c1", adapter.getSelectId());

        click(row(categories, 2));
        // Tapping the third category scrolls the products so that its heading sits at position 4,
        // and selection moves to c3.
        waitFor("jump", () -> products.findViewHolderForAdapterPosition(4) != null && texts(row(products, 4)).contains("营养补充"));
        assertEquals("c3", adapter.getSelectId());
        // Lets the 200 ms scroll guard expire; during it, scrolls made by a category tap do not
        // change the selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A large upward scroll reaches the top, so selection should follow back to the first
        // category.
        products.scrollBy(0, -100000);
        waitFor("follows the scroll", () -> "c1".equals(adapter.getSelectId()));
    }

    @Test
    public void detailSpecCountAndAddToCart() {
        FragmentActivity host = shop();
        click(row(host.findViewById(R.id.rv_articles), 0));
        MallProductDetailActivity detail = opened(host, MallProductDetailActivity.class);
        // The list price carries the start suffix until a full SKU is chosen.
        waitFor("detail", () -> texts(detail.findViewById(R.id.rv)).containsAll(List.of("¥39.90", "起", "代餐奶昔", "¥8.00")));

        click(detail.findViewById(R.id.btn_add_cart));
        click(spec(detail, 0, 2));
        // Only one of two groups is picked, so no SKU is known yet and confirm stays off.
        assertFalse(detail.findViewById(R.id.btn_confirm).isEnabled());
        // 草莓 in three boxes is sold out: once 草莓 is picked the server turns 三盒装 off.
        waitFor("sold out", () -> ((ProductSpecification) spec(detail, 1, 1).getTag()).getEnable() == 0);
        ViewGroup sheet = pick(detail, 1, 0);
        assertEquals("¥42.90", ((TextView) sheet.findViewById(R.id.tv_article_price)).getText().toString());
        // One tap on add raises the quantity from 1 to 2.
        click(sheet.findViewById(R.id.add));
        click(sheet.findViewById(R.id.btn_confirm));

        // Both badges read 1 after two units were added, while the amount is 2 × 42.90 = 85.80.
        waitFor("badges", () -> "1".equals(text(detail, R.id.tv_count)) && "1".equals(text(host, R.id.tv_cart_count)));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("85.80", text(host, R.id.tv_cart_amount));
    }

    @Test
    public void cartSheetAndCartPage() {
        FragmentActivity host = shop();
        // Products 1 and 2 with their first specs: 29.90 + 25.80 = 55.70 over two lines.
        addFromList(host, 1);
        addFromList(host, 2);
        waitFor("cart bar", () -> "55.70".equals(text(host, R.id.tv_cart_amount)) && "2".equals(text(host, R.id.tv_cart_count)));

        click(host.findViewById(R.id.fl_cart));
        View cart = host.findViewById(R.id.bottomsheet_cart);
        waitFor("sheet", () -> cart.findViewById(R.id.rv) != null && ((RecyclerView) cart.findViewById(R.id.rv)).getChildCount() == 2);
        RecyclerView lines = cart.findViewById(R.id.rv);
        assertTrue(texts(row(lines, 0)).containsAll(List.of("每日坚果", "7袋", "¥29.90", "1")));
        // Row 0 is the 29.90 line; raising it to 2 gives 2 × 29.90 + 25.80 = 85.60.
        click(row(lines, 0).findViewById(R.id.add));
        waitFor("count", () -> "85.60".equals(text(host, R.id.tv_cart_amount)));
        // Unselecting the 25.80 line leaves 2 × 29.90 = 59.80, with no wait needed.
        click(row(lines, 1).findViewById(R.id.fl_select));
        assertEquals("59.80", text(host, R.id.tv_cart_amount));
        // Lets the sheet's pending work finish before a second cart screen is opened on the same
        // cart.
        TestSupport.settle(300);

        MallArticleCartActivity page = open(MallArticleCartActivity.class, null);
        RecyclerView rv = page.findViewById(R.id.rv);
        waitFor("cart page", () -> rv.getChildCount() == 2);
        // The cart page keeps the selection made in the sheet: one line checked, 59.80.
        assertEquals("59.80", text(page, R.id.tv_amount));
        assertEquals("结算(1)", text(page, R.id.btn_confirm));
        click(row(rv, 1).findViewById(R.id.fl_select));
        assertEquals("85.60", text(page, R.id.tv_amount));
        assertEquals("结算(2)", text(page, R.id.btn_confirm));
        // Lowering a line that is at quantity 1 asks to delete it rather than going to 0.
        click(row(rv, 1).findViewById(R.id.sub));
        confirmDialog("确定删除该商品?");
        waitFor("deleted", () -> rv.getAdapter().getItemCount() == 1 && "59.80".equals(text(page, R.id.tv_amount)));
        // The shop's cart bar on the main screen also drops to one line.
        waitFor("cart bar", () -> "1".equals(text(host, R.id.tv_cart_count)));
    }

    @Test
    public void confirmFromCartAndBuyNow() throws Exception {
        // The address exists before any confirm page opens, so the page can show it as the
        // default.
        addAddress();
        FragmentActivity host = shop();
        addFromList(host, 1);
        RecyclerView products = host.findViewById(R.id.rv_articles);
        // Position 4 is off screen at first; scrolling creates its holder for row().
        products.scrollToPosition(4);
        waitFor("row", () -> products.findViewHolderForAdapterPosition(4) != null);
        click(row(products, 4));
        MallProductDetailActivity detail = opened(host, MallProductDetailActivity.class);
        waitFor("detail", () -> texts(detail.findViewById(R.id.rv)).contains("乳清蛋白粉"));
        click(detail.findViewById(R.id.btn_buy_now));
        // Buy now uses the chosen SKU directly, so the confirm page shows one unit of it and not
        // the cart lines.
        click(pick(detail, 0, 1).findViewById(R.id.btn_confirm));
        ConfirmOrderActivity buyNow = opened(detail, ConfirmOrderActivity.class);
        waitFor("buy now", () -> texts(buyNow.findViewById(R.id.ll_article_layout)).containsAll(List.of("乳清蛋白粉", "1kg", "x1")));
        assertEquals("¥298.00", text(buyNow, R.id.tv_amount));
        assertEquals("包邮", text(buyNow, R.id.tv_freight));

        // The cart holds only the line added from the list, since buy now did not add to it.
        click(host.findViewById(R.id.tv_go_confirm));
        ConfirmOrderActivity page = opened(host, ConfirmOrderActivity.class);
        // the address and the order (lines, total) come in two answers
        waitFor("address and order", () -> "李雷".equals(text(page, R.id.tv_name)) && page.findViewById(R.id.btn_confirm).isEnabled()
                && ((ViewGroup) page.findViewById(R.id.ll_article_layout)).getChildCount() > 0);
        assertEquals("浙江省杭州市西湖区文三路99号", text(page, R.id.tv_address));
        assertTrue(texts(page.findViewById(R.id.ll_article_layout)).containsAll(List.of("高纤燕麦片", "500g", "x1")));
        assertEquals("¥25.80", text(page, R.id.tv_amount));
        // Until the pay types have come, a tap only asks for them again.
        waitFor("pay types", () -> {
            if (page.findViewById(R.id.tv_confirm) == null) {
                click(page.findViewById(R.id.btn_confirm));
            }
            return page.findViewById(R.id.tv_confirm) != null;
        });
        click(page.findViewById(R.id.tv_confirm));

        MallOrderListActivity orders = open(MallOrderListActivity.class, null);
        RecyclerView all = list(orders, OrderListTabFragment.class, "全部", AllOrderListFragment.class);
        waitFor("new order", () -> all.getChildCount() > 0 && texts(row(all, 0)).containsAll(List.of("高纤燕麦片", "待支付")));
        // The cart count comes back from the server as the string "0".
        assertEquals("bought lines leave the cart", "0", api("customer/product-cart/count"));
    }

    @Test
    public void createEditAndDeleteAnAddress() {
        // Create mode with an empty address id.
        Intent create = new Intent().putExtra("type", CreateEditShipAddressActivity.TYPE_CREATE).putExtra("ship_address_id", "");
        CreateEditShipAddressActivity form = open(CreateEditShipAddressActivity.class, create);
        ((TextView) form.findViewById(R.id.et_name)).setText("李雷");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13812345678");
        ((TextView) form.findViewById(R.id.et_detail_address)).setText("文三路99号");
        // Save stays off while no region is chosen, even with name, phone and detail filled in.
        assertFalse("no region yet", form.findViewById(R.id.btn_save).isEnabled());
        click(form.findViewById(R.id.ll_select_city));
        // The region picker has three levels; each name is tapped only once its level's list shows
        // it.
        for (String name : new String[]{"浙江省", "杭州市", "西湖区"}) {
            waitFor(name, () -> form.findViewById(R.id.rv_list) != null && withText(form.findViewById(R.id.rv_list), name) != null);
            click(withText(form.findViewById(R.id.rv_list), name));
        }
        waitFor("region", () -> "浙江省杭州市西湖区".equals(text(form, R.id.tv_city)));
        click(form.findViewById(R.id.btn_save));
        waitFor("created", () -> "新增地址成功".equals(ShadowToast.getTextOfLatestToast()));

        SelectShipAddressActivity list = open(SelectShipAddressActivity.class, new Intent().putExtra("ship_address_id", ""));
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor("list", () -> rv.getChildCount() == 1);
        // The one saved address shows its default tag and the edit button, in layout order.
        assertEquals(List.of("李雷", "13812345678", "默认", "浙江省杭州市西湖区文三路99号", "编辑"), texts(rv));
        click(row(rv, 0).findViewById(R.id.fl_edit));
        CreateEditShipAddressActivity edit = opened(list, CreateEditShipAddressActivity.class);
        waitFor("loaded", () -> "李雷".equals(text(edit, R.id.et_name)) && edit.findViewById(R.id.btn_save).isEnabled());
        ((TextView) edit.findViewById(R.id.et_name)).setText("韩梅梅");
        click(edit.findViewById(R.id.btn_save));
        // The list refreshes after the edit page saves, without being reopened.
        waitFor("edited", () -> texts(rv).contains("韩梅梅"));

        click(row(rv, 0).findViewById(R.id.fl_edit));
        CreateEditShipAddressActivity again = opened(list, CreateEditShipAddressActivity.class);
        waitFor("loaded", () -> "韩梅梅".equals(text(again, R.id.et_name)));
        click(again.findViewById(R.id.tv_delete));
        confirmDialog("确认是否删除该地址");
        // With no addresses left, the list shows its empty message.
        waitFor("deleted", () -> rv.getAdapter().getItemCount() == 0
                && texts(list.getWindow().getDecorView()).contains("暂时没有收货地址信息"));
    }

    @Test
    public void orderAndRefundListsByState() {
        MallOrderListActivity page = open(MallOrderListActivity.class, null);
        RecyclerView all = list(page, OrderListTabFragment.class, "全部", AllOrderListFragment.class);
        // The first page holds five orders.
        waitFor("first page", () -> all.getAdapter().getItemCount() == 5);
        // autoLoadMore returns a boolean, so it is retried as the condition until it starts
        // loading.
        waitFor("load more", ((SmartRefreshLayout) ((View) all.getParent()).findViewById(R.id.srl))::autoLoadMore);
        // A second page brings the total to 7; the last item is the oldest order, in business
        // status 3.
        waitFor("second page", () -> all.getAdapter().getItemCount() == 7);
        MallOrderInfo oldest = ((OrderAdapter) all.getAdapter()).getItem(6);
        assertEquals(3, oldest.getBusinessStatus());

        RecyclerView waitSend = list(page, OrderListTabFragment.class, "待发货", WaitSendOrderListFragment.class);
        waitFor("wait send", () -> waitSend.getChildCount() == 1);
        assertTrue(texts(waitSend).containsAll(List.of("支付成功", "乳清蛋白粉", "共1件商品", "合计：¥168.00")));

        // Changes the page size in StubServer's store before the refund tab loads, so three
        // refunds need two pages: 2, then 3.
        StubServer.get().store.section("mall").put("pageSize", 2);
        click(page.findViewById(R.id.fl_refund));
        RecyclerView refunds = list(page, RefundOrderListTabFragment.class, "全部", RefundAllOrderListFragment.class);
        waitFor("first refunds", () -> refunds.getAdapter().getItemCount() == 2);
        waitFor("load more", ((SmartRefreshLayout) ((View) refunds.getParent()).findViewById(R.id.srl))::autoLoadMore);
        waitFor("refunds", () -> refunds.getAdapter().getItemCount() == 3);
        RecyclerView refunding = list(page, RefundOrderListTabFragment.class, "退款中", RefundingOrderListFragment.class);
        waitFor("refunding", () -> refunding.getChildCount() == 1 && texts(refunding).contains("全麦苏打饼干"));
    }

    @Test
    public void orderDetailCountdownCancelAndDelete() throws Exception {
        String address = addAddress();
        // Two cart lines, then confirm-order returns the out_trade_no that create-order needs, as
        // the app's checkout would do.
        api("customer/product-cart/add", "sku", "p4-0", "count", "1");
        api("customer/product-cart/add", "sku", "p6-0", "count", "1");
        String confirm = ((JSONObject) api("customer/product-order/confirm-order", "platform_type", "2")).getString("out_trade_no");
        Object group = api("customer/product-order/create-order", "address_id", address, "out_trade_no", confirm, "platform_type", "2");

        MallOrderListActivity page = open(MallOrderListActivity.class, null);
        RecyclerView all = list(page, OrderListTabFragment.class, "全部", AllOrderListFragment.class);
        waitFor("order", () -> all.getChildCount() > 0 && texts(row(all, 0)).containsAll(List.of("待支付", "共2件商品")));
        click(row(all, 0));
        MallOrderDetailActivity detail = opened(page, MallOrderDetailActivity.class);
        waitFor("detail", () -> "等待支付".equals(text(detail, R.id.tv_order_status_name)));
        // The data from create-order is what the detail page shows as the order number.
        assertEquals(group, text(detail, R.id.tv_order_sn));
        // Allows 14 or 15 minutes left, since the waits have moved the clock on since the order
        // was made.
        assertTrue(text(detail, R.id.tv_timer), text(detail, R.id.tv_timer).matches("订单将于00:1[45]:\\d\\d后自动关闭"));

        click(detail.findViewById(R.id.tv_cancel));
        confirmDialog("确定取消订单");
        // Cancelling swaps the timer for the delete button.
        waitFor("cancelled", () -> "已取消".equals(text(detail, R.id.tv_order_status_name)) && detail.findViewById(R.id.tv_delete).isShown());
        assertFalse(detail.findViewById(R.id.tv_timer).isShown());
        // The list page, still open behind, updates its row without being reopened.
        waitFor("list follows", () -> texts(row(all, 0)).contains("已取消"));

        click(detail.findViewById(R.id.tv_delete));
        confirmDialog("确定删除订单");
        // Deleting closes the detail page and drops the order from the list.
        waitFor("deleted", () -> detail.isFinishing() && !texts(row(all, 0)).contains("共2件商品"));
    }

    @Test
    public void askToCancelAPaidOrder() {
        MallOrderListActivity page = open(MallOrderListActivity.class, null);
        RecyclerView waitSend = list(page, OrderListTabFragment.class, "待发货", WaitSendOrderListFragment.class);
        waitFor("wait send", () -> waitSend.getChildCount() == 1);
        click(row(waitSend, 0));
        MallOrderDetailActivity detail = opened(page, MallOrderDetailActivity.class);
        // The more button shows once the paid order's detail has loaded.
        waitFor("detail", () -> detail.findViewById(R.id.tv_more).isShown());
        click(detail.findViewById(R.id.tv_more));
        // The menu is a PopupWindow, not a dialog, so it is found through the application shadow.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(more.getContentView().findViewById(R.id.tv_refund_order));
        confirmDialog("确定是否申请取消订单？\n审核通过后支付金额会退回原账户");
        waitFor("asked", () -> "申请已提交,请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // After the request is sent, the order leaves the wait-to-send list.
        waitFor("list follows", () -> !texts(waitSend).contains("乳清蛋白粉"));
        click(page.findViewById(R.id.fl_refund));
        RecyclerView refunding = list(page, RefundOrderListTabFragment.class, "退款中", RefundingOrderListFragment.class);
        // The refunding tab then holds the one refund it started with plus this order.
        waitFor("refunding", () -> refunding.getChildCount() == 2 && texts(refunding).contains("乳清蛋白粉"));
    }

    @Test
    public void expressTracking() {
        MallOrderListActivity page = open(MallOrderListActivity.class, null);
        RecyclerView sent = list(page, OrderListTabFragment.class, "待收货", WaitReceiveOrderListFragment.class);
        waitFor("sent", () -> sent.getChildCount() == 1);
        click(row(sent, 0).findViewById(R.id.tv_express));
        MallOrderExpressInfoActivity express = opened(page, MallOrderExpressInfoActivity.class);
        RecyclerView rv = express.findViewById(R.id.rv);
        // Four tracking steps, with at least two laid out so that rows 0 and 1 can be compared.
        waitFor("steps", () -> rv.getAdapter().getItemCount() == 4 && rv.getChildCount() > 1);
        assertEquals("顺丰速运", text(express, R.id.tv_express_name));
        assertEquals("SF1002003001", text(express, R.id.tv_express_sn));
        TextView newest = row(rv, 0).findViewById(R.id.tv_express_status);
        assertEquals("快件正在派送中，派送员：李师傅 13900009999", newest.getText().toString());
        // The newest step, at row 0, uses color B1, while older steps use D8.
        assertEquals(ResourceUtils.getColor(R.color.B1), newest.getCurrentTextColor());
        assertEquals(ResourceUtils.getColor(R.color.D8), ((TextView) row(rv, 1).findViewById(R.id.tv_express_status)).getCurrentTextColor());
    }
}
