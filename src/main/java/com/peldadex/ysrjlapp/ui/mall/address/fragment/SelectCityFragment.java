/*
 * Bottom sheet that walks the user through a three-level pick of province, city and district.
 * selectType records the level being picked. Each row tap stores the chosen District, moves to the
 * next level, redraws the header tabs through setSelectView and asks SelectCityPresenter for the
 * next list; the presenter reads the stored choices back through ISelectCityView. Only the
 * province list comes from the server, and lower levels come from the chosen parent's
 * getDistricts. Picking a district posts SelectCityResultEvent with all three choices on EventBus
 * and closes the sheet, while tapping an earlier tab clears that level and every level below it.
 */
package com.peldadex.ysrjlapp.ui.mall.address.fragment;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.address.District;
import com.peldadex.ysrjlapp.external.eventbus.SelectCityResultEvent;
import com.peldadex.ysrjlapp.ui.base.BaseBottomSheetFragment;
import com.peldadex.ysrjlapp.ui.mall.address.adapter.SelectCityAdapter;
import com.peldadex.ysrjlapp.ui.mall.address.iview.ISelectCityView;
import com.peldadex.ysrjlapp.ui.mall.address.presenter.SelectCityPresenter;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择城市
 */
public class SelectCityFragment extends BaseBottomSheetFragment<SelectCityPresenter> implements ISelectCityView, View.OnClickListener, CpxOnRvItemClickListener {

    private SelectCityAdapter mAdapter;

    private RecyclerView rv_list;
    private FrameLayout fl_close;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_district;

    // 选择的城市
    private District province; // 省份
    private District city; // 城市
    private District district; //地区

    /**
     * SelectCityPresenter reads this value to decide what to load, so it must be updated before
     * loadCityInfo is called.
     */
    private int selectType = TYPE_PROVINCE;  // 0 表示省份  1表示城市  2表示地区

    public static final int TYPE_PROVINCE = 0;  // 表示省份
    public static final int TYPE_CITY = 1;      // 表示城市
    public static final int TYPE_DISTRICT = 2;  //表示地区

    public SelectCityFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_city;
    }

    @Override
    protected void initView() {
        rv_list = (RecyclerView) mFinder.find(R.id.rv_list);
        fl_close = (FrameLayout) mFinder.find(R.id.fl_close);
        tv_province = (TextView) mFinder.find(R.id.tv_province);
        tv_city = (TextView) mFinder.find(R.id.tv_city);
        tv_district = (TextView) mFinder.find(R.id.tv_district);

        ViewUtils.setLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, rv_list, false);
        mAdapter = new SelectCityAdapter(rv_list);
        rv_list.setAdapter(mAdapter);

        // EmptyLayout wraps rv_list and shows a text-only "no data" message when the loaded list
        // is empty.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), rv_list);
        mEmptyLayout.setEmptyMessage("没有数据");
        mEmptyLayout.setShowEmptyImage(false);

        // Draws the header with every choice still null: the province tab shows the prompt, and
        // the city and district tabs are hidden.
        setSelectView();
    }

    @Override
    protected void setViewListener() {
        mAdapter.setOnRvItemClickListener(this);

        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        // tv_district gets no listener, so the district tab cannot be tapped to pick again.
        fl_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_close: {
                dismiss();
                break;
            }
            case R.id.tv_province: {
                // A null province means the province list is already on screen, so the tap does
                // nothing.
                if (province == null) {
                    return;
                }
                // Going back to the province level drops all three choices, and loadCityInfo then
                // fetches the province list from the server again.
                province = null;
                city = null;
                district = null;

                selectType = TYPE_PROVINCE;
                setSelectView();
                mPresenter.loadCityInfo();
                break;
            }
            case R.id.tv_city: {
                if (city == null) {
                    return;
                }
                // City and district are cleared but the province is kept, so loadCityInfo reloads
                // that province's cities from memory.
                city = null;
                district = null;
                selectType = TYPE_CITY;
                setSelectView();
                mPresenter.loadCityInfo();

                break;
            }
        }
    }

    @Override
    protected void process() {
        // The presenter is created here and the first load starts at once while selectType is
        // still TYPE_PROVINCE, so the first list comes from the server.
        mPresenter = new SelectCityPresenter(this);
        mPresenter.loadCityInfo();
    }

    private void setSelectView() {
        // A tab is visible only when the level above it is chosen. It shows the chosen name in
        // color D2, or the prompt in color B1 if nothing is picked. For example, with a province
        // set and city null, the province name shows, the city tab shows the prompt and the
        // district tab is hidden.
        if (province != null) {
            tv_province.setText(province.getName());
            tv_province.setTextColor(ResourceUtils.getColor(R.color.D2));

            tv_city.setVisibility(View.VISIBLE);
            if (city != null) {
                tv_city.setVisibility(View.VISIBLE);
                tv_city.setText(city.getName());
                tv_city.setTextColor(ResourceUtils.getColor(R.color.D2));

                tv_district.setVisibility(View.VISIBLE);
                if (district != null) {
                    tv_district.setText(district.getName());
                    tv_district.setTextColor(ResourceUtils.getColor(R.color.D2));
                } else {
                    tv_district.setText("请选择");
                    tv_district.setTextColor(ResourceUtils.getColor(R.color.B1));
                }
            } else {
                tv_city.setText("请选择");
                tv_city.setTextColor(ResourceUtils.getColor(R.color.B1));

                tv_district.setVisibility(View.GONE);
            }

        } else {
            tv_province.setText("请选择");
            tv_province.setTextColor(ResourceUtils.getColor(R.color.B1));

            tv_city.setVisibility(View.GONE);
            tv_district.setVisibility(View.GONE);
        }

    }

    @Override
    public FragmentActivity getCpxActivity() {
        return getActivity();
    }

    @Override
    public void onLoadList(List<District> list) {
        mAdapter.setDatas(list);
        // Runs after every list load, so the empty message always matches the list currently
        // shown.
        showEmpty();
    }

    @Override
    public void onLoadError(ApiError e) {
        Toasts.showShort("加载错误,请稍后重试");
    }

    @Override
    public District getSelectProvince() {
        return this.province;
    }

    @Override
    public District getSelectCity() {
        return this.city;
    }

    @Override
    public int getSelectType() {
        return this.selectType;
    }

    public void showEmpty() {
        // A null adapter falls through to clear, so no empty message appears before initView has
        // run.
        if (mAdapter != null && mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
        }
    }

    @Override
    public void onRvItemClick(ViewParent parent, View v, int position) {
        // The position indexes the list currently shown, which belongs to the level held in
        // selectType at the moment of the tap.
        District select = mAdapter.getDatas().get(position);
        if (selectType == TYPE_PROVINCE) {// 选择省
            province = select;
            selectType = TYPE_CITY;
        } else if (selectType == TYPE_CITY) { // 选择市
            city = select;
            selectType = TYPE_DISTRICT;
        } else {
            // The district completes the chain, so the result is published and the sheet closes
            // without redrawing the header or loading another list.
            district = select;
            // 发送事件
            EventBus.getDefault().post(new SelectCityResultEvent(province, city, district));
            dismiss();
            return;
        }
        // Reached only for the first two levels. selectType has already moved forward, so the
        // presenter loads the child list of the item just picked.
        setSelectView();
        mPresenter.loadCityInfo();
    }
}
