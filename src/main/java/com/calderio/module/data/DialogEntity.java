/*
 * Holds the dialog configuration that Gson fills from the JSON reply, each field taken from the
 * key named in its SerializedName. DataController compares id with the last announced id to decide
 * whether to notify the dialog listener.
 */
package com.calderio.module.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogEntity implements Serializable {
	
	private static final long serialVersionUID = -3199957891963127260L;

	@Expose
	@SerializedName("id")
	public int id;

	@Expose
	@SerializedName("type")
	public int type;
	
	@Expose
	@SerializedName("title")
	public String title;

	@Expose
	@SerializedName("content")
	public String content;

	@Expose
	@SerializedName("content_lower")
	public String content_lower;

	@Expose
	@SerializedName("leftbtn")
	public String leftbtn;

	/**
	 * The field rigthbtn is filled from the JSON key rightbtn.
	 */
	@Expose
	@SerializedName("rightbtn")
	public String rigthbtn;

	@Expose
	@SerializedName("url")
	public String url;
	
	@Expose
	@SerializedName("image")
	public String image;

	@Expose
	@SerializedName("packagename")
	public String packagename;

	@Expose
	@SerializedName("promo_code")
	public String promo_code;

	@Expose
	@SerializedName("valid_till")
	public String valid_till;

}
