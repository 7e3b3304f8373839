/*
 * Binds one ArticleInfo per row. The category header shows only when the item's category name is
 * non-empty, so the data must carry the name on the first article of each category and leave it
 * empty on the rest. Taps on the title are reported through the item-child click listener.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.ArticleInfo;

/**
 * Article directory: one row per article, the category name above the first article of each
 * category; the title opens the article.
 */
public class ArticleDirectoryListAdapter extends CpxRecyclerViewAdapter<ArticleInfo> {

    public ArticleDirectoryListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_article_directory_item);
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // Only the title is a click target; the category header is not.
        helper.setOnItemChildClickListener(R.id.tv_name);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, ArticleInfo model) {
        if (TextUtils.isEmpty(model.getCategoryName())) {
            // Hidden explicitly, because a recycled row may still show the header from an earlier
            // item.
            helper.setVisibility(R.id.tv_category, View.GONE);
        } else {
            helper.setVisibility(R.id.tv_category, View.VISIBLE);
            helper.setText(R.id.tv_category, model.getCategoryName());
        }
        helper.setText(R.id.tv_name, "" + model.getTitle());
    }
}
