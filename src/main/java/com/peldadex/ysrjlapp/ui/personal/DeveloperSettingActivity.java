/*
 * Debug screen that lets a tester pick a server environment from a spinner and enter a merchant
 * id, then stores both through CommonSp. process fills the two fields from the stored values. The
 * save button checks the id, writes both settings, clears the account data and closes the whole
 * app three seconds later. The spinner position itself is the stored environment value, so the
 * order of the envNames array decides what each stored number means.
 */
package com.peldadex.ysrjlapp.ui.personal;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.external.eventbus.FinishAllPageEvent;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.storage.sp.CommonSp;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.widget.ClearEditText;

import de.greenrobot.event.EventBus;

/**
 * 功能: 开发者模式
 */
public class DeveloperSettingActivity extends BasePagerActivity {

    private Spinner sp_env;
    private TextView btn_save_env;
    private ClearEditText et_merchant_id;
    /**
     * Spinner labels; entry i is shown for the environment stored as value i.
     */
    private String[] envNames;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("调试");
    }

    @Override
    protected void initView() {
        sp_env = (Spinner) mFinder.find(R.id.sp_env);
        et_merchant_id = (ClearEditText) mFinder.find(R.id.et_merchant_id);
        btn_save_env = (TextView) mFinder.find(R.id.btn_save_env);

        // adapter
        envNames = getResources().getStringArray(R.array.envNames);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, envNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_env.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        btn_save_env.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证
                String merchant_id = et_merchant_id.getText().toString().trim();
                if (TextUtils.isEmpty(merchant_id)) {
                    Toasts.showShort("商户id不能为空");
                    return;
                }

                // Integer.valueOf accepts only a plain decimal that fits in an int. Anything else
                // is rejected here, before any setting is saved.
                int merchantId;
                try {
                    merchantId = Integer.valueOf(merchant_id);
                } catch (NumberFormatException e) {
                    Toasts.showShort("商户id格式不正确");
                    return;
                }

                // 保存
                int env = sp_env.getSelectedItemPosition();
                CommonSp.setENV(env);
                CommonSp.setMerchantId(merchantId);
                saveComplete();
            }
        });
    }

    /**
     * Runs only after both settings are written. It clears the logged-in user's data, then posts a
     * delayed shutdown. Nothing removes that callback, so leaving this page within the 3000 ms
     * does not cancel the exit.
     */
    private void saveComplete() {
        // 退出登录
        AccountSp.clearUserData();
        toast("保存成功,3秒后关闭应用!");
        // 3秒后关闭应用
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Open pages are told to finish before the application-level exit is requested.
                EventBus.getDefault().post(new FinishAllPageEvent());
                YsrjlApplication.getApp().exitApp();
            }
        }, 3000);
    }

    @Override
    protected void process() {
        // Needs sp_env and et_merchant_id from initView. The stored env is used directly as the
        // spinner position, so it must be a valid index into envNames.
        int env = CommonSp.getENV();
        int merchantId = CommonSp.getMerchantId();

        sp_env.setSelection(env);
        // Whatever int is stored is shown; the build's merchant id when nothing was saved.
        et_merchant_id.setText(merchantId + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_developer_setting;
    }
}
