/*
 * Keeps a single, process-wide cart of the foods the customer has picked, keyed by food id in a
 * LinkedHashMap so getAll returns them in first-added order. Adding a food whose id is already
 * present replaces the stored object but keeps its place in the order. add and addAll post
 * EventFoodCartAdded and remove posts EventFoodCartDelete, while replace, updateFoodImage and
 * clear change the cart without posting anything. Every method that builds a key needs a non-null
 * food.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.external.eventbus.EventFoodCartAdded;
import com.peldadex.ysrjlapp.external.eventbus.EventFoodCartDelete;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 客户已选食物缓存的单例
 */
public class FoodCart {


    private static FoodCart instance = new FoodCart();

    private LinkedHashMap<String, FoodEnergy> cache;


    private FoodCart() {
        cache = new LinkedHashMap<>();
    }


    public static FoodCart getInstance() {

        return instance;
    }


    /**
     * Two FoodEnergy objects with the same id count as the same cart entry.
     */
    private String getCacheKey(FoodEnergy food) {

        return food.getId();
    }


    /**
     * A null food is not stored, yet the added event is still posted.
     */
    public void add(FoodEnergy food) {
        if (food != null) {
            String key = getCacheKey(food);
            cache.put(key, food);
        }
        // 不管food是否为空，都通知添加了食物
        EventBus.getDefault().post(new EventFoodCartAdded());
    }

    /**
     * Only an already stored food changes, and the stored object is edited rather than the
     * argument, which may be a different instance with the same id. The system-image flag is
     * stored as 1 for true and 0 for false.
     */
    public void updateFoodImage(FoodEnergy food, String imagePath, boolean isSystemImage) {


        if (hasFood(food)) {

            FoodEnergy foodEnergyCache = cache.get(getCacheKey(food));
            foodEnergyCache.setImage(imagePath);
            foodEnergyCache.setSystemImage(isSystemImage ? 1 : 0);

            cache.put(getCacheKey(food), foodEnergyCache);
        }
    }

    /**
     * A null or empty list returns without an event; otherwise null elements are skipped and one
     * event is posted for the whole batch.
     */
    public void addAll(List<FoodEnergy> foodList) {
        if (foodList == null || foodList.size() == 0) {
            return;
        }

        for (FoodEnergy foodEnergy : foodList
                ) {
            if (foodEnergy != null) {
                String key = getCacheKey(foodEnergy);
                cache.put(key, foodEnergy);
            }

        }
        EventBus.getDefault().post(new EventFoodCartAdded());
    }


    public void remove(FoodEnergy food) {
        if (hasFood(food)) {
            cache.remove(getCacheKey(food));
        }
        EventBus.getDefault().post(new EventFoodCartDelete());
    }

    /**
     * Swaps in the new object only for an id already in the cart; unknown foods are not added and
     * no event is posted.
     */
    public void replace(FoodEnergy food) {
        if (hasFood(food)) {
            cache.put(getCacheKey(food), food);
        }
    }


    public boolean hasFood(FoodEnergy food) {
        return cache.containsKey(getCacheKey(food));
    }

    public int getCount() {
        return cache.size();
    }


    public void clear() {
        cache.clear();
    }


    /**
     * Returns a new list, so changing it does not change the cart, though the FoodEnergy objects
     * inside are the ones the cart holds.
     */
    public List<FoodEnergy> getAll() {

        Collection<FoodEnergy> foodValues = cache.values();
        return new ArrayList<>(foodValues);
    }


}
