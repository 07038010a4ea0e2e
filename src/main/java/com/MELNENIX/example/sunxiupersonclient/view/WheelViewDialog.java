/*
 * Lets the user pick a province, city and district on three linked wheels inside a bottom dialog.
 * builder() loads the cached "area" model, fills the province wheel and cascades to cities and
 * districts, preselecting the given ids. builder() must run before any other method, since they
 * use its dialog. Turning the province or city wheel refills the wheels below it at their first
 * entry. Confirm passes the three selected models to the listener only when all exist.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.MELNENIX.example.sunxiupersonclient.R;
import com.MELNENIX.example.sunxiupersonclient.util.ACache;
import com.cascade.model.AreaModel;
import com.cascade.model.CityModel;
import com.cascade.model.DistrictModel;
import com.cascade.model.ProvinceModel;
import com.widget.OnWheelChangedListener;
import com.widget.WheelView;
import com.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区：数据是InitActivity缓存的"area"
 */
public class WheelViewDialog implements OnWheelChangedListener, View.OnClickListener {

	private Context context;
	private Dialog dialog;
	private SelectaddressListener listener;
	/**
	 * Ids to preselect, used only when builder() first fills the wheels.
	 */
	private String provinceId, cityId, districtId;

	private WheelView mViewProvince, mViewCity, mViewDistrict;

	/**
	 * Each list holds exactly the entries its wheel currently shows and is replaced on every
	 * cascade.
	 */
	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
	private List<CityModel> cities = new ArrayList<CityModel>();
	private List<DistrictModel> districts = new ArrayList<DistrictModel>();

	public WheelViewDialog(Context context, SelectaddressListener listener, String provinceId,
			String cityId, String districtId) {
		this.context = context;
		this.listener = listener;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.districtId = districtId;
	}

	public WheelViewDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_address, null);
		mViewProvince = (WheelView) view.findViewById(R.id.wheel_province);
		mViewCity = (WheelView) view.findViewById(R.id.wheel_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.wheel_district);
		view.findViewById(R.id.wheel_btn_confirm).setOnClickListener(this);
		view.findViewById(R.id.wheel_btn_cancel).setOnClickListener(this);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);

		AreaModel area = (AreaModel) ACache.get(context).getAsObject("area");
		// Without cached data the lists stay empty, all wheels are blank and confirm calls
		// nothing.
		if (area != null && area.getprovinceList() != null) {
			provinces = area.getprovinceList();
		}
		fill(mViewProvince, provinces, provinceId);
		updateCities(cityId, districtId);

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);

		dialog = ActionSheetDialog.bottomDialog(context, view);
		return this;
	}

	public WheelViewDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public WheelViewDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public boolean isShow() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	/** 按当前省份刷新城市 */
	private void updateCities(String selectId, String selectDistrictId) {
		// pick returns null for an empty list, which leaves the city and district wheels empty.
		ProvinceModel province = pick(provinces, mViewProvince.getCurrentItem());
		cities = province == null || province.getCityList() == null ? new ArrayList<CityModel>()
				: province.getCityList();
		fill(mViewCity, cities, selectId);
		updateDistricts(selectDistrictId);
	}

	/** 按当前城市刷新区县 */
	private void updateDistricts(String selectId) {
		CityModel city = pick(cities, mViewCity.getCurrentItem());
		districts = city == null || city.getDistrictList() == null ? new ArrayList<DistrictModel>()
				: city.getDistrictList();
		fill(mViewDistrict, districts, selectId);
	}

	/** 填入名称，选中id为selectId的一项（没有则第一个） */
	private void fill(WheelView wheel, List<? extends DistrictModel> items, String selectId) {
		String[] names = new String[items.size()];
		int current = 0;
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getName();
			// A null selectId matches nothing, so the first entry stays selected. With duplicate
			// ids, the last match wins.
			if (items.get(i).getId().equals(selectId)) {
				current = i;
			}
		}
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, names));
		wheel.setCurrentItem(current);
	}

	private static <T> T pick(List<T> list, int index) {
		// Guards out-of-range indexes, for example index 0 on an empty list.
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the province and city wheels have listeners, so district changes need no cascade.
		if (wheel == mViewProvince) {
			// Null ids reset the lower wheels to their first entries.
			updateCities(null, null);
		} else if (wheel == mViewCity) {
			updateDistricts(null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wheel_btn_confirm) {
			ProvinceModel province = pick(provinces, mViewProvince.getCurrentItem());
			CityModel city = pick(cities, mViewCity.getCurrentItem());
			DistrictModel district = pick(districts, mViewDistrict.getCurrentItem());
			// An incomplete selection closes the dialog without a callback.
			if (province != null && city != null && district != null) {
				listener.selectaddress(province, city, district);
			}
		}
		// Both confirm and cancel close the dialog.
		dialog.dismiss();
	}

	public interface SelectaddressListener {
		void selectaddress(ProvinceModel province, CityModel city, DistrictModel district);
	}
}
