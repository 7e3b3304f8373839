/*
 * Builds the settings screen with log-out, about and account log-off entries, and hands the
 * account actions to SettingPresenter. process creates the presenter that the click handlers call
 * through mPresenter. The log-off entry is shown only when a flag stored in AccountSp is set.
 * Log-off asks for confirmation in a dialog here, while log-out's confirmation is built by the
 * presenter.
 */
package com.peldadex.ysrjlapp.ui.personal.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.base.BaseView;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

public class SettingActivity extends BasePagerActivity<SettingPresenter> implements BaseView {

    private Button bt_logout;

    private TextView tv_about;

    private TextView bt_log_off;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("设置");
    }

    @Override
    protected void initView() {
        bt_logout = mFinder.find(R.id.bt_logout);
        tv_about = mFinder.find(R.id.tv_about);
        bt_log_off = mFinder.find(R.id.bt_log_off);
        // The stored flag decides whether log-off is offered at all; when it is false the view is
        // GONE and takes no space.
        if (AccountSp.getLogoffShow()) {
            bt_log_off.setVisibility(View.VISIBLE);
        } else {
            bt_log_off.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        bt_logout.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        bt_log_off.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_logout:
                mPresenter.clickLogout();
                break;
            case R.id.tv_about:
                // Quick repeat taps are ignored so the about screen does not open twice; log-out
                // has no such check here.
                if (AndroidUtils.isFastDoubleClick()) {
                    return;
                }
                AppUtils.startActivity(SettingActivity.this, AboutActivity.class);
                break;
            case R.id.bt_log_off:
                if (AndroidUtils.isFastDoubleClick()) {
                    return;
                }
                // The dialog warns that the account will be deleted after 7 days and cannot log in
                // meanwhile. Only the positive button calls logoff; closing the dialog any other
                // way does nothing.
                MaterialDialogUtils.getSimpleDialogBuilder(getCpxActivity())
                        .title("注销账号")
                        .titleColor(ResourceUtils.getColor(R.color.Red))
                        .content("您即将进行账号注销操作,确认注销后7天我们将完全删除您账号的相关信息,在此期间账号将无法登录,确定要继续注销账号吗?")
                        .contentColor(ResourceUtils.getColor(R.color.R1))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mPresenter.logoff();
                            }
                        })
                        .show();
            default:
                break;
        }
    }

    @Override
    protected void process() {
        // The presenter is made here and used by onClick, so a button tapped before this runs
        // would find mPresenter unset.
        mPresenter = new SettingPresenter(this);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
