package com.peldadex.common.update;

/**
 * 下载安装包的进度：onFinish 的 status 5 失败，6 完成（path 为安装包）
 */
public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(int status, String path);
}
