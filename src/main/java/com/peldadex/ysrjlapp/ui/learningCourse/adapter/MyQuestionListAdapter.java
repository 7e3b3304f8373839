/*
 * Binds the user's questions into rows: question text, a marker view shown when `viewStatus` is 0,
 * and an answer state. The answer state is chosen from `answerAt` and `rejectAnswer`. When both
 * are 0 the question is waiting and the answerer row is hidden. When `rejectAnswer` is 1 it is
 * shown as rejected, and otherwise as answered. The answerer is the customer if present, otherwise
 * the backend user.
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
import com.peldadex.ysrjlapp.external.glide.GlideCircleTransform;

public class MyQuestionListAdapter extends CpxRecyclerViewAdapter<QAInfo> {

	public MyQuestionListAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.recycle_item_my_question_list_item);
	}

	@Override
	protected void setItemChildListener(CpxViewHolderHelper helper) {
		super.setItemChildListener(helper);
	}

	@Override
	protected void fillData(CpxViewHolderHelper helper, int position, QAInfo item) {

		//初始化数据
		helper.setText(R.id.tv_question_content, "" + item.getQuestionContent());

		//状态
		if (item.getViewStatus() == 0) {
			helper.setVisibility(R.id.view_status, View.VISIBLE);
		} else {
			helper.setVisibility(R.id.view_status, View.GONE);
		}
		// These two values choose the branch. For example, `answerAt` 0 with `rejectAnswer` 0
		// means waiting. `answerAt` 0 with `rejectAnswer` 1 means rejected. A nonzero `answerAt`
		// with `rejectAnswer` 0 means answered.
		long answerAt = item.getAnswerAt();
		long rejectAnswer = item.getRejectAnswer();

		//设置回答状态
		if (answerAt == 0 && rejectAnswer == 0) {
			//未回答
			helper.setVisibility(R.id.ll_answer_user, View.INVISIBLE);
			// INVISIBLE keeps the answerer row's space, so waiting and answered rows line up at
			// the same height.
			helper.setImageResource(R.id.iv_answer_status, R.mipmap.my_question_list_answer_status_icon_wait);
			helper.setText(R.id.tv_answer_status, "待回答");
			helper.setTextColorRes(R.id.tv_answer_status, R.color.B1);
		} else {
			helper.setVisibility(R.id.ll_answer_user, View.VISIBLE);

			// Prefers the customer answerer. When falling back to the backend answerer, its
			// `realName` is copied into `nickName` on that same `UserInfo` object, so the name
			// line below can read `getNickName` for both sources.
			UserInfo answerer = item.getAnswerCustomer();
			if (answerer == null) {
				answerer = item.getAnswerBackend();
				answerer.setNickName(answerer.getRealName());
			}
            Glide.with(YsrjlApplication.getApp().getCurrentActivity())
                    .load(answerer.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.shape_learning_avatar_default)
                    .error(R.drawable.shape_learning_avatar_default)
                    .transform(new GlideCircleTransform(YsrjlApplication.getAppContext()))
                    .into(helper.getImageView(R.id.iv_avatar));
			helper.setText(R.id.tv_name, "" + answerer.getNickName());

			// Any value other than 1 counts as answered here, including `rejectAnswer` 2 with
			// `answerAt` 0, because the outer branch only excluded the case where both are zero.
			if (rejectAnswer == 1) {
				//无法回答
				helper.setImageResource(R.id.iv_answer_status, R.mipmap.my_question_list_answer_status_icon_reject);
				helper.setText(R.id.tv_answer_status, "无法回答");
				helper.setTextColorRes(R.id.tv_answer_status, R.color.D29);
			} else {
				//已回答
				helper.setImageResource(R.id.iv_answer_status, R.mipmap.my_question_list_answer_status_icon_finish);
				helper.setText(R.id.tv_answer_status, "已回答");
				helper.setTextColorRes(R.id.tv_answer_status, R.color.R6);
			}
		}
	}
}
