/*
 * Loads the saved personal-info questions, works out each one's index and starting visibility, and
 * hands the list to the view. While the user edits, startAutoCaculate restarts a 2-second timer on
 * autoHandler. When the timer fires, the view's current commit info is sent as JSON and the
 * returned map goes back to the view. Saving first makes sure every picture answer is uploaded,
 * swaps local paths for server paths, then posts the JSON. On success it broadcasts
 * EventPersonalInfoCommit and finishes the page. release cancels a pending timer message.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.collection.CollectionUtils;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoCommit;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.BaseResponse;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalNutritionalInfoPresenter extends BasePresenter<IPersonalNutritionalInfoView> {

    /**
     * Delay in milliseconds passed to sendEmptyMessageDelayed: a calculation runs 2000 ms after
     * the last startAutoCaculate call.
     */
    private static final long autoCaculateDelay = 2000;


    public PersonalNutritionalInfoPresenter(IPersonalNutritionalInfoView mvpView) {
        super(mvpView);
    }

    @Override
    public void release() {
        super.release();
        // Drops any calculation still waiting on the timer, so none is sent after the presenter is
        // released.
        autoHandler.removeMessages(0);
    }

    /**
     * 加载问题列表
     */
    public void loadPersonalInfo() {
        // Paired with hideLoading in both onError and onResponse, so the indicator is cleared
        // whichever way the request ends.
        showLoading();
        ShellRetrofit.getInstance().getShellApi().getLastSaveNutritionalPersonalInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<List<QuestionInfo>>>() {
                    @Override
                    public void onError(ApiError e) {
                        hideLoading();
                        if (mView != null) {
                            mView.onLoadError(e);
                        }

                    }

                    @Override
                    public void onResponse(CpxResponse<List<QuestionInfo>> cpxResponse) {
                        List<QuestionInfo> list = cpxResponse.getData();
                        // Mutates the list in place (index and show flags) before the view
                        // receives it, so the view builds its items with visibility already
                        // resolved.
                        setQuestionListShowHide(list);
                        if (mView != null) {
                            mView.onLoadQuestioinList(list);
                        }
                        hideLoading();
                    }
                });

    }

    /**
     * 设置问题列表显示状态
     */
    private void setQuestionListShowHide(List<QuestionInfo> list) {
        // Each question gets its list position as index. A question with no show or hide rules
        // keeps its show flag. Otherwise every earlier question j < i is tested in order, and
        // while the question is still shown its flag is overwritten by isTargetQuestionShow. Once
        // one earlier question hides it, the rest are skipped. Example: for question 3, if
        // question 0 gives true and question 1 gives false, it ends hidden and question 2 is never
        // consulted. Only earlier questions can control a later one, matching the index check in
        // BaseItemView.
        for (int i = 0; i < list.size(); i++) {
            QuestionInfo info = list.get(i);
            list.get(i).setIndex(i);
            if (CollectionUtils.isEmpty(info.getShowControlList()) && CollectionUtils.isEmpty(info.getHideControlList())) {
                continue;
            } else {
                //有显示隐藏的情况
                for (int j = 0; j < i; j++) {
                    QuestionInfo tempInfo = list.get(j);
                    boolean isTargetShow = QuestionUtil.isTargetQuestionShow(tempInfo, info);
                    if (info.isShow()) {
                        list.get(i).setShow(isTargetShow);
                    }
                }
            }
        }
    }

    /**
     * 自动计算
     */
    public void startAutoCaculate() {
        //以两秒为间隔开始自动计算
        autoHandler.removeMessages(0);
        // Removing before sending makes this a debounce. Calls at 0 s and 1.5 s produce a single
        // calculation at 3.5 s, not two.
        autoHandler.sendEmptyMessageDelayed(0, autoCaculateDelay);
    }

    /**
     * Sends the view's commit info in fastjson form with each literal % replaced by its
     * percent-escape %25, the same escaping commit applies.
     */
    private void autoCaculate() {
        String str = JSON.toJSONString(mView.getCommitInfo());
        str = str.replaceAll("%", "%25");
        ShellRetrofit.getInstance().getShellApi().caculateNutritionalPersonalInfo(str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<Map<Integer, String>>>() {
                    @Override
                    public void onError(ApiError e) {
                        // Runs in the background without a loading indicator, so a failure is only
                        // toasted and the view keeps its previous values.
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<Map<Integer, String>> response) {
                        if (mView != null) {
                            // The result is a map with Integer keys; interpreting it is left
                            // entirely to the view.
                            mView.onLoadCaculateInfo(response.getData());
                        }
                    }
                });
    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the presenter. Any message it receives triggers autoCaculate, and only what = 0 is
     * ever sent or removed.
     */
    private Handler autoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //自动进行信息计算
            autoCaculate();
        }
    };

    /**
     * 判断图片上传状态，如果图片全部上传成功则直接提交否则先进行上传
     */
    public void checkImageAndCommit(List<QuestionInfo> commitList) {
        //判断是否全部上传完毕
        if (checkImage(commitList)) {
            //提交
            replacePictureInfo(commitList);
            // All pictures are already on the server, so paths are replaced and the data is saved
            // right away with no upload step.
            commit(commitList);
        } else {
            //先上传
            final List<String> allPictureList = getAllPicture(commitList);
            // Shown only for the upload phase and hidden again in onUploadFinish or onUploadError.
            showLoading();
            PictureUploadUtil.getInstance().startUploadPicture(allPictureList, new PictureUploadUtil.PictureUploadListener() {
                @Override
                public void onStartUpload() {
                }

                @Override
                public void onUploadFinish(String localPath, String serverPath) {
                    // Called once per finished picture. The save goes ahead only when the whole
                    // list reports uploaded, so earlier completions do nothing.
                    if (PictureUploadUtil.getInstance().isAllUploaded(allPictureList)) {
                        //已经全部上传完毕
                        hideLoading();
                        // Must run before commit so the JSON carries server paths instead of local
                        // file paths.
                        replacePictureInfo(commitList);
                        commit(commitList);
                    }
                }

                @Override
                public void onUploadError(String error) {
                    Toasts.showShort(error);
                    // Nothing is saved after an error; the user has to trigger the save again.
                    hideLoading();
                }
            });
        }
    }

    /**
     * 保存个人信息
     *
     * @param commitList 提交的数据
     */

    public void commit(List<QuestionInfo> commitList) {
        //json to string
        String str = JSON.toJSONString(commitList);
        // Same % to %25 escaping as autoCaculate, applied to the whole serialized list.
        str = str.replaceAll("%", "%25");

        ShellRetrofit.getInstance().getShellApi().commitHomeNutritionalPersonalInfo(str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<BaseResponse>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<BaseResponse> response) {
                        ToastUtil.showCustomToast(mView.getCpxActivity(), "保存成功");
                        // Lets other EventBus subscribers know the personal info was saved before
                        // this page closes.
                        EventBus.getDefault().post(new EventPersonalInfoCommit());
                        finishPage();
                    }
                });
    }

    /**
     * A null or empty list counts as fully uploaded, so checkImageAndCommit saves directly.
     * Otherwise it collects every answer of picture-type questions, skipping those with no
     * answers, and asks PictureUploadUtil whether all of them are uploaded.
     */
    private boolean checkImage(List<QuestionInfo> commitList) {
        if (commitList == null || commitList.size() == 0) {
            return true;
        }
        List<String> imageList = new ArrayList<>();
        for (QuestionInfo questionInfo : commitList) {
            // 8: 拍照问题
            if (questionInfo.getType() != BusinessConstants.PersonalQuestionType.TYPE_PICTURE) {
                continue;
            }
            List<AnswerOption> answerOptionList = questionInfo.getAnswerList();
            if (answerOptionList == null || answerOptionList.size() == 0) {
                continue;
            }
            for (AnswerOption option : answerOptionList) {
                imageList.add(option.getAnswer());
            }
        }
        return PictureUploadUtil.getInstance().isAllUploaded(imageList);
    }

    /**
     * Uses the same filter as checkImage, and the two must stay in step. It has no null check on
     * commitList because it is only reached after checkImage returned false, which requires a
     * non-empty list.
     */
    private List<String> getAllPicture(List<QuestionInfo> commitList) {
        List<String> imageList = new ArrayList<>();
        for (QuestionInfo questionInfo : commitList) {
            if (questionInfo.getType() != BusinessConstants.PersonalQuestionType.TYPE_PICTURE) {
                continue;
            }
            List<AnswerOption> answerOptionList = questionInfo.getAnswerList();
            if (answerOptionList == null || answerOptionList.size() == 0) {
                continue;
            }
            for (AnswerOption option : answerOptionList) {
                imageList.add(option.getAnswer());
            }
        }
        return imageList;
    }

    /**
     * 从所有图片中更新到服务端路径
     */
    private void replacePictureInfo(List<QuestionInfo> commitList) {
        // Rewrites answers in place on the caller's list: each picture answer that is not yet a
        // server path is replaced by the server path recorded for it, and server paths are left
        // unchanged.
        for (QuestionInfo questionInfo : commitList) {
            if (questionInfo.getType() != BusinessConstants.PersonalQuestionType.TYPE_PICTURE) {
                continue;
            }
            List<AnswerOption> answerOptionList = questionInfo.getAnswerList();
            if (answerOptionList == null || answerOptionList.size() == 0) {
                continue;
            }
            for (AnswerOption option : answerOptionList) {
                String path = option.getAnswer();
                if (!PictureUploadUtil.getInstance().isServerPath(path)) {
                    option.setAnswer(PictureUploadUtil.getInstance().getImageServerPath(path));
                }
            }
        }
    }
}
