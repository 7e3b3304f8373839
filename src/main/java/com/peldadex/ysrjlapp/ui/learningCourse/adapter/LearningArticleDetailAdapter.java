/*
 * Every row layout holds a title, a text view and an image view. fillData shows the title only in
 * row 0 and shows the text or the image per block, setting both views' visibility each time so
 * recycled rows never keep the other type's state. setTitle does not notify, so it must come
 * before the rows are bound or be followed by a refresh.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.ArticleContent;

/**
 * Article body: one row per content block (type 1 text, type 2 image URL); the title is drawn
 * above the first block, so it is not a row of its own.
 */
public class LearningArticleDetailAdapter extends CpxRecyclerViewAdapter<ArticleContent> {

    private String title;

    public LearningArticleDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_learning_article_detail_item);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // Only images are click targets, e.g. for opening the picture larger.
        helper.setOnItemChildClickListener(R.id.iv_content);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, ArticleContent model) {
        // The title shows only above the first block and only when one was set.
        helper.setVisibility(R.id.tv_title, position == 0 && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_title, "" + title);
        // Any type other than image is drawn as text.
        if (model.getType() == ArticleContent.TYPE_IMAGE) {
            helper.setVisibility(R.id.tv_content, View.GONE);
            helper.setVisibility(R.id.iv_content, View.VISIBLE);
            // For an image block the text field holds the picture URL.
            Glide.with(mContext).load(model.getText())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_loading_image)
                    .into(helper.getImageView(R.id.iv_content));
        } else {
            helper.setVisibility(R.id.iv_content, View.GONE);
            helper.setVisibility(R.id.tv_content, View.VISIBLE);
            helper.setText(R.id.tv_content, "" + model.getText());
        }
    }
}
