/*
 * Carries the ShipAddress chosen as the selection result; the reference is stored as given and can
 * be replaced through the setter.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import com.peldadex.ysrjlapp.bean.address.ShipAddress;

/**
 * <p>选择配送地址的结果事件
 * </p>
 */
public class SelectShipAddressResultEvent {
    private ShipAddress shipAddress;

    public SelectShipAddressResultEvent(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }

    public ShipAddress getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }
}
