/*
 * Lays out VipDurationItemView cards, one per option, in rows that wrap. setInfo finds the longest
 * text list among the options and passes that count to every card, so all cards have the same
 * number of text rows. Each card's tag is its index in the list. Selecting by index or by tap
 * marks the card whose tag matches, unmarks the others and posts EventVipOptionSelectChanged. Code
 * that handles that event reads the choice back through getSelectOption.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.peldadex.ysrjlapp.bean.vip.VipInitOptionInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventVipOptionSelectChanged;
import com.google.android.flexbox.FlexboxLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VipDurationSelectView extends FlexboxLayout implements View.OnClickListener {




    public VipDurationSelectView(Context context) {
        this(context, null);
    }

    public VipDurationSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipDurationSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(1); // wrap
    }





    public void setInfo(List<VipInitOptionInfo> initList) {
        // A null or empty list leaves the existing cards unchanged.
        if (initList == null || initList.size() == 0){
            return;
        }
        // For example, options with 2 lines, 3 lines and no text list give maxLines 3, so the
        // three cards get 1, 0 and 3 blank rows.
        int maxLines = 0;
        for (VipInitOptionInfo item : initList) {
            List<String> textList = item.getTextList();
            if (textList != null && textList.size() > maxLines) {
                maxLines = textList.size();
            }
        }

        for (int i = 0; i < initList.size(); i++) {
            VipDurationItemView itemView = new VipDurationItemView(getContext());
            itemView.setInfo(initList.get(i), maxLines);
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            addView(itemView);
        }
    }



    /**
     * 设置选中的item
     * @param index
     */
    public void setSelectItem(int index) {
        // index is compared with the Integer tags set in setInfo, so it must be a list position.
        // If no card matches, every card is unselected, but the event is still posted.
        setSelectStatus(index);
        EventBus.getDefault().post(new EventVipOptionSelectChanged());
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        setSelectStatus(v.getTag());
        EventBus.getDefault().post(new EventVipOptionSelectChanged());
    }

    private void setSelectStatus(Object tag) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            VipDurationItemView itemView = (VipDurationItemView) getChildAt(i);
            // equals works for both callers, because an int boxed to Integer equals an Integer tag
            // with the same value.
            if (tag.equals(itemView.getTag())) {
                itemView.setSelect(true);
            } else {
                itemView.setSelect(false);
            }
        }
    }

    /**
     * Returns the option of the first selected card in child order, or null if no card is selected
     * yet.
     */
    public VipInitOptionInfo getSelectOption() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            VipDurationItemView itemView = (VipDurationItemView) getChildAt(i);
            if (itemView.isSelect()) {
                return itemView.getInfo();
            }
        }
        return null;
    }
}
