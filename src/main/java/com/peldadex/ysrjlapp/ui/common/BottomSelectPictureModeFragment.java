/*
 * Bottom-sheet version of the camera, album and cancel chooser, built on the same layout as the
 * dialog. initView finds the three text views and setViewListener makes this fragment their click
 * handler, which needs the fields initView fills. Each click calls the matching callback if a
 * listener was set, then dismisses the sheet whether or not one was.
 */
package com.peldadex.ysrjlapp.ui.common;

import android.view.View;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BaseBottomSheetFragment;

public class BottomSelectPictureModeFragment extends BaseBottomSheetFragment implements View.OnClickListener {

    private TextView tv_camera;
    private TextView tv_album;
    private TextView tv_cancel;

    private OnItemClickListener listener;

    @Override
    protected void initView() {
        tv_camera = (TextView) mFinder.find(R.id.tv_camera);
        tv_album = (TextView) mFinder.find(R.id.tv_album);
        tv_cancel = (TextView) mFinder.find(R.id.tv_cancel);
    }

    @Override
    protected void setViewListener() {
        tv_camera.setOnClickListener(this);
        tv_album.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_picture_mode;
    }

    @Override
    public void onClick(View v) {
        // Views other than the three options fall through the switch and leave the sheet open.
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
