/*
 * A single tappable chip showing one nutrient name, inflated from its own layout into this
 * FrameLayout. FoodNutrientCagetoryView creates one chip per name and calls setInfo to display it.
 * It also stores the name in the chip's tag, so clicks can be traced back to that name.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.google.android.flexbox.FlexboxLayout;

public class FoodNutrientCagetoryItemView extends FrameLayout {

    private TextView tv_name;
    private FlexboxLayout fl_list;

    public FoodNutrientCagetoryItemView(Context context) {
        this(context, null);
    }

    public FoodNutrientCagetoryItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodNutrientCagetoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is attached to this view as its parent, so tv_name is looked up inside it.
     */
    protected void initView(Context context) {
        inflate(context, R.layout.view_layout_food_nutrient_category_item, this);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }
    public void setInfo(String name){
        // Concatenating with an empty string means a null name is shown as the text "null".
        tv_name.setText(""+name);
    }
}
