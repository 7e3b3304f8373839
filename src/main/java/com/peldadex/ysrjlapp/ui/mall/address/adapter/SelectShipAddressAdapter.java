/*
 * Renders the saved shipping addresses, one row each, with the customer name, phone and full
 * address text. A check mark appears on the row whose id matches selectId, and a default badge
 * appears when the address is flagged as default. The host sets selectId and listens for child
 * clicks on the edit button.
 */
package com.peldadex.ysrjlapp.ui.mall.address.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;

/**
 * 选择收货地址列表
 */
public class SelectShipAddressAdapter extends CpxRecyclerViewAdapter<ShipAddress> {

    /**
     * Empty by default, so no row shows the check mark until setSelectId is called. The setter
     * only assigns the value and does not redraw the rows.
     */
    private String selectId = "";

    public SelectShipAddressAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_select_ship);
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
        // Registers fl_edit so a tap on the edit button is reported through the item-child click
        // listener.
        helper.setOnItemChildClickListener(R.id.fl_edit);
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String getSelectId(){
        return this.selectId;
    }


    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, ShipAddress item) {
        helper.setText(R.id.tv_name, item.getCustomerName());
        helper.setText(R.id.tv_phone, item.getPhone());
        helper.setText(R.id.tv_address, item.getAddressDetailString());

        // The comparison calls equals on the item id, so each ShipAddress id must be non-null.
        if (item.getId().equals(selectId)) {
            helper.setVisibility(R.id.iv_select_status, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.iv_select_status, View.GONE);
        }

        // A defaultAddress value of exactly 1 shows the badge; 0 or any other value hides it.
        if (item.getDefaultAddress() == 1) {
            helper.setVisibility(R.id.tv_default, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.tv_default, View.GONE);
        }
    }
}
