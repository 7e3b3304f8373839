/*
 * Shows the shopping cart as a pull-to-refresh list, and a toolbar menu item switches it between a
 * checkout mode and a delete mode. The presenter loads cart rows and reports back through the view
 * callbacks, which pass them to MallArticleCartAdapter. The adapter owns all selection state and
 * calls back here when a row is ticked, its count changes or its swipe delete button is pressed.
 * After each of these, setBottomLayout redraws the bottom bar from the adapter's counts and asks
 * the presenter to sync the selection. Deletions go through a CartDeleteTipsDialog, and only its
 * confirm callback calls the presenter.
 */
package com.peldadex.ysrjlapp.ui.mall.cart;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.article.MallCartProduct;
import com.peldadex.ysrjlapp.external.eventbus.EventMallCartSelectStatusChanged;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.mall.confirmOrder.ConfirmOrderActivity;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MallArticleCartActivity extends BasePagerActivity<MallArticleCartPresenter> implements IMallArticleCartView, OnRefreshListener, MallArticleCartAdapter.CartListener {

    // 0 普通模式，1 删除模式
    private boolean isDeleteType = false;

    /**
     * Mirrors whether the check-all icon is ticked; setBottomLayout rewrites it from the adapter's
     * counts, so the next tap on ll_check_all flips the real state.
     */
    private boolean isAllCheck = false;

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private LinearLayout ll_check_all;
    private ImageView iv_check_all;
    private LinearLayout ll_bottome;
    private LinearLayout ll_amount;
    private TextView tv_amount;
    private Button btn_confirm;
    private Button btn_delete;

    private MallArticleCartAdapter mAdapter;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The single menu item's title toggles between 管理, which enters delete mode, and 完成, which
        // leaves it.
        final LiteMenuItem item = new LiteMenuItem(1, "管理", 0);
        setToolBar("购物车", new LiteMenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(LiteMenuBuilder liteMenuBuilder, LiteMenuItem liteMenuItem) {
                if (isDeleteType) {
                    isDeleteType = false;
                    mToolBar.getLiteMenuView().findItemView(liteMenuItem).setTitle("管理");
                } else {
                    isDeleteType = true;
                    mToolBar.getLiteMenuView().findItemView(liteMenuItem).setTitle("完成");
                }
                // Switching the adapter's mode also redraws the bottom bar, so the visible button
                // matches the new mode.
                inflateByType();
                return false;
            }
        }, item);
    }

    @Override
    protected void initView() {
        srl = (SmartRefreshLayout) mFinder.find(R.id.srl);
        rv = (RecyclerView) mFinder.find(R.id.rv);
        ll_check_all = (LinearLayout) mFinder.find(R.id.ll_check_all);
        iv_check_all = (ImageView) mFinder.find(R.id.iv_check_all);
        ll_bottome = (LinearLayout) mFinder.find(R.id.ll_bottome);
        ll_amount = (LinearLayout) mFinder.find(R.id.ll_amount);
        tv_amount = (TextView) mFinder.find(R.id.tv_amount);
        btn_confirm = (Button) mFinder.find(R.id.btn_confirm);
        btn_delete = (Button) mFinder.find(R.id.btn_delete);

        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv, false);
        mAdapter = new MallArticleCartAdapter(rv);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty/error overlay is bound to the refresh layout; its retry button starts a
        // refresh, which reaches onRefresh and reloads through the presenter.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setEmptyMessage("购物车空空如也");
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                srl.autoRefresh();
            }
        });
    }

    @Override
    protected void setListener() {
        rv.setAdapter(mAdapter);
        // The whole cart arrives in one load, so only pull-down refresh is enabled.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);
        mAdapter.setListener(this);
        ll_check_all.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                clickConfirm();
                break;
            case R.id.btn_delete:
                clickConfirmDelete();
                break;
            case R.id.ll_check_all:
                // Toggles the flag and applies it to the current mode's selection set in the
                // adapter; setBottomLayout then recomputes the flag from the counts.
                isAllCheck = !isAllCheck;
                mAdapter.setSelectAll(isAllCheck);
                setBottomLayout();
                break;
        }
    }

    private void clickConfirmDelete() {
        // Collects the SKUs of the rows ticked in delete mode. The dialog hands them back to
        // onClickConfirm, and nothing is deleted unless the user confirms.
        List<MallCartProduct> deleteList = mAdapter.getDeletelSelectList();
        List<String> skuList = new ArrayList<>();

        for (MallCartProduct item : deleteList) {
            skuList.add(item.getSku());
        }

        new CartDeleteTipsDialog(getCpxActivity()).setClickListener(new CartDeleteTipsDialog.ClickListener() {
            @Override
            public void onClickConfirm(List<String> skuList) {
                mPresenter.deleteSku(skuList);
            }
        }).setInfo("确定删除所选商品?",skuList).show();
    }

    private void clickConfirm() {
        // The confirm button is enabled only when at least one item is ticked, as set in
        // setBottomLayout.
        ConfirmOrderActivity.startPageFromCart(getCpxActivity());
    }

    @Override
    protected void process() {
        // The presenter is created after the views and listeners exist. The first load passes
        // true, while pull-to-refresh reloads with false.
        mPresenter = new MallArticleCartPresenter(this);
        mPresenter.loadInfo(true);
    }

    @Override
    public void loadFinished() {
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    private void inflateByType() {
        if (this.isDeleteType) {
            mAdapter.setSelectType(MallArticleCartAdapter.SELECT_TYPE_DELETE);
        } else {
            mAdapter.setSelectType(MallArticleCartAdapter.SELECT_TYPE_NORMAL);
        }
        setBottomLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_product_cart;
    }

    @Override
    public void onLoadList(List<MallCartProduct> list) {
        // New data resets both selection sets in the adapter, so the empty state, the refresh
        // spinner and the bottom bar are all updated after it.
        mAdapter.setDatas(list);
        showEmpty();
        srl.finishRefresh();
        setBottomLayout();
    }

    @Override
    public void onChangeArticleCountSuccess(MallCartProduct cartProduct, int position) {
        // Replaces the row with the returned product and refreshes the totals, since the selected
        // amount depends on each row's count.
        mAdapter.updateItem(position, cartProduct);
        setBottomLayout();
    }

    @Override
    public void onChangeArticleCountFaild(MallCartProduct cartProduct, int position) {
        // Redraws the row with the product the presenter passes back, without recomputing the
        // bottom bar.
        mAdapter.updateItem(position, cartProduct);
    }

    @Override
    public List<MallCartProduct> getNormalSelectList() {
        return mAdapter.getNormalSelectList();
    }

    @Override
    public void showEmpty() {
        // A null adapter counts as non-empty, so the list area is shown. On an empty cart the
        // bottom bar and the manage menu are hidden, so the mode cannot be toggled.
        if (mAdapter == null || !mAdapter.isEmpty()) {
            ll_bottome.setVisibility(View.VISIBLE);
            mToolBar.getLiteMenuView().setVisibility(View.VISIBLE);
            mEmptyLayout.clear();
        } else {
            mEmptyLayout.showEmpty();
            ll_bottome.setVisibility(View.INVISIBLE);
            mToolBar.getLiteMenuView().setVisibility(View.INVISIBLE);
        }
        // The refresh layout is made visible in both branches, which undoes the hide done by
        // showError.
        srl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(ApiError error) {
        // On error the list, bottom bar and menu are hidden, and the spinner is stopped so a retry
        // can start a new refresh.
        mEmptyLayout.showError(error);
        srl.setVisibility(View.INVISIBLE);
        ll_bottome.setVisibility(View.INVISIBLE);
        mToolBar.getLiteMenuView().setVisibility(View.INVISIBLE);
        srl.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.loadInfo(false);
    }

    @Override
    public void onSelectChanged() {
        // Stores only the checkout-mode selection, as SKUs, in the shared ProductCart, even when
        // the tap came from delete mode, then posts an event for any subscribers.
        List<MallCartProduct> list = getNormalSelectList();
        List<String> skuList = new ArrayList<>();
        for (MallCartProduct item : list) {
            skuList.add(item.getSku());
        }
        ProductCart.getInstance().setSelectList(skuList);
        EventBus.getDefault().post(new EventMallCartSelectStatusChanged());
        setBottomLayout();
    }

    private final int MSG_WHAT = 0;
    private final int MSG_DELAY = 1000;

    private void sendSyncMessage() {
        // Every bottom-bar redraw asks the presenter to sync the selection, so the sync runs after
        // each load, mode switch, successful count change, tick and check-all tap.
        mPresenter.syncSelectStatus();
    }

    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPresenter.syncSelectStatus();
        }
    };

    /**
     * Delete mode compares the ticked rows with every row, disabled ones included, while checkout
     * mode compares them with the count of enabled rows only. For example, with three rows of
     * which one is disabled and two are ticked, checkout mode shows 结算(2) with check-all ticked,
     * whereas in delete mode two of three leaves check-all unticked.
     */
    private void setBottomLayout() {
        sendSyncMessage();
        if (isDeleteType) {
            btn_delete.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.GONE);

            ll_amount.setVisibility(View.INVISIBLE);
            // In delete mode the amount row is hidden and its text reset to 0.
            tv_amount.setText("0");

            int deleteSelectCount = mAdapter.getDeleteSelectCount();
            int count = mAdapter.getItemCount();

            if (deleteSelectCount == 0) {
                btn_delete.setEnabled(false);
                iv_check_all.setImageResource(R.mipmap.radio_icon_normal);
                isAllCheck = false;
            } else {
                btn_delete.setEnabled(true);

                if (deleteSelectCount == count) {
                    isAllCheck = true;
                    iv_check_all.setImageResource(R.mipmap.radio_icon_checked);
                } else {
                    isAllCheck = false;
                    iv_check_all.setImageResource(R.mipmap.radio_icon_normal);
                }
            }
        } else {
            btn_delete.setVisibility(View.GONE);
            btn_confirm.setVisibility(View.VISIBLE);

            ll_amount.setVisibility(View.VISIBLE);

            // Sum of price times count over the ticked rows, as a plain decimal string.
            String amount = mAdapter.getNormalSelectAmount();
            tv_amount.setText(amount);

            int selectCount = mAdapter.getNormalSelectCount();
            int count = mAdapter.getNormalItemCount();

            if (selectCount == 0) {
                btn_confirm.setEnabled(false);
                btn_confirm.setText("结算");
                iv_check_all.setImageResource(R.mipmap.radio_icon_normal);
                isAllCheck = false;
            } else {
                btn_confirm.setEnabled(true);
                btn_confirm.setText("结算(" + selectCount + ")");

                if (selectCount == count) {
                    iv_check_all.setImageResource(R.mipmap.radio_icon_checked);
                    isAllCheck = true;
                } else {
                    iv_check_all.setImageResource(R.mipmap.radio_icon_normal);
                    isAllCheck = false;
                }
            }
        }
    }

    @Override
    protected String[] getPageNames() {
        return new String[]{"mallOrder"};
    }

    @Override
    public void onItemCountChanged(MallCartProduct item, int count, int position) {
        // A count of zero is not sent to the presenter. Instead the row is redrawn with the item,
        // and the user is asked whether to delete its SKU.
        if (count == 0) {
            mAdapter.updateItem(position, item);
            MallCartProduct product = mAdapter.getItem(position);
            List<String> list = new ArrayList<>(1);
            list.add(product.getSku());
            new CartDeleteTipsDialog(getCpxActivity()).setClickListener(new CartDeleteTipsDialog.ClickListener() {
                @Override
                public void onClickConfirm(List<String> skuList) {
                    mPresenter.deleteSku(skuList);
                }
            }).setInfo("确定删除该商品?", list).show();
        } else {
            // Non-zero counts go to the presenter together with the position, so the reply can
            // update that row.
            mPresenter.changeCount(item, count, position);
        }
    }

    @Override
    public void onSwipeDeleteClick(int positiong) {
        // The adapter closes the swiped row before this call; the SKU at this position is offered
        // for deletion.
        MallCartProduct product = mAdapter.getItem(positiong);
        List<String> list = new ArrayList<>(1);
        list.add(product.getSku());
        new CartDeleteTipsDialog(getCpxActivity()).setClickListener(new CartDeleteTipsDialog.ClickListener() {
            @Override
            public void onClickConfirm(List<String> skuList) {
                mPresenter.deleteSku(skuList);
            }
        }).setInfo("确定删除该商品?", list).show();
    }
}
