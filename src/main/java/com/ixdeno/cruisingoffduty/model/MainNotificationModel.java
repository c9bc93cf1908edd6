/*
 * Wraps the notice list. The getter returns the list itself, so setIs_read on one of its items is
 * kept when the whole model is saved.
 */
package com.ixdeno.cruisingoffduty.model;

import java.util.ArrayList;
import java.util.List;

public class MainNotificationModel {
	List<NotificationModel> list_notification = new ArrayList<NotificationModel>();

	public List<NotificationModel> getList_notification() {
		return list_notification;
	}

	public void setList_notification(List<NotificationModel> list_notification) {
		this.list_notification = list_notification;
	}
}
