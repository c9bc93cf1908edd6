/*
 * Filled by SearchActivity.readResults from each item's "title", "snippet" and "link", with the
 * snippet stored as the description.
 */
package com.ixdeno.cruisingoffduty.model;

/**
 * One result of the search service.
 */
public class SearchModel {
	String title;
	String description;
	String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
