/*
 * Shows the related apps the data controller holds and refreshes them when the screen opens.
 * onCreateView builds the list, registers the fragment as the controller's DataListener and then
 * asks for a refresh; when onRefreshCompleted arrives the adapter is told to redraw. The adapter
 * reads the controller's list on every call, so that list is the one shared state. Tapping a row
 * opens the market page for the row's package through the attached activity.
 */
package com.calderio.module.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calderio.module.ModuleSingleton;
import com.calderio.module.R;
import com.calderio.module.data.RelatedAppEntity;
import com.calderio.module.listener.DataListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Lists the vendor's other apps from the related apps feed; a row opens the app's market page.
 */
public class RelatedAppsFragment extends Fragment implements DataListener {

	/**
	 * Set in onAttach and used both for the adapter's context and to start the market intent, so
	 * both need the fragment attached.
	 */
	private Activity mActivity;
	private RelatedAppsAdapter mAdapter;

	public RelatedAppsFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Removes any views other screens left in the shared container before this layout is
		// added.
		container.removeAllViews();

		View rootview = inflater.inflate(R.layout.listview_gplay, container, false);

		ListView listView = (ListView) rootview.findViewById(R.id.listview_gplayitem);
		mAdapter = new RelatedAppsAdapter(mActivity.getApplicationContext());
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RelatedAppEntity app = (RelatedAppEntity) parent.getItemAtPosition(position);
				openMarketPage(app.packagename);
			}
		});

		// The listener is set before the refresh starts so that the completion of this refresh
		// reaches this fragment.
		ModuleSingleton.getInstance().getDataController().setDataListener(this);
		ModuleSingleton.getInstance().getDataController().refreshRelatedApps();

		return rootview;
	}

	private void openMarketPage(String packageName) {
		// For example, package com.example.watchweather gives the details page whose id is
		// com.example.watchweather.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName));
		mActivity.startActivity(goToMarket);
	}

	@Override
	public void onRefreshInProgress() {
	}

	@Override
	public void onRefreshCompleted() {
		Log.i("WatchModule", "Related apps received, refreshing list");
		// The adapter holds no copy of the data, so this notification alone makes the rows show
		// the list that arrived.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Rows of listview_item_gplay over the data controller's related apps list.
	 */
	private static class RelatedAppsAdapter extends BaseAdapter {

		private final Context mContext;
		private final DisplayImageOptions options;

		RelatedAppsAdapter(Context context) {
			mContext = context;
			// Images are cached in memory and on disk, decoded at a power-of-two reduced size, and
			// EXIF orientation is ignored.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.build();
		}

		/**
		 * Read on every call rather than kept, so counts and rows follow whatever list the
		 * controller currently holds.
		 */
		private ArrayList<RelatedAppEntity> getItems() {
			return ModuleSingleton.getInstance().getDataController().getRelatedApps();
		}

		@Override
		public int getCount() {
			return getItems().size();
		}

		@Override
		public Object getItem(int position) {
			return getItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and every text field is overwritten below, so no text from
			// an earlier app stays.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_gplay,
						parent, false);
			}
			// Texts are set from the entity as sent; a rating of 4.3 shows as Rating: 4.3.
			RelatedAppEntity app = (RelatedAppEntity) getItem(position);

			((TextView) convertView.findViewById(R.id.gplay_name)).setText(app.name);
			((TextView) convertView.findViewById(R.id.gplay_description)).setText(app.description);
			((TextView) convertView.findViewById(R.id.gplay_lbl_rating)).setText("Rating: " + app.rating);

			ImageView image = (ImageView) convertView.findViewById(R.id.gplay_image);
			// A failing image load is only printed; the row is still returned with its text.
			try {
				ModuleSingleton.getInstance().getImageLoader().displayImage(app.image, image, options);
			} catch (Exception error) {
				error.printStackTrace();
			}
			return convertView;
		}
	}
}
