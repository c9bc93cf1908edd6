/*
 * Wraps the list of manual ads. The list starts empty rather than null, so callers can size or
 * iterate it at once.
 */
package com.ixdeno.cruisingoffduty.model;

import java.util.ArrayList;
import java.util.List;

public class MainAdsManualModel {
	List<AdsManualModel> list_data = new ArrayList<AdsManualModel>();

	public List<AdsManualModel> getList_data() {
		return list_data;
	}

	public void setList_data(List<AdsManualModel> list_data) {
		this.list_data = list_data;
	}
}
