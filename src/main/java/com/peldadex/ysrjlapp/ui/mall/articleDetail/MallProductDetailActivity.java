/*
 * Shows a product detail page for the article id carried in its intent, loading detail items into
 * a RecyclerView through MallProductDetailPresenter. A failed load hides the content behind an
 * empty layout whose retry button reloads it. The cart badge is refreshed on every resume and
 * whenever an add-to-cart success event arrives. The add and buy buttons open
 * ArticleChoiceFragment in the matching mode, with the product the presenter has loaded.
 */
package com.peldadex.ysrjlapp.ui.mall.articleDetail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.mall.ProductDetailTypeItem;
import com.peldadex.ysrjlapp.external.eventbus.MallAddCartSuccessEvent;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.mall.cart.MallArticleCartActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.StringUtils;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.List;

/**
 * @Description: 商品详情
 */
public class MallProductDetailActivity extends BasePagerActivity<MallProductDetailPresenter> implements IMallProductDetailView {
    /**
     * Extra key written by startPage and read back by getArticleId.
     */
    private static final String PARAMS_ARTICLE_ID = "article_id";

    private LinearLayout ll_content;
    private RecyclerView rv;
    private FrameLayout fl_cart;
    private TextView tv_count;
    private Button btn_add_cart;
    private Button btn_buy_now;

    private MallProductDetailAdapter mAdapter;

    public static void startPage(Activity activity, String articleId) {
        Intent intent = new Intent(activity, MallProductDetailActivity.class);
        intent.putExtra(PARAMS_ARTICLE_ID, articleId);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("商品详情");
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // Wraps ll_content so errors and the empty message appear in its place; retry simply
        // repeats the initial load.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setEmptyMessage("暂时没有商品信息");
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getArticleInfo();
            }
        });
    }

    @Override
    protected void initView() {
        ll_content = mFinder.find(R.id.ll_content);
        rv = mFinder.find(R.id.rv);
        fl_cart = mFinder.find(R.id.fl_cart);
        tv_count = mFinder.find(R.id.tv_count);
        btn_add_cart = mFinder.find(R.id.btn_add_cart);
        btn_buy_now = mFinder.find(R.id.btn_buy_now);

        ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv, false);
        mAdapter = new MallProductDetailAdapter(rv);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        fl_cart.setOnClickListener(this);
        btn_add_cart.setOnClickListener(this);
        btn_buy_now.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_cart:
                // isFastClick guards against rapid repeat taps opening the cart page more than
                // once.
                if (!Utils.isFastClick()) {
                    AppUtils.startActivity(getCpxActivity(), MallArticleCartActivity.class);
                }
                break;
            case R.id.btn_add_cart:
                // Until the presenter holds a loaded product the button does nothing.
                if (mPresenter.getArticle()==null){
                    return;
                }
                ArticleChoiceFragment fragment = new ArticleChoiceFragment();
                fragment.setAddType(ArticleChoiceFragment.TYPE_ADD_CART);
                fragment.setArticleInfo(mPresenter.getArticle());
                // Shown into the R.id.bottomsheet container, which this activity declares through
                // hasBottomSheet.
                fragment.show(getSupportFragmentManager(),R.id.bottomsheet);
                break;
            case R.id.btn_buy_now:
                if (mPresenter.getArticle()==null){
                    return;
                }
                ArticleChoiceFragment fragment1 = new ArticleChoiceFragment();
                fragment1.setAddType(ArticleChoiceFragment.TYPE_BUY_NOW);
                fragment1.setArticleInfo(mPresenter.getArticle());
                fragment1.show(getSupportFragmentManager(),R.id.bottomsheet);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the cart or order pages shows the current count.
        mPresenter.loadCartArticleCountInfo();
    }

    @Override
    protected void process() {
        mPresenter = new MallProductDetailPresenter(this);
        mPresenter.getArticleInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_product_detail;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }


    @Override
    protected String[] getPageNames() {
        return new String[]{"mallOrder"};
    }

    @Override
    public String getArticleId() {
        return getIntent().getStringExtra(PARAMS_ARTICLE_ID);
    }

    @Override
    public void onLoadArticleInfo(List<ProductDetailTypeItem> data) {
        mAdapter.setLists(data);
        ll_content.setVisibility(View.VISIBLE);
        // Content is made visible before the empty layout is cleared, so no blank state shows
        // between them.
        mEmptyLayout.clear();
    }

    @Override
    public void onLoadError(ApiError error) {
        mEmptyLayout.showError(error);
        // INVISIBLE keeps the content's layout space while the error is shown.
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadCartCount(String count) {
        // A null or empty count is treated as "0", which hides the badge below.
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        // When StringUtils.equalsZero accepts the count the badge is hidden and emptied; e.g. "5"
        // is shown as 5, and "" becomes "0" and is hidden.
        if (StringUtils.equalsZero(count)) {
            tv_count.setVisibility(View.INVISIBLE);
            tv_count.setText("");
        } else {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(count);
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for the event ArticleChoicePresenter posts
     * after a successful add.
     */
    public void onEventMainThread(MallAddCartSuccessEvent event){
        mPresenter.loadCartArticleCountInfo();
    }
}
