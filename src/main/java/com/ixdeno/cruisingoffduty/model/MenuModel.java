/*
 * A data holder that implements IDragEntity, the type used by the cc.solart drag-and-drop library.
 * Each entry keeps two identities: an int id and the string object_id.
 */
package com.ixdeno.cruisingoffduty.model;

import cc.solart.dragdrop.IDragEntity;

/**
 * One row of the Parse "Menu" class, also a tile of the Personal theme.
 */
public class MenuModel implements IDragEntity {
	/**
	 * A numeric id, set on its own, apart from object_id.
	 */
	int id;
	String object_id = "";
	int key;
	/**
	 * title, value and openSafari start as null, while object_id, show and icon_url start as "",
	 * so code reading these three must allow for null until they are set.
	 */
	String title;
	String value;
	String show = "";
	/**
	 * maps and search stay false until set.
	 */
	boolean maps;
	boolean search;
	String icon_url = "";
	String openSafari;

	public void setId(int id) {
		this.id = id;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public boolean isMaps() {
		return maps;
	}

	public void setMaps(boolean maps) {
		this.maps = maps;
	}

	public boolean isSearch() {
		return search;
	}

	public void setSearch(boolean search) {
		this.search = search;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getOpenSafari() {
		return openSafari;
	}

	public void setOpenSafari(String openSafari) {
		this.openSafari = openSafari;
	}
}
