/*
 * Drives LoginActivity under Robolectric against a StubServer started for each test. The tests
 * cover SMS-code login, one-tap login, the terms page, the invalid-token logout dialog and a
 * closed account's login attempt. setUp calls TestSupport.freshProcess, then starts the server,
 * then builds the activity through its full lifecycle. Tests act through view ids and read results
 * from Robolectric shadows (toasts, dialogs, started intents), from AccountSp and from the
 * server's store. Asynchronous work is awaited with TestSupport.waitFor, which polls a condition,
 * or with settle, which waits a fixed time.
 */
package com.peldadex.ysrjlapp.ui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Eleven digits, used as the valid number; the server's smsCodes map is read back with this
     * key.
     */
    private static final String PHONE = "13912345678";
    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() {
        // Runs before the server starts and the activity is built, so both begin after the reset.
        TestSupport.freshProcess();
        server = StubServer.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private TextView view(int id) {
        return login.findViewById(id);
    }

    /**
     * The countdown text only appears once the code request has gone through, so callers may read
     * the code from server.store.smsCodes right after this returns.
     */
    private void requestCode() {
        view(R.id.et_phone).setText(PHONE);
        view(R.id.tv_vertify_code).performClick();
        TestSupport.waitFor("countdown", () -> view(R.id.tv_vertify_code).getText().toString().contains("秒后再试"));
    }

    /**
     * Each call removes the next intent from the activity shadow's queue. An intent for another
     * screen, seen in one waitFor poll, is gone for later polls. Returns null when nothing is
     * queued.
     */
    private String startedActivity() {
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void smsCodeCountsDownAndMalformedPhoneIsRefused() {
        // Seven digits against PHONE's eleven, so the click is refused before any request: the
        // toast shows and the server stores no code.
        view(R.id.et_phone).setText("1391234");
        view(R.id.tv_vertify_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.smsCodes.isEmpty());

        requestCode();
        assertFalse(view(R.id.tv_vertify_code).isEnabled());
        // The server keeps a six-character code under PHONE once the request succeeds.
        assertEquals(6, server.store.smsCodes.get(PHONE).length());
    }

    @Test
    public void loginWithSmsCodeKeepsTokenAndOpensMain() {
        requestCode();
        // The agreement box is ticked first so the login click reaches the code check.
        login.<android.widget.CheckBox>findViewById(R.id.cb_agree).setChecked(true);
        // Always types a code that differs from the stored one: if the server holds "000000" it
        // types "111111", otherwise "000000". This makes the first attempt fail with the error
        // toast and leave AccountSp logged out.
        view(R.id.et_vertify_code).setText("000000".equals(server.store.smsCodes.get(PHONE)) ? "111111" : "000000");
        view(R.id.bt_login).performClick();
        TestSupport.waitFor("error toast", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountSp.isLogin());

        view(R.id.et_vertify_code).setText(server.store.smsCodes.get(PHONE));
        view(R.id.bt_login).performClick();
        TestSupport.waitFor("main page", () -> MainActivity.class.getName().equals(startedActivity()));
        // The saved token must equal the token the server issued to the only user in its store.
        assertEquals(server.store.users.values().iterator().next().getString("token"), AccountSp.getToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void oneTapLoginThroughTheSignInService() {
        View oneTap = login.findViewById(R.id.ll_onkey_login);
        TestSupport.waitFor("one-tap entry", () -> oneTap.getVisibility() == View.VISIBLE);
        oneTap.performClick();
        // Gives the sign-in page dialog 100 ms to show before it is read as the latest dialog.
        TestSupport.settle(100);
        Dialog page = ShadowDialog.getLatestDialog();
        // The button is found by its label through a depth-first search of the dialog's view tree.
        findButton((ViewGroup) page.getWindow().getDecorView(), "同意协议并一键登录").performClick();
        TestSupport.waitFor("main page", () -> MainActivity.class.getName().equals(startedActivity()));
        assertFalse(page.isShowing());
        // The account is created with the number the auth helper reports, not a typed one.
        assertEquals(PhoneNumberAuthHelper.DEVICE_NUMBER, server.store.users.values().iterator().next().getString("phone"));
        assertTrue(AccountSp.isLogin());
    }

    @Test
    public void termsPageOpensFromLogin() throws Exception {
        view(R.id.tv_regist_item).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegistItemServiceActivity terms = Robolectric.buildActivity(RegistItemServiceActivity.class, intent).setup().get();
        WebView web = terms.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(StubServer.baseUrl() + "h5/regist-item", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>用户服务条款和隐私政策</title>"));
        }
    }

    @Test
    public void invalidTokenShowsLogoutDialogOnceAndLeadsToLogin() {
        TestSupport.signIn(PHONE);
        // With the server's tokens cleared, the token saved by signIn is unknown to the server, so
        // MainActivity's requests are rejected.
        server.store.tokens.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor("logout dialog", () -> !logoutDialogs().isEmpty());
        // Leaves 500 ms for any further rejected request to raise a second dialog, so the count of
        // one below shows that the dialog is raised only once.
        TestSupport.settle(500);
        assertEquals(1, logoutDialogs().size());
        AlertDialog dialog = logoutDialogs().get(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle(100);
        // Read from the application shadow, which records starts from any context, because the
        // dialog belongs to MainActivity and not to login.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AccountSp.isLogin());
    }

    @Test
    public void closedAccountLoginShowsServerMessageInFixedDialog() {
        TestSupport.signIn(PHONE);
        // Closes the signed-in account on the server through the real API, blocking until it
        // answers, before the SMS login is tried.
        ShellRetrofit.getInstance().getShellApi().logoff().toBlocking().first();
        requestCode();
        login.<android.widget.CheckBox>findViewById(R.id.cb_agree).setChecked(true);
        view(R.id.et_vertify_code).setText(server.store.smsCodes.get(PHONE));
        // Clears earlier alert dialogs so the latest one can only come from this login click.
        ShadowAlertDialog.reset();
        view(R.id.bt_login).performClick();
        TestSupport.waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该账号已注销,无法登录", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(null, startedActivity());
    }

    /**
     * Keeps the shown AlertDialogs whose message contains the invalid-login text. String.valueOf
     * turns a null message into "null", so dialogs without a message are skipped rather than
     * failing.
     */
    private static List<AlertDialog> logoutDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
                .map(d -> (AlertDialog) d).filter(d -> String.valueOf(shadowOf(d).getMessage()).contains("登录已失效"))
                .collect(Collectors.toList());
    }

    /**
     * Depth-first search in child order that returns the first Button whose text equals the label,
     * descending into nested groups. Returns null when no button matches.
     */
    private static Button findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findButton((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
