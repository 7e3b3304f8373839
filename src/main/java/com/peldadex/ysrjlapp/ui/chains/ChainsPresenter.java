/*
 * Coordinates the meal relay screen: it loads meal templates, the used template list, the previous
 * submission, the day's cutoff time and the user's nutrition targets, and pushes each result to
 * the view or to an open BottomConfigFragment. All requests run on the io scheduler and deliver on
 * the main thread, so the shared fields (templateList, usedList, lastList, isFilledLastInfo,
 * fragment) are only written from the main thread. Sending runs in order: validate meals, upload
 * pending pictures, post the relay, download the share image, then share a mini program. After a
 * successful share, a delayed handler message reloads the list and refills the previous data.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.bean.BaseDownloadTask;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfoWithMode;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventMealUsedListChanged;
import com.peldadex.ysrjlapp.external.wx.WXAPIManager;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.chains.config.BottomConfigFragment;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.utils.DownloadTaskMgr;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.ToastUtil;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChainsPresenter extends BasePresenter<IChainsView> {

    /**
     * Stays null until clickConfig first opens the sheet, so every callback checks it for null and
     * for visibility before updating it.
     */
    private BottomConfigFragment fragment;

    /**
     * Available meal templates; clickConfig treats an empty list as "not loaded yet" and fetches
     * it instead of opening the sheet.
     */
    private List<MealInfo> templateList = new ArrayList<>();

    /**
     * Templates currently in use; sent to the server as JSON by send and shown in the config
     * sheet.
     */
    protected List<MealInfo> usedList = new ArrayList<>();

    /**
     * Replaced by every previous-submission response, even when the view is not refilled.
     */
    private List<MealInfo> lastList = new ArrayList<>();

    //是否填充了上一次的数据
    private boolean isFilledLastInfo = false;

    /**
     * Starts the time-config request first, then shows the nutrition info cached in AccountSp
     * right away; loadMealRecommendationInfo later replaces it with fresh server data.
     */
    public ChainsPresenter(IChainsView view) {
        super(view);
        //拉取时间配置信息
        loadDefaultTimeInfo();
        RecipeRecommendationInfo  info = AccountSp.getUserNutritionalInfo();
        mView.onLoadRecipeRecommendationInfo(info);
    }

    /**
     * Starts four independent requests; they may finish in any order, and each one updates only
     * its own part of the screen.
     */
    public void loadInfo() {
        loadMealTemplateList();
        loadUsedMealTemplateList();
        loadSystemEndTime();
        loadMealRecommendationInfo();
    }

    public void loadMealTemplateList() {
        ShellRetrofit.getInstance().getShellApi()
                .getMealTemplateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<List<MealInfo>>>() {
                    @Override
                    public void onResponse(CpxResponse<List<MealInfo>> response) {
                        // Replaces the whole list, so a sheet that is already open only shows the
                        // new templates through the explicit push below; errors leave the previous
                        // list in place.
                        templateList = response.getData();
                        if (fragment != null && fragment.isVisible()) {
                            fragment.setTemplateInfo(templateList);
                        }
                    }

                    @Override
                    public void onError(ApiError e) {

                    }
                });
    }

    /**
     * Fills the view with the previous submission once; the flag blocks further fills until
     * successEvent clears it after a send.
     */
    public void loadLastCaculateMealList() {
        if (isFilledLastInfo) {
            return;
        }
        ShellRetrofit.getInstance().getShellApi()
                .getLastCaculateMealList("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<List<MealInfo>>>() {
                    @Override
                    public void onResponse(CpxResponse<List<MealInfo>> response) {
                        lastList = response.getData();
                        // Checked again on arrival because several requests can be in flight at
                        // once (for example from loadUsedMealTemplateList and successEvent); only
                        // the first response to arrive fills the view.
                        if (isFilledLastInfo) {
                            return;
                        }
                        if (mView != null) {
                            mView.onLoadLastFoodList(lastList);
                            isFilledLastInfo = true;
                        }
                    }

                    @Override
                    public void onError(ApiError e) {

                    }
                });
    }

    /**
     * Created while the presenter is constructed, so it runs on that thread's looper;
     * shareMiniProgrom fires it 2 seconds after a successful share.
     */
    private Handler successEvent = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (mView != null) {
                // Redraws the used list in the view's current mode with false as the third
                // argument, unlike the load paths, which pass true.
                mView.onLoadList(usedList, mView.getCurrentMealMode(), false);
                // Clears the guard first so the following call can fetch the previous submission
                // again and refill the view.
                isFilledLastInfo = false;
                loadLastCaculateMealList();
            }
        }
    };

    /**
     * Applies a used list and mode edited elsewhere, keeping an open config sheet and the view in
     * step with the event.
     */
    public void onSaveUsedMealTemplateList(EventMealUsedListChanged event) {
        //展示使用后的模板内容
        usedList = event.getList();
        int mode = event.getMode();
        if (fragment != null && fragment.isVisible()) {
            fragment.setSelectedList(usedList);
            fragment.setMode(mode);
        }
        mView.onLoadList(usedList, mode, true);
    }

    /**
     * Any failure here is reported through onLoadError, unlike the other loaders, which ignore
     * errors.
     */
    public void loadUsedMealTemplateList() {
        ShellRetrofit.getInstance().getShellApi()
                .getMealTemplateUsedListWithMode("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<MealInfoWithMode>>() {
                    @Override
                    public void onError(ApiError e) {
                        if (mView != null) {
                            mView.onLoadError(e);
                        }
                    }

                    @Override
                    public void onResponse(CpxResponse<MealInfoWithMode> response) {
                        usedList = response.getData().getList();
                        int mode = response.getData().getMode();
                        if (fragment != null && fragment.isVisible()) {
                            fragment.setSelectedList(usedList);
                            fragment.setMode(mode);
                        }
                        mView.onLoadList(usedList, mode, true);
                        // Chained after the used list has been shown, so the previous submission
                        // is filled into a list that already exists.
                        loadLastCaculateMealList();
                    }
                });
    }

    public void loadDefaultTimeInfo() {
        ShellRetrofit.getInstance().getShellApi()
                .getMealDefaultTimeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<Map<String, String>>>() {
                    @Override
                    public void onResponse(CpxResponse<Map<String, String>> response) {
                        // Handed to MealTimeConfig as-is; on error nothing is stored.
                        Map map = response.getData();
                        MealTimeConfig.setConfig(map);
                    }

                    @Override
                    public void onError(ApiError e) {

                    }
                });
    }

    /**
     * Sets the title and the cached date from the server's daily cutoff time. For a cutoff of
     * "22:00", a request at 23:30 is past today's 22:00, so the title uses the current date; at
     * 10:00 it is before the cutoff, so the timestamp is first moved back by 24*3600.
     */
    public void loadSystemEndTime() {
        ShellRetrofit.getInstance().getShellApi()
                .getSystemEndTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<String>>() {
                    @Override
                    public void onResponse(CpxResponse<String> response) {
                        String strHhmm = response.getData();
                        String strYmd = DateUtils.formatDate(new Date(), DateUtils.ymd);

                        // Maps a "23:59" cutoff to today's "00:00", which almost every moment of
                        // the day is past, so the current date is used.
                        if (strHhmm.equalsIgnoreCase("23:59")) {
                            strHhmm = "00:00";

                        }

                        String strYmdHhmm = strYmd + " " + strHhmm;
                        long tsYmdHhmm = 0;

                        try {
                            // Parse failures are caught below and leave both the title and the
                            // cached date unchanged.
                            tsYmdHhmm = DateUtils.parseDate(strYmdHhmm, DateUtils.ymdhhmm);

                            long tsNow = DateUtils.dataToTimestamp(new Date());
                            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日饮食接龙", Locale.getDefault());
                            if (tsNow > tsYmdHhmm) {
                                long ts = DateUtils.dataToTimestamp(new Date());
                                mView.onLoadTitle(DateUtils.formatDate(DateUtils.timestampToDate(ts + ""), sdf));
                                // The same timestamp is cached so that other parts of the chains
                                // screen use the date shown in the title.
                                ChainsFragmentDateCache.getInstance().setDate(ts);
                            } else {
                                long ts = DateUtils.dataToTimestamp(new Date()) - 24 * 3600;
                                mView.onLoadTitle(DateUtils.formatDate(DateUtils.timestampToDate(ts + ""), sdf));
                                ChainsFragmentDateCache.getInstance().setDate(ts);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ApiError e) {

                    }
                });
    }

    /**
     * Opens the config sheet only once both lists have data; otherwise it fetches the missing list
     * and returns, so the user has to tap again after it arrives.
     */
    public void clickConfig() {
        if (templateList.size() == 0) {
            loadMealTemplateList();
            return;
        }
        if (usedList.size() == 0) {
            loadUsedMealTemplateList();
            return;
        }
        fragment = new BottomConfigFragment();
        fragment.setTemplateInfo(templateList);
        fragment.setSelectedList(usedList);
        // Takes its mode from the view, not from the last server response, so it matches what the
        // user currently sees.
        fragment.setMode(mView.getCurrentMealMode());
        fragment.show(mView.getCpxActivity().getSupportFragmentManager(), "config");
    }

    /**
     * Rejects the send when every meal is empty. In mode 2 a meal counts as empty when it has no
     * food energy entries; in other modes, when it has neither text nor images. With 3 meals all
     * empty, emptyCount is 3, which equals the size, so a toast is shown. An empty list also
     * matches (0 == 0).
     */
    public void clickSend() {
        List<MealInfo> list = mView.getMealList();
        int emptyCount = 0;
        for (MealInfo mealInfo : list) {
            String text = mealInfo.getText();
            List<String> imageList = mealInfo.getImageList();
            List<FoodEnergy> energies = mealInfo.getFoodEnergyList();
            if (mView.getCurrentMealMode() == 2) {
                if (energies == null || energies.size() == 0) {
                    emptyCount++;
                }
            } else {
                if (TextUtils.isEmpty(text) && (imageList == null || imageList.size() == 0)) {
                    emptyCount++;
                }
            }
        }
        if (emptyCount == list.size()) {
            Toasts.showShort("至少需要填写一项!");
            return;
        }

        // Collects images from every meal so that a single upload check covers the whole
        // submission.
        final List<String> imageList = new ArrayList<>();
        for (MealInfo e : list) {
            if (e.getImageList() != null) {
                imageList.addAll(e.getImageList());
            }
        }


        if (imageList.size() != 0) {
            if (PictureUploadUtil.getInstance().isAllUploaded(imageList)) {
                send();
            } else {
                showLoading();
                // The listener fires once for each finished picture, and send runs only when the
                // final check finds the whole set uploaded; any error hides the loading indicator
                // and aborts the send.
                PictureUploadUtil.getInstance().startUploadPicture(imageList, new PictureUploadUtil.PictureUploadListener() {
                    @Override
                    public void onUploadFinish(String sdPath, String serverPath) {
                        if (PictureUploadUtil.getInstance().isAllUploaded(imageList)) {
                            hideLoading();
                            send();
                        }
                    }

                    @Override
                    public void onStartUpload() {

                    }

                    @Override
                    public void onUploadError(String error) {
                        hideLoading();
                        Toasts.showShort(error);
                    }
                });
            }
        } else {
            //没有图片
            send();
        }
    }

    /**
     * Rewrites each meal's image list to server paths before serializing, so the JSON refers to
     * uploaded images; this mutates the view's meal objects in place. The mode is sent as a
     * string, and the last three arguments are empty strings.
     */
    public void send() {
        List<MealInfo> list = mView.getMealList();
        //更换url地址
        for (MealInfo mealInfo : list) {
            mealInfo.setImageList(PictureUploadUtil.getInstance().getImageServerPathList(mealInfo.getImageList()));
        }
        ShellRetrofit.getInstance().getShellApi()
                .sendMealSalon(mView.getSalonTitle(), JSON.toJSONString(list), JSON.toJSONString(usedList), mView.getCurrentMealMode() + "", "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<ChainsInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<ChainsInfo> response) {
                        shareMiniProgrom(response.getData());
                    }
                });
    }

    private void shareMiniProgrom(final ChainsInfo info) {
        // The share image has to be downloaded locally first because the share call below takes
        // the file path from task.getPath().
        final BaseDownloadTask task = DownloadTaskMgr.getInstance().addTask(info.getShareImageUrl());
        task.setDownloadListener(new BaseDownloadTask.DownloadListener() {
            @Override
            public void onSuccess() {
                // The mini program page path carries the returned source and parent ids as query
                // parameters; the description is empty. The toast and the reload only follow when
                // the share call returns true.
                if (WXAPIManager.getInstance().shareMiniProgram(WXAPIManager.getWXAPI(mActivity),"pages/list/index?source_id="+info.getSourceId()+"&parent_id="+info.getParentId(),
                        info.getTitle(),
                        "",
                        task.getPath())) {
                    ToastUtil.showCustomToast(mView.getCpxActivity(), "发送成功");
                    successEvent.sendEmptyMessageDelayed(0, 2 * 1000);
                }
            }

            @Override
            public void onFailed() {
                MaterialDialogUtils.getSimpleDialogBuilder(mView.getCpxActivity())
                        .title("提示")
                        .content("分享信息加载失败,是否重试?")
                        .positiveText("是")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Each retry starts a fresh download by calling the method again
                                // with the same info.
                                shareMiniProgrom(info);
                            }
                        })
                        .negativeText("否")
                        .show();
            }
        });
        DownloadTaskMgr.getInstance().startTask(task);
    }

    /**
     * 获取膳食指导-个人营养数值
     */
    public void loadMealRecommendationInfo(){
        // Stores the result in AccountSp first, so that the next presenter constructor shows it
        // immediately even before its own request returns.
        ShellRetrofit.getInstance().getShellApi()
                .getPersonalNutritionalInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<RecipeRecommendationInfo>>() {
                    @Override
                    public void onResponse(CpxResponse<RecipeRecommendationInfo> response) {
                        AccountSp.setUserNutritionalInfo(response.getData());
                        if (mView != null) {
                            mView.onLoadRecipeRecommendationInfo(response.getData());
                        }
                    }

                    @Override
                    public void onError(ApiError e) {

                    }
                });
    }
}
