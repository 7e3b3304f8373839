/*
 * Vertical container for a RecyclerView of one meal's foods, sized at a fixed 65 dp per row. Row
 * taps and swipe-delete taps become EventChainsMealEditFood and EventChainsMealFoodDelete events
 * on the default EventBus. These carry the meal id and name from setMealInfo, and ChainsFragment
 * handles them by finding the meal view by id. setFoodInfo fills the list, and the update and
 * delete methods change single items in place, matched by food id.
 */
package com.peldadex.ysrjlapp.ui.chains;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsMealEditFood;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsMealFoodDelete;
import com.peldadex.ysrjlapp.utils.FoodEnergyCaculateUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChainsMealEnergyItemFoodListView extends LinearLayout {


    private ChainsMealEnergyItemFoodListAdapter mAdapter;
    private RecyclerView rv;
    /**
     * Copy of the meal taken in setMealInfo; the row listeners read its id and name, so
     * setMealInfo must run before any row is tapped.
     */
    private MealInfo info;


    public ChainsMealEnergyItemFoodListView(Context context) {
        this(context, null);
    }

    public ChainsMealEnergyItemFoodListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChainsMealEnergyItemFoodListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_chains_meal_energy_item_food_list, this);
        rv = findViewById(R.id.rv);

        ViewUtils.setLayoutManager(context, 1, rv, false);
        mAdapter = new ChainsMealEnergyItemFoodListAdapter(rv);
        rv.setAdapter(mAdapter);
        // With no item animator, updates and removals redraw at once.
        rv.setItemAnimator(null);
        mAdapter.setListener(new ChainsMealEnergyItemFoodListAdapter.AdapterListener() {
            @Override
            public void onClickItem(int position) {
                FoodEnergy item = mAdapter.getItem(position);
                // A null item from the adapter posts nothing.
                if (item != null) {
                    EventBus.getDefault().post(new EventChainsMealEditFood(info.getId(),info.getName(),item));
                }
            }

            @Override
            public void onSwipeDeleteClick(int position) {
                FoodEnergy item = mAdapter.getItem(position);
                if (item != null) {
                    EventBus.getDefault().post(new EventChainsMealFoodDelete(info.getId(),item));
                }
            }

        });
    }


    /**
     * When isMine is set, each food's count is reset to its customer count and its calculated
     * values are recomputed from its unit and that count; otherwise the foods are shown as given.
     * The items are changed in place. The list height is then fixed: 3 foods give 195 dp converted
     * to pixels, and an empty list gives height 0.
     */
    public void setFoodInfo(List<FoodEnergy> foodList, boolean isMine) {
        if (foodList != null && foodList.size() != 0) {
            for (FoodEnergy food : foodList) {
                if (isMine) {
                    food.setCount(food.getCustomerCount());
                    FoodEnergyBaseInfo baseInfo = FoodEnergyCaculateUtil.caculate(food.getUnit(), food.getCustomerCount());
                    food.setCaculated(baseInfo);
                }
            }
        }
        mAdapter.setDatas(foodList);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(getContext(), foodList.size()*65));
        rv.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the food whose id matches, ignoring case. With several matches the last one is
     * replaced, and with none nothing changes. The height stays the same because the count is
     * unchanged.
     */
    public void updateFood(FoodEnergy food) {
        List<FoodEnergy> foodEnergyList = mAdapter.getDatas();
        int index = -1;
        for (int i = 0; i < foodEnergyList.size(); i++) {
            FoodEnergy foodEnergy = foodEnergyList.get(i);
            if (foodEnergy.getId().equalsIgnoreCase(food.getId())) {
                index = i;
            }
        }
        if (index != -1) {
            mAdapter.updateItem(index, food);
        }

    }

    /**
     * Finds the first food with a non-null id equal to foodId, ignoring case. It stores the new
     * image path and the system flag as 1 or 0 on that food, then rebinds its row.
     */
    public void updateFoodImage(String foodId, String path, boolean isSystem) {
        List<FoodEnergy> foodEnergyList = mAdapter.getDatas();

        int index = -1;
        for (int i = 0; i < foodEnergyList.size(); i++) {
            FoodEnergy foodEnergy = foodEnergyList.get(i);
            if (foodEnergy.getId() != null && foodEnergy.getId().equalsIgnoreCase(foodId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            FoodEnergy foodEnergy = foodEnergyList.get(index);
            foodEnergy.setImage(path);
            foodEnergy.setSystemImage(isSystem ? 1 : 0);
            mAdapter.updateItem(index, foodEnergy);
        }

    }

    /**
     * Removes the last food whose id matches, ignoring case, then shrinks the list to 65 dp per
     * remaining row; with no match, neither the list nor its height changes.
     */
    public void deleteFood(FoodEnergy foodEnergy) {
        List<FoodEnergy> foodEnergyList = mAdapter.getDatas();
        int index = -1;
        for (int i = 0; i < foodEnergyList.size(); i++) {
            FoodEnergy food = foodEnergyList.get(i);
            if (food.getId().equalsIgnoreCase(foodEnergy.getId())) {
                index = i;
            }
        }
        if (index != -1) {
            mAdapter.removeItem(index);
             LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(getContext(), mAdapter.getItemCount()*65));
            rv.setLayoutParams(layoutParams);
        }
    }

    public List<FoodEnergy> getFoodInfo() {
        return mAdapter.getDatas();
    }

    /**
     * Stores info.copy() rather than the passed object, so the ids and names put in events come
     * from the copy taken here.
     */
    public void setMealInfo(MealInfo info) {
        this.info = info.copy();
    }
}
