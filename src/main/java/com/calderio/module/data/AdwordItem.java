package com.calderio.module.data;

/**
 * AdwordsHandler compares id with list positions when it avoids repeating the last ad, so ids are
 * expected to be 0 to n-1.
 */
public class AdwordItem {
	int id;
	String title;
	String aplicationUrl;
	int imageResource;
	
	
	
	//Ads With external Aplication url
	public AdwordItem(int id, String title, int imageResource,
			String aplicationUrl) {
		super();
		this.id = id;
		this.title = title;
		this.imageResource = imageResource;
		this.aplicationUrl = aplicationUrl;
	}
	//Default Ads without url
	public AdwordItem(int id, String title, int imageResource) {
		this.id = id;
		this.title = title;
		this.imageResource = imageResource;
		// Ads built without a url get "" and never null.
		this.aplicationUrl = "";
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
	public String getAplicationUrl() {
		return aplicationUrl;
	}
	public void setAplicationUrl(String aplicationUrl) {
		this.aplicationUrl = aplicationUrl;
	}
	
	
}
