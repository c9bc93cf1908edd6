/*
 * Carries the five text fields of a push payload. It can be built from the JSON payload or rebuilt
 * from a Parcel, so it can travel in Intent extras between the receiver, NotificationActivity and
 * the screens.
 */
package com.ixdeno.cruisingoffduty;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NotificationItem implements Parcelable {
	
	String alert = "";
	String isForce = "";
	String link = "";
	String sound = "";
	String type = "";
	
	/**
	 * Reads fields in the same order writeToParcel writes them; changing one side requires
	 * changing the other.
	 */
	public NotificationItem(Parcel in) {
		alert = in.readString();
		isForce = in.readString();
		link = in.readString();
		sound = in.readString();
		type = in.readString();
	}

	/**
	 * optString returns "" for a missing key, and a null object leaves every field at its ""
	 * default.
	 */
	public NotificationItem(JSONObject jSonObject) {
		if (jSonObject != null) {
			alert = jSonObject.optString("alert");
			isForce = jSonObject.optString("isForce");
			link = jSonObject.optString("link");
			sound = jSonObject.optString("sound");
			type = jSonObject.optString("type");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(alert);
		dest.writeString(isForce);
		dest.writeString(link);
		dest.writeString(sound);
		dest.writeString(type);
	}
	
	/**
	 * Required for getParcelableExtra to rebuild the item from an Intent.
	 */
	public static final Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>() {
		
		@Override
		public NotificationItem createFromParcel(Parcel in) {
			return new NotificationItem(in);
		}
		
		@Override
		public NotificationItem[] newArray(int size) {
			return new NotificationItem[size];
		}
	};

	public String getAlert() {
		return alert;
	}

	public String getIsForce() {
		return isForce;
	}

	public String getLink() {
		return link;
	}

	public String getSound() {
		return sound;
	}

	public String getType() {
		return type;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public void setType(String type) {
		this.type = type;
	}
}
