/*
 * Reports a change to a ship address: type tells receivers whether the address was added or edited
 * (TYPE_EDIT) or deleted (TYPE_DELETE), and shipAddress holds the affected entry.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.address.ShipAddress;

/**
 * <p>配送地址添加/编辑 事件
 * </p>
 */
public class ShipAddressCreateEditEvent {

    public static final int TYPE_EDIT = 0;//添加或修改
    public static final int TYPE_DELETE = 1;//删除

    /**
     * Not checked against the two constants, so any int value passes through unchanged.
     */
    private int type;
    private ShipAddress shipAddress;

    public ShipAddressCreateEditEvent(int type, ShipAddress shipAddress) {
        this.type = type;
        this.shipAddress = shipAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShipAddress getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }
}
