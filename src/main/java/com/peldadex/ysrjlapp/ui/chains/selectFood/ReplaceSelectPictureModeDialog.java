/*
 * Shows a bottom-sheet menu of picture sources (reset, camera, album, cancel) and forwards the
 * tapped row to an OnItemClickListener. initView looks up the rows, process shows or hides the
 * reset row and its divider from the showSystem flag, and setListener routes all four rows to
 * onClick. Every tap notifies the listener when one is set and then closes the dialog.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.view.View;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BaseBottomDialogFragment;

/**
 * app selectPictureMode Dialog
 *
 */
public class ReplaceSelectPictureModeDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private TextView tv_reset;
    private TextView tv_camera, tv_album, tv_cancel;
    private OnItemClickListener listener;
    private View view_line;
    /**
     * Read only in process(), so it must be set before process() runs; changing it later does not
     * alter the visibility already applied.
     */
    private boolean showSystem ;

    @Override
    protected void initView() {
        tv_reset = (TextView) mFinder.find(R.id.tv_reset);
        tv_camera = (TextView) mFinder.find(R.id.tv_camera);
        tv_album = (TextView) mFinder.find(R.id.tv_album);
        tv_cancel = (TextView) mFinder.find(R.id.tv_cancel);
        view_line = mFinder.find(R.id.view_line);
    }

    public void setShowSystem(boolean showSystem){
        this.showSystem = showSystem;
    }

    @Override
    protected void process() {
        // The divider is toggled together with the reset row, so hiding reset leaves no stray
        // separator above the remaining rows.
        if(showSystem){
            tv_reset.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }else{
            tv_reset.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        tv_reset.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch calls dismiss() whether or not a listener was registered, so a tap always
        // closes the sheet, even with no callback.
        switch (v.getId()) {
            case R.id.tv_reset:
                if (listener != null) {
                    listener.clickReset();
                }
                dismiss();
                break;
            case R.id.tv_camera:
                if (listener != null) {
                    listener.clickCamera();
                }
                dismiss();
                break;
            case R.id.tv_album:
                if (listener != null) {
                    listener.clickAlbum();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.clickCancel();
                }
                dismiss();
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_replace_picture_mode;
    }

    /**
     * One callback per row. The dialog is already closing when any of them runs.
     */
    public interface OnItemClickListener {
        void clickReset();
        void clickCamera();
        void clickAlbum();
        void clickCancel();
    }
}
