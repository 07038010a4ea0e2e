// Stand-in for the cascade area library's com.cascade.model.CityModel, written for this app:
// a city with its area id and districts.
package com.cascade.model;

import java.util.List;

public class CityModel extends DistrictModel {
	private List<DistrictModel> districtList;

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}
}
