/*
 * Returns a layout resource id as the view type, so each entry type gets its own row layout, and
 * fills rows per type in fillData. Q&A rows are handed to an internal QAAdapter that is built on
 * the same RecyclerView only for its row filling. Video rows pick their marking control from two
 * flags: the video's recommend status and the entry's dietitian status. Article rows show the
 * first text block of the article's content as a summary.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.ArticleContent;
import com.peldadex.ysrjlapp.bean.lessons.ArticleInfo;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;

/**
 * Mixed learning list (feed and essence tabs): a row layout per entry type, type 6 Q&A rows drawn
 * as in the Q&A tab, type 2 videos with their cover and, for dietitians, the essence controls,
 * other entries as article rows.
 */
public class AllAdapter extends CpxRecyclerViewAdapter<LearningListMergeInfo> {

    /**
     * Used here only for its fillData on Q&A rows.
     */
    private final QAAdapter qaAdapter;

    public AllAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_learning_list_item_article);
        qaAdapter = new QAAdapter(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        int type = getItem(position).getType();
        if (type == 6) {
            return R.layout.recycle_item_learning_list_item_qa;
        } else if (type == 2) {
            return R.layout.recycle_item_learning_list_item_video;
        }
        // The article layout passed to the constructor; every type other than 6 and 2 lands here.
        return mDefaultItemLayoutId;
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // Only the video layout has fl_video, so the three click targets are registered only on
        // video rows.
        if (helper.getView(R.id.fl_video) != null) {
            helper.setOnItemChildClickListener(R.id.fl_video);
            helper.setOnItemChildClickListener(R.id.fl_set_essence);
            helper.setOnItemChildClickListener(R.id.fl_set_arrow);
        }
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, LearningListMergeInfo model) {
        if (model.getType() == 6) {
            qaAdapter.fillData(helper, position, model);
        } else if (model.getType() == 2) {
            VideoInfo video = model.getVideoInfo();
            // A recommend status of 1 marks an essence video; it drives both the badge and which
            // dietitian control shows.
            boolean essence = video.getRecommendStatus() == 1;
            helper.setText(R.id.tv_title, "" + video.getTitle());
            helper.setVisibility(R.id.tv_essence, essence ? View.VISIBLE : View.GONE);
            // Only dietitians may mark videos: "设为精华" while not essence, the settings arrow once it is.
            boolean dietitian = model.getDietitianStatus() == 1;
            // Exactly one of the two controls is visible for a dietitian, and neither for anyone
            // else.
            helper.setVisibility(R.id.fl_set_essence, dietitian && !essence ? View.VISIBLE : View.GONE);
            helper.setVisibility(R.id.fl_set_arrow, dietitian && essence ? View.VISIBLE : View.GONE);
            // The cover is centre-cropped, with black shown while it loads or when it fails.
            Glide.with(mContext).load(video.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.color.black)
                    .error(R.color.black)
                    .centerCrop()
                    .into(helper.getImageView(R.id.iv_video));
        } else {
            ArticleInfo article = model.getArticleInfo();
            helper.setText(R.id.tv_title, "" + article.getTitle());
            helper.setVisibility(R.id.tv_essence, article.getRecommendStatus() == 1 ? View.VISIBLE : View.GONE);
            // An article with no text block, or no content at all, gets an empty summary.
            helper.setText(R.id.tv_summary, getSummary(article));
        }
    }

    /** The first text paragraph of the article, if the list entry carries its content. */
    private static String getSummary(ArticleInfo article) {
        if (article.getContent() != null) {
            for (ArticleContent content : article.getContent()) {
                // Stops at the first text block, skipping any images before it: content [image,
                // text "A", text "B"] gives "A".
                if (content.getType() == ArticleContent.TYPE_TEXT) {
                    return content.getText();
                }
            }
        }
        return "";
    }
}
