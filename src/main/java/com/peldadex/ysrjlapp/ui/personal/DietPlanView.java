/*
 * Compound view that lists the groups of a diet plan. setInfo sets the empty text and an optional
 * heading, then either shows the empty text or builds one DietPlanViewGroupItem per group inside
 * ll_list.
 */
package com.peldadex.ysrjlapp.ui.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.collection.CollectionUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.recipe.DietPlanItemGroupInfo;

import java.util.List;

public class DietPlanView extends LinearLayout {
    private TextView tv_title_tips, tv_empty;
    private LinearLayout ll_list;

    public DietPlanView(Context context) {
        this(context, null);
    }

    public DietPlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DietPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout with this view as parent, so the ids below are looked up on this
        // instance.
        inflate(context, R.layout.view_layout_personal_diet_plan, this);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_title_tips = (TextView) findViewById(R.id.tv_title_tips);
    }

    public void setInfo(List<DietPlanItemGroupInfo> list, String emptyString, String headingText) {
        // The empty text is set on every call, even when the list has entries, so it is ready when
        // a later call passes an empty list.
        tv_empty.setText("" + emptyString);
        if (TextUtils.isEmpty(headingText)) {
            tv_title_tips.setVisibility(GONE);
        } else {
            tv_title_tips.setVisibility(VISIBLE);
            tv_title_tips.setText(headingText);
        }
        if (CollectionUtils.isEmpty(list)) {
            tv_empty.setVisibility(VISIBLE);
            ll_list.setVisibility(GONE);
        } else {
            tv_empty.setVisibility(GONE);
            ll_list.setVisibility(VISIBLE);
            // Cleared first so a repeated call replaces the rows instead of appending to them; the
            // empty branch only hides the old rows.
            ll_list.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                DietPlanViewGroupItem item = new DietPlanViewGroupItem(getContext());
                // i is the zero-based position; the group item displays it as 1, 2, 3 and so on.
                item.setInfo(list.get(i), i);
                ll_list.addView(item);
            }
        }
    }
}
