/*
 * Shows one titled group of nutrient names as wrapping chips in a FlexboxLayout and reports which
 * name was tapped. setInfo rebuilds the chips from a list, keeps each name in its chip's tag and
 * registers this view as the shared click handler. onClick reads the tag back and forwards the
 * name to the OnItemClickListener set through setListener.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.foodNutrientRank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class FoodNutrientCagetoryView extends LinearLayout implements View.OnClickListener {

    private TextView tv_title;
    private FlexboxLayout fl_list;
    private OnItemClickListener listener;

    public FoodNutrientCagetoryView(Context context) {
        this(context, null);
    }

    public FoodNutrientCagetoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodNutrientCagetoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        inflate(context, R.layout.view_layout_food_nutrient_category, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        fl_list = (FlexboxLayout) findViewById(R.id.fl_list);
    }

    public void setInfo(String title, List<String> list) {
        tv_title.setText("" + title);
        // Removing the old chips first lets setInfo be called again without duplicating them.
        fl_list.removeAllViews();
        for (String name : list) {
            FoodNutrientCagetoryItemView itemView = new FoodNutrientCagetoryItemView(getContext());
            itemView.setInfo(name);
            // The tag is the only link between a chip and its name; onClick casts it back to
            // String.
            itemView.setTag(name);
            // One handler serves every chip. Clicks that arrive before setListener is called do
            // nothing, because listener is still null.
            itemView.setOnClickListener(this);
            fl_list.addView(itemView);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only chip clicks are forwarded; clicks from any other view are ignored.
        if (v instanceof FoodNutrientCagetoryItemView) {
            String name = (String) v.getTag();
            if (listener != null) {
                listener.onClickItem(name);
            }
        }
    }

    /**
     * FoodNutrientRankActivity implements this to open the ranking detail for the tapped name.
     */
    public interface OnItemClickListener {
        public void onClickItem(String name);
    }
}
