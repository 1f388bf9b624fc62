/*
 * Lists store items fetched through DataController and lets the user narrow them with type, price
 * and sort spinners and a search box. A tapped item's product page opens through the Associates
 * API link service. onCreateView registers the fragment as the DataListener before requesting a
 * refresh, and onRefreshCompleted reloads the adapter and applies any preset category filter.
 * Every filter reaches the adapter's Filter as a string, and the spinners put an AmazonFilter
 * prefix before the chosen label.
 */
package com.calderio.module.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.amazon.device.associates.AssociatesAPI;
import com.amazon.device.associates.LinkService;
import com.amazon.device.associates.NotInitializedException;
import com.amazon.device.associates.OpenProductPageRequest;
import com.calderio.module.ModuleSingleton;
import com.calderio.module.R;
import com.calderio.module.adapter.AmazonAdapter;
import com.calderio.module.data.AmazonEntity;
import com.calderio.module.data.AmazonFilter;
import com.calderio.module.listener.DataListener;

public class AmazonFragment extends Fragment implements DataListener {

	/**
	 * Static, so the key last set by any instance is the one used when the API is initialized.
	 */
	public static String APPLICATION_KEY = "";

	private Context mContext;
	private Activity mActivity;

	private ListView mListView;

	private AmazonAdapter mAdapter;

	/**
	 * Each flag starts false so that the first selection event of its spinner, which Android sends
	 * when the spinner is first laid out, is skipped instead of filtering.
	 */
	private Boolean priceSpinnerListenTo = false;
	private Boolean sortSpinnerListenTo = false;
	private Boolean typeSpinnerListenTo = false;

	/**
	 * Integer.MIN_VALUE means no preset category; onRefreshCompleted acts only on values of 0 or
	 * more.
	 */
	public int mAdwordsType = Integer.MIN_VALUE;

	// The system re-creates the fragment through this constructor; the values come back from the
	// arguments the other constructors set.
	public AmazonFragment() {
		super();
	}

	public AmazonFragment(String amazon_store_key) {
		super();
		APPLICATION_KEY = amazon_store_key;
		setArguments(new Bundle());
		getArguments().putString("amazon_store_key", amazon_store_key);
	}
	
	public AmazonFragment(String amazon_store_key , int adword_FilterType ) {
		super();
		APPLICATION_KEY = amazon_store_key;
		mAdwordsType = adword_FilterType;
		setArguments(new Bundle());
		getArguments().putString("amazon_store_key", amazon_store_key);
		getArguments().putInt("adword_FilterType", adword_FilterType);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		APPLICATION_KEY = getArguments().getString("amazon_store_key");
		// The one-argument constructor stores no filter type, so this default leaves such
		// fragments without a preset category.
		mAdwordsType = getArguments().getInt("adword_FilterType", Integer.MIN_VALUE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		container.removeAllViews();

		mContext = mActivity.getApplicationContext();

		// Runs on every view creation with the key read in onAttach; the click handler below needs
		// it, since getLinkService throws NotInitializedException otherwise.
		AssociatesAPI.initialize(new AssociatesAPI.Config(
				APPLICATION_KEY, mContext));

		View rootview = inflater.inflate(R.layout.items_fragment, container,
				false);

		mListView = (ListView) rootview.findViewById(R.id.listview);
		mAdapter = new AmazonAdapter(mContext);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				AmazonEntity item = (AmazonEntity) parent
						.getItemAtPosition(position);

				OpenProductPageRequest request = new OpenProductPageRequest(
						item.asin);
				try {
					LinkService linkService = AssociatesAPI.getLinkService();
					linkService.openRetailPage(request);

				} catch (NotInitializedException e) {
					// If the API was not initialized, the stack trace is printed and no page
					// opens.
					e.printStackTrace();
				}
			}
		});

		// The listener is set before the request is queued so the reply can reach this fragment;
		// the filters set up below are in place before the reply, which arrives asynchronously.
		ModuleSingleton.getInstance().getDataController().setDataListener(this);
		ModuleSingleton.getInstance().getDataController().refreshAmazonItems();

		initializeTypeFilter(rootview);
		initializePriceFilter(rootview);
		initializeSortFilter(rootview);
		initializeSearchFilter(rootview);

		return rootview;

	}
	
	/**
	 * Maps preset types to category labels: 2, 4 and 5 apply a type filter, and any other value
	 * does nothing.
	 */
	public void switchFilterAdwords() {
		
		String selected_val = "";
		switch (mAdwordsType) {
		case 2 :
			
			selected_val = "Charging Cables";

			mAdapter.getFilter().filter(
					AmazonFilter.FILTER_TYPE + selected_val);
			
			break;
		case 4:
			
			selected_val = "Screen Protectors";

			mAdapter.getFilter().filter(
					AmazonFilter.FILTER_TYPE + selected_val);
			
			break;
			
		case 5:
			
			selected_val = "New smartwatches";

			mAdapter.getFilter().filter(
					AmazonFilter.FILTER_TYPE + selected_val);
			
			break;
		}
	}

	private void initializeTypeFilter(View rootview) {

		final Spinner tmpType = (Spinner) rootview.findViewById(R.id.spinerType);
		tmpType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				if (!typeSpinnerListenTo) {
					typeSpinnerListenTo = true;
				} else {
					String selected_val = tmpType.getSelectedItem().toString();

					mAdapter.getFilter().filter(
							AmazonFilter.FILTER_TYPE + selected_val);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	public void initializeSearchFilter(View rootview) {
		EditText tmpSearch = (EditText) rootview.findViewById(R.id.editFilter);

		tmpSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Example: the text "cab" becoming "ca" gives before 1 and count 0, so the adapter
				// gets its full data back before "ca" is applied.
				if (count < before) {
					// We're deleting char so we need to reset the adapter data
					mAdapter.resetData();
				}

				// Search text goes to the filter without a prefix, unlike the spinner selections.
				mAdapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void initializeSortFilter(View rootview) {

		final Spinner tmpSort = (Spinner) rootview.findViewById(R.id.spinerfilter);
		tmpSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				if (!sortSpinnerListenTo) {
					sortSpinnerListenTo = true;
				} else {

					String selected_val = tmpSort.getSelectedItem().toString();

					mAdapter.getFilter().filter(
							AmazonFilter.FILTER_SORT + selected_val);

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	public void initializePriceFilter(View rootview) {

		final Spinner tmpPrice = (Spinner) rootview
				.findViewById(R.id.spinerPriceRange);
		tmpPrice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {

				if (!priceSpinnerListenTo) {
					priceSpinnerListenTo = true;
				} else {

					String selected_val = tmpPrice.getSelectedItem().toString();

					mAdapter.getFilter().filter(
							AmazonFilter.FILTER_MONEY
									+ selected_val);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	@Override
	public void onRefreshInProgress() {
	}

	/**
	 * Called from DataController's response listener after the item list is refilled, so the
	 * preset filter is applied only once the adapter has the new data.
	 */
	@Override
	public void onRefreshCompleted() {

		Log.i("WatchModule", "AmazonItems received, refreshing list");
		mAdapter.refreshList();

		
		if (mAdwordsType >=0) {
			switchFilterAdwords();
		}
	}
}
