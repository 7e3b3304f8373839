/*
 * Binds each tracking entry to a row as text plus a formatted time. Position decides the look: the
 * first row is marked as the current step and the last row drops its connecting line.
 */
package com.peldadex.ysrjlapp.ui.mall.orderDetail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.mall.ExpressInfo;
import com.peldadex.ysrjlapp.utils.DateUtils;

/**
 * describe:商城订单物流信息
 */
public class MallOrderExpressInfoAdapter extends CpxRecyclerViewAdapter<ExpressInfo> {

    public MallOrderExpressInfoAdapter(RecyclerView rv) {
        super(rv, R.layout.recycle_item_mall_order_express_info);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, ExpressInfo data) {
        helper.setText(R.id.tv_express_status, data.getIntroduction());
        // The timestamp is turned into a string before it is formatted with the ymdhhmm pattern.
        helper.setText(R.id.tv_express_status_time, DateUtils.formatDate(data.getExpressAt() + "", DateUtils.ymdhhmm));

        // Row 0 shows the current-step icon in B1; all other rows hide the icon and use D8 for the
        // text and D4 for the time.
        if (position == 0) {
            helper.setVisibility(R.id.iv_current_icon, View.VISIBLE);
            helper.setTextColorRes(R.id.tv_express_status, R.color.B1);
            helper.setTextColorRes(R.id.tv_express_status_time, R.color.B1);
        } else {
            helper.setVisibility(R.id.iv_current_icon, View.GONE);
            helper.setTextColorRes(R.id.tv_express_status, R.color.D8);
            helper.setTextColorRes(R.id.tv_express_status_time, R.color.D4);
        }

        if (position == getItemCount() - 1) {
            // INVISIBLE rather than GONE keeps the row's height. A one-row list is both first and
            // last, so it has no line.
            helper.setVisibility(R.id.view_bottom_line, View.INVISIBLE);
        } else {
            helper.setVisibility(R.id.view_bottom_line, View.VISIBLE);
        }
    }
}
