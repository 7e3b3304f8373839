/*
 * Robolectric tests that run the update agent against a stub server. setUp resets the process
 * state, starts the server, fakes Wi-Fi, storage and install permissions, and binds a real
 * DownloadService. check sets up UpdateAgent with UpdateImp and three listeners that record the
 * statuses, download progress, finish status and dialog button codes into fields, then waits for
 * the first status. The open and runDownloadService helpers stand in for Android by starting the
 * last started activity or handing the last service intent to the service. Each test therefore
 * steps through the dialogs and the download in the order the app triggers them.
 */
package com.peldadex.common.update;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.peldadex.common.update.net.DownloadService;
import com.peldadex.common.update.ui.DownloadDialogActivity;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.common.update.util.UpdateConstants;
import com.peldadex.common.update.util.UpdateUtils;
import com.peldadex.ysrjlapp.TestSupport;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.network.UpdateImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.peldadex.ysrjlapp.TestSupport.settle;
import static com.peldadex.ysrjlapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version check, download and install, driven as MainPresenter.checkUpdate drives UpdateAgent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listeners in check. statuses is cleared on each check, while progress and
     * buttons keep growing for the whole test.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();
    private final List<Integer> buttons = new ArrayList<>();
    /**
     * Finish status from onFinish; a download counts as done when it reaches 6.
     */
    private int downloadStatus;
    private StubServer server;
    private DownloadService service;
    /**
     * The last response from onUpdateReturned, reused for serialising and for finding the
     * downloaded file.
     */
    private UpdateResponse response;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        server = StubServer.start();
        // the phone: on Wi-Fi (the check runs only there), storage granted, installing from the app allowed
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        service = Robolectric.setupService(DownloadService.class);
        // The agent's bind returns this service's binder, so it talks to the same instance that
        // runDownloadService starts.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
    }

    @Test
    public void noNewerVersionShowsNoDialog() {
        // With the seed unchanged, the check reports 1 and no activity is started.
        assertEquals(1, check());
        settle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void optionalUpdateDownloadsAndOpensInstaller() {
        publishNewest("optional");
        // Publishing as optional makes the check report 2 and start the update dialog, whose text
        // names the new version and its notes.
        assertEquals(2, check());
        ActivityController<UpdateDialogActivity> dialog = open(UpdateDialogActivity.class);
        assertTrue(text(dialog, R.id.umeng_update_content).contains("1.1.0"));
        assertTrue(text(dialog, R.id.umeng_update_content).contains("多张照片"));
        // For an optional update the cancel button reads 以后再说 and finishes the dialog.
        assertEquals("以后再说", click(dialog, R.id.umeng_update_id_cancel));
        assertTrue(dialog.get().isFinishing());
        dialog.destroy();

        // A second check opens the dialog again; 立即更新 starts the download, which the test then
        // runs in the bound service.
        check();
        dialog = open(UpdateDialogActivity.class);
        assertEquals("立即更新", click(dialog, R.id.umeng_update_id_ok));
        dialog.destroy();
        runDownloadService();
        // By the time onFinish reports 6, progress has reached 100 and a notification has been
        // posted under the update id.
        waitFor("download", () -> downloadStatus == 6);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(UpdateConstants.NOTIFICATION_ID));

        // the service offers the downloaded file; installing opens the installer on it
        dialog = open(UpdateDialogActivity.class);
        assertEquals("立即安装", click(dialog, R.id.umeng_update_id_ok));
        // The installer intent views the APK with the package-archive type, through the app's file
        // provider authority.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.peldadex.ysrjlapp.fileprovider", installer.getData().getAuthority());
        dialog.destroy();

        // A check after the download still reports 2, but the dialog offers 立即安装 straight away.
        assertEquals(2, check());
        dialog = open(UpdateDialogActivity.class);
        assertEquals("立即安装", text(dialog, R.id.umeng_update_id_ok));
        dialog.destroy();
    }

    @Test
    public void continueFromTheNotificationAfterTheServiceRestartedDownloads() throws Exception {
        publishNewest("optional");
        check();
        // the process was killed: the system restarts the sticky service, and the notification's intent holds the
        // response as it was written out, its download state left behind
        DownloadService restarted = Robolectric.setupService(DownloadService.class);
        // A null intent is what the system passes when it restarts a sticky service, and the
        // service must handle it without failing.
        restarted.onStartCommand(null, 0, 1);
        // A round trip through Java serialisation gives the response as it would come back from
        // the notification's intent.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(response);
        }
        UpdateResponse written = (UpdateResponse) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The intent carries action 1 and the rebuilt response. The test passes once UpdateUtils
        // finds the downloaded file for the original response.
        restarted.onStartCommand(new Intent(app, DownloadService.class).putExtra("action", 1)
                .putExtra("update_response", written), 0, 2);
        waitFor("download", () -> UpdateUtils.isAlreadyDownload(app, response) != null);
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndExitLeavesTheApp() {
        publishNewest("forced");
        assertEquals(3, check());
        ActivityController<UpdateDialogActivity> dialog = open(UpdateDialogActivity.class);
        // Back does not finish the forced dialog.
        dialog.get().onBackPressed();
        assertFalse(dialog.get().isFinishing());
        // Confirming opens DownloadDialogActivity, which shows the progress and finishes itself at
        // 100%.
        click(dialog, R.id.umeng_update_id_ok);
        ActivityController<DownloadDialogActivity> progressDialog = open(DownloadDialogActivity.class);
        dialog.destroy();
        runDownloadService();
        waitFor("progress dialog at 100%", () -> progressDialog.get().isFinishing());
        assertEquals("100%", text(progressDialog, R.id.cpx_update_progress_text));
        progressDialog.destroy();

        dialog = open(UpdateDialogActivity.class);
        // After the download the cancel button reads 退出应用 and reports code 12; the listener in
        // check then exits the app, which kills the process.
        assertEquals("退出应用", click(dialog, R.id.umeng_update_id_cancel));
        assertEquals(List.of(12), buttons);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        dialog.destroy();
    }

    /** The newest version of the seed (1.1.0) is a draft; publish it as "optional" or "forced". */
    private void publishNewest(String kind) {
        JSONArray versions = server.store.list("update", "versions");
        // The last entry of the versions list is edited in place, and its kind decides what the
        // next check reports.
        versions.getJSONObject(versions.size() - 1).put("kind", kind);
    }

    /** As MainPresenter.checkUpdate: UpdateImp and the three listeners, then update(). */
    private int check() {
        // Only statuses is reset, so check returns the first status of this call.
        statuses.clear();
        UpdateAgent.getInstance().setUpdateable(new UpdateImp())
                .setUpdateListener(new UpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        response = updateInfo;
                        statuses.add(updateStatus);
                    }

                    @Override
                    public void onUpdateStart() {
                    }
                })
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int p) {
                        progress.add(p);
                    }

                    @Override
                    public void onFinish(int status, String path) {
                        downloadStatus = status;
                    }
                })
                .setDialogButtonListener(code -> {
                    buttons.add(code);
                    // 12 is the only code acted on; the others are just recorded.
                    if (code == 12) {
                        YsrjlApplication.getApp().exitApp();
                    }
                })
                .update(app);
        // The check answers asynchronously, so the result is read only after a status has been
        // recorded.
        waitFor("version check", () -> !statuses.isEmpty());
        return statuses.get(0);
    }

    /** Android's part: opens the activity that the app started last. */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails when the last started activity is not the expected one, so each step also checks
        // the order in which the app opens screens.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the intent the app sent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Android's part: DownloadService starts with the intent the app sent (it was bound in setUp). */
    private void runDownloadService() {
        // The service receives the intent the app started it with, under start id 1.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }

    private static String text(ActivityController<? extends Activity> activity, int id) {
        return ((TextView) activity.get().findViewById(id)).getText().toString();
    }

    private static String click(ActivityController<? extends Activity> activity, int id) {
        // The label is read before the click, since the click may change or finish the screen.
        String label = text(activity, id);
        activity.get().findViewById(id).performClick();
        return label;
    }
}
