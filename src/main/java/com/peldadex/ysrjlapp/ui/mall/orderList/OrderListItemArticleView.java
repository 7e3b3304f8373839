/*
 * Vertical LinearLayout that inflates one product row and fills it from a MallOrderProductInfo.
 * setArticle sets the name, the price with a currency prefix, an optional specification, and the
 * quantity. It also loads the product image with Glide into a rounded, center-cropped thumbnail.
 * The shorter constructors chain to the three-argument one, which sets the orientation and
 * inflates.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.mall.MallOrderProductInfo;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;

public class OrderListItemArticleView extends LinearLayout {


    private ImageView iv_article_image;

    private TextView tv_article_name;

    private TextView tv_article_price;

    /**
     * Holds the product last passed to setArticle.
     */
    private MallOrderProductInfo article;

    private TextView tv_article_specification;

    private TextView tv_article_count;

    public OrderListItemArticleView(Context context) {
        this(context, null);
    }

    public OrderListItemArticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public OrderListItemArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context);
    }


    private void initView(Context context) {
        // Passing this as root attaches the inflated views to this layout, so the findViewById
        // calls below search them.
        inflate(context, R.layout.view_layout_mall_order_list_item_product_item, this);

        iv_article_image = (ImageView)findViewById(R.id.iv_article_image);
        tv_article_name = (TextView)findViewById(R.id.tv_article_name);
        tv_article_price = (TextView)findViewById(R.id.tv_article_price);
        tv_article_specification = (TextView)findViewById(R.id.tv_article_specification);
        tv_article_count = (TextView)findViewById(R.id.tv_article_count);
    }

    public void setArticle(MallOrderProductInfo article) {
        this.article = article;
        tv_article_name.setText(article.getName());
        tv_article_price.setText(ResourceUtils.getString(R.string.rmb) + article.getPrice());
        // An empty or null specification clears the text, so a reused view does not keep the
        // previous product's specification.
        if (TextUtils.isEmpty(article.getFormatedSpecificationString())) {
            tv_article_specification.setText("");
        } else {
            tv_article_specification.setText("规格:" + article.getFormatedSpecificationString());
        }
        tv_article_count.setText("x" + article.getCount());

        //加载商品图片
        String images = article.getImage();
        // The image URL is derived from the product image value and scaled for a width of 80 dp.
        String serviceImgUrl = DefaultGlideLoader.getImageOssUrlWithWidthScaleDpSize(getContext(), images, 80);
        // SOURCE caches the original download, the placeholder shows until loading finishes, and
        // the corners are rounded with radius 5. into replaces any earlier request on the same
        // ImageView, so recycled rows do not show stale images.
        Glide.with(getContext())
                .load(serviceImgUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.default_loading_image)
                .centerCrop()
                .transform(new GlideRoundTransformCenterCrop(getContext(), 5))
                .into(iv_article_image);
    }
}
