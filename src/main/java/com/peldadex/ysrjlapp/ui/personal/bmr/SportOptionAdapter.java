package com.peldadex.ysrjlapp.ui.personal.bmr;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;

public class SportOptionAdapter extends CpxRecyclerViewAdapter<AnswerOption> {
    private String selectId = "";

    public SportOptionAdapter(RecyclerView rv) {
        super(rv, R.layout.recycle_item_sport_options_item);
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, AnswerOption sportInfo) {
        helper.setText(R.id.tv_text, sportInfo.getAnswer());
        // An option is drawn in B1 when its id text equals selectId, otherwise in D2. The
        // default empty selectId highlights nothing.
        if (selectId.equals(sportInfo.getId()+"")){
            helper.setTextColorRes(R.id.tv_text,R.color.B1);
        }else {
            helper.setTextColorRes(R.id.tv_text,R.color.D2);
        }
    }

}
