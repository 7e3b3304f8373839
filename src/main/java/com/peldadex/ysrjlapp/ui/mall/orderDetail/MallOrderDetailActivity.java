/*
 * Shows one mall order and lets the user pay, cancel, delete, request a refund or track the
 * shipment. process() creates the presenter, hides the content and requests both the order and the
 * available pay types. onLoadOrderInfo then stores the order and fills the header, address,
 * product rows, totals, order data and bottom buttons. Button clicks and the popup call back into
 * the presenter using the stored orderInfo and the chosen pay type. The order number and page type
 * come from the launching intent's extras, and load failures show an error layout over the content
 * whose retry button asks for the order again.
 */
package com.peldadex.ysrjlapp.ui.mall.orderDetail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.bean.mall.MallOrderProductInfo;
import com.peldadex.ysrjlapp.bean.vip.PayTypeConfig;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.ui.common.pay.BasePayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.view.SelectLessonPayTypeDialog;
import com.peldadex.ysrjlapp.ui.mall.MallOrderUtils;
import com.peldadex.ysrjlapp.ui.mall.common.DeleteTipsDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.utils.StringUtils;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.List;

public class MallOrderDetailActivity extends BasePayActivity<MallOrderDetailPresenter> implements IMallOrderDetailView {
    /**
     * Value of the "extraParams" extra that marks a group order; setOrderInfo then shows the
     * parent trade number instead of the order number.
     */
    public static final int TYPE_GROUP = 1;
    private RelativeLayout rl_back;
    private LinearLayout ll_content;
    private TextView tv_order_status_name;
    private TextView tv_status_tip;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_product_total;
    private LinearLayout ll_article_layout;
    private LinearLayout ll_coupons_layout;
    private TextView tv_freight;
    private TextView tv_payment_total;
    private TextView tv_order_sn;
    private TextView tv_pay_type;
    private TextView tv_order_time;
    private LinearLayout ll_bottom;
    private TextView tv_timer;
    private TextView tv_pay;
    private TextView tv_cancel;
    private TextView tv_express;
    private TextView tv_delete;
    private TextView tv_more;

    /**
     * Last order delivered by onLoadOrderInfo; the cancel, delete, refund and express actions read
     * it, and the header and order sections check payment status on it.
     */
    private MallOrderInfo orderInfo;
    /**
     * Pay types from the presenter; null until onLoadPayTypeInfo runs, and while null a tap on pay
     * requests them again instead of opening the chooser.
     */
    private List<PayTypeConfig> payTypeList;
    /**
     * Pay type picked in the chooser dialog, handed to the presenter through getPayType when pay()
     * runs.
     */
    private BusinessConstants.PayType selectPayType;
    private MorePopupWindow morePopupWindow;


    /**
     * Opens the detail for a group order by setting extraParams to TYPE_GROUP (1) next to the
     * order number.
     */
    public static void startPageGroup(Activity activity, String orderSn) {
        Intent intent = new Intent(activity, MallOrderDetailActivity.class);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("extraParams", TYPE_GROUP);
        AppUtils.startActivity(activity, intent);
    }

