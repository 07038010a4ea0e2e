// Stand-in for the cascade area library's com.cascade.service.Areas, written for this app: one
// <area> of assets/areas.xml (parentid "0" for a province).
package com.cascade.service;

public class Areas {
	private String areaid;
	private String name;
	private String parentid;

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
}
