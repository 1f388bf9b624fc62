// Stand-in for the Amazon Mobile Associates API: asks for the retail page of one product.
package com.amazon.device.associates;

public class OpenProductPageRequest {

	private final String mProductId;

	public OpenProductPageRequest(String productId) {
		mProductId = productId;
	}

	public String getProductId() {
		return mProductId;
	}
}
