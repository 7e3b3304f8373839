/*
 * Renders one product row on the order confirmation screen: image, name, formatted specification,
 * price prefixed with the currency string, and quantity. The child views are looked up once at
 * construction. setArticle fills them and starts an asynchronous image load.
 */
package com.peldadex.ysrjlapp.ui.mall.confirmOrder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.mall.MallOrderProductInfo;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;

public class ArticleItemView extends LinearLayout {

    private MallOrderProductInfo article;

    private ImageView iv_article_image;
    private TextView tv_article_name;
    private TextView tv_article_specification;
    private TextView tv_article_price;
    private TextView tv_article_count;


    public ArticleItemView(Context context) {
        this(context, null);
    }

    public ArticleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_mall_confirm_article_item, this);
        iv_article_image = (ImageView) findViewById(R.id.iv_article_image);
        tv_article_name = (TextView) findViewById(R.id.tv_article_name);
        tv_article_specification = (TextView) findViewById(R.id.tv_article_specification);
        tv_article_price = (TextView) findViewById(R.id.tv_article_price);
        tv_article_count = (TextView) findViewById(R.id.tv_article_count);

    }

    /**
     * Safe to call again for a new product, because every field is overwritten. A count of 3, for
     * example, shows "x3".
     */
    public void setArticle(MallOrderProductInfo article) {
        this.article = article;
        tv_article_name.setText(article.getName());
        tv_article_price.setText(ResourceUtils.getString(R.string.rmb) + article.getPrice());
        tv_article_specification.setText(article.getFormatedSpecificationString());
        tv_article_count.setText("x" + article.getCount());
        // The image URL is built by the helper for an 80 dp display width, so the download matches
        // the thumbnail size.
        String url = DefaultGlideLoader.getImageOssUrlWithWidthScaleDpSize(getContext(), article.getImage(), 80);
        // Glide caches the source data on disk, shows the loading placeholder until the image
        // arrives, then applies the rounded center-crop transformation with the argument 5.
        Glide.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.default_loading_image)
                .centerCrop()
                .transform(new BitmapTransformation[]{new GlideRoundTransformCenterCrop(getContext(), 5)})
                .into(iv_article_image);
    }

}
