/*
 * Bottom dialog offering camera, album and cancel options, read as three text views from the
 * shared picture-mode layout. initView looks up the views and setListener attaches this dialog as
 * their click handler, so setListener depends on initView having filled the fields. A click
 * forwards to the matching callback when a listener is set and always closes the dialog
 * afterwards.
 */
package com.peldadex.ysrjlapp.ui.common;

import android.view.View;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BaseBottomDialogFragment;

public class BottomSelectPictureModeDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private TextView tv_camera;
    private TextView tv_album;
    private TextView tv_cancel;

    /**
     * Optional receiver. When it is null, clicks still close the dialog.
     */
    private OnItemClickListener listener;


    @Override
    protected void initView() {
        tv_camera = (TextView) mFinder.find(R.id.tv_camera);
        tv_album = (TextView) mFinder.find(R.id.tv_album);
        tv_cancel = (TextView) mFinder.find(R.id.tv_cancel);
    }

    @Override
    protected void setListener() {
        tv_camera.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void process() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_picture_mode;
    }

    @Override
    public void onClick(View v) {
        // The listener callback runs before dismiss(), so it is called while the dialog is still
        // showing.
        switch (v.getId()) {
            case R.id.tv_album:
                if (listener != null) {
                    listener.clickAlbum();
                }
                dismiss();
                break;
            case R.id.tv_camera:
                if (listener != null) {
                    listener.clickCamera();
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

    public interface OnItemClickListener {

        void clickCamera();

        void clickAlbum();

        void clickCancel();
    }
}
