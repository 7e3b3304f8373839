/*
 * Runs a bottom sheet where the user picks a product's specifications and a quantity, then adds
 * the matching SKU to the cart or buys it at once. The host calls setAddType and setArticleInfo
 * before showing it, and process then fills the header and specification groups from that product.
 * Each specification change asks the presenter to reload the product for the current selection
 * and, once every group has a choice, to look up the SKU, which comes back through onLoadSkuInfo.
 * skuInfo is cleared on every change, and the confirm button stays disabled until every group has
 * a selection.
 */
package com.peldadex.ysrjlapp.ui.mall.articleDetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.bean.article.ProductSpecification;
import com.peldadex.ysrjlapp.bean.mall.ProductSkuInfo;
import com.peldadex.ysrjlapp.ui.base.BaseBottomSheetFragment;
import com.peldadex.ysrjlapp.ui.mall.common.ArticleCountView;

import java.util.List;

/**
 * @Description: 选必须信息
 */
public class ArticleChoiceFragment extends BaseBottomSheetFragment<ArticleChoicePresenter>
		implements IArticleChoiceView,View.OnClickListener, SpecificationGroupLayout.SpecificationChangeListener{
	/**
	 * 加入购物车
	 */
	public final static int TYPE_ADD_CART = 0;

	/**
	 * 立即购买
	 */
	public final static int TYPE_BUY_NOW = 1;

	/**
	 * Must be set through setArticleInfo before the sheet runs process, because process and
	 * getArticleId read it directly.
	 */
	private MallProduct articleInfo;
	/**
	 * SKU for the complete selection, set only by onLoadSkuInfo and reset to null on every
	 * specification change; null at confirm time sends the tap through retryGetSkuByList.
	 */
	private ProductSkuInfo skuInfo;
	/**
	 * Chooses the confirm button label in initView and the add or buy branch in onClick and in the
	 * presenter's retry.
	 */
	private int addType = TYPE_ADD_CART;
	/**
	 * Quantity sent with add or buy, seeded from acv_count in process and then kept in step by the
	 * count listener.
	 */
	private int articleCount;
	/**规格布局**/
	private SpecificationGroupLayout ll_groups;
	/**封面**/
	private ImageView iv_article_image;
	/**商品名称**/
	private TextView tv_article_name;
	/**商品单价**/
	private TextView tv_article_price;
	/**商品单价前缀**/
	private TextView tv_article_price_start;
	/**数量选择**/
	private ArticleCountView acv_count;
	/**关闭**/
	private FrameLayout fl_close;
	/**确定**/
	private Button btn_confirm;


	public void setArticleInfo(MallProduct articleInfo) {
		// Keeps the result of clone() rather than the caller's reference.
		this.articleInfo = articleInfo.clone();
	}

	public void setAddType(int addType) {
		this.addType = addType;
	}

	@Override
	protected void initView() {
		ll_groups=mFinder.find(R.id.ll_groups);
		iv_article_image=mFinder.find(R.id.iv_article_image);
		tv_article_name=mFinder.find(R.id.tv_article_name);
		tv_article_price=mFinder.find(R.id.tv_article_price);
		tv_article_price_start=mFinder.find(R.id.tv_article_price_start);
		acv_count=mFinder.find(R.id.acv_count);
		fl_close=mFinder.find(R.id.fl_close);
		btn_confirm=mFinder.find(R.id.btn_confirm);

		// The label is decided once while the views are built, so the type has to be set before
		// the sheet is shown.
		if (getAddType()==TYPE_ADD_CART){
			btn_confirm.setText("加入购物车");
		}else{
			btn_confirm.setText("确定");
		}

	}

	@Override
	protected void setViewListener() {
		ll_groups.setListener(this);
		fl_close.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		acv_count.setListener(new ArticleCountView.CountListener() {
			@Override
			public void onCountChanged(int count) {
				articleCount=count;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.fl_close:
				dismiss();
				break;
			case R.id.btn_confirm:
				// With no SKU yet (lookup still pending or failed), the presenter fetches it again
				// and then performs the add or buy itself with this count.
				if (skuInfo==null){
					mPresenter.retryGetSkuByList(articleCount);
				}else{
					// Add-to-cart keeps the sheet open until the presenter's success callback
					// calls dismissDailog, while buy-now closes it right away because buyNow only
					// starts the order page.
					if (addType==TYPE_ADD_CART){
						mPresenter.addCart(skuInfo,articleCount);
					}else{
						mPresenter.buyNow(skuInfo,articleCount);
						dismiss();
					}
				}

				break;
		}
	}

	@Override
	protected void process() {
		mPresenter=new ArticleChoicePresenter(this);
		// Both calls fill the views from the product the host passed, before any network reload.
		onLoadArticleInfo(articleInfo);
		onLoadSpecificationInfo(articleInfo);
		// The listener only reports changes, so the starting quantity is read from the view here.
		articleCount=acv_count.getCount();
		setBottomBtn();
	}

	@Override
	public FragmentActivity getCpxActivity() {
		return getActivity();
	}

	public void showEmpty() {

	}

	@Override
	public String getArticleId() {
		return articleInfo.getId();
	}

	@Override
	public void onLoadArticleInfo(MallProduct articleInfo) {
		tv_article_name.setText(articleInfo.getName());
		// Shows the minimum price after the currency string; when min and max differ, the prefix
		// view is made visible to mark it as a range.
		tv_article_price.setText(ResourceUtils.getString(R.string.rmb)+articleInfo.getMinPrice());
		if (isDiffPrice(articleInfo)){
			tv_article_price_start.setVisibility(View.VISIBLE);
		}else{
			tv_article_price_start.setVisibility(View.GONE);
		}
		Glide.with(getContext())
				.load(articleInfo.getHeadImageUrl())
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.mipmap.default_loading_image)
				.centerCrop()
				.into(iv_article_image);
	}

	/**
	 * True only when both prices are non-empty and differ as strings, ignoring case: min "9.90"
	 * and max "19.90" give true, an empty max gives false, and "10" against "10.0" also gives true
	 * since no numeric comparison is made.
	 */
	private boolean isDiffPrice(MallProduct articleInfo){
		String maxPrice=articleInfo.getMaxPrice();
		String minPrice=articleInfo.getMinPrice();
		if (!TextUtils.isEmpty(maxPrice)&&!TextUtils.isEmpty(minPrice)){
			return !minPrice.equalsIgnoreCase(maxPrice);
		}else{
			return false;
		}
	}
	@Override
	public void onLoadSpecificationInfo(MallProduct articleInfo) {
		// Passes the reloaded groups to the layout, then reads back what is selected.
		ll_groups.setInfo(articleInfo.getSpecificationGroupList());
		String articleImage="";
        // The last selected specification with a non-empty image wins; e.g. a colour with an image
        // and a size without one gives the colour's image, and with none the header image from
        // onLoadArticleInfo stays.
        for (ProductSpecification specification : getSelectSpecificationList()) {
			if (!TextUtils.isEmpty(specification.getProductImage())){
				articleImage=specification.getProductImage();
			}
		}
		if (!TextUtils.isEmpty(articleImage)){
			Glide.with(getContext())
					.load(articleImage)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.placeholder(R.mipmap.default_loading_image)
					.centerCrop()
					.into(iv_article_image);
		}

	}

	@Override
	public int getAddType() {
		return addType;
	}

	@Override
	public void dismissDailog() {
		dismiss();
	}

	@Override
	public void onLoadSkuInfo(ProductSkuInfo skuInfo) {
		this.skuInfo=skuInfo;
		// Once a SKU is known its exact price replaces the minimum price and the range prefix is
		// hidden.
		tv_article_price.setText(ResourceUtils.getString(R.string.rmb)+skuInfo.getPrice());
		tv_article_price_start.setVisibility(View.GONE);
	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_product_detail_bottom;
	}

	@Override
	public List<ProductSpecification> getSelectSpecificationList() {
		return ll_groups.getSelectSpecification();
	}

	@Override
	public void onSpecificationChanged() {
		// The product reload runs for partial selections too; only the SKU lookup waits for every
		// group.
		mPresenter.loadInfo();
		if (ll_groups.isAllGroupSelect()) {
			//全选规格
			skuInfo=null;
			mPresenter.getSkuByList();
		}else{
			skuInfo=null;
		}
		setBottomBtn();
	}

	private void setBottomBtn(){
		if (ll_groups.isAllGroupSelect()) {
			btn_confirm.setEnabled(true);
		}else{
			btn_confirm.setEnabled(false);
		}
	}
}
