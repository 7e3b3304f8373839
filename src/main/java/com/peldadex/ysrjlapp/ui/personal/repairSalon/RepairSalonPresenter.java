/*
 * Drives the make-up check-in page: loads meal templates, the user's meal setup, default meal
 * times and nutrition advice, and submits one meal record for a past date. Server replies arrive
 * on the main thread and are pushed to the IRepairSalonView and, while it is visible, to a
 * BottomConfigFragment. clickConfig opens that fragment only after templateList and usedList are
 * loaded. clickSend checks that at least one meal is filled and uploads any local pictures through
 * PictureUploadUtil, and only after that does send post the record. On success send broadcasts
 * EventRepairSalonSuccess so that the history screen reloads the affected month.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.CalendarDay;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfoWithMode;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventMealUsedListChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventRepairSalonSuccess;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.chains.MealTimeConfig;
import com.peldadex.ysrjlapp.ui.chains.config.BottomConfigFragment;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepairSalonPresenter extends BasePresenter<IRepairSalonView> {
    /**
     * Set only by clickConfig. Replies update it only while it is visible.
     */
    private BottomConfigFragment fragment;
    private List<MealInfo> templateList = new ArrayList<>();//预设模板
    protected List<MealInfo> usedList = new ArrayList<>();//已使用的
    /**
     * Filled by loadLastCaculateMealList. isFilledLastInfo makes sure this list reaches the view
     * at most once per presenter.
     */
    private List<MealInfo> lastList=new ArrayList<>();//上次餐
    private boolean isFilledLastInfo=false;

    /**
     * The nutrition info stored in AccountSp is shown at once. loadMealRecommendationInfo later
     * replaces it with fresh server data.
     */
    public RepairSalonPresenter(IRepairSalonView view) {
        super(view);
        loadDefaultTimeInfo();
        RecipeRecommendationInfo userNutritionalInfo = AccountSp.getUserNutritionalInfo();
        mView.onLoadRecipeRecommendationInfo(userNutritionalInfo);
    }


    /**
     * 加载接龙信息
     **/
    public void loadInfo() {
        // The three network loads run in parallel with no set order between them.
        // loadSystemEndTime only builds the title and sends no request.
        loadMealTemplateList();
        loadUsedMealTemplateList();
        loadSystemEndTime();
        loadMealRecommendationInfo();
    }



    /**
     * 加载下餐推荐信息
     */
    public void loadMealRecommendationInfo() {
        ShellRetrofit.getInstance().getShellApi().getPersonalNutritionalInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<RecipeRecommendationInfo>>() {

                    @Override
                    public void onError(ApiError error) {
                    }

                    @Override
                    public void onResponse(CpxResponse<RecipeRecommendationInfo> response) {
                        // The reply is stored first so that the next page start can show it at
                        // once from AccountSp.
                        AccountSp.setUserNutritionalInfo(response.getData());

                        if(mView!=null){
                            mView.onLoadRecipeRecommendationInfo(response.getData());
                        }
                    }
                });

    }


    /**
     * 加载饮食模板列表
     **/
    public void loadMealTemplateList() {
        ShellRetrofit.getInstance().getShellApi().getMealTemplateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<List<MealInfo>>>() {
                    @Override
                    public void onError(ApiError e) {
                    }

                    @Override
                    public void onResponse(CpxResponse<List<MealInfo>> response) {
                        // The field is replaced so that a later clickConfig sees the loaded list
                        // instead of re-requesting it.
                        templateList = response.getData();
                        if (fragment != null&&fragment.isVisible()) {
                            fragment.setTemplateInfo(templateList);
                        }
                    }
                });
    }



    public void loadLastCaculateMealList() {
        // Skips the request once the list has been delivered. The flag is checked again in the
        // reply, because several requests may already be in flight.
        if(isFilledLastInfo){
            return;
        }

        ShellRetrofit.getInstance().getShellApi().getLastCaculateMealList("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<List<MealInfo>>>() {
                    @Override
                    public void onError(ApiError e) {
                    }

                    @Override
                    public void onResponse(CpxResponse<List<MealInfo>> response) {
                        lastList = response.getData();
                        if (isFilledLastInfo) {
                            return;
                        }
                        if(mView!=null){
                            mView.onLoadLastFoodList(lastList);
                            isFilledLastInfo=true;
                        }
                    }
                });
    }


    /**
     * Mirrors loadUsedMealTemplateList but takes the list and mode from the event instead of the
     * server, keeping the fragment and the view in step.
     */
    public void onSaveUsedMealTemplateList(EventMealUsedListChanged event) {
        usedList = event.getList();
        int mode = event.getMode();
        if (fragment != null&&fragment.isVisible()) {
            fragment.setSelectedList(usedList);
            fragment.setMode(mode);
        }
        mView.onLoadList(usedList,mode,true);
    }


    /**
     * 获取已使用的饮食模板列表
     **/
    public void loadUsedMealTemplateList() {
            ShellRetrofit.getInstance().getShellApi().getMealTemplateUsedListWithMode(""+1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubscriber<CpxResponse<MealInfoWithMode>>() {
                        @Override
                        public void onError(ApiError e) {
                            if(mView != null){
                                mView.onLoadError(e);
                            }
                        }

                        @Override
                        public void onResponse(CpxResponse<MealInfoWithMode> response) {
                            // Stored so that clickConfig and send both use the last setup the
                            // server returned.
                            usedList = response.getData().getList();
                            int mode = response.getData().getMode();
                            if (fragment != null&&fragment.isVisible()) {
                                fragment.setSelectedList(usedList);
                                fragment.setMode(mode);
                            }

                            mView.onLoadList(usedList,mode,true);
                        }
                    });
    }


    /**
     * 加载默认时间配置信息
     **/
    public void loadDefaultTimeInfo() {
        ShellRetrofit.getInstance().getShellApi().getMealDefaultTimeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<CpxResponse<Map<String, String>>>() {
                    @Override
                    public void onError(ApiError e) {
                    }

                    @Override
                    public void onResponse(CpxResponse<Map<String, String>> response) {
                        MealTimeConfig.setConfig(response.getData());
                    }
                });
    }




    /**
     * 根据补卡日期设置标题
     **/
    public void loadSystemEndTime() {
        // Despite the method name, it only formats the business date into the page title: month,
        // "月", day, "日饮食补卡".
        CalendarDay businessDate = mView.getBusinessDate();
        mView.onLoadTitle(businessDate.getFormatedMonth()+"月"+businessDate.getFormatedDay()+"日饮食补卡");
    }



    public void clickConfig() {
        // Missing data triggers a load and returns without opening the sheet, so the user has to
        // tap again once the data has arrived.
        if (templateList.size() == 0) {
            loadMealTemplateList();
            return;
        }

        if (usedList.size() == 0) {
            loadUsedMealTemplateList();
            return;
        }

        // A new fragment is built on each tap. The mode comes from the view's current mode, not
        // from the mode last returned by the server.
        fragment = new BottomConfigFragment();
        fragment.setTemplateInfo(templateList);
        fragment.setSelectedList(usedList);
        fragment.setMode(mView.getCurrentMealMode());
        fragment.show(mView.getCpxActivity().getSupportFragmentManager(), "config");
    }


    public void clickSend() {
        List<MealInfo> mealList = mView.getMealList();
        // A meal counts as empty by mode. In mode 2 it must have food-energy entries. In any other
        // mode it needs text or at least one image.
        int emptyCount=0;
        for (MealInfo mealInfo : mealList) {
            String text = mealInfo.getText();
            List<String> infoImages = mealInfo.getImageList();
            List<FoodEnergy>  foodEnergyList = mealInfo.getFoodEnergyList();

            if(mView.getCurrentMealMode()==2){
                if(foodEnergyList==null||foodEnergyList.size()==0){
                    emptyCount++;
                }
            }else{
                if(TextUtils.isEmpty(text)&&(infoImages==null||infoImages.size()==0)){
                    emptyCount++;
                }
            }
        }

        // An empty meal list also matches (0 == 0), so nothing is sent without at least one filled
        // meal.
        if(emptyCount==mealList.size()){
            Toasts.showShort("至少需要填写一项!");
            return;
        }

        List<String> imageList=new ArrayList<>();
        for (MealInfo mealInfo : mealList) {
            imageList.addAll(mealInfo.getImageList());
        }
        // With no pictures there is nothing to upload, so the record is sent straight away.
        if(imageList.size()==0){
            send();
            return;
        }


        if(PictureUploadUtil.getInstance().isAllUploaded(imageList)){
            send();
        }else{
            showLoading();
            // The upload callback fires once per finished picture. Only the call that finds every
            // path uploaded hides the loading state and sends, so send runs once for the batch.
            PictureUploadUtil.getInstance().startUploadPicture(imageList,new PictureUploadUtil.PictureUploadListener() {
                @Override
                public void onStartUpload() {

                }

                @Override
                public void onUploadError(String remind) {
                    hideLoading();
                    Toasts.showShort(remind);
                }

                @Override
                public void onUploadFinish(String localPath, String serverPath) {
                    if(PictureUploadUtil.getInstance().isAllUploaded(imageList)){
                        hideLoading();
                        send();
                    }
                }
            });

        }
    }


    public void send() {
        List<MealInfo> mealList = mView.getMealList();
        for (MealInfo mealInfo : mealList) {
            // Local picture paths are swapped for their server paths before serialising, which is
            // why send must run only after every upload has finished.
            mealInfo.setImageList(PictureUploadUtil.getInstance().getImageServerPathList(mealInfo.getImageList()));
        }

        CalendarDay businessDate = mView.getBusinessDate();
        // The date is sent as year-month-day using the zero-padded parts of the business date.
        String str=businessDate.getYear()+"-"+businessDate.getFormatedMonth()+"-"+businessDate.getFormatedDay();

        ShellRetrofit.getInstance().getShellApi().repairSalon(mView.getSalonTitle(), JSON.toJSONString(mealList),
                JSON.toJSONString(usedList), ""+mView.getCurrentMealMode(),"","","",str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<ChainsInfo>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<ChainsInfo> response) {
                        ToastUtil.showCustomToast(mActivity,"补卡成功");

                        // The history activity listens for this event and refreshes the month of
                        // this date before the page closes.
                        EventBus.getDefault().post(new EventRepairSalonSuccess(mView.getBusinessDate()));
                        finishPage();
                    }
                });
    }
}
