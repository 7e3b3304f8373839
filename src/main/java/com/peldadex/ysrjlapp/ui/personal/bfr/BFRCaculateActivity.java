/*
 * Screen for the body fat rate calculator. The user picks a sex in CaculateSexSelectView and a
 * height and waistline in ruler dialogs, and the commit button asks the presenter to send these to
 * the server and hand back a result string. Every input change runs onSelectStatusChanged, which
 * redraws the chosen values and enables the button only when all three are set. The presenter is
 * created in process and may at once push the last saved inputs and result through onLoadInfo and
 * onCaculateComplate, so the views found in initView must exist before process runs.
 */
package com.peldadex.ysrjlapp.ui.personal.bfr;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.RulerSelectHeightDialog;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.RulerSelectLengthDialog;

public class BFRCaculateActivity extends BasePagerActivity<BFRCaculatePresenter> implements IBFRCaculateView {

    private CaculateSexSelectView sex_layout;
    private LinearLayout ll_height;
    private TextView tv_height;
    private LinearLayout ll_waistline;
    private TextView tv_waistline;
    private TextView tv_result_empty;
    private TextView tv_result;
    private Button btn_commit;

    /**
     * Starts at SEX_NONE, which keeps commit disabled until a sex is picked or restored.
     */
    private int sex = BusinessConstants.Sex.SEX_NONE;
    /**
     * Kept as the strings the dialogs return, without the cm suffix, and sent to the server as is;
     * null or empty means not chosen yet.
     */
    private String height;
    private String waistline;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("体脂率计算");
    }

    @Override
    protected void initView() {
        sex_layout = (CaculateSexSelectView) mFinder.find(R.id.sex_layout);
        ll_height = (LinearLayout) mFinder.find(R.id.ll_height);
        tv_height = (TextView) mFinder.find(R.id.tv_height);
        ll_waistline = (LinearLayout) mFinder.find(R.id.ll_waistline);
        tv_waistline = (TextView) mFinder.find(R.id.tv_waistline);

        tv_result_empty = (TextView) mFinder.find(R.id.tv_result_empty);
        tv_result = (TextView) mFinder.find(R.id.tv_result);
        btn_commit = (Button) mFinder.find(R.id.btn_commit);

        // Run once here so the button starts disabled and the sex view shows its initial state
        // before any input.
        onSelectStatusChanged();
    }

    @Override
    protected void setListener() {
        sex_layout.setListener(new CaculateSexSelectView.SexChangedListener() {
            @Override
            public void onSexChanged(int sex) {
                // The sex view has already redrawn itself; this copies the value and re-checks
                // whether commit is allowed.
                BFRCaculateActivity.this.sex = sex;
                onSelectStatusChanged();
            }
        });

        ll_height.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                RulerSelectHeightDialog rulerSelectHeightDialog = new RulerSelectHeightDialog();
                // Reopens the ruler at the previous choice; with no choice yet the dialog keeps
                // its own starting value.
                if(!TextUtils.isEmpty(height)){
                    rulerSelectHeightDialog.setValue(height);
                }
                rulerSelectHeightDialog.setListener(new RulerSelectHeightDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirm(String value) {
                        height = value;
                        onSelectStatusChanged();
                    }
                });
                rulerSelectHeightDialog.show(getSupportFragmentManager(), "height");
            }
        });

        ll_waistline.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                RulerSelectLengthDialog rulerSelectHeightDialog = new RulerSelectLengthDialog();
                if(!TextUtils.isEmpty(waistline)){
                    rulerSelectHeightDialog.setValue(waistline);
                }
                rulerSelectHeightDialog.setListener(new RulerSelectLengthDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirm(String value) {
                        waistline = value;
                        onSelectStatusChanged();
                    }
                });
                rulerSelectHeightDialog.show(getSupportFragmentManager(), "waistline");
            }
        });

        btn_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Guarded again so a click can never send a request with a missing input.
                if(commitEnable()){
                    mPresenter.caculate();
                }
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new BFRCaculatePresenter(this);
    }

    /**
     * Labels are written only for non-empty values, so an empty value leaves the label's previous
     * text in place; the button text is white when enabled and D23 when disabled.
     */
    private void onSelectStatusChanged() {
        sex_layout.setSex(sex);
        if(!TextUtils.isEmpty(height)){
            tv_height.setText(height + "cm");
        }
        if(!TextUtils.isEmpty(waistline)){
            tv_waistline.setText(waistline + "cm");
        }
        if(commitEnable()){
            btn_commit.setEnabled(true);
            btn_commit.setTextColor(ResourceUtils.getColor(R.color.white));
        }else {
            btn_commit.setEnabled(false);
            btn_commit.setTextColor(ResourceUtils.getColor(R.color.D23));
        }
    }

    /**
     * All three inputs are required; for example sex chosen and height 170 but waistline still
     * null returns false.
     */
    private boolean commitEnable(){
        if(sex == BusinessConstants.Sex.SEX_NONE){
            return false;
        }
        if(TextUtils.isEmpty(height)){
            return false;
        }
        if(TextUtils.isEmpty(waistline)){
            return false;
        }
        return true;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bfr_caculate;
    }

    @Override
    public void onLoadInfo(int sex, String height, String waistline) {
        this.sex = sex;
        sex_layout.setSex(sex);
        this.height = height;
        this.waistline = waistline;

        onSelectStatusChanged();
    }

    @Override
    public void onCaculateComplate(String result) {
        // A null or empty result shows the empty placeholder and hides the result text.
        if(TextUtils.isEmpty(result)){
            tv_result_empty.setVisibility(View.VISIBLE);
            tv_result.setVisibility(View.GONE);
        }else {
            tv_result.setVisibility(View.VISIBLE);
            tv_result_empty.setVisibility(View.GONE);
            tv_result.setText(result);
        }
    }

    /**
     * Read by the presenter when a calculation starts, so it gets the value chosen at that moment.
     */
    @Override
    public int getSex() {
        return this.sex;
    }

    @Override
    public String getHeight() {
        return this.height;
    }

    @Override
    public String getWaistline() {
        return this.waistline;
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }
}
