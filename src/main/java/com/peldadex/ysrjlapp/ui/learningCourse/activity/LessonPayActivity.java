/*
 * Shows an order confirmation for one lesson and lets the user pick a payment method for it. On
 * start the presenter loads the lesson details and the list of pay types as two separate requests.
 * The content stays hidden until `onLoadInfo` fills in the image, name and price. The commit
 * button opens a bottom-sheet dialog of pay types, and the chosen type goes to
 * `mPresenter.createOrder`. The lesson id and the `from` code come from the intent written by
 * `startPage`.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.bean.vip.PayTypeConfig;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.common.pay.BasePayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILessonPayView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.LessonPayPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.SelectLessonPayTypeDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.List;

public class LessonPayActivity extends BasePayActivity<LessonPayPresenter> implements ILessonPayView {

    private LinearLayout ll_content;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_pay_price;
    private Button btn_commit;

    private LessonsInfo info;

    /**
     * Null until `onLoadPayTypeInfo` runs; the commit button treats null as "not loaded yet".
     */
    private List<PayTypeConfig> payTypeList;

    /**
     * Written to the "from" extra; `LessonVideoDetailActivity` passes `FROM_VIDEO` and shows its
     * success dialog only for that code.
     */
    public static final int FROM_LESSON = 0;
    public static final int FROM_VIDEO = 1;

    public static void startPage(Activity activity, String id, final int from) {
        Intent intent = new Intent(activity, LessonPayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("from", from);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("确认订单");
    }

    @Override
    protected void initView() {
        ll_content = mFinder.find(R.id.ll_content);
        iv_avatar = mFinder.find(R.id.iv_avatar);
        tv_name = mFinder.find(R.id.tv_name);
        tv_price = mFinder.find(R.id.tv_price);
        tv_pay_price = mFinder.find(R.id.tv_pay_price);
        btn_commit = mFinder.find(R.id.btn_commit);

        // Kept INVISIBLE, not GONE, so the layout keeps its space while the lesson loads.
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The retry button reloads only the lesson info, not the pay types.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo();
            }
        });
    }

    @Override
    protected void setListener() {
        btn_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // If the pay types have not arrived, the tap only re-requests them and returns.
                // The user must tap again, because `onLoadPayTypeInfo` just stores the list and
                // does not open the dialog.
                if (payTypeList == null) {
                    mPresenter.getPayTypeInfo();
                    return;
                }

                // A new dialog is built on each tap from the current `payTypeList`.
                SelectLessonPayTypeDialog dialog = new SelectLessonPayTypeDialog();
                dialog.setPayType(payTypeList);
                dialog.setListener(new SelectLessonPayTypeDialog.PayTypeResultListener() {
                    @Override
                    public void onSelectPayType(BusinessConstants.PayType payType) {
                        mPresenter.createOrder(payType);
                    }
                });
                // Shown into the `R.id.bottomsheet` container, which this screen declares through
                // `hasBottomSheet` returning true.
                dialog.show(getSupportFragmentManager(), R.id.bottomsheet);
            }
        });
    }

    @Override
    protected void process() {
        // The presenter must exist before the listeners fire, because every click handler calls
        // `mPresenter`.
        mPresenter = new LessonPayPresenter(this);
        mPresenter.loadInfo();
        mPresenter.getPayTypeInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_pay;
    }


    @Override
    public void onLoadInfo(LessonsInfo info) {
        // A null result is ignored, so the content stays hidden and the empty layout is unchanged.
        if (info != null) {
            this.info = info;

            String image = info.getDefaultHeadImageUrl();
            if (!TextUtils.isEmpty(image)) {
                // Requests a center-cropped image URL sized for 96 dp, using the application's
                // current activity as the context.
                String url = DefaultGlideLoader.getImageOssUrlCenterCropDpSize(YsrjlApplication.getApp().getCurrentActivity(), image, 96);
                Glide.with(YsrjlApplication.getApp().getCurrentActivity())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.shape_lessons_list_image_default)
                        .error(R.drawable.shape_lessons_list_image_default)
                        .transform(new GlideRoundTransformCenterCrop(YsrjlApplication.getAppContext(), 10))
                        .into(iv_avatar);
            }
            // Concatenating with "" turns the value into text; a null name shows as the text
            // "null".
            tv_name.setText(info.getName() + "");
            tv_price.setText(info.getPrice() + "");
            // The same price is shown as both the list price and the amount to pay.
            tv_pay_price.setText(info.getPrice() + "");

            mEmptyLayout.clear();
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadPayTypeInfo(List<PayTypeConfig> payTypeList) {
        // May store null, in which case the next commit tap requests the list again.
        this.payTypeList = payTypeList;
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    public int getFrom() {
        // Falls back to `FROM_LESSON` when the intent has no "from" extra.
        return getIntent().getIntExtra("from", FROM_LESSON);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(ApiError error) {
        mEmptyLayout.showError(error);
        // The content is hidden again so only the error view with its retry button shows.
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadFinished() {

    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

}
