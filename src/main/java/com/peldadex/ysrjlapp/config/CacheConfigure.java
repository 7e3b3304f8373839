/*
 * Resolves the directory for download caching. It prefers the app's external cache directory plus
 * "/DownloadCache". If that fails, it falls back to the same subfolder under the external storage
 * root. Either way, the folder is created when it does not already exist.
 */
package com.peldadex.ysrjlapp.config;

import android.content.Context;
import android.os.Environment;

import com.peldadex.framework.utils.DebugLog;

import java.io.File;

/**
 * 配置缓存目录
 */
public class CacheConfigure {

    public static final String RECORD_FILE_CACHE_DIR = "/Record";//录音存放地址
    // 下载缓存地址
    private static final String DOWNLOAD_CACHE_DIR = "/DownloadCache";
    private static final String TAG = "CacheConfigure";

    /**
     * 获得下载缓存路径
     */
    public static File getDownloadCacheDir(Context ctx) {
        File file;


        try {
            DebugLog.d("TTT", "File----> ctx:: " + ctx);
            DebugLog.d("TTT", "File----> ctx.getExternalCacheDir()::  " + ctx.getExternalCacheDir());
            File externalCacheDir = ctx.getExternalCacheDir();
            // getExternalCacheDir can return null when shared storage is not available. Throwing
            // here sends that case to the catch-block fallback, instead of concatenating the path
            // "null/DownloadCache".
            if (externalCacheDir == null) {
                throw new IllegalStateException("external cache dir unavailable");
            }
            file = new File(externalCacheDir + DOWNLOAD_CACHE_DIR);
            if (!file.exists()) {
                DebugLog.d(TAG, "getDownloadCacheDir no exists");
                // The boolean from mkdirs is not checked, so the returned File is the path whether
                // or not the directory was created.
                file.mkdirs();
            }
        } catch (Exception e) {
            DebugLog.d("TTT", "File----> Environment.getExternalStorageDirectory()::  " + Environment.getExternalStorageDirectory());
            file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_CACHE_DIR);
            if (!file.exists()) {
                DebugLog.d(TAG, "getDownloadCacheDir no exists");
                file.mkdirs();
            }
        }
        return file;
    }
}
