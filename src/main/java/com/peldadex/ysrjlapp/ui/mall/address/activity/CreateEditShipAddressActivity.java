/*
 * Creates a new shipping address or edits an existing one, depending on the "type" extra set by
 * startPage. The presenter built in process loads any existing address and hands it to
 * onLoadShipInfo to fill the form, and when saving or deleting it reads the form back through the
 * view getters. Province, city and district live in fields that are set either from the loaded
 * address or from a SelectCityResultEvent sent by the bottom-sheet picker, and every change to
 * them redraws the region label. Text edits and region changes both lead to setBottomBtn, so the
 * save button stays enabled only while check passes.
 */
package com.peldadex.ysrjlapp.ui.mall.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.address.BaseDistrict;
import com.peldadex.ysrjlapp.bean.address.District;
import com.peldadex.ysrjlapp.bean.address.ShipAddress;
import com.peldadex.ysrjlapp.external.eventbus.SelectCityResultEvent;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.mall.address.fragment.SelectCityFragment;
import com.peldadex.ysrjlapp.ui.mall.address.iview.ICreateEditShipAddressView;
import com.peldadex.ysrjlapp.ui.mall.address.presenter.CreateEditShipAddressPresenter;
import com.peldadex.ysrjlapp.ui.mall.common.DeleteTipsDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.ClearEditText;

public class CreateEditShipAddressActivity extends BasePagerActivity<CreateEditShipAddressPresenter> implements ICreateEditShipAddressView, TextWatcher {

    /**
     * Values for the "type" extra; getOpenType falls back to TYPE_CREATE when the extra is absent,
     * and only TYPE_EDIT gets the edit title and the visible delete link.
     */
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_EDIT = 1;

    private ClearEditText et_name, et_phone;
    private EditText et_detail_address;
    private LinearLayout ll_select_city;
    private TextView tv_city;
    private Button btn_save;
    private TextView tv_delete;
    /**
     * Chosen region levels; the label shows a name and saving is enabled only when all three are
     * non-null.
     */
    private District province, city, district;
    private Switch switch_default;

