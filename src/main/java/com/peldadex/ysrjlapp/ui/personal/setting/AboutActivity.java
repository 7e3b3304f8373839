/*
 * Shows the About screen with the app version and a link that opens RegistItemServiceActivity with
 * a URL from ShellRetrofit. A run of quick taps on the top block opens developer settings. onClick
 * sends top-block taps to clickDevelop, which keeps a tap count and the last tap time in fields
 * across calls.
 */
package com.peldadex.ysrjlapp.ui.personal.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.account.RegistItemServiceActivity;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.base.BaseView;
import com.peldadex.ysrjlapp.ui.personal.DeveloperSettingActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;

public class AboutActivity extends BasePagerActivity<BasePresenter> implements BaseView {

    private LinearLayout ll_top;
    private TextView tv_version;
    private TextView tv_regist_item;

    /**
     * Counts taps in the current run; it goes back to zero on a slow tap or after the screen
     * opens.
     */
    private int clickCount = 0;  //点击次数
    private long lastClickTime = 0; //记录点击时间

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("关于我们");
    }

    @Override
    protected void initView() {
        ll_top = mFinder.find(R.id.ll_top);
        tv_version = mFinder.find(R.id.tv_version);
        tv_regist_item= mFinder.find(R.id.tv_regist_item);
    }

    @Override
    protected void setListener() {
        ll_top.setOnClickListener(this);
        tv_regist_item.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_top:
                clickDevelop();
                break;
            case R.id.tv_regist_item:
                RegistItemServiceActivity.launchActivity(this, ShellRetrofit.getInstance().getRegistItemUrl());
                break;
            default:
                break;
        }
    }

    @Override
    protected void process() {
        tv_version.setText("版本:v" + AndroidUtils.getVersionName());
    }

    /**
     * Each tap must come within 500 ms of the one before. A slower tap resets both fields and is
     * not counted, so the next tap starts again at 1. With steady fast taps, the count reaches 11
     * on the eleventh tap and developer settings opens.
     */
    public void clickDevelop() {
        long currentTime = System.currentTimeMillis();
        // lastClickTime of 0 marks the start of a run, so the first tap always takes the counting
        // branch.
        if (lastClickTime != 0 && currentTime - lastClickTime >= 500) {
            lastClickTime = 0;
            clickCount = 0;
        } else {
            lastClickTime = currentTime;
            clickCount++;
            // The count must go above 10, so the eleventh tap opens the screen, and both fields
            // reset so a new run is needed to open it again.
            if (clickCount > 10) { //触发条件
                AppUtils.startActivity(getCpxActivity(), DeveloperSettingActivity.class);
                lastClickTime = 0;
                clickCount = 0;
            }
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
