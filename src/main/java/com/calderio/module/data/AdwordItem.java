/*
 * Holds one rotating ad: an id, a title, a drawable resource id and an application url. The
 * three-argument constructor sets the url to an empty string rather than null. AdwordsHandler
 * compares the id with the item's list index when picking the next ad, so that pick relies on ids
 * matching positions.
 */
package com.calderio.module.data;

public class AdwordItem {
	int id;
	String title;
	String applicationUrl;
	int imageResource;
	
	
	
	//Ads With external Aplication url
	public AdwordItem(int id, String title, int imageResource,
			String applicationUrl) {
		super();
		this.id = id;
		this.title = title;
		this.imageResource = imageResource;
		this.applicationUrl = applicationUrl;
	}
	//Default Ads without url
	public AdwordItem(int id, String title, int imageResource) {
		this.id = id;
		this.title = title;
		this.imageResource = imageResource;
		this.applicationUrl = "";
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImageResource() {
		return imageResource;
	}

	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}
	public String getApplicationUrl() {
		return applicationUrl;
	}
	public void setApplicationUrl(String applicationUrl) {
		this.applicationUrl = applicationUrl;
	}
	
	
}
