/*
 * Wraps the stored place list that TrackingLocationService walks in order; it starts as an empty
 * list, not null.
 */
package com.ixdeno.cruisingoffduty.model;

import java.util.ArrayList;
import java.util.List;

public class MainLocationModel {
	List<LocationModel> list_location = new ArrayList<LocationModel>();

	public List<LocationModel> getList_location() {
		return list_location;
	}

	public void setList_location(List<LocationModel> list_location) {
		this.list_location = list_location;
	}
}
