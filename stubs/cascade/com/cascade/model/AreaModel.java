// Stand-in for the cascade area library's com.cascade.model.AreaModel, written for this app:
// the provinces read from assets/areas.xml, cached whole by InitActivity.
package com.cascade.model;

import java.io.Serializable;
import java.util.List;

public class AreaModel implements Serializable {
	private List<ProvinceModel> provinceList;

	public List<ProvinceModel> getprovinceList() {
		return provinceList;
	}

	public void setprovinceList(List<ProvinceModel> provinceList) {
		this.provinceList = provinceList;
	}
}
