// Stand-in for the cascade area library's com.cascade.model.CityModel, written for this app:
// a city with its area id and districts.
package com.cascade.model;

import java.io.Serializable;
import java.util.List;

public class CityModel implements Serializable {
	private String name;
	private String id;
	private List<DistrictModel> districtList;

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

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}
}
