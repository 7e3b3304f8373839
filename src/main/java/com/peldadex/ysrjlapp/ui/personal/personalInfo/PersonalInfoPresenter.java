/*
 * Drives the personal-information questionnaire screen: it fetches the last saved answers, and
 * when the server reports a template update it lets the user switch to the new template, carrying
 * earlier answers over by question id. Before a list reaches the view, each question gets its
 * position as index and a visibility derived from the questions before it. Edits can schedule a
 * delayed calculation that sends the view's current answers and hands the returned values, keyed
 * by question id, back to the view. Saving uploads any pictures not yet uploaded, swaps their
 * local paths for server paths and posts the questionnaire. personalInfo, set by the load paths,
 * is what autoCaculate and commit serialize, so a load must finish before either runs.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.collection.CollectionUtils;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfoResponse;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoCommit;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.ToastUtil;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoPresenter extends BasePresenter<IPersonalInfoView> {

    /**
     * The questionnaire last handed to the view; it supplies every field other than the question
     * list when autoCaculate and commit build their JSON, and commit overwrites its question list
     * with the submitted one.
     */
    private QuestionInfoResponse personalInfo;

    public PersonalInfoPresenter(IPersonalInfoView view) {
        super(view);
    }

    @Override
    public void release() {
        super.release();
        // Drops any calculation still waiting in the handler's queue, so autoCaculate cannot fire
        // after release and reach for a view that is gone.
        autoHandler.removeMessages(0);
    }

    //加载指定问卷
    public void loadNewInfo(final QuestionInfoResponse oldData) {
        showLoading();
        // Fetches the template by the old data's parent id, turned into a string by concatenation;
        // the old data itself is used only to supply answers in fillData.
        ShellRetrofit.getInstance().getShellApi().getPersonalInfoTemplateById(oldData.getParentId() + "").
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<CpxResponse<QuestionInfoResponse>>() {
                    @Override
                    public void onError(ApiError error) {
                        hideLoading();
                        if (mView != null) {
                            mView.onLoadError(error);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<QuestionInfoResponse> response) {
                        QuestionInfoResponse data = response.getData();
                        // Answers are copied in before the list is stored and shown, so the new
                        // template reaches the view already filled wherever question ids match.
                        fillData(data, oldData);
                        personalInfo = data;
                        List<QuestionInfo> list = data.getQuestionList();
                        setQuestionListShowHide(list);
                        if (mView != null) {
                            mView.onLoadQuestioinList(list);
                        }
                        hideLoading();
                    }
                });
    }

    //填充Info
    private void fillData(QuestionInfoResponse newData, QuestionInfoResponse oldData) {
        // For each question in the new template, looks for the first old question with the same id
        // and gives the new one that old answer list. New questions without a match keep their own
        // answers, and old questions missing from the template are dropped. Example: new ids 1, 2,
        // 3 and old ids 2, 3 leave question 1 as it came and fill 2 and 3 from the old data.
        List<QuestionInfo> newList = newData.getQuestionList();
        List<QuestionInfo> oldList = oldData.getQuestionList();
        for (QuestionInfo newQ : newList) {
            for (QuestionInfo oldQ : oldList) {
                if (oldQ.getId() == newQ.getId()) {
                    newQ.setAnswerList(oldQ.getAnswerList());
                    break;
                }
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadPersonalInfo() {
        showLoading();
        ShellRetrofit.getInstance().
                getShellApi().
                getLastSavePersonalInfo().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<CpxResponse<QuestionInfoResponse>>() {
                    @Override
                    public void onError(ApiError error) {
                        hideLoading();
                        if (mView != null) {
                            mView.onLoadError(error);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<QuestionInfoResponse> response) {
                        final QuestionInfoResponse data = response.getData();
                        // Both statuses 0 means neither template changed, so the saved answers are
                        // shown directly; any other value asks the user whether to refill.
                        if (data.getSystemTemplateUpdateStatus() == 0 && data.getTemplateUpdateStatus() == 0) {

                            personalInfo = data;
                            List<QuestionInfo> list = data.getQuestionList();
                            setQuestionListShowHide(list);
                            if (mView != null) {
                                mView.onLoadQuestioinList(list);
                            }
                            hideLoading();
                        } else {
                            // Loading is hidden before the dialog, and nothing reaches the view
                            // until the user picks a button.
                            hideLoading();
                            MaterialDialogUtils.getSimpleDialogBuilder(mView.getCpxActivity())
                                    .title("提示")
                                    .content("问卷已更新确定是否重新填写?")
                                    .positiveText("是")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Yes switches to the updated template, with the saved
                                            // answers in data carried over by fillData.
                                            loadNewInfo(data);
                                        }
                                    })
                                    .negativeText("否")
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            if (mView != null) {
                                                // No keeps the saved questionnaire as it is,
                                                // following the same steps as the unchanged case.
                                                personalInfo = data;
                                                List<QuestionInfo> list = data.getQuestionList();
                                                setQuestionListShowHide(list);
                                                mView.onLoadQuestioinList(list);
                                            }
                                        }
                                    }).show();
                        }
                    }
                });
    }

    /**
     * Writes each question's position into its index, then decides visibility only for questions
     * that have a show or hide control list. Every earlier question is checked in order with
     * QuestionUtil.isTargetQuestionShow, and a result is applied only while the question is still
     * shown, so the first false hides it for good. Example: if questions 0, 1 and 2 give true,
     * false, true for question 3, it ends hidden after question 1 and question 2 changes nothing;
     * a question already hidden on arrival stays hidden.
     */
    private void setQuestionListShowHide(List<QuestionInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            final QuestionInfo this1 = list.get(i);
            list.get(i).setIndex(i);
            if (CollectionUtils.isEmpty(this1.getShowControlList()) &&
                    CollectionUtils.isEmpty(this1.getHideControlList())) {
                continue;
            }
            for (int j = 0; j < i; j++) {
                final QuestionInfo other1 = list.get(j);
                boolean isShow = QuestionUtil.isTargetQuestionShow(other1, this1);
                if (this1.isShow()) {
                    list.get(i).setShow(isShow);
                }

            }

        }
    }

    /**
     * Quiet time before a scheduled calculation runs: 2 * 1000 ms, that is 2 seconds.
     */
    private static final long autoCaculateDelay = 2 * 1000;
    /**
     * Any message on this handler runs autoCaculate; within this class only what 0 is sent, by
     * startAutoCaculate. The no-argument Handler binds to the looper of the thread that builds the
     * presenter.
     */
    private Handler autoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            autoCaculate();
        }
    };

    //开始自动计算执行者个人信息
    public void startAutoCaculate() {
        // Removing the pending message first restarts the timer on each call, so a burst of edits
        // yields one calculation: calls at 0 s, 1 s and 1.5 s give a single run at 3.5 s.
        autoHandler.removeMessages(0);
        autoHandler.sendEmptyMessageDelayed(0, autoCaculateDelay);
    }

    //自动计算执行者信息
    private void autoCaculate() {
        // Builds the request from a copy of personalInfo carrying the view's current answers, and
        // sets that list on the copy rather than on personalInfo, whose question list is left to
        // commit.
        QuestionInfoResponse temp = personalInfo.copy();
        temp.setQuestionList(mView.getCommitInfo());
        String json = JSON.toJSONString(temp);
        // %25 is the percent-encoded form of %, so after one round of percent-decoding the text
        // reads as before; 50% is sent as 50%25. The pattern has no special regex meaning, so each
        // % is replaced.
        json = json.replaceAll("%", "%25");
        ShellRetrofit.getInstance().getShellApi().caculatePersonalInfo(json).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultSubscriber<CpxResponse<Map<Integer, String>>>() {
                    @Override
                    public void onError(ApiError error) {
                        // A failed calculation only shows a toast; no loading state is involved,
                        // and the form stays as it is.
                        Toasts.showShort(error.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<Map<Integer, String>> response) {
                        if (mView != null) {
                            // The map's keys are question ids and its values the calculated text
                            // for those questions.
                            mView.onLoadCaculateInfo(response.getData());
                        }
                    }
                });
    }

    public void checkImageAndCommit(final List<QuestionInfo> commitInfo) {
        // checkImage is true for an empty list or when every picture is uploaded; then it commits
        // at once. Otherwise the missing pictures are uploaded (ones already uploading are not sent
        // again) and the commit waits until the last one has finished.
        boolean check = checkImage(commitInfo);
        if (!check) {
            final List<String> allPicture = getAllPicture(commitInfo);
            showLoading();
            PictureUploadUtil.getInstance().startUploadPicture(allPicture, new PictureUploadUtil.PictureUploadListener() {
                @Override
                public void onStartUpload() {
                }

                @Override
                public void onUploadFinish(String serverPath, String formFieldName) {
                    // Each finished upload re-checks the whole picture list, so the commit waits
                    // for the callback that sees every picture uploaded.
                    boolean allFinish = PictureUploadUtil.getInstance().isAllUploaded(allPicture);
                    if (allFinish) {
                        hideLoading();
                        // Paths are swapped before commit so the submitted answers carry server
                        // paths rather than local ones.
                        replacePictureInfo(commitInfo);
                        commit(commitInfo);
                    }
                }

                @Override
                public void onUploadError(String err) {
                    // An upload error stops the flow here: loading is hidden and nothing is
                    // committed, so saving must be started again.
                    Toasts.showShort(err);
                    hideLoading();
                }
            });
        } else {
            replacePictureInfo(commitInfo);
            commit(commitInfo);
        }
    }

    public void commit(List<QuestionInfo> commitInfo) {
        // Overwrites personalInfo's question list with the submitted one before serializing, so
        // the whole questionnaire goes out with the new answers, percent signs escaped as in
        // autoCaculate.
        personalInfo.setQuestionList(commitInfo);
        String json = JSON.toJSONString(personalInfo);
        json = json.replaceAll("%", "%25");
        ShellRetrofit.getInstance().getShellApi().commitPersonalInfo("1", json).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError error) {
                        Toasts.showShort(error.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        ToastUtil.showCustomToast(mView.getCpxActivity(), "保存成功");
                        // The commit event is posted before the page closes, so subscribers learn
                        // that the information was saved.
                        EventBus.getDefault().post(new EventPersonalInfoCommit());
                        finishPage();
                    }
                });
    }

    private boolean checkImage(List<QuestionInfo> commitInfo) {
        // A null or empty list has no pictures to wait for and counts as fully uploaded.
        if (commitInfo == null || commitInfo.size() == 0) {
            return true;
        }
        List<String> allPicture = new ArrayList<>();
        // Collects the answer of every option of each picture-type question, skipping null or
        // empty answer lists; a list with no picture questions gives an empty collection to
        // isAllUploaded.
        for (QuestionInfo info : commitInfo) {
            if (info.getType() == BusinessConstants.PersonalQuestionType.TYPE_PICTURE) {
                List<AnswerOption> list = info.getAnswerList();
                if (list != null && list.size() != 0) {
                    for (AnswerOption ao : list) {
                        allPicture.add(ao.getAnswer());
                    }
                }
            }
        }
        return PictureUploadUtil.getInstance().isAllUploaded(allPicture);
    }

    private List<String> getAllPicture(List<QuestionInfo> commitInfo) {
        // Gathers the same picture answers as checkImage, in question order, for the upload;
        // unlike checkImage it expects a non-null list.
        List<String> allPicture = new ArrayList<>();
        for (QuestionInfo info : commitInfo) {
            if (info.getType() == BusinessConstants.PersonalQuestionType.TYPE_PICTURE) {
                List<AnswerOption> list = info.getAnswerList();
                if (list != null && list.size() != 0) {
                    for (AnswerOption ao : list) {
                        allPicture.add(ao.getAnswer());
                    }
                }
            }
        }
        return allPicture;
    }

    private void replacePictureInfo(List<QuestionInfo> commitInfo) {
        // Replaces, in place, each picture answer that is not yet a server path with the server
        // path PictureUploadUtil holds for it; answers already on the server are left alone, so a
        // second run changes nothing more.
        for (QuestionInfo info : commitInfo) {
            if (info.getType() == BusinessConstants.PersonalQuestionType.TYPE_PICTURE) {
                List<AnswerOption> list = info.getAnswerList();
                if (list != null && list.size() != 0) {
                    for (AnswerOption ao : list) {
                        String imgPath = ao.getAnswer();
                        if (!PictureUploadUtil.getInstance().isServerPath(imgPath)) {
                            String serverPath = PictureUploadUtil.getInstance().getImageServerPath(imgPath);
                            ao.setAnswer(serverPath);
                        }
                    }
                }
            }
        }
    }
}
