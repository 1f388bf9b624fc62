// Stand-in for the Amazon Mobile Associates API (com.amazon.device.associates.LinkService): opens
// the product's retail page in whatever handles web links.
package com.amazon.device.associates;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkService {

	public static final String PRODUCT_PAGE_URL = "http://www.amazon.com/dp/";

	private final Context mContext;

	LinkService(Context context) {
		mContext = context;
	}

	public void openRetailPage(OpenProductPageRequest request) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(PRODUCT_PAGE_URL + request.getProductId()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
