/*
 * Header view at the top of the food detail list, inflated from its own layout into this
 * LinearLayout. Each constructor chains down to the three-argument one, which inflates the layout
 * and caches the four text views. setInfo then fills them from a Food: the title, the
 * recommendation tag, the tag followed by its reason, and a caption naming the food's nutrients
 * per 100 grams.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.Food;

public class FoodDetailTopView extends LinearLayout {

    /**
     * Holds the last Food passed to setInfo.
     */
    protected Food info;

    private TextView tv_name;
    private TextView tv_recommend;
    private TextView tv_recommend_reason;
    private TextView tv_nutrition;

    public FoodDetailTopView(Context context) {
        this(context, null);
    }

    public FoodDetailTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // The layout is inflated with this view as its parent, so the findViewById calls below
        // search inside the inflated header.
        inflate(context, R.layout.recycle_header_food_detail_item, this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_recommend = (TextView) findViewById(R.id.tv_recommend);
        tv_recommend_reason = (TextView) findViewById(R.id.tv_recommend_reason);
        tv_nutrition = (TextView) findViewById(R.id.tv_nutrition);
    }

    public void setInfo(Food info) {
        this.info = info;
        // Concatenating with an empty string turns the title into a String, so a null title is
        // shown as the text "null".
        tv_name.setText("" + info.getTitle());
        tv_recommend.setText("是否推荐: " + info.getRecommendTag());
        tv_recommend_reason.setText(info.getRecommendTag() + "原因: " + info.getRecommendReason());
        tv_nutrition.setText("每100克" + info.getTitle() +"的营养成分");

    }
}
