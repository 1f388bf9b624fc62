package com.calderio.module.data;

import android.widget.Filter;

import com.calderio.module.ModuleSingleton;
import com.calderio.module.adapter.AmazonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * This is the Filter object of the AmazonAdapter. this class is in charge
 * of filtering the list of items based on different criteria. it can be Price,
 * type of items, by sort or a search text.
 */
public class AmazonFilter extends Filter {

	/**
	 * These markers are prefixed to the filter text and the value follows them. For example
	 * "MONEY_123$100-$200" becomes the range 100 to 200.
	 */
	public static final String FILTER_TYPE = "TYPE_123";
	public static final String FILTER_SORT = "SORT_123";
	public static final String FILTER_MONEY = "MONEY_123";

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

		// Android calls this on a worker thread and publishResults on the UI thread.
		FilterResults result = new FilterResults();

		// first modify the raw list based on the use of it.
		String checkForFilters = constraint.toString();

		// Checked in this order: money, then sort, then type. Text with none of the markers is a
		// title search.
		if (checkForFilters.contains(FILTER_MONEY)) {
			priceFilterMaster(result, checkForFilters);
		} else if (checkForFilters.contains(FILTER_SORT)) {
			filterBySort(result, checkForFilters);
		} else if (checkForFilters.contains(FILTER_TYPE)) {

			typeFilter(checkForFilters, result);

		} else {
			searchFilter(constraint, result);
		}

