/*
 * Wraps the menu list; it starts empty, so a model read before any menu is set has no rows.
 */
package com.ixdeno.cruisingoffduty.model;

import java.util.ArrayList;
import java.util.List;

public class MainMenuModel {
	List<MenuModel> list_menu = new ArrayList<MenuModel>();

	public List<MenuModel> getList_menu() {
		return list_menu;
	}

	public void setList_menu(List<MenuModel> list_menu) {
		this.list_menu = list_menu;
	}
}
