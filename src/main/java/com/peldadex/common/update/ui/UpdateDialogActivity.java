/*
 * Prompts the user about an available update and acts on the choice. launchActivity opens it in a
 * new task, and the static isShow and isInstallShow flags stop a second copy of the same mode from
 * opening until onDestroy clears them. onCreate labels the buttons from the response type and from
 * whether the apk path in the extras hashes to the expected md5. OK uninstalls for type 4,
 * installs an already verified apk (asking for the unknown-sources permission on Android O and
 * later), or requests storage permission and then starts the download service. For type 3, Cancel
 * notifies the registered DialogButtonListener and Back is ignored.
 */
package com.peldadex.common.update.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.peldadex.common.update.DialogButtonListener;
import com.peldadex.common.update.R;
import com.peldadex.common.update.UpdateAgent;
import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.util.UpdateUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import static com.peldadex.common.update.util.UpdateConstants.KEY_APK_FILE;
import static com.peldadex.common.update.util.UpdateConstants.KEY_UPDATE_RESPONSE;
import static com.peldadex.common.update.util.UpdateUtils.validateMd5;

/**
 * 下载弹出提示框
 */
public class UpdateDialogActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private UpdateResponse updateResponse;
    public Button btn_ok;
    public Button btn_cancel;
    public TextView tv_update_log;
    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions must be held before the download starts, and checkStoragePermission
     * asks for them together under REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Static so the flags span instances: isShow blocks a second prompt without an apk, and
     * isInstallShow blocks a second prompt with a downloaded apk.
     */
    private static boolean isShow = false;
    private static boolean isInstallShow = false;
    /**
     * Absolute apk path from the extras, or an empty string when no file was passed.
     */
    private String file;

    public static void launchActivity(Context context, UpdateResponse updateResponse, File apkFile) {

        // A non-null file selects the install-prompt flag and a null one selects the plain-prompt
        // flag. Any call made while its flag is set returns without launching.
        if (apkFile != null) {
            if (isInstallShow)
                return;
            isInstallShow = true;
            internalLaunchActivity(context, updateResponse, apkFile);
        } else {
            if (isShow)
                return;
            isShow = true;
            internalLaunchActivity(context, updateResponse, apkFile);
        }
    }


    public static void internalLaunchActivity(Context context, UpdateResponse updateResponse, File apkFile) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable(KEY_UPDATE_RESPONSE, updateResponse);
        // Null is sent as an empty string so that isApkDownloaded treats it as not downloaded.
        bundle.putString(KEY_APK_FILE, apkFile == null ? "" : apkFile.getAbsolutePath());
        intent.putExtras(bundle);
        // NEW_TASK lets callers start this from a non-Activity context such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.cpx_update_dialog);
        Bundle bundle = getIntent().getExtras();
        updateResponse = (UpdateResponse) bundle.getSerializable(KEY_UPDATE_RESPONSE);

        file = bundle.getString(KEY_APK_FILE);


        tv_update_log = (TextView) findViewById(R.id.umeng_update_content);
        btn_ok = (Button) findViewById(R.id.umeng_update_id_ok);
        btn_cancel = (Button) findViewById(R.id.umeng_update_id_cancel);

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // The md5 check hashes the file and can delete it on mismatch, so its result is kept here
        // for both the button label and the update log below.
        boolean isApkDownloaded = isApkDownloaded();
        // Type 4 always gets the uninstall label. Other types get the install label when the apk
        // verified, and the update-now label otherwise.
        if (updateResponse.getType() == 4) {
            btn_ok.setText(R.string.UMAppUnInstallNow);
        } else {
            if (isApkDownloaded) {
                btn_ok.setText(R.string.UMAppInstallNow);
            } else {
                btn_ok.setText(R.string.UMUpdateNow);
            }
        }
        if (updateResponse.getType() == 3) {
            btn_cancel.setText(R.string.UMExit);
        } else {
            btn_cancel.setText(R.string.UMNotNow);
        }
        tv_update_log.setText(updateResponse.formatUpdateLog(isApkDownloaded));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both flags end up false whichever mode this instance was launched in, so closing any
        // prompt lets either kind open again.
        isShow = false;
        if (isInstallShow)
            isInstallShow = false;
    }


    /**
     * EasyPermissions calls this method again once every permission in the group is granted for
     * request code 1, which is why onPermissionsGranted stays empty.
     */
    @AfterPermissionGranted(REQUEST_EXTERNAL_STORAGE)
    private void checkStoragePermission() {

        if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
            // The download runs in the service, so this dialog closes right after starting it. For
            // type 3, startDownload first opens DownloadDialogActivity to show progress.
            startDownload();
            finish();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip_write_storage),
                    REQUEST_EXTERNAL_STORAGE, PERMISSIONS_STORAGE);//请求权限
        }

    }

    private void startDownload() {
        UpdateAgent.getInstance().startDownloadService(updateResponse);
        if (updateResponse.getType() == 3)
            DownloadDialogActivity.launchActivity(this, updateResponse);
    }


    /**
     * Returns false for an empty path and otherwise lets validateMd5 decide. A mismatching file is
     * deleted as a side effect, so a second call also returns false.
     */
    public boolean isApkDownloaded() {
        if (TextUtils.isEmpty(file))
            return false;
        return validateMd5(new File(file), updateResponse.getMd5());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.umeng_update_id_ok) {
            handleOk();
        } else if (v.getId() == R.id.umeng_update_id_cancel) {
            handleCancel();
        }
    }

    private void handleCancel() {
        // Only type 3 reports the cancel to the listener, with the code 12. Every type then closes
        // the dialog.
        if (updateResponse.getType() == 3) {
            DialogButtonListener handler = UpdateAgent.getInstance().getDialogButtonListener();
            if (handler != null) {
                handler.onClick(12);
            }
        }
        finish();
    }


    private void handleOk() {
        if (updateResponse.getType() == 4) {
            UpdateUtils.unInstall(this);
            finish();
        } else {
            // The file is hashed again here, so an apk that was removed or changed since onCreate
            // falls through to the download path.
            if (isApkDownloaded()) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getPackageManager().canRequestPackageInstalls()) {
                        UpdateUtils.install(this, file);
                        finish();
                    } else {
                        Toasts.showShort("安装应用需要打开未知来源权限，请去设置中开启权限");
                        startInstallPermissionSettingActivity();
                    }
                } else {
                    UpdateUtils.install(this, file);
                    finish();
                }

            } else {
                checkStoragePermission();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package URI opens the unknown-sources setting for this app alone.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    @Override
    public void onBackPressed() {
        if (updateResponse.getType() == 3) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call the PermissionCallbacks and rerun the annotated
        // checkStoragePermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DebugLog.d("onPermissionsDenied:" + requestCode);
        // Only a permanent denial leads to the app settings dialog. A plain denial just logs, and
        // tapping OK asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            try {
                new AppSettingsDialog.Builder(this)
                        .setTitle(R.string.title_settings_dialog)
                        .setRationale(R.string.rationale_ask_again)
                        .setNegativeButton(R.string.cancel)
                        .setPositiveButton(R.string.ok)
                        .build()
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
                // If the settings dialog cannot be shown, a long toast tells the user to enable
                // the permission in settings instead.
                Toasts.showLong(this, "您拒绝了权限，请到设置程序开启权限才能正常使用");
            }
        }
    }
}
