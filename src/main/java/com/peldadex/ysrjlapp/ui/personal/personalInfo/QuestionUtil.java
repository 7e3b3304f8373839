/*
 * Decides whether a target question is visible from one controlling question's answers and the
 * target's show and hide rule lists. Each rule is a QuestionControlInfo naming a question id and a
 * list of answer option ids. Both the presenter, at load time, and the item views, when an answer
 * changes, use isTargetQuestionShow.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo;

import com.peldadex.framework.utils.collection.CollectionUtils;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.answer.QuestionControlInfo;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;

import java.util.List;

public class QuestionUtil {

    /**
     * 判断targetQuestionInfo问题需不需要显示，根据questionInfo的answer来控制
     *
     * @param questionInfo        控制的问题
     * @param targetQuestionInfo  展示的问题
     */
    public static boolean isTargetQuestionShow(QuestionInfo questionInfo,QuestionInfo targetQuestionInfo) {
        //规则
        List<QuestionControlInfo> showControlList = targetQuestionInfo.getShowControlList();
        List<QuestionControlInfo> hideControlList = targetQuestionInfo.getHideControlList();

        //隐藏
        if (!CollectionUtils.isEmpty(hideControlList)) {
            // Hide rules are checked first: if the controlling question has an answer listed in
            // any hide rule, the target is hidden whatever its show rules say.
            boolean[] isHideInfoBack = isQuestionAnswerContainsControlInfo(questionInfo, hideControlList);
            if (isHideInfoBack[1]) {
                return false;
            }
        }
        //展示
        if (!CollectionUtils.isEmpty(showControlList)) {
            // Outcomes of the show rules: if they don't name the controlling question ([0] false),
            // this question has no say and the result is true. If they name it but it is itself
            // hidden, the result is false. Otherwise the result is true only if a listed answer is
            // chosen. Example: rule {question "5", answers ["12"]} with visible question 5 on
            // option 12 gives [true,true], so shown; option 13 gives [true,false], so hidden;
            // question 7 gives [false,false], so shown.
            boolean[] isShowInfoBack = isQuestionAnswerContainsControlInfo(questionInfo, showControlList);
            if (isShowInfoBack[0] && !questionInfo.isShow()) {
                return false;
            }
            if (!isShowInfoBack[0]) {
                return true;
            }
            return isShowInfoBack[1];
        } else {
            return true;
        }
    }

    /**
     * 判断问题中的答案是否包含控制信息
     *
     * @param questionInfo    问题
     * @param showControlList 控制信息
     */
    public static boolean[] isQuestionAnswerContainsControlInfo(QuestionInfo questionInfo, List<QuestionControlInfo> showControlList) {
        // Returns the pair [the question is named by a rule, one of its chosen answers is listed
        // by that rule]. Question ids are compared as strings ignoring case, and answer ids by
        // exact string match. It returns at the first match, and an empty rule list gives
        // [false,false].
        if (CollectionUtils.isEmpty(showControlList)) return new boolean[]{false,false};
        boolean hasQuestion = false;
        for (QuestionControlInfo info : showControlList) {
            if (info.getQuestionId().equalsIgnoreCase("" + questionInfo.getId())) {
                //存在问题
                List<String> answerId = info.getAnswerList();
                for (AnswerOption option : questionInfo.getAnswerList()) {
                    if (answerId.contains(option.getId() + "")) {
                        return new boolean[]{true,true};
                    }
                }
                hasQuestion = true;
            }
        }
        return new boolean[]{hasQuestion,false};
    }

    /**
     * Reports only whether any rule names the question, ignoring which answers are chosen.
     */
    public static boolean isQuestionAnswerContainsControlQeustion(QuestionInfo questionInfo, List<QuestionControlInfo> showControlList) {
        if (CollectionUtils.isEmpty(showControlList)) return false;
        for (QuestionControlInfo info : showControlList) {
            if (info.getQuestionId().equalsIgnoreCase("" + questionInfo.getId())) {
                //存在问题
                return true;
            }
        }
        return false;
    }

}
