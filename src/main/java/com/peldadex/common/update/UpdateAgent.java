/*
 * Runs an app-update check from one shared agent. Each public entry point first sets the force,
 * Wi-Fi-only and silent flags in UpdateConfig. commonUpdate then gates the check on network state
 * and asks the Updateable for an UpdateResponse, and onCheckFinish routes the returned status
 * either to UpdateDialogActivity or to DownloadService. The service is both bound and started, so
 * the agent can attach a listener through the LocalBinder and forward start, progress and finish
 * events to the caller's DownloadListener. The context, listeners and bound service live on the
 * singleton, so each caller overwrites what an earlier one set.
 */
package com.peldadex.common.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.peldadex.common.update.net.DownloadService;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.common.update.util.UpdateConstants;
import com.peldadex.common.update.util.UpdateUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.NetworkUtil;

import java.io.File;

import rx.Subscriber;

public class UpdateAgent {

    /**
     * Application context stored by commonUpdate or the public onCheckFinish, and read later by
     * the routing, startDownloadService and unbindService.
     */
    private Context context;

    /**
     * Set when the binder connects and cleared by unbindService or a disconnect; a non-null value
     * means a binding is currently held, which is what unbindService checks.
     */
    private DownloadService service;

    private DownloadListener downloadListener;

    private UpdateListener updateListener;

    private DialogButtonListener dialogButtonListener;

    /**
     * 更新的实质操作
     */
    private Updateable updateable;

    /**
     * Private, so the only instance is the one UpdateAgentHolder creates.
     */
    private UpdateAgent() {

    }

    public static UpdateAgent getInstance() {
        return UpdateAgentHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds INSTANCE, on the first
     * getInstance call, and class initialisation runs only once.
     */
    private static class UpdateAgentHolder {
        public static final UpdateAgent INSTANCE = new UpdateAgent();
    }

    /**
     * Returns this so setters can be chained. Whatever Updateable was set last is used by every
     * later check, and without one the check throws.
     */
    public UpdateAgent setUpdateable(Updateable updateable) {
        this.updateable = updateable;
        return this;
    }

    /**
     * Normal update: Wi-Fi only, not forced, with a dialog rather than a silent download. The
     * application context is passed on so the singleton keeps no Activity reference.
     */
    public void update(Context context) {
        UpdateConfig.setUpdateForce(false);
        UpdateConfig.setUpdateOnlyWifi(true);
        UpdateConfig.setSilentDownload(false);
        commonUpdate(context.getApplicationContext());
    }

    /**
     * Leaves the Wi-Fi-only flag as an earlier call set it. commonUpdate ignores Wi-Fi-only when
     * force is on, so off Wi-Fi a forced update still goes on to the connectivity check.
     */
    public void forceUpdate(Context context) {
        UpdateConfig.setUpdateForce(true);
        UpdateConfig.setSilentDownload(false);
        commonUpdate(context.getApplicationContext());
    }

    /**
     * Off Wi-Fi this always stops with status 8. On Wi-Fi, a status 2 or 3 starts the download
     * service with no dialog, unless the APK is already on disk.
     */
    public void silentUpdate(Context context) {
        UpdateConfig.setUpdateForce(false);
        UpdateConfig.setSilentDownload(true);
        commonUpdate(context.getApplicationContext());
    }

    private void commonUpdate(Context context) {
        try {
            this.context = context;
            // Wi-Fi gate, checked before general connectivity. Example: update() on mobile data
            // has silent false, Wi-Fi-only true and force false, so it reports 8 and returns
            // without a request; forceUpdate() on mobile data passes both returns.
            if (!NetworkUtil.isWifi(context)) {
                if (UpdateConfig.isSilentDownload()) {
                    // 如果是静默下载并且网络不是wifi的情况下提示用户
                    onCheckFinish(8, null);
                    return;
                } else if (UpdateConfig.isUpdateOnlyWifi()) {
                    // 如果设置了仅在wifi下更新
                    if (!UpdateConfig.isUpdateForce()) {
                        // 非强制更新
                        onCheckFinish(8, null);
                        return;
                    }
                }
            }
            // With no connection at all, status 9 is reported instead of making the request.
            if (!NetworkUtil.isNetworkConnect(context)) {
                onCheckFinish(9, null);
            } else {
                checkUpdateRequest();
            }
        } catch (Exception e) {
            // Any exception is only logged, including the IllegalArgumentException thrown when no
            // Updateable is set. In that case the update listener gets no status at all.
            e.printStackTrace();
            DebugLog.d("update", "Exception in update()");
        }

    }

    private void checkUpdateRequest() {
        if (updateable == null) {
            throw new IllegalArgumentException("updateImp must not null");
        }
        updateable.checkUpdate().subscribe(new Subscriber<UpdateResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                if (getUpdateListener() != null) {
                    getUpdateListener().onUpdateStart();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error during the check is reported as status 0 with no response.
                onCheckFinish(0, null);
            }

            @Override
            public void onNext(UpdateResponse t) {
                // The response's own type becomes the status that onCheckFinish routes on.
                onCheckFinish(t.getType(), t);
            }

            @Override
            public void onCompleted() {

            }

        });
    }

