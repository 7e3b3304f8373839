/*
 * Screen that shows the tracking entries for one order. startPage passes the order number in the
 * intent; process creates the presenter and loads with a loading indicator; the presenter answers
 * through onLoadList or onLoadError. The first entry fills the header with the carrier name and
 * tracking number, and the copy button puts that number on the clipboard. The empty layout covers
 * ll_content, and its error button retries the load.
 */
package com.peldadex.ysrjlapp.ui.mall.orderDetail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.mall.ExpressInfo;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * describe:订单物流信息
 */
public class MallOrderExpressInfoActivity extends BasePagerActivity<MallOrderExpressInfoPresenter> implements IMallOrderExpressInfoView, OnRefreshListener {
    private LinearLayout ll_content;
    private FrameLayout fl_copy;
    private RecyclerView rv;
    private MallOrderExpressInfoAdapter mAdapter;
    private TextView tv_express_name, tv_express_sn;

    public static void startPage(Activity activity, String orderSn) {
        Intent intent = new Intent(activity, MallOrderExpressInfoActivity.class);
        // The key "order_sn" must match the one getOrderSn reads, since the presenter takes the
        // order number from there for its request.
        intent.putExtra("order_sn", orderSn);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("订单跟踪");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_order_express_info;
    }

    @Override
    protected void initView() {
        ll_content = mFinder.find(R.id.ll_content);

        tv_express_name = mFinder.find(R.id.tv_express_name);
        tv_express_sn = mFinder.find(R.id.tv_express_sn);
        fl_copy = mFinder.find(R.id.fl_copy);

        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv, false);
        // The adapter is attached to the list later, in setListener.
        mAdapter = new MallOrderExpressInfoAdapter(rv);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty or error view is placed over ll_content, which onLoadError and showEmpty hide
        // and show.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setEmptyMessage("暂时没有物流信息");
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry shows the loading indicator again, like the first load.
                mPresenter.loadInfo(true);
            }
        });
    }

    @Override
    protected void setListener() {
        rv.setAdapter(mAdapter);
        fl_copy.setOnClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new MallOrderExpressInfoPresenter(this);
        mPresenter.loadInfo(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fl_copy) {
            // Copies the trimmed tracking number. While the header is still blank, nothing is
            // copied.
            String sn = tv_express_sn.getText().toString().trim();
            if (TextUtils.isEmpty(sn))
                return;
            copyContentToClipboard(sn);
        }
    }

    public void copyContentToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) getCpxActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
        toast("已复制到剪切板");
    }

    public void showEmpty() {
        // Shows the empty state only when the adapter has no rows, and otherwise clears any empty
        // or error view. ll_content is shown in both cases because onLoadError hides it.
        if (mAdapter != null && mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
        }
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    public String getOrderSn() {
        return getIntent().getStringExtra("order_sn");
    }

    @Override
    public void onLoadList(List<ExpressInfo> expressInfoList) {
        mAdapter.setDatas(expressInfoList);
        showEmpty();

        // The rows are set before this check, so an empty result still shows the empty state; the
        // header text is then left unchanged.
        if (expressInfoList == null || expressInfoList.size() == 0)
            return;
        ExpressInfo data = expressInfoList.get(0);

        tv_express_name.setText(data.getPlatformInfo());
        tv_express_sn.setText(data.getPlatformSn());
    }

    @Override
    public void onLoadError(ApiError e) {
        mEmptyLayout.showError(e);
        // INVISIBLE hides the content but keeps its space while the error view is shown, until the
        // next success calls showEmpty.
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads without the loading indicator.
        mPresenter.loadInfo(false);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }
}
