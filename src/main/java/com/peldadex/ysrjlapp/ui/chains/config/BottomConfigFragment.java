/*
 * Bottom-sheet dialog for choosing which meal entries are saved and in which mode. Callers hand it
 * the full template list and the current selection. Entries of type 1 go to the meal tab and all
 * others to the custom tab, and the data is kept in fields so it can arrive before the views
 * exist. Three tabs either switch one RecyclerView between two adapters or show a two-option mode
 * layout. Confirm rejects an empty selection and otherwise asks the presenter to save; adding and
 * deleting custom entries also go to the presenter.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.ui.base.BaseBottomDialogFragment;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BottomConfigFragment extends BaseBottomDialogFragment<BottomConfigPresenter> implements View.OnClickListener, IBottomConfigView {

    private FrameLayout   ll_mode;
    private FrameLayout   ll_meal;
    private FrameLayout   ll_self;
    private TextView      tv_mode_label;
    private TextView      tv_meal_label;
    private TextView      tv_self_label;
    private View          tag_mode;
    private View          tag_meal;
    private View          tag_self;
    private LinearLayout  ll_mode_layout;
    private RecyclerView  rv;
    private SelfConfigAdapter selfConfigAdapter;
    private Button        btn_confirm;
    private FrameLayout   fl_input_mode;
    private ImageView     iv_input_check_icon;
    private FrameLayout   fl_caculate_mode;
    private ImageView     iv_caculate_check_icon;
    private MealConfigAdapter mealConfigAdapter;

    /**
     * Active tab: 0 shows the mode options, 1 the meal adapter, and 2 (or any other value) the
     * custom adapter.
     */
    private int selectIndex = 0;
    /**
     * Chosen mode option: 0 for the input option, 1 for the calculate option; getMode exposes it
     * as 1 or 2.
     */
    private int modeIndex   = 0;
    private List<MealInfo> mealList = new ArrayList<>();
    private List<MealInfo> selfList = new ArrayList<>();
    /**
     * Ids of selected entries, split by type as in setTemplateInfo and held here until the
     * adapters exist.
     */
    private Set<String> mealIds = new HashSet<>();
    private Set<String> selfIds = new HashSet<>();

    public void setTemplateInfo(List<MealInfo> mealInfos) {
        // A null or empty list is ignored, so the lists and adapters keep the data they already
        // had.
        if (mealInfos == null || mealInfos.size() == 0) {
            return;
        }

        mealList.clear();
        selfList.clear();
        for (MealInfo mealInfo : mealInfos) {
            // Type 1 marks a meal entry; every other type, including unexpected ones, is treated
            // as custom.
            if (mealInfo.getType() == 1) {
                mealList.add(mealInfo);
            } else {
                selfList.add(mealInfo);
            }
        }

        // The adapters are null until initView runs; before then only the fields are filled, and
        // process pushes them into the adapters later.
        if (mealConfigAdapter != null) {
            mealConfigAdapter.setDatas(mealList);
        }

        if (selfConfigAdapter != null) {
            selfConfigAdapter.setDatas(selfList);
        }
    }

    /**
     * Maps an outside mode to an option index: 2 selects option 1 and anything else selects option
     * 0. So setMode(2) makes getMode return 2, and setMode(5) makes it return 1. The check icons
     * change only when setModeLayoutByIndex runs, in initView or on a click.
     */
    public void setMode(int mode) {
        if (mode == 2) {
            modeIndex = 1;
        } else {
            modeIndex = 0;
        }
    }

    /**
     * Unlike setTemplateInfo, this adds ids without clearing the sets, so ids from earlier calls
     * stay selected.
     */
    public void setSelectedList(List<MealInfo> selectMeals) {
        if (selectMeals == null || selectMeals.size() == 0) {
            return;
        }
        for (MealInfo mealInfo : selectMeals) {
            if (mealInfo.getType() == 1) {
                mealIds.add(mealInfo.getId());
            } else {
                selfIds.add(mealInfo.getId());
            }
        }

        if (mealConfigAdapter != null) {
            mealConfigAdapter.setSelectIds(mealIds);
        }

        if (selfConfigAdapter != null) {
            selfConfigAdapter.setSelectIds(selfIds);
        }
    }


    @Override
    protected void initView() {
        ll_mode = mFinder.find(R.id.ll_mode);
        ll_meal = mFinder.find(R.id.ll_meal);
        ll_self = mFinder.find(R.id.ll_self);
        tv_mode_label = mFinder.find(R.id.tv_mode_label);
        tv_meal_label = mFinder.find(R.id.tv_meal_label);
        tv_self_label = mFinder.find(R.id.tv_self_label);
        tag_mode = mFinder.find(R.id.tag_mode);
        tag_meal = mFinder.find(R.id.tag_meal);
        tag_self = mFinder.find(R.id.tag_self);

        ll_mode_layout = mFinder.find(R.id.ll_mode_layout);
        fl_input_mode = mFinder.find(R.id.fl_input_mode);
        iv_input_check_icon = mFinder.find(R.id.iv_input_check_icon);
        fl_caculate_mode = mFinder.find(R.id.fl_caculate_mode);
        iv_caculate_check_icon = mFinder.find(R.id.iv_caculate_check_icon);

        rv = mFinder.find(R.id.rv);
        // Both adapters are built on the same RecyclerView, and setLayoutByIndex decides which one
        // is attached.
        ViewUtils.setLayoutManager(getCpxActivity(), StaggeredGridLayoutManager.VERTICAL, rv, true);
        mealConfigAdapter = new MealConfigAdapter(rv);
        selfConfigAdapter = new SelfConfigAdapter(rv);

        btn_confirm = mFinder.find(R.id.btn_confirm);

        // Applies the tab and mode held in the fields, so a mode set earlier with setMode is shown
        // here.
        setLayoutByIndex();
        setModeLayoutByIndex();
    }

    @Override
    protected void setListener() {
        super.setListener();
        ll_mode.setOnClickListener(this);
        ll_meal.setOnClickListener(this);
        ll_self.setOnClickListener(this);
        fl_input_mode.setOnClickListener(this);
        fl_caculate_mode.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // Needs selfConfigAdapter from initView. mPresenter is read only when a callback fires,
        // not when the listener is registered.
        selfConfigAdapter.setOperateListener(new SelfConfigAdapter.OperateListener() {
            @Override
            public void onClickAdd() {
                new InputMealNameDialog(getCpxActivity())
                        .setClickListener(new InputMealNameDialog.ClickListener() {
                            @Override
                            public void onClickConfirm(String name) {
                                mPresenter.addConfirm(name);
                            }
                        }).show();
            }
        });
        selfConfigAdapter.setOnItemChildClickListener(new CpxOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, final int position) {
                switch (childView.getId()) {
                    case R.id.tv_delete:
                        MaterialDialogUtils.getSimpleDialogBuilder(mActivity)
                                .content("确定删除该标题？")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The item is fetched by position when the positive button
                                        // is pressed, not when the dialog opens.
                                        mPresenter.deleteConfirm(selfConfigAdapter.getItem(position));
                                    }
                                }).show();
                        break;
                }
            }
        });
    }

    @Override
    protected void process() {
        // Creates the presenter, then pushes the held lists and id sets into the adapters,
        // covering data that arrived before the views existed.
        mPresenter = new BottomConfigPresenter(this);
        mealConfigAdapter.setDatas(mealList);
        mealConfigAdapter.setSelectIds(mealIds);
        selfConfigAdapter.setDatas(selfList);
        selfConfigAdapter.setSelectIds(selfIds);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mode:
                selectIndex = 0;
                setLayoutByIndex();
                break;
            case R.id.ll_meal:
                selectIndex = 1;
                setLayoutByIndex();
                break;
            case R.id.ll_self:
                selectIndex = 2;
                setLayoutByIndex();
                break;
            case R.id.fl_input_mode:
                modeIndex = 0;
                setModeLayoutByIndex();
                break;
            case R.id.fl_caculate_mode:
                modeIndex = 1;
                setModeLayoutByIndex();
                break;
            case R.id.btn_confirm:
                // getSaveList merges the selections of both adapters, so saving needs at least one
                // entry from either tab.
                if (getSaveList().size() == 0) {
                    Toasts.showShort("至少选择一个!");
                    return;
                }
                mPresenter.saveConfig();
                break;
        }
    }

    /**
     * Checks exactly one of the two icons, so the pair behaves like a radio group.
     */
    private void setModeLayoutByIndex() {
        if (modeIndex == 0) {
            iv_input_check_icon.setImageResource(R.drawable.shape_checkbox_checked);
            iv_caculate_check_icon.setImageResource(R.drawable.shape_checkbox_normal);
        } else {
            iv_caculate_check_icon.setImageResource(R.drawable.shape_checkbox_checked);
            iv_input_check_icon.setImageResource(R.drawable.shape_checkbox_normal);
        }
    }

    /**
     * Resets all three labels to normal style with their tags hidden, then bolds and tags the
     * active one. For tab 0 it shows the mode layout; otherwise it shows the RecyclerView with the
     * matching adapter.
     */
    private void setLayoutByIndex() {
        //set default
        tv_mode_label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_mode_label.setTextColor(ResourceUtils.getColor(R.color.D17));
        tag_mode.setVisibility(View.INVISIBLE);

        tv_meal_label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_meal_label.setTextColor(ResourceUtils.getColor(R.color.D17));
        tag_meal.setVisibility(View.INVISIBLE);

        tv_self_label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_self_label.setTextColor(ResourceUtils.getColor(R.color.D17));
        tag_self.setVisibility(View.INVISIBLE);
        if (selectIndex == 0) {//模板
            tv_mode_label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_mode_label.setTextColor(ResourceUtils.getColor(R.color.D1));
            tag_mode.setVisibility(View.VISIBLE);

            //set content
            ll_mode_layout.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        } else if (selectIndex == 1){//食盟
            tv_meal_label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_meal_label.setTextColor(ResourceUtils.getColor(R.color.D1));
            tag_meal.setVisibility(View.VISIBLE);

            //set content
            ll_mode_layout.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            rv.setAdapter(mealConfigAdapter);
        } else {//自定义标题
            tv_self_label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_self_label.setTextColor(ResourceUtils.getColor(R.color.D1));
            tag_self.setVisibility(View.VISIBLE);

            //set content
            ll_mode_layout.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            rv.setAdapter(selfConfigAdapter);
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return getActivity();
    }

    /**
     * Builds a new list on each call, with meal-tab selections first and custom ones after them.
     */
    @Override
    public List<MealInfo> getSaveList() {
        List<MealInfo> resultList = new ArrayList<>();
        resultList.addAll(mealConfigAdapter.getSelectedList());
        resultList.addAll(selfConfigAdapter.getSelectedList());
        return resultList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chains_config;
    }

    /**
     * Converts the 0-based option index back to 1 or 2, the inverse of setMode for the value 2.
     */
    @Override
    public int getMode() {
        return modeIndex + 1;
    }

    @Override
    public void close() {
        super.close();
    }
}
