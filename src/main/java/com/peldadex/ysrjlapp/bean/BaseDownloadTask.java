/*
 * Holds one file download as plain mutable state: where it comes from, where it is written, its
 * status code and a callback that reports the outcome. Unlike the other beans it is not
 * Serializable, and the listener it keeps is an object reference rather than data.
 */
package com.peldadex.ysrjlapp.bean;

/**
 * A file download kept by DownloadTaskMgr.
 * Status: 0 new, 1 waiting, 2 downloading, 3 done, -1 failed.
 */
public class BaseDownloadTask {

    private String id;
    private String url;
    /**
     * Local file the download is written to.
     */
    private String path;
    private int status;
    private DownloadListener downloadListener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted; nothing here checks it against the codes listed above.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public interface DownloadListener {
        void onSuccess();

        void onFailed();
    }
}
