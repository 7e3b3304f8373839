/*
 * A bottom sheet that lets the user set or clear an item's essence status. The caller passes the
 * current status and a listener through the chained setters before showing it. initView then shows
 * only the option that changes that status. Tapping it reports 1 or 0 to the listener and closes
 * the sheet, while cancel closes it without a report.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.ui.base.BaseBottomDialogFragment;

public class EssenceSettingFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    private LinearLayout ll_essence;
    private LinearLayout ll_unessence;
    private Button btn_cancel;
    private EssenceSettingListener listener;

    /**
     * Current status from the caller; it stays 0 if setEssence is never called, which shows the
     * set option.
     */
    private int essence;

    @Override
    protected void initView() {
        ll_essence = (LinearLayout) mFinder.find(R.id.ll_essence);
        ll_unessence = (LinearLayout) mFinder.find(R.id.ll_unessence);
        btn_cancel = (Button) mFinder.find(R.id.btn_cancel);
        // 1 means the item is already marked as essence
        if(essence!=1){
            ll_essence.setVisibility(View.VISIBLE);
            ll_unessence.setVisibility(View.GONE);
        }else{
            ll_essence.setVisibility(View.GONE);
            ll_unessence.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        ll_essence.setOnClickListener(this);
        ll_unessence.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    protected void process() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_essence:
                // A missing listener only skips the report; the sheet still closes.
                if(listener!=null){
                    listener.onSettingEssence(1);
                }
                dismiss();
                break;
            case R.id.ll_unessence:
                if(listener!=null){
                    listener.onSettingEssence(0);
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_learning_essence_setting;
    }

    public interface EssenceSettingListener{

        void onSettingEssence(int status);
    }

    /**
     * Must be called before the view is built, since initView reads the value once to pick the
     * visible option.
     */
    public EssenceSettingFragment setEssence(int essence) {
        this.essence = essence;
        return this;
    }

    public EssenceSettingFragment setSettingListener(EssenceSettingListener listener) {
        this.listener = listener;
        return this;
    }
}
