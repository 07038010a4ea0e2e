// Stand-in for the cascade area library's com.cascade.model.ProvinceModel, written for this app:
// a province with its area id and cities.
package com.cascade.model;

import java.util.List;

public class ProvinceModel extends DistrictModel {
	private List<CityModel> cityList;

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
}
