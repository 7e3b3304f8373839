/*
 * Shows three linked scroll wheels for province, city and district, filled from a JSON city tree
 * that is parsed once at construction. fillView inflates the shared three-wheel layout, loads each
 * column from the nested City lists, selects the entries that match the stored defaults (falling
 * back to the first entry), and installs the wheel listeners. When a wheel stops, its listener
 * reloads the columns below it from the chosen node and resets them to their first entry. The
 * getters read the wheels' selected text, so fillView must have run first, through onFinishInflate
 * or setData.
 */
package com.peldadex.ysrjlapp.widget.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.City;
import com.peldadex.ysrjlapp.config.CityJsonData;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView extends LinearLayout {
	private static final int REFRESH_VIEW = 0x001;
	private int tempFirstIndex = -1;// 暂存的位置
	private int temTwoIndex = -1;// 暂存的位置
	private int temThreeIndex = 0;// 暂存的位置
	private ScrollerPickerView first, second,
			three;
	private OnSelectingListener onSelectingListener;
	private ArrayList<String> mFirstList = new ArrayList<String>();// 第一列数据
	private ArrayList<String> mSecondList = new ArrayList<String>();// 第二列数据
	private ArrayList<String> mThreeList = new ArrayList<String>();// 第三列数据
	private String DEFUALT_First = "";
	private String DEFUALT_Two = "";
	private String DEFUALT_Three = "";
	private String firstSuffix = "年";
	private String secondSuffix = "月";
	private String threeSuffix = "日";

	/**
	 * Parsed tree: each top-level City is a province, its getList() holds that province's cities,
	 * and each city's getList() holds its districts; wheel positions index straight into these
	 * lists.
	 */
	private List<City> citys;

	public CityPickerView(Context context) {
		super(context);
		initData();
	}

	public CityPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	/**
	 * 加载城市数据
	 */
	private void initData() {
		// Parsed here so fillView can run from either onFinishInflate or setData; fillView reads
		// citys.get(firstIndex), so it needs at least one province.
		citys = JSON.parseArray(CityJsonData.loadJson(getContext()), City.class);
	}
	
	
	/**
	 * Keeps the source order, so a wheel position equals the index into cityList.
	 */
	private List<String> getCityList(List<City> cityList) {
		List<String> list = new ArrayList<String>();
		for (City city : cityList) {
			list.add(city.getName());
		}
		return list;
	}
	

	/**
	 * 设置默认选中的省、市、区，为空则保持原值
	 */
	public void setData(String province, String city, String region) {
		if (!TextUtils.isEmpty(province))
			DEFUALT_First = province;
		if (!TextUtils.isEmpty(city))
			DEFUALT_Two = city;
		if (!TextUtils.isEmpty(region))
			DEFUALT_Three = region;

		// Rebuilds every column and re-resolves all three defaults; re-inflation is skipped
		// because first is already set.
		fillView();
	}

	private void fillView() {
		// first is null only before the first fillView, so later calls reuse the existing children
		// instead of adding a second copy of the layout.
		if (first == null)
			LayoutInflater.from(getContext()).inflate(R.layout.view_wheel_three_picker, this);
		first = (ScrollerPickerView) findViewById(R.id.first);
		second = (ScrollerPickerView) findViewById(R.id.second);
		three = (ScrollerPickerView) findViewById(R.id.three);
		
		
		// mFirstList mirrors the wheel's names so indexOf can turn the default name into a
		// position; with the initial empty default, indexOf gives -1 and the first province is
		// selected.
		mFirstList.clear();
		mFirstList.addAll(getCityList(citys));
		first.setData(getCityList(citys));
		int firstIndex = 0;

		try {
			firstIndex = mFirstList.indexOf(DEFUALT_First);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (firstIndex == -1) {
			firstIndex = 0;
		}
		first.setDefault(firstIndex);
		tempFirstIndex = firstIndex;

		// The second and third columns start from the selected province's data. tempFirstIndex
		// records it for the second wheel's listener.
		List<City> secondList = citys.get(firstIndex).getList();
		mSecondList.clear();
		mSecondList.addAll(getCityList(secondList));
		second.setData(getCityList(secondList));

		int secondIndex = 0;
		try {
			secondIndex = mSecondList.indexOf(DEFUALT_Two);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (secondIndex == -1)
			secondIndex = 0;
		second.setDefault(secondIndex);

		// The defaults resolve in order: the district list comes from the city found in the
		// selected province, so a city name that is not in that province falls back to the
		// province's first city and its districts.
		List<City> districtList = secondList.get(secondIndex).getList();
		
		mThreeList.clear();
		mThreeList.addAll(getCityList(districtList));
		three.setData(getCityList(districtList));

		int threeIndex = 0;
		try {
			threeIndex = mThreeList.indexOf(DEFUALT_Three);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (threeIndex == -1)
			threeIndex = 0;
		three.setDefault(threeIndex);

		// Changing province reloads the city column from citys.get(id) and the district column
		// from that province's first city, and both reset to position 0 to match.
		first.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if (tempFirstIndex != id) {
					int lastDay = Integer.valueOf(first.getListSize());
					if (id > lastDay) {
						first.setDefault(lastDay - 1);
					}
				}
				// Remembered so the second wheel's listener knows which province its cities come
				// from. fillView sets it to the default province.
				tempFirstIndex = id;
				second.setData(getCityList(citys.get(id).getList()));
				second.setDefault(0);
				three.setData(getCityList(citys.get(id).getList().get(0).getList()));
				three.setDefault(0);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});

		second.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if (temTwoIndex != id) {
					int lastDay = Integer.valueOf(second.getListSize());
					if (id > lastDay) {
						second.setDefault(lastDay - 1);
					}
				}
				temTwoIndex = id;
				// 省未滚动过时，第二列数据来自第一个省
				int provinceIndex = tempFirstIndex == -1 ? 0 : tempFirstIndex;
				// For example, province position 2 and city position 3 give the districts of
				// citys.get(2).getList().get(3).
				three.setData(getCityList(citys.get(provinceIndex).getList().get(id).getList()));
				three.setDefault(0);

			}

			@Override
			public void selecting(int id, String text) {

			}
		});
		// The district wheel feeds no other column; it only records its position.
		three.setOnSelectListener(new ScrollerPickerView.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if (temThreeIndex != id) {
					int lastDay = Integer.valueOf(three.getListSize());
					if (id > lastDay) {
						three.setDefault(lastDay - 1);
					}
				}
				temThreeIndex = id;
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}

	
	

	/**
	 * When the view comes from XML, the wheels are built with the current defaults here, so the
	 * getters work before setData is called.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		fillView();
	}
	

	/**
	 * 返回省或直辖市
	 */
	public String getProvince() {
		// No suffix is set on these wheels, so the text is the City name as parsed.
		return first.getSelectedText();
	}
	
	/**
	 * 返回市
	 */
	public String getCity() {
		return second.getSelectedText();
	}

	/**
	 * 返回区
	 */
	public String getDistrict() {
		return three.getSelectedText();
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}
}
