/*
 * Shows a download progress dialog driven by broadcasts. onCreate reads the UpdateResponse from
 * the extras, binds the views and registers an anonymous ProgressReceiver. Each broadcast status
 * leads either to updateProgress, which moves the bar and text and closes the screen at
 * MAX_PROGRESS, or to a failure message and close. The receiver stays registered from onCreate
 * until onDestroy unregisters it, and Back does nothing when the response type is 3.
 */
package com.peldadex.common.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peldadex.common.update.R;
import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.receiver.ProgressReceiver;

import static com.peldadex.common.update.util.UpdateConstants.KEY_UPDATE_RESPONSE;
import static com.peldadex.common.update.util.UpdateConstants.MAX_PROGRESS;
import static com.peldadex.common.update.util.UpdateUtils.formatString;

public class DownloadDialogActivity extends Activity {
    private UpdateResponse updateResponse;

    private TextView tv_status;
    private ProgressBar cpx_update_progress_bar;
    private TextView cpx_update_progress_text;
    private ProgressReceiver receiver;

    public static void launchActivity(Context context, UpdateResponse updateResponse) {
        Intent intent = new Intent(context, DownloadDialogActivity.class);
        Bundle bundle = new Bundle();

        // The response travels as a Serializable extra under KEY_UPDATE_RESPONSE, the same key
        // onCreate reads back.
        bundle.putSerializable(KEY_UPDATE_RESPONSE, updateResponse);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpx_download_dialog);


        Bundle bundle = getIntent().getExtras();
        updateResponse = (UpdateResponse) bundle.getSerializable(KEY_UPDATE_RESPONSE);

        tv_status = (TextView) findViewById(R.id.tv_status);
        cpx_update_progress_bar = (ProgressBar) findViewById(R.id.cpx_update_progress_bar);
        cpx_update_progress_text = (TextView) findViewById(R.id.cpx_update_progress_text);
        registerReceiver();
    }


    private void updateProgress(String progressStr) {
        // Requires a decimal integer string, since Integer.valueOf throws NumberFormatException
        // for null or other text. For "100" the bar fills and the check below closes the screen.
        int progress = Integer.valueOf(progressStr);
        if (cpx_update_progress_text != null) {
            cpx_update_progress_text.setText(formatString(this, R.string.percent_format, progress + ""));
            cpx_update_progress_bar.setProgress(progress);
        }
        if (progress >= MAX_PROGRESS) {
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }


    /**
     * 接收下载进度广播
     */
    private void registerReceiver() {
        receiver = new ProgressReceiver() {
            @Override
            public void onReceivePercent(int status, String progress) {
                super.onReceivePercent(status, progress);
                // Status 6 and 7 carry progress, and 5 shows the download-failed text and closes.
                // The -1 from a missing extra and every other value are ignored.
                switch (status) {

                    case 6:
                    case 7:
                        updateProgress(progress);
                        break;
                    case 5:
                        tv_status.setText(R.string.cpx_common_download_failed);
                        finish();
                        break;
                }
            }
        };
        // Registered as not exported, so broadcasts from other apps are not delivered to it.
        ContextCompat.registerReceiver(this, receiver, ProgressReceiver.intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unRegisterReceiver() {
        // The guard covers a receiver that was never created, because unregistering an unknown
        // receiver throws IllegalArgumentException.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    @Override
    public void onBackPressed() {
        if (updateResponse.getType()==3){
            return;
        }
        super.onBackPressed();
    }
}