		return result;
	}

	/**
	 * Filters the items by their type; "all" shows every item. Items without a
	 * type are treated as "Other".
	 * 
	 * @param checkForFilters
	 * @param result
	 */
	private void typeFilter(String checkForFilters, FilterResults result) {

		// For example "TYPE_123Books" becomes "books", matched case-insensitively.
		String tmpCheckForFilter = checkForFilters.replace(FILTER_TYPE, "");

		tmpCheckForFilter = tmpCheckForFilter.toLowerCase();
		// Resetting first makes the filter run over the full list, not the previous result; for
		// "all" this reset list is the result.
		resetFilterData(result);
		ArrayList<AmazonEntity> amazonItems = ModuleSingleton.getInstance()
				.getDataController().getAmazonItems();
		ArrayList<AmazonEntity> amazonItemsFiltered = new ArrayList<AmazonEntity>();

		if (!(tmpCheckForFilter.equals("all"))) {

			for (AmazonEntity item : amazonItems) {
				if (item.type != null && item.type.length() > 0) {

				} else {
					// Writes "Other" into the item itself, so the change persists in the data
					// list.
					item.type = "Other";
				}

				if (tmpCheckForFilter.equals(item.type.toLowerCase())) {

					amazonItemsFiltered.add(item);
				}

			}

			result.values = amazonItemsFiltered;
			result.count = amazonItemsFiltered.size();
		}

	}

	/**
	 * Sorts the items by price, lower or higher first; any other value resets
	 * the list.
	 * **/
	public void filterBySort(FilterResults result, String checkForFilters) {
		String tmpCheckForFilter = checkForFilters.replace(FILTER_SORT, "");
		// in this case Price. A copy is sorted, so the data controller's lists, the full one that
		// resets restore among them, keep their order.
		ArrayList<AmazonEntity> amazonItems = new ArrayList<AmazonEntity>(ModuleSingleton.getInstance()
				.getDataController().getAmazonItems());
		// The labels must match exactly, with the same case.
		if (tmpCheckForFilter.equals("Lower price first")) {

			// Sorts the copy, and the result is that copy.
			Collections.sort(amazonItems, new AmazonComparator());

			result.values = amazonItems;
			result.count = amazonItems.size();

		} else if (tmpCheckForFilter.equals("Higher price first")) {

			Collections.sort(amazonItems, new AmazonComparator());
			// Reversing the ascending sort gives highest price first.
			Collections.reverse(amazonItems);
			result.values = amazonItems;
			result.count = amazonItems.size();

		} else {
			resetFilterData(result);
		}

	}

	public class AmazonComparator implements Comparator<AmazonEntity> {

		@Override
		public int compare(AmazonEntity o1, AmazonEntity o2) {

			return o1.compareTo(o2);
		}

	}

	/**
	 * reset the filter and set the values of the dataController to result
	 * */
	public void resetFilterData(FilterResults result) {
		// Restores the full data before reading it, so results never build on an earlier filter.
		ModuleSingleton.getInstance().getDataController().resetAmazonData();
		ArrayList<AmazonEntity> amazonItems = ModuleSingleton.getInstance()
				.getDataController().getAmazonItems();

		result.values = amazonItems;
		result.count = amazonItems.size();

	}

	/**
	 * Used for filtering the items based on the items prices; it also clears up
	 * the string that indicates what type of filter is requested and passes
	 * the range to the main range filter method.
	 * */
	public void priceFilterMaster(FilterResults result, String checkForFilters) {
		String tmpCheckForFilter = checkForFilters.replace(
				AmazonFilter.FILTER_MONEY, "");

		// The "$" is stripped so only numbers and "-" or "+" remain.
		tmpCheckForFilter = tmpCheckForFilter.replace("$", "");

		// Case when the price is open-ended: 500 +
		if (tmpCheckForFilter.contains("+")) {
			// Any "+" means 500 and up, whatever number stands before it.
			priceFilterRange(500, Integer.MAX_VALUE, result);
		} else if (tmpCheckForFilter.contains("-")) {
			// range in the format min-max
			String[] valueArrays = tmpCheckForFilter.split("-");

			// Both bounds must be plain integers with no spaces or decimals, or Integer.valueOf
			// throws.
			int minValue = Integer.valueOf(valueArrays[0]);
			int maxValue = Integer.valueOf(valueArrays[1]);

			priceFilterRange(minValue, maxValue, result);
		} else {
			resetFilterData(result);
		}

	}

	/** The main range price filter **/
	private void priceFilterRange(int minValue, int maxValue,
			FilterResults result) {
		ModuleSingleton.getInstance().getDataController().resetAmazonData();
		ArrayList<AmazonEntity> amazonItems = ModuleSingleton.getInstance()
				.getDataController().getAmazonItems();
		ArrayList<AmazonEntity> amazonItemsFiltered = new ArrayList<AmazonEntity>();

		float itemPrice;

		for (AmazonEntity item : amazonItems) {
			if (item.price != null && item.price.length() > 0) {
				// getting the value of the item as float
				itemPrice = Float.valueOf(item.price);
				// Both bounds are inclusive, and items without a price are never included.
				if (itemPrice >= minValue && itemPrice <= maxValue) {
					// adding the filtered value
					amazonItemsFiltered.add(item);
				}
			}
		}
		result.values = amazonItemsFiltered;
		result.count = amazonItemsFiltered.size();

	}

	/**
	 * Used for triggering the filter search, this is the main method/entry for
	 * searching items
	 * */
	public void searchFilter(CharSequence constraint, FilterResults result) {
		ArrayList<AmazonEntity> amazonItems = ModuleSingleton.getInstance()
				.getDataController().getAmazonItems();
		// Unlike the other filters, the search does not reset first. It searches the list the
		// controller holds now, and an empty query returns that list unchanged.
		if (constraint == null || constraint.length() == 0) {

			result.values = amazonItems;
			result.count = amazonItems.size();
		} else {

			ArrayList<AmazonEntity> amazonItemsFiltered = new ArrayList<AmazonEntity>();
			String tmpLowerCase = "";

			for (AmazonEntity item : amazonItems) {
				tmpLowerCase = item.title.toLowerCase();

				// Case-insensitive substring match on the title.
				if (tmpLowerCase.contains(constraint.toString().toLowerCase())) {

					amazonItemsFiltered.add(item);

				}
			}

			result.values = amazonItemsFiltered;
			result.count = amazonItemsFiltered.size();
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		// An empty result is published too, so the list shows that nothing matches.
		ModuleSingleton.getInstance().getDataController()
				.setAmazonItems((ArrayList<AmazonEntity>) results.values);
		// Relies on an AmazonAdapter having been built, since the static instance is read
		// here.
		AmazonAdapter.getInstance().notifyDataSetChanged();

	}

}
