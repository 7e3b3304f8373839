/*
 * Runs the membership purchase screen. process() creates the presenter and asks it to load setup
 * info. onLoadInfo fills either the member header or the non-member header, the duration options
 * with the first one preselected, and the promo image. Each EventVipOptionSelectChanged refreshes
 * the sale and original price labels from the current selection. The confirm button opens a
 * pay-type dialog whose choice goes to mPresenter.createOrder. The content stays invisible until
 * info arrives, is hidden again by showError, and the error button reloads.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.bean.vip.VipInitInfo;
import com.peldadex.ysrjlapp.bean.vip.VipInitOptionInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.eventbus.EventVipOptionSelectChanged;
import com.peldadex.ysrjlapp.external.glide.GlideCircleTransform;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.common.pay.BasePayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.IVipPayView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.VipPayPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.SelectPayTypeDialog;
import com.peldadex.ysrjlapp.ui.learningCourse.view.VipDurationSelectView;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 会员购买
 */
public class VipPayActivity extends BasePayActivity<VipPayPresenter> implements IVipPayView {
    /**
     * Title bar background; the scroll listener switches its drawable and alpha as the content
     * scrolls.
     */
    private View           view_title_bg;
    private FrameLayout    fl_back;
    private TextView       tv_title;
    private NestedScrollView         sl_content;
    private LinearLayout        ll_content;
    private LinearLayout    ll_vip_unopen;
    private TextView        tv_vip_reason;
    private LinearLayout    ll_vip_opend;
    private ImageView iv_avatar;
    private TextView  tv_user_name;
    private TextView  tv_end_at;
    private VipDurationSelectView vip_options;
    private ImageView iv_content;
    private TextView  tv_option_title;
    private TextView  tv_image_title;
    private TextView  tv_amount;
    private TextView  tv_amount_original;
    private TextView  tv_confirm;


    /**
     * Null until onLoadInfo receives non-null info; the confirm handler reads its pay-type list
     * from here.
     */
    private VipInitInfo vipInitInfo;
    /**
     * 48 dp converted to pixels; the scroll listener uses it as the point where the title turns
     * opaque.
     */
    private int         titleHeight;


