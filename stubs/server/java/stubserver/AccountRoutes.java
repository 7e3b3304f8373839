/*
 * Server stand-in: the paths of the account area. SMS codes are issued per phone and written to stdout in place of an
 * SMS; a login (by SMS code, or by the one-tap sign-in stand-in's access code "pns-<phone>-<nonce>") hands out a token;
 * logout drops it, disable-account closes the account. Unread answers: has-un-view counts the entries of the user's
 * state "qa" list "answers" whose "viewed" is not true (the learning area adds answers there).
 * Uploaded pictures are kept in memory and served back at uploads/<id>.<ext>.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountRoutes {

    /** Error codes the app knows: 10005 shows the message in a dialog on the login page. */
    static final int WRONG_INPUT = 10001;
    static final int ACCOUNT_CLOSED = 10005;

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern ACCESS_CODE = Pattern.compile("pns-(1[3-9]\\d{9})-[0-9a-f]+");
    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        server.open("salon/customer/get-sms-code", r -> {
            String phone = r.require("phone");
            if (!PHONE.matcher(phone).matches()) {
                throw new StubServer.Reply(WRONG_INPUT, "手机号格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.smsCodes.put(phone, code);
            System.out.println("[stub-sms] " + phone + " 验证码: " + code);
            return new JSONObject();
        });

        server.open("salon/customer/login-by-sms-app", r -> {
            String phone = r.require("phone");
            String code = store.smsCodes.get(phone);
            if (code == null || !code.equals(r.get("sms_code"))) {
                throw new StubServer.Reply(WRONG_INPUT, "验证码错误或已失效");
            }
            store.smsCodes.remove(phone);
            return signIn(store, phone);
        });

        server.open("salon/customer/login-by-access-code", r -> {
            Matcher matcher = ACCESS_CODE.matcher(r.require("access_code"));
            if (!matcher.matches()) {
                throw new StubServer.Reply(WRONG_INPUT, "一键登录失败,请使用验证码登录");
            }
            return signIn(store, matcher.group(1));
        });

        server.auth("salon/customer/logout", r -> {
            store.tokens.remove(r.get("token"));
            return new JSONObject();
        });

        server.auth("salon/customer/get-by-id", r -> r.user());

        server.auth("salon/customer/disable-account", r -> {
            JSONObject user = r.user();
            user.put("disabled", true);
            store.tokens.values().removeIf(id -> id.equals(user.getString("id")));
            return new JSONObject();
        });

        server.auth("customer/configuration/get-check-show-del-btn",
                r -> store.section("account").getIntValue("showDelBtn"));

        server.auth("customer/push/update-push-token", r -> {
            r.user().put("push_token", r.get("push_token", ""));
            return r.get("push_token", "");
        });

        server.auth("customer/question-and-answer/has-un-view", r -> {
            JSONArray answers = store.state(r.user(), "qa").getJSONArray("answers");
            int count = 0;
            for (int i = 0; answers != null && i < answers.size(); i++) {
                if (!answers.getJSONObject(i).getBooleanValue("viewed")) {
                    count++;
                }
            }
            return count;
        });

        server.open("h5/regist-item", r -> new StubServer.Raw("text/html; charset=utf-8",
                store.section("account").getString("termsHtml").getBytes(StandardCharsets.UTF_8)));

        server.auth("common/upload/image", r -> {
            byte[] bytes = r.files.get("file");
            if (bytes == null || bytes.length == 0) {
                throw new StubServer.Reply(WRONG_INPUT, "请选择要上传的图片");
            }
            String name = r.get("file_name", "picture.jpg");
            String path = "uploads/" + store.nextId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
            String type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            server.open(path, get -> new StubServer.Raw(type, bytes));
            JSONObject data = new JSONObject(true);
            data.put("url", StubServer.baseUrl() + path);
            return data;
        });
    }

    /** Signs the phone in, unless its account was closed. */
    private static JSONObject signIn(Store store, String phone) {
        for (JSONObject user : store.users.values()) {
            if (phone.equals(user.getString("phone")) && user.getBooleanValue("disabled")) {
                throw new StubServer.Reply(ACCOUNT_CLOSED, "该账号已注销,无法登录");
            }
        }
        return store.signIn(phone);
    }
}
