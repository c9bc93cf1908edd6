/*
 * Holds a language value and a selected flag, both set by callers; nothing else happens here.
 */
package com.ixdeno.cruisingoffduty.model;

/**
 * One language of AppInfo's "language" list.
 */
public class LanguageModel {
	String value;
	boolean is_selected;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}
}