    @Override
    protected void initView() {
        titleHeight = AndroidUtils.dip2px(getCpxActivity(), 48);

        view_title_bg = mFinder.find(R.id.view_title_bg);
        fl_back = (FrameLayout) mFinder.find(R.id.fl_back);
        tv_title = (TextView) mFinder.find(R.id.tv_title);
        sl_content = (NestedScrollView) mFinder.find(R.id.sl_content);
        ll_content = (LinearLayout) mFinder.find(R.id.ll_content);
        ll_vip_unopen = (LinearLayout) mFinder.find(R.id.ll_vip_unopen);
        tv_vip_reason = (TextView) mFinder.find(R.id.tv_vip_reason);
        ll_vip_opend = (LinearLayout) mFinder.find(R.id.ll_vip_opend);
        iv_avatar = (ImageView) mFinder.find(R.id.iv_avatar);
        tv_user_name = (TextView) mFinder.find(R.id.tv_user_name);
        tv_end_at = (TextView) mFinder.find(R.id.tv_end_at);
        vip_options = (VipDurationSelectView) mFinder.find(R.id.vip_options);
        iv_content = (ImageView) mFinder.find(R.id.iv_content);
        tv_option_title = (TextView) mFinder.find(R.id.tv_option_title);
        tv_image_title = (TextView) mFinder.find(R.id.tv_image_title);
        tv_amount = (TextView) mFinder.find(R.id.tv_amount);
        tv_amount_original = (TextView) mFinder.find(R.id.tv_amount_original);
        // The strike-through is set once on the paint flags, so every later setText on this label
        // keeps it.
        tv_amount_original.setPaintFlags(tv_amount_original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_confirm = (TextView) mFinder.find(R.id.tv_confirm);


        // INVISIBLE rather than GONE keeps the layout's space while the data loads.
        ll_content.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // Bound to ll_content, so errors show in the content area; the retry button calls
        // loadInfo, which leads back to onLoadInfo or showError.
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
        fl_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        //确定开通
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // With no duration selected, a toast is shown and no pay dialog opens.
                if (getSelectOption() == null) {
                    toast("还未选择会员时长");
                    return;
                }
                SelectPayTypeDialog payDialog = new SelectPayTypeDialog();
                // The pay types offered come from the loaded info, not from a fixed list.
                payDialog.setPayType(vipInitInfo.getPayTypeList());
                // The chosen pay type goes straight to the presenter, which creates the order.
                payDialog.setListener(new SelectPayTypeDialog.PayTypeResultListener() {
                    @Override
                    public void onSelectPayType(BusinessConstants.PayType payType) {
                        //获取选中的类型
                        mPresenter.createOrder(payType);
                    }
                });
                // Shown into the R.id.bottomsheet container; hasBottomSheet returns true for this
                // screen.
                payDialog.show(getSupportFragmentManager(), R.id.bottomsheet);
            }
        });

        //背景色渐变
        sl_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades over three title heights, but the fading alpha is only applied while scrollY ≤
                // titleHeight, so it stays between 1 and about 0.67. Example: titleHeight 144 px
                // and scrollY 144 give 144 / 432 ≈ 0.33, so alpha is about 0.67.
                float ratio = (float) scrollY / (float) (titleHeight * 3);
                if (ratio > 1) {
                    ratio = 1;
                }

                // Past one title height the bar jumps to solid white at full alpha. Example: with
                // titleHeight 144, scrollY 144 still shows the gradient at about 0.67, and 145
                // switches to opaque white.
                if (scrollY > titleHeight) {
                    view_title_bg.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    view_title_bg.setAlpha(1f);
                } else {
                    view_title_bg.setBackgroundResource(R.drawable.shape_vip_detail_top_bg);
                    view_title_bg.setAlpha(1 - ratio);
                }
            }
        });

    }


    @Override
    protected void process() {
        // mPresenter is null until this runs, so the retry listener and the confirm dialog depend
        // on process having run first.
        mPresenter = new VipPayPresenter(this);
        mPresenter.loadInfo();
    }


    @Override
    public void showError(ApiError e) {
        // Hiding ll_content again keeps earlier or partial data from showing under the error view.
        mEmptyLayout.showError(e);
        ll_content.setVisibility(View.INVISIBLE);
    }


    @Override
    public void loadFinished() {

    }


    @Override
    public void showEmpty() {

    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }


    @Override
    protected void initToolBar() {

    }


    @Override
    protected boolean hasBottomSheet() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_pay;
    }


    //加载完成
    @Override
    public void onLoadInfo(VipInitInfo info) {
        // Null info is ignored: the content stays in its current visibility and vipInitInfo is not
        // updated.
        if (info == null) {
            return;
        }
        this.vipInitInfo = info;
        ll_content.setVisibility(View.VISIBLE);
        // Only status 1 takes the member branch; any other value shows the non-member layout with
        // the server's reason text.
        if (vipInitInfo.getVipStatus() == 1) {
            //已经是会员，显示会员内容
            ll_vip_opend.setVisibility(View.VISIBLE);
            ll_vip_unopen.setVisibility(View.GONE);

            // The name and avatar come from the locally stored account, not from the loaded info;
            // a null nickname is shown as "null" because of the string concatenation.
            UserInfo userInfo = AccountSp.getUserInfo();
            tv_user_name.setText("" + userInfo.getNickName());

            //显示头像
            Glide.with(getCpxActivity())
                    .load(userInfo.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.avatar_default)
                    .centerCrop()
                    .transform(new GlideCircleTransform(getCpxActivity()))
                    .into(iv_avatar);

            // The end time is turned into a string and formatted with a pattern whose literal
            // prefix labels it as the expiry date.
            String endTime = DateUtils.formatDate("" + info.getVipEndAt(), new SimpleDateFormat("到期时间 yyyy-MM-dd", Locale.getDefault()));
            tv_end_at.setText(endTime);

            tv_confirm.setText("立即续费");
            tv_title.setText("会员续费");
            tv_option_title.setText("选择续费时长");
            tv_image_title.setText("续费会员持续享特权");
        } else {
            //隐藏会员内容
            ll_vip_opend.setVisibility(View.GONE);
            ll_vip_unopen.setVisibility(View.VISIBLE);
            tv_vip_reason.setText("" + info.getContent());

            tv_option_title.setText("选择开通时长");
            tv_image_title.setText("开通会员享特权");
            tv_title.setText("会员开通");
            tv_confirm.setText("立即开通");
        }

        //加载续费选项

        vip_options.setInfo(info.getList());
        // Preselects index 0, so the user can confirm without tapping an option.
        vip_options.setSelectItem(0);

        //加载图片数据
        int imgHeight = AndroidUtils.getImageScaleHeight(info.getImageWidth(), info.getImageHeight());
        // New LinearLayout params replace the existing ones, with full width and the computed
        // height.
        iv_content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight));
        Glide.with(getCpxActivity()).load(info.getImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.white)
                .centerCrop()
                .into(iv_content);

    }


    @Override
    public VipInitOptionInfo getSelectOption() {
        // Delegates to the option view; the result is null when nothing is selected, which the
        // confirm guard checks.
        return vip_options.getSelectOption();
    }


    /**
     * Ignores the event's payload and reads the selection straight from the option view; with no
     * selection the price labels keep their previous text.
     */
    public void onEventMainThread(EventVipOptionSelectChanged event) {
        VipInitOptionInfo option = vip_options.getSelectOption();
        if (option == null) {
            return;
        }

        tv_amount.setText("¥" + option.getSale());
        String price = option.getOrigin();
        // An empty original price clears the struck-through label instead of showing a bare
        // currency sign.
        if (TextUtils.isEmpty(price)) {
            tv_amount_original.setText("");
        } else {
            tv_amount_original.setText("¥" + price);
        }
    }

}
