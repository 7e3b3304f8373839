/*
 * Holds one version-check answer, which fastjson fills from the type, version_name, md5, apk_url
 * and update_log keys. It also carries the running download's handler and a stored state. Both are
 * transient and left out of JSON. getSavePath names the package file after the md5.
 * formatUpdateLog builds the dialog text. getState prefers the live handler's state over the
 * stored one.
 */
package com.peldadex.common.update;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.lidroid.xutils.http.HttpHandler;
import com.peldadex.common.update.util.UpdateConstants;
import com.peldadex.framework.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 版本检查的结果；type: 1 无更新，2 可选更新，3 强制更新，4 需卸载
 */
public class UpdateResponse implements Serializable {

    @JSONField(name = "type")
    private int type;
    @JSONField(name = "version_name")
    private String versionName;
    @JSONField(name = "md5")
    private String md5;
    @JSONField(name = "apk_url")
    private String apkUrl;
    @JSONField(name = "update_log")
    private String updateLog;

    // 下载状态，只在本进程内有效
    private transient HttpHandler.State state;
    /**
     * Set while a download task runs; getState reads its state instead of the stored field.
     */
    private transient HttpHandler<File> handler;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    /**
     * 安装包的保存位置：apk 目录下的 "<md5>.apk"，与 UpdateUtils.isAlreadyDownload 查找的一致
     */
    public String getSavePath(Context context) {
        // The file name depends only on md5, so two answers with the same md5 map to the same
        // path.
        return new File(FileUtils.createApkDir(context), md5 + UpdateConstants.APK_SUFFIX).getAbsolutePath();
    }

    /**
     * For example, downloaded true, versionName "2.0" and an empty log give the install question,
     * a blank line, then "最新版本：2.0" with no change section.
     */
    public String formatUpdateLog(boolean downloaded) {
        StringBuilder sb = new StringBuilder();
        if (downloaded) {
            sb.append("最新版本已下载，是否安装？\n\n");
        }
        sb.append("最新版本：").append(versionName);
        // A null or empty log drops the whole change section, heading included.
        if (updateLog != null && updateLog.length() > 0) {
            sb.append("\n\n更新内容\n").append(updateLog);
        }
        return sb.toString();
    }

    /**
     * These annotations keep fastjson from treating state and handler as JSON properties on either
     * read or write.
     */
    @JSONField(serialize = false, deserialize = false)
    public HttpHandler.State getState() {
        // 下载中读下载任务的当前状态（暂停/继续据此切换）
        return handler != null ? handler.getState() : state;
    }

    /**
     * The value stored here is returned only while no handler is set.
     */
    @JSONField(serialize = false, deserialize = false)
    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    @JSONField(serialize = false, deserialize = false)
    public HttpHandler<File> getHandler() {
        return handler;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }
}
