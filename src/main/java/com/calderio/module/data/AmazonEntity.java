package com.calderio.module.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmazonEntity implements Comparable<AmazonEntity> {


	/* variable from amzon that are serialized to this class */
	@Expose
	@SerializedName("asin")
	public String asin;

	@Expose
	@SerializedName("title")
	public String title;

	@Expose
	@SerializedName("description")
	public String description;

	// empty, as for an item without a price, when the feed leaves the field out
	@Expose
	@SerializedName("price")
	public String price = "";

	@Expose
	@SerializedName("image")
	public String image;


	@Expose
	@SerializedName("type")
	public String type;

	@Override
	public int compareTo(AmazonEntity another) {

		// items without a price come after every priced item (a consistent order for sorting)
		if (this.price.length() > 0 && another.price.length() > 0) {
			// Float.valueOf throws NumberFormatException on non-numeric text. Parsing gives
			// numeric order, so "9.99" sorts before "12.5", unlike string order.
			float tmpCurrent = Float.valueOf(this.price);
			float tmpAnother = Float.valueOf(another.price);

			if (tmpCurrent < tmpAnother) {
				return -1;
			} else if (tmpCurrent > tmpAnother) {
				return 1;
			} else {
				return 0;
			}
		} else {
			// Two items without a price are equal; one without a price is greater than a priced one.
			return Boolean.compare(this.price.length() == 0, another.price.length() == 0);
		}

	}

}
