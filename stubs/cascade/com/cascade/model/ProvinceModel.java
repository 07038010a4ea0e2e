// Stand-in for the cascade area library's com.cascade.model.ProvinceModel, written for this app:
// a province with its area id and cities.
package com.cascade.model;

import java.io.Serializable;
import java.util.List;

public class ProvinceModel implements Serializable {
	private String name;
	private String id;
	private List<CityModel> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
}