    /**
     * Entry point for code that already holds a response. The context is stored first because the
     * routing below launches the activity and the service with it.
     */
    public void onCheckFinish(Context context, int updateStatus, UpdateResponse response) {
        this.context = context;
        onCheckFinish(updateStatus, response);
    }

    private void onCheckFinish(int updateStatus, UpdateResponse response) {
        // The listener always sees the raw status first, including the 0, 8 and 9 produced
        // locally. Only 2, 3 and 4 lead to further action here.
        if (getUpdateListener() != null) {
            getUpdateListener().onUpdateReturned(updateStatus, response);
        }
        switch (updateStatus) {
            case 2:
            case 3:
                // For 2 or 3, a file already downloaded for this response opens the dialog with
                // that file straight away, even in silent mode, and no new download starts.
                File alreadyDownloadFile = UpdateUtils.isAlreadyDownload(context, response);
                if (alreadyDownloadFile != null) {
                    UpdateDialogActivity.launchActivity(context, response, alreadyDownloadFile);
                } else {
                    if (UpdateConfig.isSilentDownload()) {
                        startDownloadService(response);
                    } else {
                        // 启动对话框
                        UpdateDialogActivity.launchActivity(context, response, null);
                    }
                }
                break;
            case 4:
                // Status 4 always opens the dialog without a file, whatever the silent flag says.
                UpdateDialogActivity.launchActivity(context, response, null);
                break;
            default:
                break;
        }
    }

    /**
     * Binds first so the connection can attach the forwarding listener, then starts the service so
     * onStartCommand receives START_DOWN and the service keeps running after unbinding. The
     * response travels as a Serializable extra under the key the service reads.
     */
    public void startDownloadService(UpdateResponse response) {
        Intent intent = new Intent(context, DownloadService.class);
        // 设置下载服务的参数
        intent.putExtra(UpdateConstants.KEY_UPDATE_ACTION, UpdateConstants.START_DOWN);
        intent.putExtra("update_response", response);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    public void unbindService() {
        // Does nothing unless a binding is live; clearing service afterwards keeps a second call
        // from unbinding again.
        if (context != null && service != null) {
            DebugLog.d("unbindService");
            context.unbindService(serviceConnection);
            service = null;
        }
    }

    /**
     * The forwarding listener reads the agent's downloadListener field on each event, so a
     * listener set after the download began still receives later events.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder b) {
            service = ((DownloadService.LocalBinder) b).getService();
            service.setDownloadListener(new DownloadListener() {
                @Override
                public void onStart() {
                    if (downloadListener != null) {
                        downloadListener.onStart();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (downloadListener != null) {
                        downloadListener.onProgress(progress);
                    }
                }

                @Override
                public void onFinish(int status, String filepath) {
                    if (downloadListener != null) {
                        downloadListener.onFinish(status, filepath);
                    }
                    // Releases the binding once the download ends; the started service itself is
                    // not stopped here.
                    unbindService();
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches the forwarding listener so the service stops calling into the agent after
            // the connection drops.
            if (service != null) {
                service.setDownloadListener(null);
                service = null;
            }
        }

    };

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * 设置新的下载监听
     */
    public UpdateAgent setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    public UpdateAgent setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public DialogButtonListener getDialogButtonListener() {
        return dialogButtonListener;
    }

    public UpdateAgent setDialogButtonListener(DialogButtonListener dialogButtonListener) {
        this.dialogButtonListener = dialogButtonListener;
        return this;
    }
}
