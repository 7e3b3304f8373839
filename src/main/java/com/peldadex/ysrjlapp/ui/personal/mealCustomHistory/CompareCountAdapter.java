/*
 * Lists count options, showing each item string with the suffix "次" and highlighting the one that
 * matches the current selection. setSelectStr stores the choice and redraws every row, and
 * fillData compares each item to it without regard to case.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;

public class CompareCountAdapter extends CpxRecyclerViewAdapter<String> {

    /**
     * Empty until setSelectStr is called, so at first no row matches and every row uses the
     * unselected color.
     */
    private String selectStr = "";


    public void setSelectStr(String selectStr) {
        this.selectStr = selectStr;
        notifyDataSetChanged();
    }

    public String getSelect(){
        return this.selectStr;
    }

    public CompareCountAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_compare_count);
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, final int position, String item) {

        // Both branches set a color because rows are reused; e.g. with selection "3" the row "3"
        // gets B1 and every other row gets D2.
        if (item.equalsIgnoreCase(selectStr)){
            helper.setTextColor(R.id.tv_count, ResourceUtils.getColor(R.color.B1));
        }else {
            helper.setTextColor(R.id.tv_count, ResourceUtils.getColor(R.color.D2));
        }

        helper.setText(R.id.tv_count,item +"次");

    }

}
