/*
 * Runs each payment flow under Robolectric against StubServer: buying VIP, buying a course from
 * its detail page, asking a paid question, and paying a shop order from the confirm page and from
 * the order detail page. Most tests first pay with PayTask.service left at its class-load value
 * and assert the failure UI. They then install payForReal and pay again. payForReal posts the
 * success notice to the order's notify_url before answering, so the server already holds the paid
 * order when the app reads the result. Each test's state is held in token, host and lastClick, and
 * setUp rebuilds all three. tearDown puts the static PayTask.service back so a paying test cannot
 * leak into the next one.
 */
package com.peldadex.ysrjlapp.ui.common.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.CreateQuestionActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LessonDetailActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LessonPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.QuestionSendSuccessActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPaySuccessActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.view.LessonPaySuccessDialog;
import com.peldadex.ysrjlapp.ui.mall.confirmOrder.ConfirmOrderActivity;
import com.peldadex.ysrjlapp.ui.mall.orderDetail.MallOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four payments through the app's pages: unpaid as the payment stand-in answers, then paid in the test. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Captured when the class initialises, before any test swaps PayTask.service; tearDown writes
     * it back after every test.
     */
    private static final PayTask.Service UNPAID = PayTask.service;
    /**
     * The toast text the pay pages show when the pay result is not a success; unpaidToast waits
     * for exactly this text.
     */
    private static final String PAY_FAILED = "支付失败，请重试";
    private String token;
    private FragmentActivity host;
    /**
     * Wall-clock time of the last tap; click uses it to keep taps at least 600 ms apart.
     */
    private long lastClick;

    @Before
    public void setUp() throws Exception {
        // The process reset comes first, then StubServer.start, then the sign-in; the token kept
        // here is what api sends with every form.
        TestSupport.freshProcess();
        StubServer.start();
        token = TestSupport.signIn("13900000801").getString("token");
        // host is a bare activity used only as the starting point for startPage calls, so
        // opened(host, …) finds the page it launched.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PayTask.service = UNPAID;
    }

    /** Test only: the pay channel takes the money and sends the server its notice, as Alipay would. */
    private static void payForReal() {
        // The order string is "key=value&key=value" with URL-encoded values. Each pair is split at
        // its first '=', so every pair must contain one. Values are decoded after the split, so an
        // '&' inside an encoded value does not break a pair.
        PayTask.service = orderInfo -> {
            Map<String, String> order = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                order.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
            }
            // biz_content is JSON, and its out_trade_no and total_amount are echoed unchanged into
            // the notice so the server can match and check the order.
            JSONObject biz = JSON.parseObject(order.get("biz_content"));
            // The server's notice route must answer the literal "success"; any other reply fails
            // the test inside the pay call.
            assertEquals("success", post(order.get("notify_url"), "trade_status=TRADE_SUCCESS&out_trade_no="
                    + biz.getString("out_trade_no") + "&total_amount=" + biz.getString("total_amount")));
            Map<String, String> answer = new HashMap<>();
            // "9000" is the resultStatus Alipay returns for a completed payment, and it is what
            // moves the app onto its success path.
            answer.put("resultStatus", "9000");
            answer.put("result", "");
            return answer;
        };
    }

    /**
     * A POST with a UTF-8 body; setDoOutput is what makes HttpURLConnection send one. An
     * IOException, including the one getInputStream throws on an HTTP error status, is rethrown
     * unchecked, so callers and lambdas need no throws clause.
     */
    private static String post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(UTF_8));
            }
            return new String(connection.getInputStream().readAllBytes(), UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A route of the server stand-in as this user, to set up what other jobs made. */
    private JSONObject api(String path, String form) {
        // The form is appended as given, after the token, and is not encoded here.
        JSONObject answer = JSON.parseObject(post(StubServer.baseUrl() + path, "token=" + token + "&" + form));
        // Every route used here must answer code 0; the failure message is the whole answer, so
        // the server's reason shows in the test report.
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
        return answer;
    }

    /**
     * Polls up to 15 s of wall time. Each round idles 100 ms of main-looper clock, so delayed
     * posts can run, then calls TestSupport.settle(10). On timeout it throws an AssertionError
     * that names what was awaited.
     */
    private static void until(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TestSupport.settle(10);
        }
    }

    /** A tap past the double-click guards (clock and wall time). */
    private void click(View view) {
        // One second of looper clock satisfies a guard that reads the Android clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This waits out the rest of 600 ms of real time since the last tap. For example, a last
        // tap 250 ms ago gives settle(350); a gap already past 600 ms gives settle(0).
        TestSupport.settle(Math.max(0, lastClick + 600 - System.currentTimeMillis()));
        view.performClick();
        lastClick = System.currentTimeMillis();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one launch. The
     * controller is returned so callers can drive the page's lifecycle, as buyCourseFromItsDetail
     * does.
     */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> page) {
        Intent[] next = new Intent[1];
        until(page.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(page.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(page, next[0]).setup();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the pay button, picks Alipay in the pay-type sheet and confirms. */
    private void payByAlipay(Activity page, View button) {
        // Waits until no earlier sheet is on the page, so the check below cannot pass on a sheet
        // left from a previous payment.
        until("sheet gone", () -> page.findViewById(R.id.ll_zfb) == null);
        // the pay types come in their own answer; until they have come, a tap only asks for them again
        until("pay types", () -> {
            if (page.findViewById(R.id.ll_zfb) == null) {
                click(button);
            }
            // The sheet must be shown, not only present in the view tree.
            return page.findViewById(R.id.ll_zfb) != null && page.findViewById(R.id.ll_zfb).isShown();
        });
        View zfb = page.findViewById(R.id.ll_zfb);
        click(zfb);
        // The confirm button is looked up in the Alipay row's parent, so it belongs to this same
        // sheet and not to the page.
        click(((View) zfb.getParent()).findViewById(R.id.tv_confirm));
    }

    private static void unpaidToast() {
        until(PAY_FAILED, () -> PAY_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts keeps a later wait on the latest toast from matching this one.
        ShadowToast.reset();
    }

    @Test
    public void buyVipThenRenew() {
        VipPayActivity page = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        ViewGroup options = page.findViewById(R.id.vip_options);
        // The three options arrive in a server answer, so the test waits for them before it reads
        // the page.
        until("options", () -> options.getChildCount() == 3);
        assertEquals("会员开通", text(page, R.id.tv_title));
        // The second option's price becomes the shown amount.
        click(options.getChildAt(1));
        assertEquals("¥78.00", text(page, R.id.tv_amount));
        payByAlipay(page, page.findViewById(R.id.tv_confirm));
        unpaidToast();
        // After a failed payment the button still offers a first purchase.
        assertEquals("立即开通", text(page, R.id.tv_confirm));

        payForReal();
        payByAlipay(page, page.findViewById(R.id.tv_confirm));
        VipPaySuccessActivity done = opened(page, VipPaySuccessActivity.class).get();
        assertEquals("开通会员成功", text(done, R.id.tv_success_tips));
        // A freshly built page reads the membership again; its title switches to the renew text
        // once the member answer arrives.
        VipPayActivity renew = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        until("member", () -> "会员续费".equals(text(renew, R.id.tv_title)));
        assertTrue(text(renew, R.id.tv_end_at).startsWith("到期时间 "));
        assertEquals("立即续费", text(renew, R.id.tv_confirm));
    }

    @Test
    public void leavingRightAfterPayingStopsTheResultQuery() {
        // The controller is kept so the page can be destroyed while the result query after payment
        // is still pending.
        ActivityController<VipPayActivity> controller = Robolectric.buildActivity(VipPayActivity.class).setup();
        VipPayActivity page = controller.get();
        ViewGroup options = page.findViewById(R.id.vip_options);
        until("options", () -> options.getChildCount() == 3);
        payForReal();
        payByAlipay(page, page.findViewById(R.id.tv_confirm));
        until("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The page is torn down right after the success toast; the looper then runs 3 s and real
        // time runs 500 ms, giving any leftover query time to fire.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.settle(500);
        // No success page may start once the page is destroyed.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void buyCourseFromItsDetail() {
        LessonDetailActivity.startPage(host, "11");
        ActivityController<LessonDetailActivity> detail = opened(host, LessonDetailActivity.class);
        TextView buy = detail.get().findViewById(R.id.btn_buy);
        // Both conditions are needed: the content shows before the buy button's label is set from
        // the purchase state.
        until("detail", () -> detail.get().findViewById(R.id.ll_content).isShown() && "立即购买".equals(buy.getText().toString()));
        click(buy);
        LessonPayActivity page = opened(detail.get(), LessonPayActivity.class).get();
        // The detail page is paused and stopped as if covered by the order page;
        // restart().resume() later brings it back and makes it reload.
        detail.pause().stop();
        until("order page", () -> page.findViewById(R.id.ll_content).isShown());
        assertEquals("99.00", text(page, R.id.tv_pay_price));
        TestSupport.settle(300);
        payByAlipay(page, page.findViewById(R.id.btn_commit));
        unpaidToast();

        payForReal();
        payByAlipay(page, page.findViewById(R.id.btn_commit));
        // A successful course payment finishes the order page and leaves the success toast.
        until("bought", page::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        detail.restart().resume();
        until("success dialog", () -> ShadowDialog.getLatestDialog() instanceof LessonPaySuccessDialog);
        // The reloaded detail shows the course as bought.
        until("reloaded", () -> "已购课,去学习".equals(buy.getText().toString()));
    }

    @Test
    public void askPaidQuestion() {
        for (int i = 0; i < 2; i++) {
            // Two questions are posted straight to the server first, using up this user's free
            // questions, so the page below offers the paid one at 9.90.
            api("customer/question-and-answer/edit", "question_content=free" + i + "&anonymous=0&question_image=[]");
        }
        CreateQuestionActivity.startPage(host, "");
        CreateQuestionActivity page = opened(host, CreateQuestionActivity.class).get();
        until("price", () -> page.findViewById(R.id.fl_bottom).isShown());
        assertEquals("付费提问", text(page, R.id.btn_send));
        assertEquals("9.90", text(page, R.id.tv_bottom_price));
        RecyclerView rows = page.findViewById(R.id.rv);
        until("input", () -> rows.findViewHolderForAdapterPosition(0) != null);
        ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_content)).setText("空腹血糖偏高怎么吃？");
        payByAlipay(page, page.findViewById(R.id.btn_send));
        unpaidToast();

        payForReal();
        payByAlipay(page, page.findViewById(R.id.btn_send));
        opened(page, QuestionSendSuccessActivity.class);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Gives the user a default address and one cart item (sku p4-0, count 1), then returns the new
     * address id for create-order.
     */
    private String addressAndCart() {
        String address = api("customer/address/add-or-modify-customer-address", "customer_name=李雷&customer_phone=13812345678"
                + "&detail_number=文三路99号&province=浙江省&city=杭州市&district=西湖区&default_address=1").getJSONObject("data").getString("id");
        api("customer/product-cart/add", "sku=p4-0&count=1");
        return address;
    }

    @Test
    public void payShopOrderOnConfirm() {
        addressAndCart();
        ConfirmOrderActivity.startPageFromCart(host);
        ConfirmOrderActivity page = opened(host, ConfirmOrderActivity.class).get();
        // the address and the order (its total) come in two answers
        until("address and order", () -> page.findViewById(R.id.btn_confirm).isEnabled() && !text(page, R.id.tv_amount).isEmpty());
        // Kept to compare with the success page, which shows the same amount without the "¥" sign.
        String amount = text(page, R.id.tv_amount);
        payByAlipay(page, page.findViewById(R.id.btn_confirm));
        // A failed shop-order payment shows a retry AlertDialog instead of a toast; its positive
        // button closes it before the second try.
        until("retry", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的订单支付失败，请尽快完成支付", shadowOf(retry).getMessage().toString());
        click(retry.getButton(AlertDialog.BUTTON_POSITIVE));

        payForReal();
        payByAlipay(page, page.findViewById(R.id.btn_confirm));
        MallPaySuccessActivity done = opened(page, MallPaySuccessActivity.class).get();
        assertEquals(amount, "¥" + text(done, R.id.tv_payment));
        click(done.findViewById(R.id.tv_order_detail));
        MallOrderDetailActivity detail = opened(done, MallOrderDetailActivity.class).get();
        // Paid means the status line shows and the pay button is hidden.
        until("paid", () -> detail.findViewById(R.id.tv_order_status_name).isShown() && !detail.findViewById(R.id.tv_pay).isShown());
    }

    @Test
    public void payShopOrderFromItsDetail() {
        String address = addressAndCart();
        // The order is made through the API first: confirm-order gives an out_trade_no, and
        // create-order turns it, together with the address, into an order group whose id the
        // detail page opens.
        String confirm = api("customer/product-order/confirm-order", "platform_type=2").getJSONObject("data").getString("out_trade_no");
        String group = api("customer/product-order/create-order", "address_id=" + address + "&out_trade_no=" + confirm
                + "&platform_type=2").getString("data");
        MallOrderDetailActivity.startPageGroup(host, group);
        MallOrderDetailActivity page = opened(host, MallOrderDetailActivity.class).get();
        until("unpaid", () -> "等待支付".equals(text(page, R.id.tv_order_status_name)));
        // Real time passes before the first tap on the detail page.
        TestSupport.settle(300);
        payByAlipay(page, page.findViewById(R.id.tv_pay));
        unpaidToast();

        payForReal();
        payByAlipay(page, page.findViewById(R.id.tv_pay));
        // The page refreshes itself after payment: the status leaves the waiting text and the pay
        // button hides.
        until("paid", () -> !"等待支付".equals(text(page, R.id.tv_order_status_name)) && !page.findViewById(R.id.tv_pay).isShown());
        assertEquals("支付宝", text(page, R.id.tv_pay_type));
    }
}
