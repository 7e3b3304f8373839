/*
 * Shows meals as a vertical list of ChainsMealItemView rows, each keyed by its meal id, plus an
 * energy summary view fev that is visible only in mode 2. ChainsPresenter loads the data and calls
 * back onLoadList, onLoadTitle, onLoadError, onLoadLastFoodList and
 * onLoadRecipeRecommendationInfo. It reads the edited state back through getMealList,
 * getSalonTitle and getCurrentMealMode. Events posted by meal rows and dialogs arrive on the main
 * thread and are routed to the matching row through findMealViewById. Handlers that change a
 * meal's foods then call refreshProgressView so the totals match the rows, and sending needs
 * storage permissions first.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.Manifest;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteConfirm;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsGetPersonalInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsMealEditFood;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsMealFoodDelete;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectCommonTemplate;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectFoodResult;
import com.peldadex.ysrjlapp.external.eventbus.EventFoodImageChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventMealTemplateListChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventMealUsedListChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoCommit;
import com.peldadex.ysrjlapp.storage.sp.AccountSp;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.chains.config.CommonBottomConfigFragment;
import com.peldadex.ysrjlapp.ui.chains.selectFood.FoodEditBottomDialog;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ChainsFragment extends BaseLazyFragment<ChainsPresenter> implements IChainsView, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Storage read and write permissions that btn_send requires before the presenter may build and
     * save the share image; the same array is both checked and requested, under request code 100.
     */
    private static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};

    private LinearLayout ll_list;
    private LinearLayout ll_content;
    private LinearLayout ll_config;
    private TextView tv_title;
    private Button btn_send;

    /**
     * Maps meal id to meal view; it is filled only during a refreshing onLoadList so existing
     * views can be reused with their edited state, and it is emptied at the end of that call and
     * in onDestroy.
     */
    private HashMap<String, ChainsMealItemView> viewCache = new HashMap<>();
    /**
     * Last mode passed to onLoadList; 2 shows fev and any other value hides it. It stays at 1
     * until the first load.
     */
    private int currentMode = 1;
    private FoodEnergyView fev;


    public static ChainsFragment getInstance() {
        return new ChainsFragment();
    }

    @Override
    protected void initView() {
        // Registration makes the onEventMainThread handlers below receive events; it is undone in
        // onDestroy, so events posted after destruction are not delivered here.
        EventBus.getDefault().register(this);
        ll_list = mFinder.find(R.id.ll_list);
        ll_content = mFinder.find(R.id.ll_content);
        ll_config = mFinder.find(R.id.ll_config);
        tv_title = mFinder.find(R.id.tv_title);
        btn_send = mFinder.find(R.id.btn_send);
        fev = mFinder.find(R.id.fev);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // Empty and error states are drawn over ll_content, and the error button retries by asking
        // the presenter to load everything again.
        mEmptyLayout = new EmptyLayout(mActivity, ll_content);
        mEmptyLayout.setEmptyMessage("还未配置").setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        viewCache.clear();
    }

    @Override
    protected void setViewListener() {
        ll_config.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mPresenter.clickConfig();
            }
        });
        btn_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Without both storage permissions the tap only requests them;
                // onPermissionsGranted does nothing, so the user has to tap again after granting.
                if (!EasyPermissions.hasPermissions(getCpxActivity(), PERMISSIONS)) {
                    EasyPermissions.requestPermissions(ChainsFragment.this, "需要权限来保存分享的图片", 100, PERMISSIONS);
                    return;
                }
                mPresenter.clickSend();
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new ChainsPresenter(ChainsFragment.this);
        // Creating the presenter and loading at once starts the flow that ends in onLoadList,
        // onLoadTitle or onLoadError.
        mPresenter.loadInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial shows nothing; only when a permission is permanently denied is the user
        // sent to the app settings screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(ChainsFragment.this).setTitle("权限设置").setRationale("需要权限来保存分享的图片,请在设置中开启权限").build().show();
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
    }

    /**
     * Rebuilds ll_list from mealList. With refresh, the current views are first cached by tag id
     * and reused for meals with the same id, keeping their state and skipping setInfo; other meals
     * get a new view filled from their MealInfo. Example: with A and B showing, a refresh with B
     * and C keeps B's view, creates C's and drops A's. Without refresh the cache is empty, so
     * every view is new, and the cache is cleared after each load.
     */
    @Override
    public void onLoadList(List<MealInfo> mealList, int mode, boolean refresh) {
        currentMode = mode;
        //缓存
        if (refresh) {

            int childCount = ll_list.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Every child of ll_list is a ChainsMealItemView, since onLoadList is the only
                // code here that adds children; the casts in this class rely on that.
                ChainsMealItemView child = (ChainsMealItemView) ll_list.getChildAt(i);
                viewCache.put(child.getTagId(), child);
            }
        }
        //设置模式
        if (mode == 2) {
            fev.setVisibility(View.VISIBLE);
        } else {
            fev.setVisibility(View.GONE);
        }
        ll_list.removeAllViews();
        for (MealInfo mealInfo : mealList) {
            ChainsMealItemView chainsMealItemView;
            if (viewCache.containsKey(mealInfo.getId())) {
                chainsMealItemView = viewCache.get(mealInfo.getId());
            } else {
                chainsMealItemView = new ChainsMealItemView(getCpxActivity());
                chainsMealItemView.setInfo(mealInfo);
            }
            // The mode is applied to reused and new views alike, so a mode switch reaches every
            // meal.
            chainsMealItemView.setMode(mode);
            ll_list.addView(chainsMealItemView);
        }
        //清空缓存
        viewCache.clear();
        ll_content.setVisibility(View.VISIBLE);
        // Success clears any empty or error state and shows the content that onLoadError hid.
        mEmptyLayout.clear();
    }

    @Override
    public void onLoadTitle(String title) {
        tv_title.setText(title + "");
    }

    @Override
    public void onLoadError(ApiError error) {
        mEmptyLayout.showError(error);
        ll_content.setVisibility(View.INVISIBLE);

    }

    @Override
    public String getSalonTitle() {
        return tv_title.getText().toString().trim();
    }

    /**
     * Builds the list to send in on-screen order by writing each view's current foods into the
     * MealInfo returned by its getInfo.
     */
    @Override
    public List<MealInfo> getMealList() {
        List<MealInfo> list = new ArrayList<>();
        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChainsMealItemView child = (ChainsMealItemView) ll_list.getChildAt(i);
            MealInfo info = child.getInfo();
            List<FoodEnergy> foodEnergies = child.getFoodInfo();
            info.setFoodEnergyList(foodEnergies);
            list.add(info);
        }
        return list;
    }

    @Override
    public void onLoadRecipeRecommendationInfo(RecipeRecommendationInfo info) {
        // A null recommendation leaves the personal info in fev as it was.
        if (info == null) {
            return;
        }
        fev.setPersonalInfo(info);
    }

    @Override
    public int getCurrentMealMode() {
        return currentMode;
    }

    /**
     * Copies the time and foods onto each view whose tag id matches a meal id, ignoring case. The
     * first match per view wins, views with no match keep their data, and the totals are
     * recomputed once at the end.
     */
    @Override
    public void onLoadLastFoodList(List<MealInfo> list) {
        int count = ll_list.getChildCount();
        for (int i = 0; i < count; i++) {
            ChainsMealItemView child = (ChainsMealItemView) ll_list.getChildAt(i);
            String id = child.getTagId();
            for (MealInfo mealInfo : list) {
                if (id.equalsIgnoreCase(mealInfo.getId())) {
                    child.setTime(mealInfo.getAt());
                    List<FoodEnergy> foodList = mealInfo.getFoodEnergyList();
                    child.setFoodInfo(foodList, true);
                    break;
                }
            }
        }
        refreshProgressView();

    }

    @Override
    protected void onResumeProcess() {
        super.onResumeProcess();

    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastClick()) {
            return;
        }
        if (!AccountSp.isLogin()) {
            return;
        }
    }

    /**
     * Concatenates the foods of all meal views into one list for fev, so the totals cover every
     * meal; the food-changing handlers below call this after their change.
     */
    private void refreshProgressView() {
        List<FoodEnergy> list = new ArrayList<>();
        int childCount = ll_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ChainsMealItemView child = (ChainsMealItemView) ll_list.getChildAt(i);
            list.addAll(child.getFoodInfo());
        }
        fev.setFoodEnergyInfo(list);
    }

    public void onSelectPictureResult(String mealId, List<String> data) {
        // The upload starts with no callback before the view is looked up, so it runs even when no
        // meal view has mealId.
        PictureUploadUtil.getInstance().startUploadPicture(data, null);
        ChainsMealItemView chainsMealItemView = findMealViewById(mealId);
        if (chainsMealItemView != null) {
            chainsMealItemView.setImageList(data);
        }
    }

    /**
     * Linear search by tag id, ignoring case; it returns the first match, or null when none
     * matches, including for a null id.
     */
    public ChainsMealItemView findMealViewById(String id) {
        int count = ll_list.getChildCount();
        for (int i = 0; i < count; i++) {
            ChainsMealItemView child = (ChainsMealItemView) ll_list.getChildAt(i);
            String tagId = child.getTagId();
            if (tagId.equalsIgnoreCase(id)) {
                return child;
            }
        }
        return null;
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread, so each handler
     * can touch views directly.
     */
    public void onEventMainThread(EventMealTemplateListChanged event) {
        mPresenter.loadMealTemplateList();
    }

    public void onEventMainThread(EventChainsSelectCommonTemplate event) {
        CommonBottomConfigFragment commonBottomConfigFragment = new CommonBottomConfigFragment();
        commonBottomConfigFragment.setMealInfo(event.getInfo());
        commonBottomConfigFragment.show(getCpxActivity().getSupportFragmentManager(), "commonConfig");
    }

    public void onEventMainThread(EventMealUsedListChanged event) {
        mPresenter.onSaveUsedMealTemplateList(event);
    }

    public void onEventMainThread(EventChainsCommonTempleteConfirm event) {
        ChainsMealItemView chainsMealItemView = findMealViewById(event.getId());
        if (chainsMealItemView != null) {
            chainsMealItemView.setTemplateInfo(event.getInput(), event.getImgList());
        }
    }

    public void onEventMainThread(EventChainsSelectFoodResult event) {
        ChainsMealItemView chainsMealItemView = findMealViewById(event.getMealId());
        if (chainsMealItemView != null) {
            // Passing false keeps the foods as the selection result gave them; the totals refresh
            // only when the meal view was found.
            chainsMealItemView.setFoodInfo(event.getFoodList(), false);
            refreshProgressView();
        }

    }

    /**
     * An image change carries no meal id, so every meal view is asked to update any food with that
     * id.
     */
    public void onEventMainThread(EventFoodImageChanged event) {
        int count = ll_list.getChildCount();
        for (int i = 0; i < count; i++) {
            ChainsMealItemView child = (ChainsMealItemView) ll_list.getChildAt(i);
            child.updateFoodImage(event.getId(), event.getImage(), event.isSystem());
        }
    }

    /**
     * Both a request for personal info and a commit of new personal info reload the recommendation
     * that feeds fev.
     */
    public void onEventMainThread(EventChainsGetPersonalInfo event) {
        mPresenter.loadMealRecommendationInfo();
    }

    public void onEventMainThread(EventPersonalInfoCommit event) {
        mPresenter.loadMealRecommendationInfo();
    }


    /**
     * Opens the edit sheet for one food with the cached date and the meal name. Save replaces the
     * food in its meal and closes the sheet. Delete first asks for confirmation, and only the
     * positive button removes the food. The meal view is looked up again at click time, so a list
     * rebuilt in the meantime is still handled.
     */
    public void onEventMainThread(EventChainsMealEditFood event) {
        final FoodEditBottomDialog dialog = new FoodEditBottomDialog();
        dialog.setDateAndName(ChainsFragmentDateCache.getInstance().getFormatDate(), event.getMealName());
        dialog.setFoodEnergy(event.getFood());
        dialog.setShowDelete(true);
        dialog.setActionListener(new FoodEditBottomDialog.ActionListener() {
            @Override
            public void onClickSave(FoodEnergy foodEnergy) {
                ChainsMealItemView chainsMealItemView = findMealViewById(event.getMealId());
                if (chainsMealItemView != null) {
                    chainsMealItemView.updateFood(foodEnergy);
                }
                dialog.close();
                refreshProgressView();
            }

            @Override
            public void onClickDelete(final FoodEnergy foodEnergy) {
                MaterialDialogUtils.getSimpleDialogBuilder(getActivity()).content("确定要删除当前食物吗？").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                        ChainsMealItemView chainsMealItemView = findMealViewById(event.getMealId());
                        if (chainsMealItemView != null) {
                            chainsMealItemView.deleteFood(foodEnergy);
                        }
                        dialog.dismiss();
                        refreshProgressView();
                    }
                }).show();
            }
        });
        dialog.show(getSupportFragmentManager(), "editFragment");
    }


    /**
     * Swipe delete removes the food without confirmation, unlike delete in the edit sheet; the
     * totals refresh even if no meal view was found.
     */
    public void onEventMainThread(EventChainsMealFoodDelete event) {
        ChainsMealItemView chainsMealItemView = findMealViewById(event.getMealId());
        if (chainsMealItemView != null) {
            chainsMealItemView.deleteFood(event.getFood());
        }
        refreshProgressView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chains;
    }
}
