/*
 * Small static helpers for lenient float parsing, turning string collections into presence maps,
 * null-safe emptiness checks, UTF-8 URL encoding and decoding that fall back to the input, a
 * password pattern check, and device identifier lookup. getImei asks the telephony service
 * directly. getDeviceId reads only values stored in CommonSp and prefers the stored IMEI over the
 * stored UUID.
 */
package com.peldadex.ysrjlapp.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.collection.CollectionUtils;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.storage.sp.CommonSp;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final String CHARSET = "UTF-8";

    public static float parseFloat(String text) {
        // Null, empty or unparseable text returns -1, so a real -1 cannot be told apart from
        // failure.
        float result = -1;
        if(!TextUtils.isEmpty(text)) {
            try {
                result = Float.parseFloat(text);
            } catch (NumberFormatException e) {
            }
        }

        return result;
    }

    public static HashMap<String, Boolean> collection2Map(Collection<String> collection) {
        // The map is never null; duplicate strings collapse into one key, and every value is true,
        // so only key presence carries meaning.
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        if (!isEmpty(collection)) {
            for (String string : collection) {
            	map.put(string, true);
            }
        }
        return map;
    }

    public static boolean isEmpty(Map pmap) {
        return pmap == null || pmap.size() == 0;
    }

    public static boolean isContains(HashMap<String, Boolean> map, String value) {
        // Null-safe: a null or empty map reports false for any value.
        return isEmpty(map) ? false : map.containsKey(value);
    }

    public static boolean isEmpty(Collection collection) {
        return CollectionUtils.isEmpty(collection);
    }

    public static String urlEncode(String text) {
    	try {
    		// URLEncoder encodes spaces as '+'. Any exception is logged and the original text is
    		// returned unchanged.
    		return URLEncoder.encode(text, CHARSET);
		} catch (Exception e) {
			DebugLog.i(e.getMessage());
		}
        return text;
    }

    public static String urlDecode(String text) {
    	try {
    		// Malformed percent escapes make URLDecoder throw; the text is then returned
    		// undecoded.
    		return URLDecoder.decode(text, CHARSET);
		} catch (Exception e) {
			DebugLog.i(e.getMessage());
		}
        return text;
    }

    /**
     * 密码是否符合要求
     * @param pass String
     * @return boolean
     */
    public static boolean isPassworkOk(String pass) {
        // matches() tests the whole string: 6 to 16 characters, none in the CJK ideograph range
        // U+4E00 to U+9FA5. The pattern is compiled again on every call.
        String reg = "[^\\u4e00-\\u9fa5]{6,16}$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(pass);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 获取设备imei
     *
     * @return
     */
    public static String getImei() {
        try {
            // Any exception is logged and converted to the empty-string result, the same as a null
            // or empty device id.
            TelephonyManager tm = (TelephonyManager) YsrjlApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                String deviceId = tm.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
            }
        } catch (Exception e) {
            DebugLog.d(e.getMessage());
        }
        return "";
    }

    /**
     * 获取设备号码 : imei或uuid
     *
     * @return
     */
    public static String getDeviceId() {
        // Stored values are used here, not a fresh getImei() call; the UUID is the fallback only
        // when no IMEI is stored.
        String imei = CommonSp.getIMEI();
        if (TextUtils.isEmpty(imei)) {
            imei = CommonSp.getDeviceUuid();
        }
        return imei;
    }
}
