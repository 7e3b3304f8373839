/*
 * Shows the order confirmation screen, opened either from the cart or from buy-now. The launch
 * mode, and for buy-now the SKU and quantity, travel as intent extras that the presenter reads
 * back through getFrom, getSku and getArticleCount. process creates the presenter, which loads
 * order and pay-type info and answers through the onLoad callbacks. Address picking and editing
 * happen in other activities, whose results arrive as EventBus events handled by the
 * onEventMainThread methods. The confirm button is enabled only while an address is held; a tap
 * picks a pay type in a dialog, and the presenter then starts payment.
 */
package com.peldadex.ysrjlapp.ui.mall.confirmOrder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.bean.mall.MallOrderProductInfo;
import com.peldadex.ysrjlapp.bean.vip.PayTypeConfig;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.eventbus.ClosePageEventUtil;
import com.peldadex.ysrjlapp.external.eventbus.SelectShipAddressResultEvent;
import com.peldadex.ysrjlapp.external.eventbus.ShipAddressCreateEditEvent;
import com.peldadex.ysrjlapp.ui.common.pay.BasePayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.view.SelectLessonPayTypeDialog;
import com.peldadex.ysrjlapp.ui.mall.address.activity.CreateEditShipAddressActivity;
import com.peldadex.ysrjlapp.ui.mall.address.activity.SelectShipAddressActivity;
import com.peldadex.ysrjlapp.ui.mall.orderDetail.MallOrderDetailActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.StringUtils;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmOrderActivity extends BasePayActivity<ConfirmOrderPresenter>
        implements IConfirmOrderView, CompoundButton.OnCheckedChangeListener {

    /**
     * These values are stored under the "from" extra and read back by getFrom.
     */
    public static final int FROM_CART = 0;
    public static final int FROM_BUY_NOW = 1;

    private LinearLayout ll_content;
    private LinearLayout ll_edit_address;
    private LinearLayout ll_add_address;

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;

    private TextView tv_article_amount;
    private TextView tv_amount;
    private TextView tv_freight;

    private LinearLayout ll_article_layout;

    private Button btn_confirm;

    private MallOrderInfo orderInfo;
    private ShipAddress shipAddress;

    private List<PayTypeConfig> payTypeList;

    private BusinessConstants.PayType selectPayType;

    public static void startPageFromBuyNow(Activity activity, int count, String sku) {
        Intent intent = new Intent(activity, ConfirmOrderActivity.class);
        intent.putExtra("from", FROM_BUY_NOW);
        intent.putExtra("count", count);
        intent.putExtra("sku", sku);
        AppUtils.startActivity(activity, intent);
    }

    /**
     * No count or SKU is put in the intent, so getArticleCount falls back to 1 and getSku returns
     * null for cart orders.
     */
    public static void startPageFromCart(Activity activity) {
        Intent intent = new Intent(activity, ConfirmOrderActivity.class);
        intent.putExtra("from", FROM_CART);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_confirm_order;
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(ApiError e) {

    }

    @Override
    public void loadFinished() {

    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("确认订单");
        // The toolbar back arrow and the hardware back key both go through pressBackCheck, which
        // decides whether to leave. mPresenter is null until process runs, hence the check.
        mToolBar.getLeftContainerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.pressBackCheck();
                }
            }
        });
    }

    @Override
    protected void initView() {
        ll_content = (LinearLayout) mFinder.find(R.id.ll_content);

        ll_edit_address = (LinearLayout) mFinder.find(R.id.ll_edit_address);
        ll_add_address = (LinearLayout) mFinder.find(R.id.ll_add_address);

        tv_name = (TextView) mFinder.find(R.id.tv_name);
        tv_phone = (TextView) mFinder.find(R.id.tv_phone);
        tv_address = (TextView) mFinder.find(R.id.tv_address);

        tv_article_amount = (TextView) mFinder.find(R.id.tv_article_amount);
        tv_amount = (TextView) mFinder.find(R.id.tv_amount);
        tv_freight = (TextView) mFinder.find(R.id.tv_freight);

        ll_article_layout = (LinearLayout) mFinder.find(R.id.ll_article_layout);

        btn_confirm = (Button) mFinder.find(R.id.btn_confirm);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout covers ll_content; its retry button reloads only the order info, not
        // the pay types.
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
        btn_confirm.setOnClickListener(this);
        ll_edit_address.setOnClickListener(this);
        ll_add_address.setOnClickListener(this);
    }

    @Override
    protected void process() {
        // The order and pay-type requests start together and may finish in either order.
        // setBottomLayout("") clears the total and disables confirm until an address arrives.
        mPresenter = new ConfirmOrderPresenter(this);
        mPresenter.loadInfo();
        mPresenter.getPayTypeInfo();
        setBottomLayout("");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Double taps and taps during a payment already in progress are dropped.
                if (Utils.isFastClick()) {
                    return;
                }
                if (mPresenter.isPaying()) {
                    return;
                }
                // If the pay types have not loaded yet, a tap only retries the fetch, and the user
                // must tap again once they arrive.
                if (payTypeList == null) {
                    mPresenter.getPayTypeInfo();
                    return;
                }
                SelectLessonPayTypeDialog selectLessonPayTypeDialog = new SelectLessonPayTypeDialog();
                selectLessonPayTypeDialog.setPayType(payTypeList);
                selectLessonPayTypeDialog.setListener(new SelectLessonPayTypeDialog.PayTypeResultListener() {
                    @Override
                    public void onSelectPayType(BusinessConstants.PayType payType) {
                        // The choice is stored before clickGoPay because the presenter reads it
                        // back through getPayType.
                        selectPayType = payType;
                        mPresenter.clickGoPay();
                    }
                });
                selectLessonPayTypeDialog.show(getSupportFragmentManager(), R.id.bottomsheet);
                break;
            case R.id.ll_edit_address:
                // Changing the address is blocked once settling has begun. shipAddress.getId()
                // relies on an address being loaded, and onLoadShipAddressInfo shows this row only
                // for a non-null address.
                if (mPresenter.isToSettle()) {
                    return;
                }
                SelectShipAddressActivity.startPage(getCpxActivity(), shipAddress.getId());
                break;
            case R.id.ll_add_address:
                CreateEditShipAddressActivity.startPage(getCpxActivity(), 0, "");
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public BusinessConstants.PayType getPayType() {
        return selectPayType;
    }

    @Override
    public int getFrom() {
        // A missing extra is treated as a cart order.
        return getIntent().getIntExtra("from", FROM_CART);
    }

    @Override
    public int getArticleCount() {
        return getIntent().getIntExtra("count", 1);
    }

    @Override
    public String getSku() {
        return getIntent().getStringExtra("sku");
    }

    @Override
    public void onLoadShipAddressInfo(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
        if (shipAddress == null) {
            ll_add_address.setVisibility(View.VISIBLE);
            ll_edit_address.setVisibility(View.GONE);
        } else {
            ll_add_address.setVisibility(View.GONE);
            ll_edit_address.setVisibility(View.VISIBLE);
            tv_name.setText(shipAddress.getCustomerName());
            tv_phone.setText(shipAddress.getPhone());
            tv_address.setText(shipAddress.getAddressDetailString());
        }
        setConfirmBtn();
    }

    @Override
    public ShipAddress getShipAddress() {
        return shipAddress;
    }

    @Override
    public void onLoadOrderInfo(MallOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        tv_article_amount.setText(orderInfo.getProductTotal());
        String freightString = orderInfo.getFreight();
        // A freight value equal to zero shows the free-shipping label instead of a currency
        // amount.
        if (StringUtils.equalsZero(freightString)) {
            tv_freight.setText("包邮");
        } else {
            tv_freight.setText(ResourceUtils.getString(R.string.rmb) + freightString);
        }
        // Old rows are removed first so a reload does not duplicate products.
        ll_article_layout.removeAllViews();
        List<MallOrderProductInfo> articleList = orderInfo.getArticleList();
        for (int i = 0; i < articleList.size(); i++) {
            MallOrderProductInfo article = articleList.get(i);
            ArticleItemView itemView = new ArticleItemView(ll_article_layout.getContext());
            itemView.setArticle(article);
            ll_article_layout.addView(itemView);
        }
        setBottomLayout("");
        // The error or empty overlay is cleared only after the content is filled.
        mEmptyLayout.clear();
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(ApiError e) {
        mEmptyLayout.showError(e);
        // INVISIBLE, rather than GONE, hides the content while keeping its layout space.
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadPayTypeInfo(List<PayTypeConfig> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public void onEventMainThread(SelectShipAddressResultEvent event) {
        onLoadShipAddressInfo(event.getShipAddress());
    }

    /**
     * Events are ignored unless they concern the address currently shown. Deleting it clears the
     * address and fetches the default one; editing it shows the new details.
     */
    public void onEventMainThread(ShipAddressCreateEditEvent event) {
        if (shipAddress == null) {
            return;
        }
        // type 1: the address was deleted
        if (event.getType() == ShipAddressCreateEditEvent.TYPE_DELETE) {
            if (shipAddress.getId().equals(event.getShipAddress().getId())) {
                onLoadShipAddressInfo(null);
                mPresenter.getDefaultShipAddress();
            }
        } else {
            if (shipAddress.getId().equals(event.getShipAddress().getId())) {
                onLoadShipAddressInfo(event.getShipAddress());
            }
        }
    }

    /**
     * The displayed total always comes from orderInfo.getTotalAmount, shown empty before the order
     * loads. An empty articleAmountText skips the BigDecimal parse, which would throw on
     * non-numeric text.
     */
    private void setBottomLayout(String articleAmountText) {
        BigDecimal totalAmount = BigDecimal.ZERO;
        BigDecimal articleAmount = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(articleAmountText)) {
            articleAmount = new BigDecimal(articleAmountText);
        }
        if (orderInfo != null) {
            tv_amount.setText(ResourceUtils.getString(R.string.rmb) + orderInfo.getTotalAmount());
        } else {
            tv_amount.setText("");
        }
        setConfirmBtn();
    }

    private void setConfirmBtn() {
        if (shipAddress == null) {
            btn_confirm.setEnabled(false);
        } else {
            btn_confirm.setEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the presenter; all other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPresenter.pressBackCheck();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    public boolean showLocalPayDialog() {
        return true;
    }

    /**
     * After a local payment is cancelled, the order detail for the created order opens and a close
     * event is posted for mall order pages.
     */
    @Override
    public void onLocalPayCancel() {
        super.onLocalPayCancel();
        MallOrderDetailActivity.startPageGroup(getCpxActivity(), mPresenter.getPayOrderSn());
        EventBus.getDefault().post(ClosePageEventUtil.getCloseMallOrderPage());
    }

    @Override
    protected String[] getPageNames() {
        return new String[]{"mallOrder"};
    }
}
