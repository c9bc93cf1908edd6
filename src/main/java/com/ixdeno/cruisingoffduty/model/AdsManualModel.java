package com.ixdeno.cruisingoffduty.model;

/**
 * One manual ad of an Interstitial row: an image or a video, its link and its last day (dd-MM-yyyy).
 */
public class AdsManualModel {
	String image;
	String video;
	String link;
	String endDate;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
