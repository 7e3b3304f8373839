/*
 * Bottom sheet that lists the mall cart and hands user actions to BottomCartPresenter, which
 * answers through the IBottomCartView callbacks. process creates the presenter, shows the list
 * cached in ProductCart at once, then fetches a fresh list without a loading indicator. A
 * selection change is written to ProductCart, announced on EventBus and synced to the server.
 * Setting a count to zero or swiping a row asks for confirmation in CartDeleteTipsDialog; after
 * confirmation the presenter deletes the sku and then reloads the list.
 */
package com.peldadex.ysrjlapp.ui.mall;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.article.MallCartProduct;
import com.peldadex.ysrjlapp.external.eventbus.EventMallCartSelectStatusChanged;
import com.peldadex.ysrjlapp.ui.base.BaseBottomSheetFragment;
import com.peldadex.ysrjlapp.ui.mall.cart.CartDeleteTipsDialog;
import com.peldadex.ysrjlapp.ui.mall.cart.MallArticleCartAdapter;
import com.peldadex.ysrjlapp.ui.mall.cart.ProductCart;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BottomCartFragment extends BaseBottomSheetFragment<BottomCartPresenter> implements IBottomCartView, View.OnClickListener, MallArticleCartAdapter.CartListener {

    private FrameLayout fl_close;
    private LinearLayout ll_content;
    private RecyclerView rv;

    private MallArticleCartAdapter mAdapter;

    private final int MSG_WHAT = 0;
    private final int MSG_DELAY = 1000;
    /**
     * A Handler built with no looper binds to the thread that creates the fragment; whenever it
     * handles a message it runs the presenter's selection sync.
     */
    private Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mPresenter.syncSelectStatus();
        }
    };

    @Override
    protected void initView() {
        fl_close = (FrameLayout) mFinder.find(R.id.fl_close);
        ll_content = (LinearLayout) mFinder.find(R.id.ll_content);
        rv = (RecyclerView) mFinder.find(R.id.rv);
        // The content height is fixed at 1.3 times the screen width, e.g. 1080 px wide gives 1404
        // px, cut to an int.
        ll_content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AndroidUtils.getScreenWidth() * 1.3)));
        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv, false);
        // The adapter has to exist here because setViewListener attaches the cart listener to it
        // afterwards.
        mAdapter = new MallArticleCartAdapter(rv);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
        fl_close.setOnClickListener(this);
        mAdapter.setListener(this);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout wraps the list, and its error button reloads with a loading indicator,
        // unlike the silent first load in process.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), rv);
        mEmptyLayout.setEmptyMessage("购物车空空如也");
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void process() {
        // mPresenter is assigned only here, so the handler, empty-layout button and cart callbacks
        // depend on process having run.
        mPresenter = new BottomCartPresenter(this);
        // Shows the locally cached cart first so the sheet is not blank while the network request
        // runs.
        onLoadList(ProductCart.getInstance().getProductList());
        mPresenter.loadInfo(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_product_bottom_cart;
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return getActivity();
    }

    @Override
    public void loadFinished() {

    }

    @Override
    public void onLoadList(List<MallCartProduct> list) {
        mAdapter.setDatas(list);
        showEmpty();
    }

    @Override
    public void onChangeArticleCountSuccess(MallCartProduct article, int position) {
        // Re-renders the row from the article, whose count the presenter has already updated to
        // the new value.
        mAdapter.updateItem(position, article);
    }

    @Override
    public void onChangeArticleCountFaild(MallCartProduct article, int position) {
        // The presenter has not changed the article on failure, so re-rendering puts the row back
        // to its old count.
        mAdapter.updateItem(position, article);
    }

    @Override
    public List<MallCartProduct> getNormalSelectList() {
        return mAdapter.getNormalSelectList();
    }

    @Override
    public void showEmpty() {
        // Shows the empty message only for an empty adapter and clears it otherwise; the list
        // stays visible in both cases, undoing showError's hiding.
        if (mAdapter != null && mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
        }
        rv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(ApiError error) {
        mEmptyLayout.showError(error);
        // INVISIBLE rather than GONE, so the list keeps its space while the error view shows.
        rv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSelectChanged() {
        // Collects the skus of the normal selected items, stores them in ProductCart, posts
        // EventMallCartSelectStatusChanged so subscribers can refresh, then syncs the selection to
        // the server.
        List<String> selectSkus = new ArrayList<>();
        for (MallCartProduct item : getNormalSelectList()) {
            selectSkus.add(item.getSku());
        }
        ProductCart.getInstance().setSelectList(selectSkus);
        EventBus.getDefault().post(new EventMallCartSelectStatusChanged());
        sendSyncMessage();
    }

    private void sendSyncMessage() {
        // Calls the sync at once; no message goes through syncHandler here.
        mPresenter.syncSelectStatus();
    }

    @Override
    public void onItemCountChanged(MallCartProduct article, int count, int position) {
        // A zero count is not sent as a count change: the row is redrawn from the article and
        // deletion waits for the dialog. If the dialog is dismissed without confirming, no delete
        // request is made.
        if (count == 0) {
            mAdapter.updateItem(position, article);
            MallCartProduct deleteArticle = mAdapter.getItem(position);
            List<String> skus = new ArrayList<>(1);
            skus.add(deleteArticle.getSku());
            new CartDeleteTipsDialog(getCpxActivity())
                    .setClickListener(new CartDeleteTipsDialog.ClickListener() {
                        @Override
                        public void onClickConfirm(List<String> skus) {
                            // Deletes the sku list the dialog passes to onClickConfirm; the
                            // presenter reloads the cart on success.
                            mPresenter.deleteSku(skus);
                        }
                    })
                    .setInfo("确定删除该商品?", skus)
                    .show();
        } else {
            mPresenter.changeCount(article, count, position);
        }
    }

    @Override
    public void onSwipeDeleteClick(int position) {
        // Same confirmation flow as a zero count, but the row is not redrawn first.
        MallCartProduct deleteArticle = mAdapter.getItem(position);
        List<String> skus = new ArrayList<>(1);
        skus.add(deleteArticle.getSku());
        new CartDeleteTipsDialog(getCpxActivity())
                .setClickListener(new CartDeleteTipsDialog.ClickListener() {
                    @Override
                    public void onClickConfirm(List<String> skus) {
                        mPresenter.deleteSku(skus);
                    }
                })
                .setInfo("确定删除该商品?", skus)
                .show();
    }
}
