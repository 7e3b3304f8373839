/*
 * Server stand-in: the paths of the update area. common/version/check compares the app's version with the versions in
 * the "update" section (kind draft = not published, optional, forced, withdrawn = its users are told to uninstall) and
 * answers UpdateResponse's type 1 none / 2 optional / 3 forced / 4 uninstall; common/version/apk serves the APK of a
 * published version (a small zip made from its name, so its md5 is stable).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UpdateRoutes {

    private UpdateRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.open("common/version/check", r -> check(store, r));
        server.open("common/version/apk", r -> {
            JSONObject version = find(store.list("update", "versions"), r.require("version_name"));
            if (version == null || !published(version)) {
                throw new StubServer.Reply(404, "安装包不存在");
            }
            return new StubServer.Raw("application/vnd.android.package-archive", apk(version.getString("version_name")));
        });
    }

    private static Object check(Store store, StubServer.Request r) {
        String appVersion = r.require("app_version");
        if (!store.section("update").getString("package_name").equals(r.get("package_name"))) {
            throw new StubServer.Reply(400, "未知的应用");
        }
        JSONArray versions = store.list("update", "versions");
        JSONObject mine = find(versions, appVersion);
        JSONObject newest = null;
        boolean forced = false;
        for (int i = 0; i < versions.size(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (published(v) && compare(v.getString("version_name"), appVersion) > 0) {
                forced |= "forced".equals(v.getString("kind"));
                if (newest == null || compare(v.getString("version_name"), newest.getString("version_name")) > 0) {
                    newest = v;
                }
            }
        }
        JSONObject answer = new JSONObject(true);
        if (mine != null && "withdrawn".equals(mine.getString("kind"))) {
            answer.put("type", 4);
        } else {
            answer.put("type", newest == null ? 1 : forced ? 3 : 2);
        }
        if (newest == null) {
            answer.put("version_name", appVersion);
            return answer;
        }
        String name = newest.getString("version_name");
        answer.put("version_name", name);
        answer.put("update_log", newest.getString("update_log"));
        answer.put("md5", md5(apk(name)));
        answer.put("apk_url", StubServer.baseUrl() + "common/version/apk?version_name=" + name);
        return answer;
    }

    private static boolean published(JSONObject version) {
        String kind = version.getString("kind");
        return "optional".equals(kind) || "forced".equals(kind);
    }

    private static JSONObject find(JSONArray versions, String name) {
        for (int i = 0; i < versions.size(); i++) {
            if (versions.getJSONObject(i).getString("version_name").equals(name)) {
                return versions.getJSONObject(i);
            }
        }
        return null;
    }

    /** Compares dotted versions part by part as numbers ("1.10.0" > "1.9.2"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The APK of a version: a zip of about 40 KB whose bytes follow from the version name alone. */
    static byte[] apk(String versionName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry manifest = new ZipEntry("version.txt");
            manifest.setTime(0);
            zip.putNextEntry(manifest);
            zip.write(("com.peldadex.ysrjlapp " + versionName).getBytes(StandardCharsets.UTF_8));
            ZipEntry payload = new ZipEntry("classes.dex");
            payload.setTime(0);
            zip.putNextEntry(payload);
            byte[] filler = new byte[40 * 1024];
            new Random(versionName.hashCode()).nextBytes(filler);
            zip.write(filler);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
