// Stand-in for the Google Play in-app billing helper (com.google.util): one owned item. The
// stand-in store sells nothing, so none is ever made.
package com.google.util;

public class Purchase {

	private String mSku;

	public String getSku() {
		return mSku;
	}
}
