package com.peldadex.ysrjlapp.ui.learningCourse.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.utils.StringUtils;

/**
 * Search results: rows as in the mixed list; a Q&A row whose question the server marked with the
 * keyword shows the marked text.
 */
public class LearningLessonsSearchAdapter extends AllAdapter {

    public LearningLessonsSearchAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, LearningListMergeInfo model) {
        super.fillData(helper, position, model);
        if (model.getType() == 6) {
            QAInfo qaInfo = model.getQaInfo();
            if (!TextUtils.isEmpty(qaInfo.getHighlightContent())) {
                helper.setText(R.id.tv_content, StringUtils.getQuestionHighlightText(qaInfo));
            }
        }
    }
}
