/*
 * Loads the activity-level choices, opens the selection sheet and sends the filled form to the
 * server for a metabolic-rate result. The constructor first restores the last saved form and
 * result into the view, then fetches the question template in the background. That template
 * supplies the activity options and is also the skeleton of the request. caculate copies the
 * template questions, fills each recognised one from the view's getters and sends them as JSON. On
 * success it shows the result and saves the form and result for the next restore.
 */
package com.peldadex.ysrjlapp.ui.personal.bmr;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfoResponse;
import com.peldadex.ysrjlapp.bean.personal.BMRCache;
import com.peldadex.ysrjlapp.bean.personal.Birthday;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BMRCaculatePresenter extends BasePresenter<IBMRCaculateView> {

    /**
     * Both lists start empty and stay empty until the template request succeeds; questionList is
     * the template that caculate copies, and sportOptions holds the answer options of the question
     * whose id is -76.
     */
    private List<AnswerOption> sportOptions = new ArrayList<>();
    private List<QuestionInfo> questionList = new ArrayList<>();

    public BMRCaculatePresenter(IBMRCaculateView mView) {
        super(mView);
        loadLast();
        loadSportInfo(false);
    }

    private void loadLast() {
        BMRCache bmrCache = AccountSp.getLastBMR();
        if (bmrCache != null) {
            mView.onLoadInfo(bmrCache.getSex(), bmrCache.getBirthday(), bmrCache.getHeight(), bmrCache.getWeight(), bmrCache.getSport());
            mView.onCaculateComplate(bmrCache.getResult());
        }
    }

    public void clickSelectSport() {
        // With no options yet, a load is started with open set, and its success handler calls back
        // here to show the sheet; if that load fails or yields no options, the sheet does not
        // open.
        if (sportOptions == null || sportOptions.size() == 0) {
            loadSportInfo(true);
            return;
        }
        SportOptionFragment fragment = new SportOptionFragment();
        fragment.setOptionInfo(sportOptions);
        // The current choice's id becomes a string so the adapter can mark that row; with no
        // choice it is an empty string, which matches no row.
        fragment.setSelectId(mView.getSport() != null ? (mView.getSport().getId() + "") : "");
        fragment.setListener(new SportOptionFragment.OnSelectOptionListener() {
            @Override
            public void onSelectOption(AnswerOption sportInfo) {
                if (mView != null) {
                    mView.onSelectSportOption(sportInfo);
                }
            }
        });
        fragment.show(mActivity.getSupportFragmentManager(), R.id.bottomsheet);
    }

    public void loadSportInfo(final boolean open) {
        if (open) {
            // The loading indicator appears only for a user-triggered load; the constructor's
            // background prefetch passes false.
            showLoading();
        }
        ShellRetrofit.getInstance().getShellApi().getPersonalInfoTemplateById("0").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<CpxResponse<QuestionInfoResponse>>() {
            @Override
            public void onResponse(CpxResponse<QuestionInfoResponse> response) {
                QuestionInfoResponse info = response.getData();
                questionList = info.getQuestionList();
                // Every question is scanned, and a later question with id -76 overrides an earlier
                // one; if none has that id, sportOptions keeps its previous value.
                for (QuestionInfo questionInfo : questionList) {
                    if (questionInfo.getId() == -76) {
                        sportOptions = questionInfo.getAnswerOptionList();
                    }
                }
                hideLoading();
                if (sportOptions != null && sportOptions.size() != 0 && open) {
                    clickSelectSport();
                }
            }

            @Override
            public void onError(ApiError e) {
                hideLoading();
            }
        });

    }

    public void caculate() {
        QuestionInfoResponse info = new QuestionInfoResponse();
        info.setQuestionList(getCaculateQuestionInfo());
        String json = JSON.toJSONString(info);
        // Each % in the JSON is replaced by %25, the percent-encoded form of %, before the text is
        // sent.
        json = json.replaceAll("%", "%25");
        ShellRetrofit.getInstance().getShellApi().caculatePersonalBMRInfo(json).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<RecipeRecommendationInfo>>() {

                    @Override
                    public void onResponse(CpxResponse<RecipeRecommendationInfo> response) {
                        if (mView != null) {
                            mView.onCaculateComplate(response.getData());
                            // The cache is written only after a successful response, from the
                            // view's current inputs, so loadLast later restores exactly the form
                            // that produced this result.
                            AccountSp.setLastBMR(new BMRCache(mView.getSex(), mView.getBirthday(), mView.getHeight(), mView.getWeight(), mView.getSport(), response.getData()));
                        }
                    }

                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }
                });
    }

    /**
     * Builds the request from copies, so the shared template never holds answers between calls.
     * Questions with ids -99, -98, -97, -95 and -76 each get one answer, from sex, height, weight,
     * birthday and activity level respectively, and every other question is left out. It expects
     * complete inputs, which the activity's commit check guarantees before calling caculate.
     */
    private List<QuestionInfo> getCaculateQuestionInfo() {
        List<QuestionInfo> newQuestionList = new ArrayList<QuestionInfo>();
        for (QuestionInfo info : questionList) {
            QuestionInfo copy = info.copy();
            if (copy.getId() == -99) {
                int sex = mView.getSex();
                // A man takes the first answer option and a woman the second; any other sex value
                // still adds the question, with its answer list left as copied.
                if (sex == BusinessConstants.Sex.SEX_MAN) {
                    copy.setAnswerList(getAnswer(copy.getAnswerOptionList().get(0)));
                } else if (sex == BusinessConstants.Sex.SEX_WOMAN) {
                    copy.setAnswerList(getAnswer(copy.getAnswerOptionList().get(1)));
                }
                newQuestionList.add(copy);
            } else if (copy.getId() == -98) {
                copy.setAnswerList(getAnswer(new AnswerOption(mView.getHeight())));
                newQuestionList.add(copy);
            } else if (copy.getId() == -97) {
                copy.setAnswerList(getAnswer(new AnswerOption(mView.getWeight())));
                newQuestionList.add(copy);
            } else if (copy.getId() == -95) {
                Birthday birthday = mView.getBirthday();
                // The birthday is sent as year, month and day joined with hyphens; for example,
                // 2000, 01 and 01 give 2000-01-01.
                copy.setAnswerList(getAnswer(new AnswerOption(birthday.getYear() + "-" + birthday.getMonth() + "-" + birthday
                        .getDay())));
                newQuestionList.add(copy);
            } else if (copy.getId() == -76) {
                copy.setAnswerList(getAnswer(mView.getSport()));
                newQuestionList.add(copy);
            }
        }
        return newQuestionList;
    }

    /**
     * Wraps a single option in a new one-element list, the shape that setAnswerList takes.
     */
    public List<AnswerOption> getAnswer(AnswerOption option) {
        List<AnswerOption> answer = new ArrayList<AnswerOption>();
        answer.add(option);
        return answer;
    }
}
