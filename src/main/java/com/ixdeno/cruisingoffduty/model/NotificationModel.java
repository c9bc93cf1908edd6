/*
 * Serializable, so a notice can travel as an intent extra; NotificationListActivity returns it
 * that way. Every String field starts as null.
 */
package com.ixdeno.cruisingoffduty.model;

import java.io.Serializable;

/**
 * One row of the Parse "Notification" class, with its read state kept on the device.
 */
public class NotificationModel implements Serializable {
	String id;
	String description;
	/**
	 * Kept as the string it was given; it is not parsed here.
	 */
	String time;
	String link;
	/**
	 * false until NotificationListActivity marks the notice read on a tap.
	 */
	boolean is_read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean isIs_read() {
		return is_read;
	}

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}
}
