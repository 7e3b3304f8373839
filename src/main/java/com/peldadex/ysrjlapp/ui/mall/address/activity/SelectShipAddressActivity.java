/*
 * Lists the user's shipping addresses so one can be picked; tapping a row posts a
 * SelectShipAddressResultEvent and closes the screen. The presenter fills the adapter through
 * onLoadShopList, and pull-to-refresh and the error button both reload it, while the
 * "ship_address_id" extra marks the currently selected entry. The add button and row child clicks
 * open CreateEditShipAddressActivity in create or edit mode, and a ShipAddressCreateEditEvent
 * coming back from that screen triggers a reload, clearing the selection if the selected address
 * was deleted.
 */
package com.peldadex.ysrjlapp.ui.mall.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.external.eventbus.SelectShipAddressResultEvent;
import com.peldadex.ysrjlapp.external.eventbus.ShipAddressCreateEditEvent;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.mall.address.adapter.SelectShipAddressAdapter;
import com.peldadex.ysrjlapp.ui.mall.address.iview.ISelectShipAddressView;
import com.peldadex.ysrjlapp.ui.mall.address.presenter.SelectShipPresenter;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectShipAddressActivity extends BasePagerActivity<SelectShipPresenter> implements ISelectShipAddressView,
        OnRefreshListener, CpxOnRvItemClickListener, CpxOnItemChildClickListener {

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private SelectShipAddressAdapter mAdapter;
    private Button btn_add;

    public static void startPage(Activity activity, String shipAddressId) {
        Intent intent = new Intent(activity, SelectShipAddressActivity.class);
        intent.putExtra("ship_address_id", shipAddressId);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("选择地址");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_ship_address;
    }

    @Override
    protected void initView() {
        srl = mFinder.find(R.id.srl);
        rv = mFinder.find(R.id.rv);
        btn_add = mFinder.find(R.id.btn_add);

        ViewUtils.setLayoutManager(getCpxActivity(), 1, rv, true);
        mAdapter = new SelectShipAddressAdapter(rv);
        // Marks the caller's current address as selected; the value is null when the extra was not
        // passed.
        mAdapter.setSelectId(getSelectId());
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty/error layout wraps the refresh layout; its retry button calls autoRefresh,
        // which reloads through onRefresh.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setEmptyMessage("暂时没有收货地址信息");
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
        // Each load returns the whole list, so paging is switched off.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);

        mAdapter.setOnRvItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        btn_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A new address has no id yet, hence the empty string; the outcome comes back as a
                // ShipAddressCreateEditEvent.
                CreateEditShipAddressActivity.startPage(getCpxActivity(), CreateEditShipAddressActivity.TYPE_CREATE, "");
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new SelectShipPresenter(this);
        mPresenter.loadInfo(true);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getSelectId() {
        return getIntent().getStringExtra("ship_address_id");
    }

    @Override
    public void onLoadShopList(List<ShipAddress> list) {
        mAdapter.setDatas(list);
        // Runs after every successful load, so the empty message appears or clears to match the
        // new data, and finishRefresh stops the spinner for both first and pull loads.
        showEmpty();
        srl.finishRefresh();
    }

    public void showEmpty() {
        if (mAdapter != null && mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
        }
        // Makes the list visible again after onLoadError has hidden it.
        srl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(ApiError e) {
        mEmptyLayout.showError(e);
        // INVISIBLE hides the stale list but keeps its space, leaving the error state in view.
        srl.setVisibility(View.INVISIBLE);
        srl.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh passes false, while the first load and event-driven reloads pass true.
        mPresenter.loadInfo(false);
    }

    @Override
    public void onRvItemClick(ViewParent parent, View view, int position) {
        ShipAddress shipAddress = mAdapter.getItem(position);
        // Positions with no item are ignored.
        if (shipAddress != null) {
            clickShipAddress(shipAddress);
        }
    }

    public void onEventMainThread(ShipAddressCreateEditEvent event) {
        if (event.getType() == ShipAddressCreateEditEvent.TYPE_DELETE) {
            // If the deleted address is the selected one, the selection is cleared so the reloaded
            // list marks nothing.
            if (mAdapter.getSelectId().equals(event.getShipAddress().getId())) {
                mAdapter.setSelectId("");
            }
        }
        // Any create, edit or delete event reloads the list.
        mPresenter.loadInfo(true);
    }

    private void clickShipAddress(ShipAddress shipAddress) {
        // Rapid repeat taps are dropped so the result event is posted and finish is called only
        // once.
        if (Utils.isFastClick()) {
            return;
        }

        // The caller receives the choice through EventBus, and finishing returns to it.
        EventBus.getDefault().post(new SelectShipAddressResultEvent(shipAddress));
        finish();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        ShipAddress shipAddress = mAdapter.getItem(position);
        if (shipAddress != null) {
            // A child view in a row opens that row's address for editing instead of selecting it.
            CreateEditShipAddressActivity.startPage(getCpxActivity(), CreateEditShipAddressActivity.TYPE_EDIT, shipAddress.getId());
        }
    }
}
