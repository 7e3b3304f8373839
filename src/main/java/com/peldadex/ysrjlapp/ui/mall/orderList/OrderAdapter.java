/*
 * Binds each MallOrderInfo to a list row. The row shows the product count and total amount, a
 * status label and action buttons derived from paymentStatus and businessStatus, and one product
 * sub-view per article. The pay, delete, cancel and express buttons are registered as item-child
 * clicks, so whoever listens on the base adapter handles them.
 */
package com.peldadex.ysrjlapp.ui.mall.orderList;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.mall.MallOrderInfo;
import com.peldadex.ysrjlapp.bean.mall.MallOrderProductInfo;
import com.peldadex.ysrjlapp.utils.StringUtils;

import java.util.List;

public class OrderAdapter extends CpxRecyclerViewAdapter<MallOrderInfo> {

    public OrderAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_mall_order_list_item);
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        // The super call keeps whatever child listeners the base adapter registers before these
        // four action buttons are added.
        super.setItemChildListener(helper);
        //支付
        helper.setOnItemChildClickListener(R.id.tv_pay);
        //删除
        helper.setOnItemChildClickListener(R.id.tv_delete);
        //取消订单
        helper.setOnItemChildClickListener(R.id.tv_cancel);
        //查看物流
        helper.setOnItemChildClickListener(R.id.tv_express);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, MallOrderInfo order) {
        helper.setVisibility(R.id.fl_actions, View.VISIBLE);

        //商品总数
        helper.setText(R.id.tv_service_count, StringUtils.formatString(R.string.mall_order_list_item_count, order.getArticleList().size()));
        //订单总额
        helper.setText(R.id.tv_order_amount, StringUtils.formatString(R.string.mall_order_list_item_amount, order.getTotalAmount()));

        fillActionItems(helper, order);
        fillServiceItems(helper, order);
    }

    private void fillActionItems(CpxViewHolderHelper helper, MallOrderInfo order) {
        // paymentStatus 0 means unpaid. businessStatus 0 marks the order as cancelled and
        // overrides the status label whatever the payment state.
        int payStatus = order.getPaymentStatus();
        int orderStatus = order.getBusinessStatus();

        if (payStatus == 0) {
            helper.setText(R.id.tv_status, "待支付");
            if (orderStatus == 0) {
                helper.setText(R.id.tv_status, "已取消");
            }
        } else {
            helper.setText(R.id.tv_status, "支付成功");
            if (orderStatus == 0) {
                helper.setText(R.id.tv_status, "已取消");
            }
        }

        //待支付未取消 显示支付按钮
        if (payStatus == 0 && orderStatus != 0) {
            helper.setVisibility(R.id.tv_pay, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_pay, View.GONE);
        }

        //已取消
        if (orderStatus == 0) {
            helper.setVisibility(R.id.tv_delete, View.VISIBLE);
            helper.setVisibility(R.id.tv_cancel, View.GONE);
            helper.setVisibility(R.id.tv_express, View.GONE);
        } else {
            helper.setVisibility(R.id.tv_delete, View.GONE);
            //待支付
            if (payStatus == 0) {
                helper.setVisibility(R.id.tv_cancel, View.VISIBLE);
            } else {
                helper.setVisibility(R.id.tv_cancel, View.GONE);
            }
            // Only businessStatus 1 hides the express button; any other non-cancelled value shows
            // it. For example, payment 1 with business 2 hides pay, delete and cancel and shows
            // express.
            if (orderStatus == 1) {
                helper.setVisibility(R.id.tv_express, View.GONE);
            } else {
                helper.setVisibility(R.id.tv_express, View.VISIBLE);
            }
        }
    }

    /**
     * Reuses product views already in the row. It adds views when more are needed, or removes the
     * surplus from the front, then binds each child in order. For example, 3 articles with 1
     * current child adds 2 views, and 1 article with 3 children removes the first 2.
     */
    private void fillServiceItems(CpxViewHolderHelper helper, MallOrderInfo order) {
        LinearLayout ll_service_layout = helper.getView(R.id.ll_service_layout);
        int currentCount = ll_service_layout.getChildCount();
        List<MallOrderProductInfo> articleList = order.getArticleList();
        int needCount = articleList.size();
        DebugLog.d("need=" + needCount + ",current=" + currentCount);
        if (needCount > currentCount) {
            int needAdd = needCount - currentCount;
            for (int i = 0; i < needAdd; i++) {
                OrderListItemArticleView view = new OrderListItemArticleView(helper.getConvertView().getContext());
                ll_service_layout.addView(view);
            }
        } else if (needCount < currentCount) {
            int needRemove = currentCount - needCount;
            ll_service_layout.removeViews(0, needRemove);
        }

        for (int i = 0; i < articleList.size(); i++) {
            // The cast assumes ll_service_layout holds only OrderListItemArticleView children,
            // which this method keeps true.
            OrderListItemArticleView view = (OrderListItemArticleView) ll_service_layout.getChildAt(i);
            view.setArticle(articleList.get(i));
        }
    }
}
