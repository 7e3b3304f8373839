/*
 * Shows one numbered group of a diet plan: setInfo displays the 1-based number and the group text,
 * then adds one DietPlanViewItem for each entry in the group's list.
 */
package com.peldadex.ysrjlapp.ui.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.collection.CollectionUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.recipe.DietPlanItemGroupInfo;
import com.peldadex.ysrjlapp.bean.recipe.DietPlanItemInfo;

public class DietPlanViewGroupItem extends LinearLayout {
    private TextView tv_index, tv_name;
    private LinearLayout ll_list;

    public DietPlanViewGroupItem(Context context) {
        this(context, null);
    }

    public DietPlanViewGroupItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietPlanViewGroupItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_personal_diet_plan_group, this);
        tv_index = (TextView) findViewById(R.id.tv_index);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
    }

    /**
     * A null info leaves the view unchanged. An empty or null entry list skips the rebuild, so
     * rows from an earlier call stay in ll_list.
     */
    public void setInfo(DietPlanItemGroupInfo info, int index) {
        if (info != null) {
            // Index 0 is displayed as "1".
            tv_index.setText("" + (index + 1));
            tv_name.setText("    " + info.getText());
            if (!CollectionUtils.isEmpty(info.getList())) {
                // Cleared before rebuilding so a second call with entries replaces the old rows.
                ll_list.removeAllViews();
                for (DietPlanItemInfo itemInfo : info.getList()) {
                    DietPlanViewItem item = new DietPlanViewItem(getContext());
                    item.setInfo(itemInfo);
                    ll_list.addView(item);
                }
            }
        }
    }
}
