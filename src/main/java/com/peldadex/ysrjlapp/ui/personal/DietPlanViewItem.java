/*
 * Shows a single diet plan line: an optional category label followed by the line's text.
 */
package com.peldadex.ysrjlapp.ui.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.recipe.DietPlanItemInfo;

public class DietPlanViewItem extends LinearLayout {
    private TextView tv_category_name, tv_content;

    public DietPlanViewItem(Context context) {
        this(context, null);
    }

    public DietPlanViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietPlanViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_personal_diet_plan_item, this);
        tv_category_name = (TextView) findViewById(R.id.tv_category_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * A null info leaves both fields as they were.
     */
    public void setInfo(DietPlanItemInfo info) {
        if (info != null) {
            // An empty or null category name hides the label entirely, so the content stands alone
            // rather than behind a blank label.
            if (TextUtils.isEmpty(info.getCategoryName())) {
                tv_category_name.setVisibility(GONE);
            } else {
                tv_category_name.setVisibility(VISIBLE);
                tv_category_name.setText("" + info.getCategoryName());
            }
            // Concatenating with an empty string turns the value into a String before it is set.
            tv_content.setText("" + info.getText());
        }
    }
}
