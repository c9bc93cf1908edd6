/*
 * Serializable, so TrackingLocationService can put a place into an intent extra. Every String
 * field starts as "", so an unset field is not null.
 */
package com.ixdeno.cruisingoffduty.model;

import java.io.Serializable;

/**
 * One row of the Parse "Location" class: a place shown on the map and pushed when the user is near it.
 */
public class LocationModel implements Serializable {
	/**
	 * Compared with the id of the last pushed place, so the same place is not pushed twice in a
	 * row.
	 */
	String id = "";
	String title = "";
	String message = "";
	double latitude;
	double longitude;
	String link = "";
	/**
	 * TrackingLocationService pushes when distance <= radius, so a point exactly on the edge
	 * counts as inside.
	 */
	double radius;
	String showMaps = "";
	/**
	 * Lower-cased and compared with "yes", so "YES" or "Yes" also push; any other value, ""
	 * included, means no push.
	 */
	String showPush = "";
	String showAlert = "";
	String subtitle = "";
	String pinColor = "";
	String color = "";
	long time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public String getShowMaps() {
		return showMaps;
	}

	public void setShowMaps(String showMaps) {
		this.showMaps = showMaps;
	}

	public String getShowPush() {
		return showPush;
	}

	public void setShowPush(String showPush) {
		this.showPush = showPush;
	}

	public String getShowAlert() {
		return showAlert;
	}

	public void setShowAlert(String showAlert) {
		this.showAlert = showAlert;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPinColor() {
		return pinColor;
	}

	public void setPinColor(String pinColor) {
		this.pinColor = pinColor;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
