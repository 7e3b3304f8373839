/*
 * Runs the mall page: a category list beside a product list, plus a cart bar showing the cart's
 * item count and the selected amount. MallPresenter loads the categories and cart data, then calls
 * back onLoadInfo, onLoadCartCount, onLoadCartAmount or onLoadError. The two lists are linked both
 * ways. Tapping a category scrolls the products to that category's first product. Scrolling the
 * products selects the category of the top visible product. The goodsMoveing flag blocks that
 * reverse link for 200 ms after a tap. Cart events from EventBus refresh the bar from the local
 * ProductCart instead of the server.
 */
package com.peldadex.ysrjlapp.ui.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.bean.article.MallProductCategory;
import com.peldadex.ysrjlapp.external.eventbus.EventMallCartSelectStatusChanged;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.mall.articleDetail.ArticleChoiceFragment;
import com.peldadex.ysrjlapp.ui.mall.articleDetail.MallProductDetailActivity;
import com.peldadex.ysrjlapp.ui.mall.cart.ProductCart;
import com.peldadex.ysrjlapp.ui.mall.confirmOrder.ConfirmOrderActivity;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.adapter.RecyclerViewMovePositionHelper;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * mPresenter and mEmptyLayout are not declared here. process assigns mPresenter, and
 * buildEmptyLayout assigns mEmptyLayout.
 */