    /**
     * Opens a normal order with extraParams 0, the same value getPageType falls back to when the
     * extra is missing.
     */
    public static void startPage(Activity activity, String orderSn) {
        Intent intent = new Intent(activity, MallOrderDetailActivity.class);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("extraParams", 0);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_order_detail;
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initView() {

        rl_back = (RelativeLayout) mFinder.find(R.id.rl_back);
        ll_content = (LinearLayout) mFinder.find(R.id.ll_content);
        tv_order_status_name = (TextView) mFinder.find(R.id.tv_order_status_name);
        tv_status_tip = (TextView) mFinder.find(R.id.tv_status_tip);
        tv_name = (TextView) mFinder.find(R.id.tv_name);
        tv_phone = (TextView) mFinder.find(R.id.tv_phone);
        tv_address = (TextView) mFinder.find(R.id.tv_address);
        tv_freight = (TextView) mFinder.find(R.id.tv_freight);
        tv_product_total = (TextView) mFinder.find(R.id.tv_product_total);
        tv_payment_total = (TextView) mFinder.find(R.id.tv_payment_total);
        tv_order_sn = (TextView) mFinder.find(R.id.tv_order_sn);
        tv_pay_type = (TextView) mFinder.find(R.id.tv_pay_type);
        tv_order_time = (TextView) mFinder.find(R.id.tv_order_time);
        ll_article_layout = (LinearLayout) mFinder.find(R.id.ll_article_layout);
        ll_coupons_layout = (LinearLayout) mFinder.find(R.id.ll_coupons_layout);
        ll_bottom = (LinearLayout) mFinder.find(R.id.ll_bottom);
        tv_timer = (TextView) mFinder.find(R.id.tv_timer);
        tv_pay = (TextView) mFinder.find(R.id.tv_pay);
        tv_cancel = (TextView) mFinder.find(R.id.tv_cancel);
        tv_express = (TextView) mFinder.find(R.id.tv_express);
        tv_more = (TextView) mFinder.find(R.id.tv_more);
        tv_delete = (TextView) mFinder.find(R.id.tv_delete);

        // The popup is built once here and reused for every tap on the more button.
        initPopup();
    }

    private void initPopup() {
        morePopupWindow = new MorePopupWindow(getCpxActivity());
        morePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setTouchable(true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        morePopupWindow.setBackgroundDrawable(ResourceUtils.getDrawable(R.mipmap.pop_top_bg));

        // Only the refund item is acted on: the popup closes, and after the user confirms ("apply
        // to cancel the order? after approval the payment returns to the original account") the
        // refund is requested for the stored order; other item ids only close the popup.
        morePopupWindow.setOnClickListener(new MorePopupWindow.OnClickListener() {
            @Override
            public void onClickItem(View v) {
                morePopupWindow.dismiss();
                int id = v.getId();
                if (id == R.id.tv_refund_order) {
                    new DeleteTipsDialog(getCpxActivity()).setInfo("确定是否申请取消订单？\n审核通过后支付金额会退回原账户")
                            .setClickListener(new DeleteTipsDialog.ClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    mPresenter.refundOrder(orderInfo);
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout wraps ll_content, so errors shown by onLoadError appear in place of the
        // order content; its retry button reloads only the order, not the pay types.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getOrderInfo();
            }
        });
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_express.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // The presenter is created here rather than in a constructor, so both requests start after
        // the views exist; the content stays invisible until onLoadOrderInfo makes it visible.
        mPresenter = new MallOrderDetailPresenter(this);
        ll_content.setVisibility(View.INVISIBLE);
        mPresenter.getOrderInfo();
        mPresenter.getPayTypeInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_back) {// 返回
            finish();
        } else if (id == R.id.tv_pay) {// 支付
            // Pay types have not arrived yet: request them and let the user tap again, rather than
            // open the chooser with no list.
            if (payTypeList == null) {
                mPresenter.getPayTypeInfo();
                return;
            }
            SelectLessonPayTypeDialog selectLessonPayTypeDialog = new SelectLessonPayTypeDialog();
            selectLessonPayTypeDialog.setPayType(payTypeList);
            selectLessonPayTypeDialog.setListener(new SelectLessonPayTypeDialog.PayTypeResultListener() {
                @Override
                public void onSelectPayType(BusinessConstants.PayType selectType) {
                    // Stored before pay() so the presenter reads this choice through getPayType.
                    selectPayType = selectType;
                    mPresenter.pay();
                }
            });
            selectLessonPayTypeDialog.show(getSupportFragmentManager(), R.id.bottomsheet);
        } else if (id == R.id.tv_cancel) {// 取消
            // Cancelling an unpaid order needs a confirmation first; the presenter receives the
            // stored order only after the user confirms.
            new DeleteTipsDialog(getCpxActivity())
                    .setInfo("确定取消订单")
                    .setClickListener(new DeleteTipsDialog.ClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mPresenter.cancelOrder(orderInfo);
                        }
                    })
                    .show();
        } else if (id == R.id.tv_express) {// 查看物流
            // Utils.isFastClick filters repeated taps so rapid presses do not open the tracking
            // page more than once.
            if (!Utils.isFastClick()) {
                MallOrderExpressInfoActivity.startPage(getCpxActivity(), orderInfo.getOrderSn());
            }
        } else if (id == R.id.tv_delete) {
            // Delete is shown only for cancelled orders (see setBottomActionInfo) and also goes
            // through a confirmation dialog.
            new DeleteTipsDialog(getCpxActivity())
                    .setInfo("确定删除订单")
                    .setClickListener(new DeleteTipsDialog.ClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mPresenter.deleteOrder(orderInfo);
                        }
                    })
                    .show();
        } else if (id == R.id.tv_more) {// 右上角更多按钮
            // Drops the popup below the more button, shifted up by 76 dp converted to pixels for
            // the device density.
            morePopupWindow.showAsDropDown(tv_more, 0, AndroidUtils.dip2px(getCpxActivity(), -76));
        }
    }

    /**
     * The base view's load, empty and error hooks do nothing here; this page reports its failures
     * through onLoadError instead.
     */
    @Override
    public void loadFinished() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(ApiError error) {

    }

    @Override
    public BusinessConstants.PayType getPayType() {
        return selectPayType;
    }

    @Override
    public int getPageType() {
        // Returns 0, a normal order, when the launching intent carries no extraParams.
        return getIntent().getIntExtra("extraParams", 0);
    }

    @Override
    public TextView getCountDownView() {
        return tv_timer;
    }

    @Override
    public String getOrderSn() {
        return getIntent().getStringExtra("order_sn");
    }

    @Override
    public void onLoadOrderInfo(MallOrderInfo orderInfo) {
        // Stored before the section setters run, because setTopStatusInfo and setOrderInfo read
        // the payment status from this.orderInfo rather than from the parameter.
        this.orderInfo = orderInfo;
        ll_content.setVisibility(View.VISIBLE);
        mEmptyLayout.clear();
        setTopStatusInfo(orderInfo);
        setUserInfo(orderInfo);
        setArticleList(orderInfo);
        setCouponsList(orderInfo);
        setOrderInfo(orderInfo);
        setBottomActionInfo(orderInfo);
    }

    /**
     * Pay and cancel appear only for an unpaid order that is not cancelled (paymentStatus != 1 and
     * businessStatus != 0). Delete replaces more on cancelled orders; more, which holds the refund
     * item, shows only when paid with business status 1, and express only at status 2. Example:
     * paymentStatus 1 and businessStatus 1 leave just more visible; paymentStatus 0 and
     * businessStatus 0 leave just delete.
     */
    private void setBottomActionInfo(MallOrderInfo orderInfo) {
        int businessStatus = orderInfo.getBusinessStatus();
        int paymentStatus = orderInfo.getPaymentStatus();
        if (paymentStatus == 1 || businessStatus == 0) {
            tv_pay.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.VISIBLE);
        }

        if (businessStatus == 0) {// 已取消
            tv_delete.setVisibility(View.VISIBLE);
            tv_more.setVisibility(View.GONE);
        } else {
            tv_delete.setVisibility(View.GONE);
            if (paymentStatus == 1 && businessStatus == 1) {// 已支付 未发货
                tv_more.setVisibility(View.VISIBLE);
            } else {
                tv_more.setVisibility(View.GONE);
            }
        }

        if (businessStatus == 2) {// 已发货
            tv_express.setVisibility(View.VISIBLE);
        } else {
            tv_express.setVisibility(View.GONE);
        }
    }


    /**
     * 设置用户信息
     */
    private void setUserInfo(MallOrderInfo orderInfo) {
        // Concatenating with an empty string makes a null field render as the text "null" instead
        // of throwing.
        tv_name.setText("" + orderInfo.getCustomerName());
        tv_phone.setText("" + orderInfo.getCustomerPhone());
        tv_address.setText("" + orderInfo.getCustomerAddressDetail());
    }

    /**
     * 设置数据头部状态数据
     */
    private void setTopStatusInfo(MallOrderInfo orderInfo) {
        // An unpaid order that is not cancelled reads "waiting for payment" whatever its business
        // status; any other order takes its name from MallOrderUtils by business status.
        if (this.orderInfo.getPaymentStatus() == 0 && orderInfo.getBusinessStatus() != 0) {
            tv_order_status_name.setText("等待支付");
        } else {
            tv_order_status_name.setText("" + MallOrderUtils.getMallOrderStatusName(orderInfo.getBusinessStatus()));
        }
        // Tip text by business status: 0 gives the cancelled tip, 3 the received tip, anything
        // else the waiting-for-receipt tip.
        if (orderInfo.getBusinessStatus() == 0) {
            tv_status_tip.setText(R.string.mall_order_status_tips_cancel);
        } else if (orderInfo.getBusinessStatus() == 3) {
            tv_status_tip.setText(R.string.mall_order_status_tips_received);
        } else {
            tv_status_tip.setText(R.string.mall_order_status_tips_wait_receive);
        }
        // The tip is hidden while keeping its space only for unpaid, not-cancelled orders, where
        // the header already says waiting for payment; every other case shows it.
        if (this.orderInfo.getPaymentStatus() == 0) {
            if (orderInfo.getBusinessStatus() != 0) {
                tv_status_tip.setVisibility(View.INVISIBLE);
            } else {
                tv_status_tip.setVisibility(View.VISIBLE);
            }
        } else {
            tv_status_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置商品信息
     */
    private void setArticleList(MallOrderInfo orderInfo) {
        List<MallOrderProductInfo> articleList = orderInfo.getArticleList();
        // An empty product list returns at once, leaving the existing rows and the payment,
        // product and freight texts as they were.
        if (articleList.size() == 0) {
            return;
        }
        // Cleared first so that a reload replaces the rows instead of appending a second copy.
        ll_article_layout.removeAllViews();
        for (int i = 0; i < articleList.size(); i++) {
            MallOrderProductInfo info = articleList.get(i);
            MallOrderDetailArticleItemView view = new MallOrderDetailArticleItemView(ll_article_layout.getContext());
            boolean isFirst = false;
            // Only the first row is flagged, so it alone hides its divider line.
            if (i == 0) {
                isFirst = true;
            }
            view.setArticle(info, isFirst);
            ll_article_layout.addView(view);
        }
        tv_payment_total.setText("" + orderInfo.getPaymentTotal());
        tv_product_total.setText(ResourceUtils.getString(R.string.rmb) + orderInfo.getProductTotal());
        String freight = orderInfo.getFreight();
        // A freight that StringUtils.equalsZero treats as zero shows as free shipping (包邮); any
        // other value is shown with the currency symbol prefix.
        if (StringUtils.equalsZero(freight)) {
            tv_freight.setText("包邮");
        } else {
            tv_freight.setText(ResourceUtils.getString(R.string.rmb) + freight);
        }
    }

    /**
     * 设置优惠券信息
     */
    private void setCouponsList(MallOrderInfo orderInfo) {
        // 暂时没有这个内容
        ll_coupons_layout.setVisibility(View.GONE);
    }

    /**
     * 设置订单信息
     */
    private void setOrderInfo(MallOrderInfo orderInfo) {
        // 集团订单类型
        if (getPageType() == TYPE_GROUP) {
            // Group orders show the parent trade number so the user sees the number shared by the
            // group rather than this sub-order's own number.
            tv_order_sn.setText("" + orderInfo.getParentOutTradeNo());
        } else {
            tv_order_sn.setText("" + orderInfo.getOrderSn());
        }
        // Creation time is formatted with the DateUtils.ymdhhmm pattern.
        tv_order_time.setText(DateUtils.formatDate(orderInfo.getCreatedAt(), DateUtils.ymdhhmm));
        // The payment method name is looked up from the order's payment type only once payment
        // status is 1; any other status shows 未支付 (unpaid).
        if (this.orderInfo.getPaymentStatus() == 1) {
            String name = BusinessConstants.PayType.fromId(orderInfo.getPaymentType()).getName();
            tv_pay_type.setText(name);
        } else {
            tv_pay_type.setText("未支付");
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void onLoadError(ApiError error) {
        // Shows the error with its retry button in the empty layout and hides the content, so a
        // failed reload does not leave stale order data visible.
        mEmptyLayout.showError(error);
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadPayTypeInfo(List<PayTypeConfig> payTypeList) {
        // Cached for the pay button; if a null list arrives, the next tap on pay requests the pay
        // types again.
        this.payTypeList = payTypeList;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }
}