    /**
     * The open type and address id travel as intent extras and are read back by getOpenType and
     * getShipAddressId; the address list passes an empty id with TYPE_CREATE.
     */
    public static void startPage(Activity activity, int type, String shipAddressId) {
        Intent intent = new Intent(activity, CreateEditShipAddressActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("ship_address_id", shipAddressId);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar(getOpenType() == TYPE_EDIT ? "编辑地址" : "新增地址");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_edit_ship_address;
    }

    @Override
    protected void initView() {
        et_name = mFinder.find(R.id.et_name);
        et_phone = mFinder.find(R.id.et_phone);
        et_detail_address = mFinder.find(R.id.et_detail_address);
        ll_select_city = mFinder.find(R.id.ll_select_city);
        tv_city = mFinder.find(R.id.tv_city);
        tv_delete = mFinder.find(R.id.tv_delete);
        btn_save = mFinder.find(R.id.btn_save);
        switch_default = mFinder.find(R.id.switch_default);
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    protected void setListener() {
        ll_select_city.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // All three fields share this activity as their watcher, so any edit re-runs the
        // save-button check through afterTextChanged.
        et_name.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        et_detail_address.addTextChangedListener(this);

        if (getOpenType() == TYPE_EDIT) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select_city:
                // Shows the region picker in the bottom sheet enabled by hasBottomSheet; the
                // choice arrives later through onEventMainThread, not as a return value.
                new SelectCityFragment().show(getSupportFragmentManager(), R.id.bottomsheet);
                break;
            case R.id.tv_delete:
                // The presenter deletes only after the user confirms in the dialog; dismissing it
                // does nothing.
                new DeleteTipsDialog(getCpxActivity()).setInfo("确认是否删除该地址").setClickListener(new DeleteTipsDialog.ClickListener() {
                    @Override
                    public void onClickConfirm() {
                        mPresenter.deleteShipAddress();
                    }
                }).show();
                break;
            case R.id.btn_save:
                // Reachable only while check passes, because the button is otherwise disabled; the
                // presenter gathers the values through the getters below.
                mPresenter.saveInfo();
                break;
        }
    }

    @Override
    protected void process() {
        mPresenter = new CreateEditShipAddressPresenter(this);
        mPresenter.loadInfo(true);
        // Draws the placeholder label and disables save for the empty form until onLoadShipInfo or
        // a picker event supplies a region.
        setCityLayout();
    }

    /***********************************************************************************************
     * IView
     **********************************************************************************************/

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public String getShipAddressId() {
        return getIntent().getStringExtra("ship_address_id");
    }

    @Override
    public int getOpenType() {
        return getIntent().getIntExtra("type", TYPE_CREATE);
    }

    @Override
    public void onLoadError(ApiError e) {
    }

    @Override
    public void onLoadShipInfo(ShipAddress shipAddress) {
        et_name.setText(shipAddress.getCustomerName());
        et_phone.setText(shipAddress.getPhone());
        et_detail_address.setText(shipAddress.getDetailAddress());
        // The address's latitude and longitude are stored on the city object, so they go back to
        // the presenter through getCity along with the region.
        this.province = shipAddress.getProvinceObject();
        this.city = shipAddress.getCityObject();
        this.district = shipAddress.getDistrictObject();
        this.city.setLatitude(shipAddress.getLatitude());
        this.city.setLongitude(shipAddress.getLongitude());
        setCityLayout();

        // Only a value of 1 counts as the default address; any other value leaves the switch off.
        switch_default.setChecked(shipAddress.getDefaultAddress() == 1);
    }

    /**
     * 设置地区view
     */
    private void setCityLayout() {
        // If any level is missing, for example a province and city picked but no district, the
        // hint-coloured placeholder is shown instead of a partial name.
        if (province == null || city == null || district == null) {
            tv_city.setTextColor(ResourceUtils.getColor(R.color.input_hint));
            tv_city.setText("请选择");
        } else {
            tv_city.setTextColor(ResourceUtils.getColor(R.color.D2));
            // The three names are joined with no separator, so "A", "B" and "C" display as "ABC".
            tv_city.setText(province.getName() + city.getName() + district.getName());
        }
        // Region changes do not pass through the TextWatcher, so the button state is refreshed
        // here.
        setBottomBtn();
    }

    @Override
    public String getName() {
        // Trimmed, so input made only of spaces counts as empty in check.
        return et_name.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return et_phone.getText().toString().trim();
    }

    @Override
    public BaseDistrict getProvince() {
        return province;
    }

    @Override
    public BaseDistrict getCity() {
        return city;
    }

    @Override
    public BaseDistrict getDistrict() {
        return district;
    }

    @Override
    public String getDetailAddress() {
        return et_detail_address.getText().toString().trim();
    }

    @Override
    public boolean isDefaultAddress() {
        return switch_default.isChecked();
    }

    /**
     * 选择城市事件
     */
    public void onEventMainThread(SelectCityResultEvent event) {
        // The picker's objects replace all three levels, so coordinates set on the loaded city in
        // onLoadShipInfo are kept only if the event's city carries them.
        this.province = event.getProvince();
        this.city = event.getCity();
        this.district = event.getDistrict();
        setCityLayout();
    }

    /***********************************************************************************************
     * TextWatcher start
     **********************************************************************************************/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        setBottomBtn();
    }

    private void setBottomBtn() {
        if (check()) {
            btn_save.setEnabled(true);
        } else {
            btn_save.setEnabled(false);
        }
    }

    /**
     * Requires non-empty trimmed name, phone and detail address plus all three region levels; the
     * phone format is not checked here.
     */
    private boolean check() {
        if (TextUtils.isEmpty(getName())) {
            return false;
        } else if (TextUtils.isEmpty(getPhone())) {
            return false;
        } else if (TextUtils.isEmpty(getDetailAddress())) {
            return false;
        }
        return province != null && city != null && district != null;
    }

}
