// Stand-in for the cascade area library's com.cascade.model.DistrictModel, written for this app:
// a district with its area id (cities and provinces extend it with their child lists).
package com.cascade.model;

import java.io.Serializable;

public class DistrictModel implements Serializable {
	private String name;
	private String id;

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
}
