/*
 * Base for the app's activities. onCreate builds a shared frame with a header, a content area, a
 * bottom bar and an optional bottom sheet, and inflates the subclass layout into the content area.
 * It then calls the subclass hooks in a fixed order: initPreProperty, initToolBar, initView,
 * buildEmptyLayout, setListener, process. Each instance registers with the default EventBus in
 * onCreate and unregisters in onDestroy, so close, sign-out and finish-all events can end pages
 * from elsewhere. All showLoading overloads share one lazily built loading dialog, and every
 * resume checks the application's stored update response, which may open the update dialog
 * activity.
 */
package com.peldadex.ysrjlapp.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.peldadex.common.update.UpdateResponse;
import com.peldadex.common.update.ui.UpdateDialogActivity;
import com.peldadex.common.update.util.UpdateUtils;
import com.peldadex.framework.event.SignOutEvent;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewFinder;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.external.eventbus.ClosePageEvent;
import com.peldadex.ysrjlapp.external.eventbus.ClosePageOutOfEvent;
import com.peldadex.ysrjlapp.external.eventbus.FinishAllPageEvent;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.dialog.LoadingDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements View.OnClickListener {

    protected ViewGroup mRootView;
    protected T mPresenter;
    protected EmptyLayout mEmptyLayout;
    protected ViewFinder mFinder;
    protected ViewGroup mHeaderView;
    protected ViewGroup mContentView;
    protected ViewGroup mBottomView;
    protected BottomSheetLayout bottomSheetLayout;

    protected Handler handler = new Handler(Looper.getMainLooper());
    private Bundle mSavedInstanceState;
    private boolean mAllowFullScreen = false;
    protected boolean isQuitAnimation = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Full screen stays off unless a subclass overrides getAllowFullScreen, because the
        // default returns this field, which is still false at this point.
        mAllowFullScreen = getAllowFullScreen();
        if (mAllowFullScreen) // If allow full screen, set windows flag to full screen
        {
            // Window features must be requested before any content is set, which is why this runs
            // ahead of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        mSavedInstanceState = savedInstanceState;
        //register event bus , when the class extends BaseActivity ,will be register event bus
        EventBus.getDefault().register(this);
        // initPreProperty runs before setContentView and before any view lookup, so it can prepare
        // data such as intent arguments but cannot reach the frame's views.
        initPreProperty();
        // hasBottomSheet is asked again below for the R.id.bottomsheet lookup, so an override
        // should give the same answer both times.
        setContentView(hasBottomSheet() ? R.layout.activity_base_bottomsheet : R.layout.activity_base);

        mFinder = new ViewFinder(this);
        mRootView = (ViewGroup) mFinder.find(R.id.rl_base_all);
        mHeaderView = (ViewGroup) mFinder.find(R.id.ll_header);
        mContentView = (ViewGroup) mFinder.find(R.id.rl_content);
        mBottomView = (ViewGroup) mFinder.find(R.id.rl_bottom);
        if (hasBottomSheet()) {
            bottomSheetLayout = (BottomSheetLayout) mFinder.find(R.id.bottomsheet);
        }

        //add layout id to contentView
        if (getLayoutId() != 0) {
            // attachToRoot is true, so the subclass layout becomes a child of mContentView inside
            // the frame; a layout id of 0 skips this and leaves the content area empty.
            getLayoutInflater().inflate(getLayoutId(), mContentView, true);
        }

        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        if (isHideImeTouchOutsideEditText()) {
            AndroidUtils.setHideIme(this, view);
        }

        if (!addBottomBar()) {
            // The bottom area stays in the frame but is hidden unless addBottomBar returns true.
            ViewUtils.hideView(mBottomView);
        }

        initToolBar();
        initView();
        buildEmptyLayout();
        setListener();
        process();
    }

    /**
     * is hide ime when touch outside edittext , default return false
     *
     * @return true or false
     */
    public boolean isHideImeTouchOutsideEditText() {
        return false;
    }


    protected void toast(String message) {
        Toasts.showShort(this, message);
    }

    protected void toast(int message) {
        Toasts.showShort(this, message);
    }

    protected void toastLong(int message) {
        Toasts.showLong(this, message);
    }

    protected void toastLong(String message) {
        Toasts.showLong(this, message);
    }

    protected boolean getAllowFullScreen() {
        return mAllowFullScreen;
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /**
     * The default empty array makes this page ignore ClosePageEvent and always finish on
     * ClosePageOutOfEvent.
     */
    protected String[] getPageNames() {
        return new String[0];
    }

    // For auto choose finish page
    // 只有当getPageNames有值时, 收到包含其中某个名称的关闭事件才销毁本页
    public void onEventMainThread(final ClosePageEvent event) {
        String[] names = getPageNames();

        if (names.length == 0) {
            return;
        }

        for (String name : names) {
            if (event.hasName(name)) {
                finish();
                return;
            }
        }
    }

    /**
     * This is the reverse of the close event. A page with no names always finishes, and a named
     * page finishes when any one of its names is missing from the event, so it survives only if
     * the event carries every name. Example: with names A and B and an event holding only A, the
     * loop finishes the page at B.
     */
    public void onEventMainThread(final ClosePageOutOfEvent event) {
        String[] names = getPageNames();

        if (names.length == 0) {
            finish();
            return;
        }

        for (String name : names) {
            if (!event.hasName(name)) {
                finish();
                return;
            }
        }
    }

    public void onEventMainThread(final SignOutEvent event) {
        // Sign-out finishes each registered page unless the page overrides canFinishWithEvent to
        // return false.
        if (canFinishWithEvent()) {
            finish();
        }
    }

    public void onEventMainThread(final FinishAllPageEvent event) {
        // Finish-all ignores both canFinishWithEvent and page names.
        finish();
    }

    @Override
    protected void onDestroy() {
        // After unregistering, no further events reach this instance. The presenter is released,
        // and the loading dialog is dismissed and dropped, so a later getLoadingDialog would build
        // a new one.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (mLoadingDialog !=null){
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        AppUtils.dismissLogoutDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.d("Activity onResume");

        // update
        checkForceUpdate();
    }

    private boolean checkForceUpdate() {
        final UpdateResponse response = getApp().getUpdateResponse();
        // With no stored response, the method returns false without comparing versions.
        if (response == null) {
            return false;
        }

        // The installed version name is compared with the response's version name.
        // UpdateDialogActivity is launched only when the result is negative and the response type
        // is 3, and it is told whether the update is already downloaded. Because this runs from
        // onResume, the launch repeats on every resume while both conditions hold.
        int versionState = UpdateUtils.compareVersion(AndroidUtils.getVersionName(), response.getVersionName());
        if (versionState < 0) {
            if (response.getType() == 3) {
                UpdateDialogActivity.launchActivity(this, response, UpdateUtils.isAlreadyDownload(BaseActivity.this, response));
                return true;
            }
        }

        return false;
    }

    protected boolean canFinishWithEvent() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * init view
     */
    protected abstract void initView();

    /**
     * init listener , add the listener for view
     */
    protected abstract void setListener();

    /**
     * set process when user interface , initialize data
     */
    protected abstract void process();

    /*System bar*/
    protected abstract void initToolBar();

    /**
     * the method is used to load or create data before initView(); such as arguments
     */
    protected void initPreProperty() {
    }

    /**
     * get layout id
     *
     * @return layout id
     */
    public abstract int getLayoutId();

    /**
     * add build of empty layout
     */
    protected void buildEmptyLayout() {
    }

    /**
     * hide show loadingDialog
     */
    private LoadingDialog mLoadingDialog;

    /**
     * 单例loadingDialog
     *
     * @return loadingDialog
     */
    private LoadingDialog getLoadingDialog() {
        // The dialog is created on first use and kept for the activity's lifetime, so all
        // showLoading calls reuse it; the plain showLoading() sets no message of its own.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        return mLoadingDialog;
    }

    public void showLoading() {
        getLoadingDialog().show();
    }

    public void showLoading(int msg) {
        getLoadingDialog().setTipsMessage(msg).show();
    }

    public void showLoading(String msg) {
        getLoadingDialog().setTipsMessage(msg).show();
    }

    public void showLoading(String msg, boolean cancelable) {
        // setTipsMessage returns the dialog, so calls chain; this is the only overload that sets
        // cancelable.
        getLoadingDialog().setTipsMessage(msg).setCancelable(cancelable).show();
    }

    public void hideLoading() {
        // Does nothing if no loading dialog was ever created.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected boolean hasBottomSheet() {
        return false;
    }

    protected boolean addBottomBar() {
        return false;
    }

    protected boolean needDivider() {
        return true;
    }

    protected boolean isLight() {
        return true;
    }

    protected Context getAppContext() {
        return Utils.getAppContext();
    }

    protected YsrjlApplication getApp() {
        return Utils.getApp();
    }
}
