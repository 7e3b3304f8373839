/*
 * Helpers for the update flow: finding and verifying a cached apk by md5, comparing dotted version
 * strings, formatting string resources, and opening the system install and uninstall screens.
 * isAlreadyDownload builds the cache path and delegates to validateMd5. install builds its intent
 * with getInstallApkIntent and turns any failure into a toast.
 */
package com.peldadex.common.update.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.FileUtils;
import com.peldadex.framework.utils.MD5Utils;
import com.peldadex.framework.utils.Toasts;

import java.io.File;

/**
 * 在线更新工具类
 */
public class UpdateUtils {
    /**
     * Fallback package for uninstall when AndroidUtils returns an empty name.
     */
    public static final String DEFAULT_PCK_NAME = "com.peldadex.mealorder";

    //是否已经下载过最新的APK,如果是则取出file返回
    public static File isAlreadyDownload(Context mContext, UpdateResponse lastVersionTask) {
        File apk = null;
        try {
            // The cache file name is the expected md5 plus APK_SUFFIX. Any exception, including
            // one from a null response, yields null.
            String md5 = lastVersionTask.getMd5() + UpdateConstants.APK_SUFFIX;
            File file = new File(FileUtils.createApkDir(mContext), md5);
            apk = validateMd5(file, lastVersionTask.getMd5()) ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apk;
    }

    /**
     * 校验下载文件md5(apk文件或者资源文件)
     *
     * @param apkFile
     * @param serviceMd5
     * @return
     */
    public static boolean validateMd5(File apkFile, String serviceMd5) {
        // A missing file fails without hashing. An empty hash also fails but leaves the file in
        // place.
        if (!FileUtils.isExist(apkFile)) {
            return false;
        }
        String localMd5 = MD5Utils.encryptMD5File2String(apkFile);
        DebugLog.d("update", "localMd5:" + localMd5 + " serviceMd5:" + serviceMd5);
        if (TextUtils.isEmpty(localMd5)) {
            return false;
        }
        // A hash that differs even ignoring case, or a null expected md5, deletes the file, so the
        // next check finds no file.
        if (!localMd5.equalsIgnoreCase(serviceMd5)) {
            DebugLog.d("validateMd5", "文件不合法");
            FileUtils.deleteFile(apkFile);
            return false;
        }
        return true;
    }

    /**
     * 比较两个版本号的大小
     *
     * @param nowVersion    :"1.2.9",
     * @param receiveVesion :"2.0.1"
     * @return 比较版本号 今天的版本吗较大则返回正数；接受的版本号较大则返回负数；相等返回0<br/>;
     * <ul>
     * <li>如果"1.2.9" compare "2.0.1" 则为 "1.2.9" - "2.0.1" 即返回-1;</li>
     * <li>如果"3.9.1" compare "2.0.1" 则为 "3.9.1" - "2.0.1" 即返回 1;</li>
     * <li>如果"1.2.9" compare "1.2.9" 则为 "1.2.9" - "1.2.9" 即返回 0;</li>
     * </ul>
     */

    public static int compareVersion(String nowVersion, String receiveVesion) {
        // Null and empty count alike, and a set version ranks above an empty one.
        if (TextUtils.isEmpty(nowVersion) && TextUtils.isEmpty(receiveVesion)) {
            return 0;
        }
        if (!TextUtils.isEmpty(nowVersion) && TextUtils.isEmpty(receiveVesion)) {
            return 1;
        }
        if (TextUtils.isEmpty(nowVersion) && !TextUtils.isEmpty(receiveVesion)) {
            return -1;
        }
        if (nowVersion.equals(receiveVesion)) {
            return 0;
        }
        String[] version1Array = nowVersion.split("\\.");
        String[] version2Array = receiveVesion.split("\\.");

        int deference = 0;

        int minLen = Math.min(version1Array.length, version2Array.length);

        for (int i = 0; i < minLen; i++) {
            // A longer numeric segment ranks higher before any character comparison, so 1.10 vs
            // 1.9 gives 2-1 = 1, where plain compareTo would rank 9 above 10.
            deference = version1Array[i].length() - version2Array[i].length();
            if (deference != 0) {
                break;
            }
            // Segments of equal length compare by character and return the code difference, so 1.5
            // vs 1.3 gives 2 rather than 1.
            deference = version1Array[i].compareTo(version2Array[i]);
            if (deference != 0) {
                break;
            }
        }
        // When all shared segments are equal, the version with more segments wins by the count
        // difference: 1.2 vs 1.2.0 gives 2-3 = -1.
        if (deference == 0) {
            return version1Array.length - version2Array.length;
        } else {
            return deference;
        }
    }


    public static String formatString(Context context, int resId, Object... var) {
        // The resource is the format pattern and var supplies its arguments, as with
        // percent_format and the progress value.
        return String.format(context.getString(resId), var);
    }


    public static void install(Context context, File file) {
        // A file that does not exist is dropped with no message.
        if (!FileUtils.isExist(file)) {
            return;
        }
        try {
            // Building the intent happens inside the try, so a FileProvider failure is also
            // reported with the toast.
            context.startActivity(getInstallApkIntent(context,file));
        } catch (Exception e) {
            e.printStackTrace();
            Toasts.showShort("没有发现相应程序");
        }
    }

    public static Intent getInstallApkIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = AndroidUtils.getPackageName() + ".fileprovider";
            DebugLog.d("authority:" + authority);

            Uri uriPther = FileProvider.getUriForFile(context, authority, file);
            intent.setDataAndType(uriPther, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    public static void install(Context context, String filePath) {
        // An empty path becomes null, which the File overload then rejects.
        install(context, TextUtils.isEmpty(filePath) ? null : new File(filePath));
    }


    public static void unInstall(Context context) {
        try {
            String packageName = AndroidUtils.getPackageName();
            // Only ActivityNotFoundException is caught here, and it is shown as a manual-uninstall
            // toast.
            Uri packageURI = Uri.parse("package:" + (TextUtils.isEmpty(packageName) ? DEFAULT_PCK_NAME : packageName));
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            context.startActivity(uninstallIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toasts.showShort(context, "没有发现相应程序，请手动卸载该应用");
        }
    }

}