public class MallFragment extends BaseLazyFragment<MallPresenter>
        implements IMallView, View.OnClickListener, OnRefreshListener {

    private BottomSheetLayout bottomsheet_cart;

    private RecyclerView rv_category;
    private RecyclerView rv_articles;
    private CategoryAdapter categoryAdapter;
    private ArticleAdapter mAdapter;
    private RecyclerViewMovePositionHelper movePositionHelper;

    private FrameLayout fl_cart;
    private TextView tv_cart_count, tv_cart_amount;
    private TextView tv_go_confirm;

    /**
     * Holds the one cart bottom sheet this fragment opened. It is dismissed and replaced on every
     * cart tap.
     */
    private BottomCartFragment cartFragment;

    // 商品移动的时候，不要联动菜单选中
    private boolean goodsMoveing = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall;
    }

    public static MallFragment getInstance() {
        return new MallFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Undoes the register call in initView. Otherwise EventBus keeps holding this fragment and
        // delivers cart events to its destroyed views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Subscribes this fragment so that onEventMainThread receives
        // EventMallCartSelectStatusChanged posts.
        EventBus.getDefault().register(this);

        bottomsheet_cart = mFinder.find(R.id.bottomsheet_cart);
        rv_category = mFinder.find(R.id.rv_category);
        rv_articles = mFinder.find(R.id.rv_articles);
        ViewUtils.setLayoutManager(getCpxActivity(), 1, rv_category, false);
        ViewUtils.setLayoutManager(getCpxActivity(), 1, rv_articles, false);

        fl_cart = mFinder.find(R.id.fl_cart);
        tv_cart_count = mFinder.find(R.id.tv_cart_count);
        tv_cart_amount = mFinder.find(R.id.tv_cart_amount);
        tv_go_confirm = mFinder.find(R.id.tv_go_confirm);

        categoryAdapter = new CategoryAdapter(rv_category);
        mAdapter = new ArticleAdapter(rv_articles);
        rv_category.setAdapter(categoryAdapter);
        rv_category.setItemAnimator(null);
        rv_articles.setAdapter(mAdapter);
        // Scrolls rv_articles when a category is tapped; it is not used for scroll tracking.
        movePositionHelper = new RecyclerViewMovePositionHelper(rv_articles);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View view, int position) {
                // Ignores rapid repeat taps so that one product does not open two detail pages.
                if (AndroidUtils.isFastDoubleClick()) {
                    return;
                }
                MallProduct articleInfo = mAdapter.getItem(position);
                if (articleInfo != null) {
                    MallProductDetailActivity.startPage(mActivity, articleInfo.getId());
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new CpxOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                if (AndroidUtils.isFastDoubleClick()) {
                    return;
                }
                MallProduct articleInfo = mAdapter.getItem(position);
                if (articleInfo == null) {
                    return;
                }
                switch (childView.getId()) {
                    case R.id.fl_add_cart://加入购物车
                        ArticleChoiceFragment choiceFragment = new ArticleChoiceFragment();
                        // Add type 0 sends the chosen options to the cart. The sheet is shown
                        // inside the bottomsheet_add_cart container.
                        choiceFragment.setAddType(0); // 添加购物车
                        choiceFragment.setArticleInfo(articleInfo);
                        choiceFragment.show(getSupportFragmentManager(), R.id.bottomsheet_add_cart);
                        break;
                }
            }
        });

        categoryAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View view, int array_position) {
                MallProductCategory info = categoryAdapter.getItem(array_position);
                categoryAdapter.setSelectId(info.getId());
                // Finds the index of the category's first product in the flat product list; -1
                // means none, and then nothing scrolls. Example: if category A has 3 products and
                // B has 2, tapping B returns 3, because the presenter flattens the products in
                // category order.
                int position = mAdapter.getCategoryPosition(info.getId());
                if (position != -1) {
                    movePositionHelper.moveToPosition(position);
                    // The flag is set so that onScrolled events from this scroll do not reselect a
                    // category. Near the end of the list, the top visible product may still belong
                    // to an earlier category. The flag clears after 200 ms.
                    goodsMoveing = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goodsMoveing = false;
                        }
                    }, 200);
                }
            }
        });

        /**
         * 列表scroll联动
         */
        rv_articles.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skips syncing while a category tap is still driving the scroll.
                if (goodsMoveing) {
                    return;
                }
                // The cast requires rv_articles to use a LinearLayoutManager. The null check below
                // skips positions that have no product, such as -1 when the list is empty.
                int firstVisibleItem = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findFirstVisibleItemPosition();
                MallProduct product = mAdapter.getItem(firstVisibleItem);
                if (product != null) {
                    String reqCategoryId = product.getCategoryId();
                    categoryAdapter.onScrollSelectCategory(reqCategoryId);
                }
            }
        });

        fl_cart.setOnClickListener(this);
        tv_go_confirm.setOnClickListener(this);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // Places the empty/error layout on bottomsheet_cart. The retry button reloads the product
        // list only, not the cart data.
        mEmptyLayout = new EmptyLayout(mActivity, bottomsheet_cart);
        mEmptyLayout.setEmptyMessage("还没有上架的商品~")
                .setErrorButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.loadInfo();
                    }
                });
    }

    @Override
    protected void process() {
        mPresenter = new MallPresenter(this);
        // Starts two independent requests, one for products and one for cart totals; their
        // callbacks may arrive in either order.
        mPresenter.loadInfo();
        mPresenter.loadCountInfo();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
    }

    @Override
    public void onLoadInfo(List<MallProductCategory> categoryList, List<MallProduct> productList) {
        categoryAdapter.setDatas(categoryList);
        // Selects the first category by default. An empty list leaves the previous selection
        // unchanged.
        if (categoryList.size() != 0) {
            categoryAdapter.setSelectId(categoryList.get(0).getId());
        }
        mAdapter.setDatas(productList);
        // Emptiness is judged on categories only, so categories that all have zero products still
        // show an empty list rather than the empty message.
        showEmpty();
    }

    private void showEmpty() {
        if (categoryAdapter != null && categoryAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
            // Hides the cart bar while the empty message is shown, and restores it when data
            // exists.
            bottomsheet_cart.setVisibility(View.INVISIBLE);
        } else {
            mEmptyLayout.clear();
            bottomsheet_cart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadCartCount(String count) {
        // Null or empty input counts as zero. A non-numeric string would make the BigDecimal
        // constructor throw NumberFormatException.
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        // A zero count hides the badge and clears its text, so no "0" is shown.
        if (new BigDecimal(count).equals(BigDecimal.ZERO)) {
            tv_cart_count.setVisibility(View.INVISIBLE);
            tv_cart_count.setText("");
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(count);
        }
    }

    @Override
    public void onLoadCartAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        // compareTo ignores scale, so "0.00" counts as zero just like "0". It disables the confirm
        // button, shows the disabled background and displays "0".
        if (new BigDecimal(amount).compareTo(BigDecimal.ZERO) == 0) {
            tv_go_confirm.setEnabled(false);
            tv_go_confirm.setBackgroundResource(R.drawable.mall_bottom_cart_go_confirm_bg_disable);
            tv_cart_amount.setText("0");
        } else {
            tv_go_confirm.setEnabled(true);
            tv_go_confirm.setBackgroundResource(R.drawable.mall_bottom_cart_go_confirm_bg);
            tv_cart_amount.setText(amount);
        }
    }

    @Override
    public void onLoadError(ApiError e) {
        // Hides the cart bar on load errors so that it cannot act on missing data.
        mEmptyLayout.showError(e);
        bottomsheet_cart.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.fl_cart:
                // Does nothing when the local cart holds no products.
                if (ProductCart.getInstance().getProductList().size() == 0) {
                    return;
                }
                // Dismisses any earlier sheet before opening a new one, so at most one cart sheet
                // exists at a time.
                if (cartFragment != null) {
                    cartFragment.dismiss();
                    cartFragment = null;
                }
                cartFragment = new BottomCartFragment();
                cartFragment.show(getSupportFragmentManager(), R.id.bottomsheet_cart);
                break;
            case R.id.tv_go_confirm:
                // Can only be reached while the selected amount is non-zero, because
                // onLoadCartAmount disables the button otherwise.
                ConfirmOrderActivity.startPageFromCart(getCpxActivity());
                break;
        }
    }

    @Override
    protected void onResumeProcess() {
        // Re-reads cart totals from the server each time the page resumes, since the cart may have
        // changed on other screens.
        mPresenter.loadCountInfo();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads only the product list; cart totals refresh on resume or through
        // cart events.
        mPresenter.loadInfo();
    }

    // 购物车统计
    public void onEventMainThread(EventMallCartSelectStatusChanged msg) {
        // Recomputes both values from the local ProductCart instead of making a network call; the
        // amount updates before the count.
        onLoadCartAmount(ProductCart.getInstance().getSelectAmount());
        onLoadCartCount(ProductCart.getInstance().getCartCount());
    }
}
