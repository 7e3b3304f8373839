/*
 * Binds question-and-answer entries from a mixed learning list. Only entries of type 6 are bound.
 * Each row shows the answerer's circular avatar and name, the formatted answer time, a featured
 * marker when `serumStatus` is 1, the question and answer texts, and the first attached question
 * image. Entries of other types return before any view is touched.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideCircleTransform;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class QAAdapter extends CpxRecyclerViewAdapter<LearningListMergeInfo> {

    /**
     * A single formatter shared by all instances, using the pattern yyyy-MM-dd HH:mm in the
     * default locale. It is handed to `DateUtils.formatDate` for each row.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public QAAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_learning_list_item_qa);
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, LearningListMergeInfo info) {
        // 只处理问答类型
        if (info.getType() != 6) {
            // Returning here leaves the row showing whatever a recycled view held before, so only
            // type 6 entries should reach this adapter.
            return;
        }
        QAInfo qaInfo = info.getQaInfo();
        // Same fallback as in the question list. A missing customer answerer switches to the
        // backend answerer, whose `realName` overwrites its `nickName` on the shared object.
        UserInfo answer = qaInfo.getAnswerCustomer();
        if (answer == null) {
            answer = qaInfo.getAnswerBackend();
            answer.setNickName(answer.getRealName());
        }

        //头像
        Glide.with(YsrjlApplication.getApp().getCurrentActivity())
                .load(answer.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.avatar_default)
                .error(R.mipmap.avatar_default)
                .transform(new GlideCircleTransform(YsrjlApplication.getAppContext()))
                .into(helper.getImageView(R.id.iv_avatar));

        helper.setText(R.id.tv_name, "" + answer.getNickName());

        // The long answer time is passed to `DateUtils.formatDate` as its decimal string, together
        // with the shared pattern.
        String answerAtFormat = DateUtils.formatDate("" + qaInfo.getAnswerAt(), dateFormat);
        helper.setText(R.id.tv_date,answerAtFormat);

        // 是否显示精选
        if (qaInfo.getSerumStatus()==1){
            helper.setVisibility(R.id.tv_essence, View.VISIBLE);
        }else{
            helper.setVisibility(R.id.tv_essence, View.GONE);
        }

        // 问题内容
        helper.setText(R.id.tv_content, StringUtils.getQuestionText(qaInfo));

        // 回答内容
        helper.setText(R.id.tv_answer, "" + qaInfo.getAnswerContent());

        //图片区域
        List<String> imgList = qaInfo.getQuestionImage();
        // Only the first image is shown. For example, with three question images only
        // `imgList.get(0)` is loaded, at an 84dp center-crop size. A null or empty list hides the
        // whole image block with GONE.
        if (imgList != null && imgList.size() != 0) {
            helper.setVisibility(R.id.ll_image, View.VISIBLE);
            String imageOssUrl = DefaultGlideLoader.getImageOssUrlCenterCropDpSize(YsrjlApplication.getAppContext(), imgList.get(0), 84);
            Glide.with(YsrjlApplication.getApp().getCurrentActivity())
                    .load(imageOssUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.shape_question_image_default)
                    .error(R.drawable.shape_question_image_default)
                    .centerCrop()
                    .into(helper.getImageView(R.id.iv_question));
        } else {
            helper.setVisibility(R.id.ll_image, View.GONE);
        }
    }
}
