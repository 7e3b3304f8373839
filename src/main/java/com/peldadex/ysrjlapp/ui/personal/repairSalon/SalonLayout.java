/*
 * Vertical LinearLayout that rebuilds its rows from a list of ChainsInfo, one SalonLayoutItem per
 * entry. Both shorter constructors chain to the three-argument one, so the vertical orientation is
 * always set.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;

import java.util.List;

public class SalonLayout extends LinearLayout {
    public SalonLayout(Context context) {
        this(context,null);
    }

    public SalonLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SalonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(List<ChainsInfo> data) {
        // Old rows are cleared first, so passing null or an empty list leaves the layout blank.
        removeAllViews();
        if(data==null||data.size()==0){
            return;
        }
        for (ChainsInfo info : data) {
            SalonLayoutItem item=new SalonLayoutItem(getContext());
            item.setData(info);
            addView(item);
        }
    }


}
