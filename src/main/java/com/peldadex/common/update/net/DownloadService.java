/*
 * Downloads the update APK in a started, bindable service and shows progress in a custom
 * notification with continue/pause and cancel buttons. It then hands the finished file to the
 * installer or to the update dialog. Commands arrive as intents in onStartCommand and either start
 * a fresh xUtils download, toggle pause and resume, or cancel; the notification buttons send those
 * same intents back to this service. The current UpdateResponse is shared state, holding the URL,
 * the save path, and the active HttpHandler with its state, which the pause and cancel paths read.
 * Progress goes out three ways at once: to the notification, as a broadcast, and to the bound
 * client's DownloadListener.
 */
package com.peldadex.common.update.net;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.peldadex.common.update.DownloadListener;
import com.peldadex.common.update.R;
import com.peldadex.common.update.UpdateConfig;
import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.common.update.util.UpdateConstants;
import com.peldadex.common.update.util.UpdateUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    private static final String CHANNEL_ID = "update";

    private Context mContext;

    /**
     * Set by onStart of a fresh download and cleared on success, failure or cancel; while it is
     * true, startDownload refuses to start a second download.
     */
    private boolean isDownloading;

    private Notification notification;

    private RemoteViews contentView;

    private UpdateResponse updateResponse;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    private DownloadListener downloadListener;

    /**
     * Last user action from the notification: 0 after a pause, 1 after a resume or restart, and 2
     * after a cancel. updateNotification picks the button label from it, and onCancelled deletes
     * the partial file only for 2.
     */
    private int opState;

    private Messenger messenger = new Messenger(new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    });

    public DownloadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocalBinder, which gives in-process callers a direct reference to
        // this service.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system recreates a sticky service it can deliver a null intent, and then no
        // command runs.
        if (intent != null) {
            // Filled only when empty. A pause or cancel intent carries its own serialized copy,
            // but the in-memory response, which holds the live handler, is kept; after a restart
            // the copy from the intent is used.
            if (updateResponse == null) {
                updateResponse = (UpdateResponse) intent.getSerializableExtra("update_response");
            }
            // action: 0 开始下载, 1 暂停/继续, 2 取消
            switch (intent.getIntExtra(UpdateConstants.KEY_UPDATE_ACTION, UpdateConstants.START_DOWN)) {
                case UpdateConstants.START_DOWN:
                    // A start command always replaces the response with the one in the intent.
                    updateResponse = (UpdateResponse) intent.getSerializableExtra("update_response");
                    startDownload();
                    break;
                case UpdateConstants.CANCEL_DOWN:
                    // opState is set to 2 before cancelling so that the cancel callback deletes
                    // the partial APK and updateNotification removes the notification.
                    opState = 2;
                    cancelDownload();
                    updateNotification();
                    break;

                case UpdateConstants.PAUSE_DOWN:
                    handlePauseDown();
                    updateNotification();
                    break;

                default:
                    break;
            }

        }
        return START_STICKY;
    }

    /**
     * Chooses by the state stored on the response. An active state (waiting, started or loading)
     * pauses and sets opState 0, so the button shows the start label. A cancelled or failed state
     * resumes and sets opState 1.
     */
    private void handlePauseDown() {
        HttpHandler.State state = updateResponse.getState();
        // With no stored state, as when the response was rebuilt from an intent after a restart, a
        // download starts again. Since download is called with resume enabled, it continues into
        // the existing file.
        if (state == null) {
            // 服务被系统重启后没有下载任务：重新开始下载（续传已下载的部分）
            startDownload();
            opState = 1;
            return;
        }
        switch (state) {
            case WAITING:
            case STARTED:
            case LOADING:
                // 把继续下载显示出来:
                opState = 0;
                // 暂停下载
                pauseDownload();
                break;
            case CANCELLED:
            case FAILURE:
                // 继续下载
                resumeDownload();
                // 把暂停状态显示出来
                opState = 1;
                break;
            default:
                break;
        }
    }

    // 暂停下载
    private void pauseDownload() {
        // Cancelling the live handler stops the transfer. With no live handler, only the stored
        // state is marked CANCELLED, so the next toggle resumes.
        HttpHandler<File> handler = updateResponse.getHandler();
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        } else {
            updateResponse.setState(HttpHandler.State.CANCELLED);
        }
    }

    /**
     * Starts a new download into the same save path with resume enabled, so the transfer continues
     * from the bytes already on disk. Unlike startDownload, its onStart builds no notification and
     * does not call the listener.
     */
    public void resumeDownload() {
        HttpUtils httpUtils = new HttpUtils();
        HttpHandler<File> handler = httpUtils.download(updateResponse.getApkUrl(), updateResponse.getSavePath(mContext), true, false,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        handleLoading(total, current);
                        DebugLog.d(TAG, "resume onLoading:total:" + total + " current:" + current);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        DebugLog.d(TAG, "resume onSuccess");
                        isDownloading = false;
                        handleDownloadSuccess(responseInfo);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        DebugLog.d(TAG, "resume onFailure");
                        isDownloading = false;
                        handleDownloadFailed();
                    }
                });
        // Storing the new handler and its state on the response is what the next pause or cancel
        // acts on.
        updateResponse.setHandler(handler);
        updateResponse.setState(handler.getState());
    }

    /**
     * Only stops the transfer; the file is deleted in onCancelled, because opState is already 2 by
     * then.
     */
    private void cancelDownload() {
        HttpHandler<File> handler = updateResponse.getHandler();
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
    }

    private void startDownload() {
        // A response with a non-empty APK URL is required; otherwise the start command is ignored.
        if (updateResponse == null || TextUtils.isEmpty(updateResponse.getApkUrl())) {
            return;
        }
        if (isDownloading) {
            DebugLog.d("isDownloading");
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        HttpHandler<File> handler = httpUtils.download(updateResponse.getApkUrl(), updateResponse.getSavePath(mContext), true, false,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        isDownloading = true;
                        DebugLog.d(TAG, "onStart");
                        if (downloadListener != null) {
                            downloadListener.onStart();
                        }
                        // The notification is built here, at the start of a fresh download, so
                        // later progress updates have a contentView to write into.
                        createNotification();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        DebugLog.d(TAG, "total:" + total + " current:" + current);
                        handleLoading(total, current);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        DebugLog.d(TAG, "onSuccess:" + responseInfo.result.getAbsolutePath());
                        isDownloading = false;
                        handleDownloadSuccess(responseInfo);
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        DebugLog.d(TAG, "onCancelled");
                        isDownloading = false;
                        // A cancel deletes the partial APK, while a pause (opState 0) keeps it for
                        // the resumed download.
                        if (opState == 2) {
                            deleteInvalidApk();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        DebugLog.d(TAG, "onFailure");
                        isDownloading = false;
                        handleDownloadFailed();
                    }

                });
        updateResponse.setHandler(handler);
        updateResponse.setState(handler.getState());
    }

    /**
     * 删除无效的安装包
     */
    private void deleteInvalidApk() {
        // Deletes the file at the response's save path, the same path the download writes to.
        String savePath = updateResponse.getSavePath(mContext);
        if (FileUtils.isExist(savePath)) {
            FileUtils.deleteFile(savePath);
        }
    }

    private void handleDownloadSuccess(ResponseInfo<File> responseInfo) {
        File file = responseInfo.result;
        // Only an existing, non-empty file counts as success; otherwise nothing is shown,
        // broadcast or reported.
        if (FileUtils.isExist(file)) {
            if (file.length() > 0) {
                // Replaces the progress notification under the same id with one that opens the
                // installer when tapped.
                showInstallNotificationUI(file);
                if (UpdateConfig.isSilentDownload()) {
                    UpdateUtils.install(mContext, file);
                } else {
                    UpdateDialogActivity.launchActivity(mContext, updateResponse, file);
                }
                // Status 6 at full progress goes to broadcast receivers and to the bound client's
                // listener, which in UpdateAgent also releases the binding.
                sendBroadcast(6, UpdateConstants.MAX_PROGRESS);
                if (downloadListener != null) {
                    downloadListener.onFinish(6, file.getAbsolutePath());
                }
            }
        }
    }

    private void handleDownloadFailed() {
        // A failure removes whatever was written, so the next download does not resume from those
        // bytes. The listener receives status 5 with an empty path, and the notification is
        // removed.
        deleteInvalidApk();
        if (downloadListener != null) {
            downloadListener.onFinish(5, "");
        }
        sendBroadcast(5, 0);
        getNotificationManager().cancel(UpdateConstants.NOTIFICATION_ID);
    }

    private void handleLoading(long total, long current) {
        // An unknown length (total 0 or less) or a current above total is skipped, which also
        // avoids dividing by zero. Example: 3145728 of 10485760 bytes gives 314572800 / 10485760 =
        // 30 percent; the multiply is done in long, so large files do not overflow.
        if (total <= 0 || current > total) {
            return;
        }
        int percent = (int) (current * 100 / total);
        notifyNotification(percent);
        sendBroadcast(7, percent);
        if (downloadListener != null) {
            downloadListener.onProgress(percent);
        }
    }

    /**
     * Builds the custom notification at 0 percent. The continue button sends PAUSE_DOWN with
     * request code 1 and the cancel button sends CANCEL_DOWN with request code 2 back to this
     * service. The request codes differ because PendingIntent matching ignores extras, so two
     * identical intents would overwrite each other.
     */
    public void createNotification() {
        notification = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(getApplicationInfo().icon)
                .setTicker(getString(R.string.apk_downloading)).setWhen(System.currentTimeMillis()).build();
        contentView = new RemoteViews(getPackageName(), R.layout.cpx_download_notification);
        contentView.setImageViewResource(R.id.cpx_update_iv_icon, getApplicationInfo().icon);
        contentView.setTextViewText(R.id.cpx_update_title, getString(getApplicationInfo().labelRes));
        contentView.setProgressBar(R.id.cpx_update_progress_bar, UpdateConstants.MAX_PROGRESS, 0, false);
        contentView.setTextViewText(R.id.cpx_update_progress_text, UpdateUtils.formatString(mContext, R.string.percent_format, "0"));

        Intent contineIntent = new Intent(this, DownloadService.class);
        contineIntent.putExtra(UpdateConstants.KEY_UPDATE_ACTION, UpdateConstants.PAUSE_DOWN);
        contineIntent.putExtra("update_response", updateResponse);
        PendingIntent continuePendingIntent = PendingIntent.getService(this, 1, contineIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.cpx_update_rich_notification_continue, continuePendingIntent);

        Intent cancelIntent = new Intent(this, DownloadService.class);
        cancelIntent.putExtra(UpdateConstants.KEY_UPDATE_ACTION, UpdateConstants.CANCEL_DOWN);
        cancelIntent.putExtra("update_response", updateResponse);
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, 2, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.cpx_update_rich_notification_cancel, cancelPendingIntent);

        notification.contentView = contentView;
        // Marked ongoing so the user cannot swipe the notification away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        getNotificationManager().notify(UpdateConstants.NOTIFICATION_ID, notification);
    }

    private void updateNotification() {

        // 0 shows the start label on the toggle button, 1 shows the pause label, and 2 removes the
        // notification. When no progress notification was ever built, the contentView checks skip
        // the label change.
        switch (opState) {
            case 0:
                if (contentView != null) {
                    contentView.setTextViewText(R.id.cpx_update_rich_notification_continue, getString(R.string.cpx_update_action_start));
                    notification.contentView = contentView;
                    getNotificationManager().notify(UpdateConstants.NOTIFICATION_ID, notification);
                }
                break;

            case 1:
                if (contentView != null) {
                    contentView.setTextViewText(R.id.cpx_update_rich_notification_continue, getString(R.string.cpx_update_action_pause));
                    notification.contentView = contentView;
                    getNotificationManager().notify(UpdateConstants.NOTIFICATION_ID, notification);
                }
                break;
            case 2:
                getNotificationManager().cancel(UpdateConstants.NOTIFICATION_ID);
                break;
        }
    }

    private void notifyNotification(long percent) {
        // Writes the percent to both the text and the progress bar, then reposts under the same id
        // so the existing notification updates instead of a new one appearing.
        contentView.setTextViewText(R.id.cpx_update_progress_text, UpdateUtils.formatString(mContext, R.string.percent_format, percent + ""));
        contentView.setProgressBar(R.id.cpx_update_progress_bar, UpdateConstants.MAX_PROGRESS, (int) percent, false);
        notification.contentView = contentView;
        getNotificationManager().notify(UpdateConstants.NOTIFICATION_ID, notification);
    }

    private void showInstallNotificationUI(File file) {
        if (builder == null) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        }
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(getApplicationInfo().labelRes))
                .setContentText(getString(R.string.downloaded_install))
                .setTicker(getString(R.string.downloaded_ticker));
        // 跳到安装界面的intent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                UpdateUtils.getInstallApkIntent(this, file), 0);
        builder.setContentIntent(pendingIntent);
        getNotificationManager().notify(UpdateConstants.NOTIFICATION_ID, builder.build());
    }

    private NotificationManager getNotificationManager() {
        // Created lazily. On Android 8 and later a notification must go to an existing channel, so
        // the channel is registered here first, with low importance so progress updates make no
        // sound.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.apk_downloading), NotificationManager.IMPORTANCE_LOW));
            }
        }
        return notificationManager;
    }

    private void sendBroadcast(int status, long percent) {
        // Receivers get the status code and the percent, which is sent as a string.
        Intent intent = new Intent("com.peldadex.mealorder.ProgressReceiver.Progress");
        intent.putExtra("percent", percent + "");
        intent.putExtra("status", status);
        mContext.sendBroadcast(intent);
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        // Called by a bound client; UpdateAgent passes null on disconnect, which stops all
        // listener callbacks.
        this.downloadListener = downloadListener;
    }
}
