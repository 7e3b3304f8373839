/*
 * Hosts the SMS-code login screen. It binds the phone, code, agreement and one-tap views and
 * forwards clicks to a LoginPresenter. The login button is enabled only while the presenter's
 * silent check passes. The presenter is created in process, reads input back through the
 * ILoginView getters and drives the countdown label. It calls onAuthCheckSuccess to reveal the
 * one-tap row, and rapid taps on the title open developer settings.
 */
package com.peldadex.ysrjlapp.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.personal.DeveloperSettingActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.ClearEditText;

/**
 * @描述: 登陆界面
 */

public class LoginActivity extends BasePagerActivity<LoginPresenter> implements ILoginView {

    private ClearEditText et_phone, et_vertify_code;
    private Button bt_login;
    private LinearLayout ll_onkey_login;
    private TextView tv_vertify_code, tv_regist_item, tv_title;
    private CheckBox cb_agree;
    private TextWatcher watcher;

    /**
     * Tap count and time of the last counted title tap, used only by clickDevelop; a lastClickTime
     * of 0 means no run is in progress.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    @Override
    protected boolean canFinishWithEvent() {
        return false;
    }

    @Override
    protected void initView() {
        et_phone = mFinder.find(R.id.et_phone);
        et_vertify_code = mFinder.find(R.id.et_vertify_code);
        tv_vertify_code = mFinder.find(R.id.tv_vertify_code);
        tv_regist_item = mFinder.find(R.id.tv_regist_item);
        tv_title = mFinder.find(R.id.tv_title);
        cb_agree = mFinder.find(R.id.cb_agree);
        bt_login = mFinder.find(R.id.bt_login);
        ll_onkey_login = mFinder.find(R.id.ll_onkey_login);
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected void setListener() {
        bt_login.setOnClickListener(this);
        tv_vertify_code.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates both fields after every edit to either one. check(false) runs
                // without toasts, and the click listener is removed along with disabling, so a
                // failing form cannot reach clickLogin.
                if (mPresenter.check(false)) {
                    bt_login.setEnabled(true);
                    bt_login.setOnClickListener(LoginActivity.this);
                } else {
                    bt_login.setEnabled(false);
                    bt_login.setOnClickListener(null);
                }
            }
        };
        // One shared watcher on both fields, so editing either one re-checks the pair.
        et_phone.addTextChangedListener(watcher);
        et_vertify_code.addTextChangedListener(watcher);
        tv_regist_item.setOnClickListener(this);
        ll_onkey_login.setOnClickListener(this);
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_login:
                // Login proceeds only with the agreement box ticked; otherwise a toast asks the
                // user to accept the service terms and privacy policy.
                if (cb_agree.isChecked()) {
                    mPresenter.clickLogin();
                } else {

                    Toasts.showShort("请同意用户服务条款和隐私政策");
                }
                break;
            case R.id.tv_vertify_code:
                mPresenter.getSmsCode();
                break;
            case R.id.tv_regist_item:
                // Opens the terms page in RegistItemServiceActivity with the URL supplied by
                // ShellRetrofit.
                RegistItemServiceActivity.launchActivity(getCpxActivity(), ShellRetrofit.getInstance().getRegistItemUrl());
                break;
            case R.id.ll_onkey_login:
                mPresenter.clickAuthLogin();
                break;
            case R.id.tv_title:
                clickDevelop();
                break;
        }
    }

    @Override
    protected void process() {
        // The presenter must exist before setText, because setting the text fires the watcher,
        // which calls mPresenter.check.
        mPresenter = new LoginPresenter(this);
        // Prefills the last account; getLastLoginAccount turns it into an empty string unless it
        // is a valid mobile number.
        et_phone.setText(mPresenter.getLastLoginAccount());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getPhone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public String getVertifyCode() {
        return et_vertify_code.getText().toString().trim();
    }

    @Override
    public TextView getCountDownView() {
        return tv_vertify_code;
    }

    @Override
    public void onAuthCheckSuccess() {
        // Reached through the presenter's authCheckSuccess hook once the environment check reports
        // that one-tap login is available.
        ll_onkey_login.setVisibility(View.VISIBLE);
    }

    /**
     * Counts taps that are each less than 500 ms apart and opens developer settings on the
     * eleventh. For example, taps at 0, 300, 600 ms and so on keep counting, and the tap that
     * makes clickCount 11 launches the screen and resets. Any gap of 500 ms or more resets both
     * fields without counting that tap, so the next tap starts a fresh run.
     */
    public void clickDevelop() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (lastClickTime == 0 || interval < 500) {
            lastClickTime = time;
            clickCount++;
            if (clickCount > 10) {
                AppUtils.startActivity(getCpxActivity(), DeveloperSettingActivity.class);
                lastClickTime = 0;
                clickCount = 0;
            }
        } else {
            lastClickTime = 0;
            clickCount = 0;
        }
    }
}
