/*
 * Gson fills one instance per related app from the feed's JSON keys; RelatedAppsFragment shows its
 * name, description, image and rating, and opens the market page of packagename.
 */
package com.calderio.module.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedAppEntity {

	/* one row of the related apps feed */
	@Expose
	@SerializedName("name")
	public String name;

	@Expose
	@SerializedName("description")
	public String description;

	@Expose
	@SerializedName("packagename")
	public String packagename;

	@Expose
	@SerializedName("image")
	public String image;

	@Expose
	@SerializedName("rating")
	public String rating;

}
