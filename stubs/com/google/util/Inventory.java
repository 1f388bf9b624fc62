// Stand-in for the Google Play in-app billing helper (com.google.util): the items the user owns,
// which here are none.
package com.google.util;

public class Inventory {

	public boolean hasPurchase(String sku) {
		return false;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
