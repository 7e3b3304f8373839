/*
 * Binds mall product rows: each row shows name, introduction, minimum price after a "¥ " prefix
 * and a rounded image, plus an optional category header and an optional tv_price_start marker for
 * floating-price products. Whenever the list is replaced through setDatas, it rebuilds a map from
 * category id to the row index that carries that category's header. getCategoryPosition reads that
 * map, so a category list can scroll this list to where a category begins, and gets -1 for ids it
 * does not know.
 */
package com.peldadex.ysrjlapp.ui.mall;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;
import com.peldadex.ysrjlapp.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleAdapter extends CpxRecyclerViewAdapter<MallProduct> {

    /**
     * Category id to adapter position of the row showing that category's header; only initMap
     * writes it.
     */
    private Map<String, Integer> positionMap = new HashMap<>();

    public ArticleAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_mall_articles);
    }

    @Override
    public void setDatas(List<MallProduct> datas) {
        super.setDatas(datas);
        // Runs after super.setDatas so that getDatas already returns the new list and the stored
        // positions match it.
        initMap();
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // Registers the add-to-cart area so taps on it go to the item-child click listener rather
        // than counting as a plain row click.
        helper.setOnItemChildClickListener(R.id.fl_add_cart);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, MallProduct article) {
        // Visibility is set in both branches because row views are recycled and would otherwise
        // keep the previous product's state.
        if (article.isShowCategory()) {
            helper.setVisibility(R.id.tv_category_name, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_category_name, View.GONE);
        }
        // The category text is set even when the header is hidden, so a recycled row never keeps a
        // stale name.
        helper.setText(R.id.tv_category_name, article.getCategoryName());
        helper.setText(R.id.tv_name, article.getName());
        helper.setText(R.id.tv_introduction, article.getIntroduction());
        helper.setText(R.id.tv_price, "¥ " + article.getMinPrice());

        String imageUrl = article.getHeadImageUrl();
        // Passes the URL through DefaultGlideLoader with the context and a size of 95 before Glide
        // loads it.
        imageUrl = DefaultGlideLoader.getImageOssUrlCenterCropDpSize(
                helper.getConvertView().getContext(), imageUrl, 95);

        // Glide keeps the source data in the disk cache, shows the default shape while loading,
        // centre-crops, then applies GlideRoundTransformCenterCrop with 3 as its argument.
        Glide.with(helper.getConvertView().getContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.shape_mall_article_image_default)
                .centerCrop()
                .transform(new GlideRoundTransformCenterCrop(helper.getConvertView().getContext(), 3))
                .into(helper.getImageView(R.id.iv_article_image));

        // Reset on every bind for the same recycling reason as the category header.
        if (article.isFloatingPrice()) {
            helper.setVisibility(R.id.tv_price_start, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_price_start, View.GONE);
        }
    }

    /**
     * Makes one pass over the list and records the index of each header row under its category id;
     * a later header with the same id overwrites the earlier one. Example: rows [A header, A item,
     * B header] give {A: 0, B: 2}.
     */
    private void initMap() {
        if (CommonUtils.isEmpty(getDatas())) {
            return;
        }
        List<MallProduct> datas = getDatas();
        positionMap.clear();
        for (int i = 0; i < datas.size(); i++) {
            MallProduct article = datas.get(i);
            if (article.isShowCategory()) {
                positionMap.put(article.getCategoryId(), i);
            }
        }
    }

    /**
     * Returns -1 for an id with no header row, including any lookup made before data is set.
     */
    public int getCategoryPosition(String categoryId){
        if(positionMap.containsKey(categoryId)){
            return positionMap.get(categoryId);
        } else {
            return -1;
        }
    }

}
