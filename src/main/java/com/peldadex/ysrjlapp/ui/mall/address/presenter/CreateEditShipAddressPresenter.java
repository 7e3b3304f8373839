/*
 * Drives the create and edit shipping address screen. In edit mode it fetches the address by id.
 * It then saves the form as a new address or as an update, depending on the view's open type, or
 * deletes the address. Every form field is read from the view at the moment of the call. On
 * success, a save or delete shows a toast, posts events on EventBus and finishes the page; on
 * failure it only toasts the server message.
 */
package com.peldadex.ysrjlapp.ui.mall.address.presenter;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxBaseResponseDataFunc;
import com.peldadex.framework.network.response.CpxResponse;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.external.eventbus.SelectShipAddressResultEvent;
import com.peldadex.ysrjlapp.external.eventbus.ShipAddressCreateEditEvent;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;
import com.peldadex.ysrjlapp.ui.mall.address.activity.CreateEditShipAddressActivity;
import com.peldadex.ysrjlapp.ui.mall.address.iview.ICreateEditShipAddressView;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateEditShipAddressPresenter extends BasePresenter<ICreateEditShipAddressView> {

    /**
     * Set only by a successful loadInfo. deleteShipAddress sends this stored copy in its event, so
     * the event carries null if that load never completed.
     */
    private ShipAddress shipAddress; // 要修改的收货地址

    public CreateEditShipAddressPresenter(ICreateEditShipAddressView view) {
        super(view);
    }

    /**
     * Returns at once in create mode because there is nothing to fetch. Otherwise it can show the
     * loading indicator and then requests the address using the view's id.
     */
    public void loadInfo(boolean isShowLoading) {
        // 新建收货地址不存在加载
        if (mView.getOpenType() == CreateEditShipAddressActivity.TYPE_CREATE) {
            return;
        }

        if (isShowLoading) {
            showLoading();
        }

        ShellRetrofit.getInstance().getShellApi().getShipAddressById(mView.getShipAddressId())
                .map(new CpxBaseResponseDataFunc<ShipAddress>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<CpxResponse<ShipAddress>>() {
                    @Override
                    public void onError(ApiError e) {
                        // mView is null-checked before use, and hideLoading runs on both paths so
                        // any indicator started by isShowLoading is dismissed.
                        if (mView != null) {
                            mView.onLoadError(e);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResponse(CpxResponse<ShipAddress> response) {
                        hideLoading();
                        ShipAddress shipAddress = response.getData();
                        // The outer field is assigned through the qualified this because the local
                        // variable of the same name shadows it.
                        CreateEditShipAddressPresenter.this.shipAddress = shipAddress;
                        if (mView != null) {
                            mView.onLoadShipInfo(shipAddress);
                        }
                    }
                });
    }

    /**
     * 保存
     */
    public void saveInfo() {
        // Create mode inserts a new record; any other open type updates the record identified by
        // the view's address id.
        if (mView.getOpenType() == CreateEditShipAddressActivity.TYPE_CREATE) { // 新增地址
            createShipAddress();
        } else { // 保存已有
            saveEditShipAddress(); // 保存
        }
    }

    // 新增
    private void createShipAddress() {
        // Sends the form fields plus a name and adcode for each of the three levels. The
        // coordinates come from the city, not the district, and the default flag is sent as 1 or
        // 0. Province, city and district must all be non-null, or building this call throws.
        ShellRetrofit.getInstance().getShellApi()
                .saveShipAddress(mView.getName(), mView.getPhone(), mView.getDetailAddress(),
                        mView.getProvince().getName(), mView.getProvince().getAdcode(),
                        mView.getCity().getName(), mView.getCity().getAdcode(),
                        mView.getDistrict().getName(), mView.getDistrict().getAdcode(),
                        mView.getCity().getLongitude(), mView.getCity().getLatitude(),
                        mView.isDefaultAddress() ? 1 : 0, 3, "", "")
                .map(new CpxBaseResponseDataFunc<ShipAddress>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CreateEditShipAddressPresenter.LoadingSubscriber<CpxResponse<ShipAddress>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<ShipAddress> response) {
                        Toasts.showShort("新增地址成功");


                        // The saved address from the response is posted twice: once as a
                        // SelectShipAddressResultEvent and once as a ShipAddressCreateEditEvent of
                        // TYPE_EDIT.
                        ShipAddress shipAddress = response.getData();
                        // 发送事件
                        EventBus.getDefault().post(new SelectShipAddressResultEvent(shipAddress));
                        EventBus.getDefault().post(new ShipAddressCreateEditEvent(ShipAddressCreateEditEvent.TYPE_EDIT, shipAddress));

                        // finishPage runs only on success, so after a failure the form stays open
                        // with its input intact.
                        finishPage();
                    }
                });

    }

    // 保存编辑
    private void saveEditShipAddress() {
        // Sends the same payload as createShipAddress with the existing address id placed first,
        // so the server updates that record.
        ShellRetrofit.getInstance().getShellApi()
                .editSaveShipAddress(mView.getShipAddressId(), mView.getName(), mView.getPhone(), mView.getDetailAddress(),
                        mView.getProvince().getName(), mView.getProvince().getAdcode(),
                        mView.getCity().getName(), mView.getCity().getAdcode(),
                        mView.getDistrict().getName(), mView.getDistrict().getAdcode(),
                        mView.getCity().getLongitude(), mView.getCity().getLatitude(),
                        mView.isDefaultAddress() ? 1 : 0,
                        3, "", "")
                .map(new CpxBaseResponseDataFunc<ShipAddress>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CreateEditShipAddressPresenter.LoadingSubscriber<CpxResponse<ShipAddress>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<ShipAddress> response) {
                        // The event carries the address returned in this response, not the copy
                        // that loadInfo stored.
                        Toasts.showShort("编辑地址成功");
                        // 发送事件
                        EventBus.getDefault().post(new ShipAddressCreateEditEvent(ShipAddressCreateEditEvent.TYPE_EDIT, response.getData()));

                        finishPage();
                    }
                });
    }

    // 删除
    public void deleteShipAddress() {
        // Deletes the record by the view's address id; the response data is not read.
        ShellRetrofit.getInstance().getShellApi().deleteShipAddress(mView.getShipAddressId())
                .map(new CpxBaseResponseDataFunc<ShipAddress>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CreateEditShipAddressPresenter.LoadingSubscriber<CpxResponse<ShipAddress>>() {
                    @Override
                    public void onError(ApiError e) {
                        Toasts.showShort(e.getMsg());
                    }

                    @Override
                    public void onResponse(CpxResponse<ShipAddress> response) {
                        // The event carries the shipAddress stored by loadInfo, not the response
                        // data.
                        Toasts.showShort("删除地址成功");
                        // 发送事件
                        EventBus.getDefault().post(new ShipAddressCreateEditEvent(ShipAddressCreateEditEvent.TYPE_DELETE, shipAddress));

                        finishPage();
                    }
                });
    }


}
