/*
 * Fetches JSON lists of related apps and store items, plus a dialog configuration, over Volley. It
 * picks each resource from ModuleSingleton's watch type, and from the store type too for the
 * dialog, and keeps the results for screens to read. Each refresh or parse call builds a
 * GsonRequest and adds it to the singleton request queue. Its response listener fills this
 * controller's fields, then calls the DataListener or dialog listener found on the singleton's
 * controller. A screen should set its DataListener before calling a refresh, or the completion
 * goes unreported; failures of all three requests end in onErrorResponse, which only logs.
 */
package com.calderio.module.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calderio.module.ModuleSingleton;
import com.calderio.module.listener.DataListener;
import com.calderio.module.utils.GsonRequest;
import com.calderio.module.utils.ModuleConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class DataController implements Serializable, Response.ErrorListener {

	private static final long serialVersionUID = 1251253163211855980L;

	private ArrayList<RelatedAppEntity> mRelatedApps = new ArrayList<RelatedAppEntity>();
	private ArrayList<AmazonEntity> mAmazonItems = new ArrayList<AmazonEntity>();

	// The full list that resetAmazonData restores: the shown list itself until a filter replaces it.
	private ArrayList<AmazonEntity> mAmazonItemsBackup = mAmazonItems;

	/**
	 * Set by the screen that shows the data, and read through the singleton's controller when a
	 * related-apps or store-items response arrives.
	 */
	private DataListener mDataListener;
	
	/**
	 * Starts as an empty DialogEntity, so getDialogEntity has an object to return before the first
	 * dialog response arrives.
	 */
	private DialogEntity mDialogEntity;

	public DataController() {
		setDialogEntity(new DialogEntity());
	}

	/**
	 * Points the shown list back at the backup reference without copying, so later changes to one
	 * list show in the other.
	 */
	public void resetAmazonData() {
		mAmazonItems = mAmazonItemsBackup;
	}

	// getters and setters
	public ArrayList<RelatedAppEntity> getRelatedApps() {
		return mRelatedApps;
	}

	public ArrayList<AmazonEntity> getAmazonItems() {
		return mAmazonItems;
	}

	public void setRelatedApps(ArrayList<RelatedAppEntity> mRelatedApps) {
		this.mRelatedApps = mRelatedApps;
	}

	/**
	 * Replaces only the shown list reference and leaves the backup alone, so resetAmazonData can
	 * return to the earlier list.
	 */
	public void setAmazonItems(ArrayList<AmazonEntity> mAmazonItems) {
		this.mAmazonItems = mAmazonItems;
	}

	public DataListener getDataListener() {
		return mDataListener;
	}

	public void setDataListener(DataListener mListener) {
		this.mDataListener = mListener;
	}

	public void refreshAmazonItems() {

		// A watch type other than "pebble" or "sony" is passed to the request unchanged as its
		// resource string.
		String tmpAmazonResource = ModuleSingleton.mWatchType;
		if (ModuleSingleton.mWatchType.equals("pebble")) {
			tmpAmazonResource = "http://www.watchmodule.example/module/pebble/amazonitems_for_pebble_v2.json";
		} else if (ModuleSingleton.mWatchType.equals("sony")) {
			tmpAmazonResource = "http://www.watchmodule.example/module/sony/amazonitems_sony_2.json";
		}

		GsonRequest<AmazonEntity[]> amazonItemsRequest = new GsonRequest<AmazonEntity[]>(
				Request.Method.GET, tmpAmazonResource, AmazonEntity[].class, null,
				null, getAmazonItemsResponseListener(), this);
		amazonItemsRequest.setShouldCache(false);
		// With a backoff multiplier of 0, Volley keeps the same timeout on every retry, so this
		// allows up to 6 attempts (1 plus 5 retries), each waiting NETWORK_SHORT_TIMEOUT.
		amazonItemsRequest.setRetryPolicy(new DefaultRetryPolicy(ModuleConstants.NETWORK_SHORT_TIMEOUT, 5, 0));
		amazonItemsRequest.setPriority(Request.Priority.IMMEDIATE);
		ModuleSingleton.getInstance().getRequestQueue().add(amazonItemsRequest);
	}

	public void refreshRelatedApps() {
		
		String tmpRelatedAppsResource = ModuleSingleton.mWatchType;
		if (ModuleSingleton.mWatchType.equals("pebble")) {
			tmpRelatedAppsResource = "http://www.watchmodule.example/module/pebble/relatedapps_for_pebble.json";
		} else if (ModuleSingleton.mWatchType.equals("sony")) {
			tmpRelatedAppsResource = "http://www.watchmodule.example/module/sony/relatedapps.json";
		}
		
		GsonRequest<RelatedAppEntity[]> relatedAppsRequest = new GsonRequest<RelatedAppEntity[]>(
				Request.Method.GET, tmpRelatedAppsResource, RelatedAppEntity[].class,
				null, null, getRelatedAppsResponseListener(), this);
		relatedAppsRequest.setShouldCache(false);
		// Same constant timeout as the store items, but 3 retries, so at most 4 attempts.
		relatedAppsRequest.setRetryPolicy(new DefaultRetryPolicy(ModuleConstants.NETWORK_SHORT_TIMEOUT, 3, 0));

		relatedAppsRequest.setPriority(Request.Priority.IMMEDIATE);
		ModuleSingleton.getInstance().getRequestQueue().add(relatedAppsRequest);

	}
	
	/**
	 * The Context is captured by the response listener, which uses it to read and write the stored
	 * dialog id when the reply arrives.
	 */
	public void parseDialogConfig( final Context context) {

		String tmpDialogConfigResource = "";
		if (ModuleSingleton.mStoreType.equals("google")) {			
			if (ModuleSingleton.mWatchType.equals("pebble")) {
				tmpDialogConfigResource = "http://www.watchmodule.example/module/pebble/dialogconfig_google.json";
			} else if (ModuleSingleton.mWatchType.equals("sony")) {
				tmpDialogConfigResource = "http://www.watchmodule.example/module/sony/dialogconfig_google.json";
			}
		} else if (ModuleSingleton.mStoreType.equals("amazon")) {
			if (ModuleSingleton.mWatchType.equals("pebble")) {
				tmpDialogConfigResource = "http://www.watchmodule.example/module/pebble/dialogconfig_amazon.json";
			} else if (ModuleSingleton.mWatchType.equals("sony")) {
				tmpDialogConfigResource = "http://www.watchmodule.example/module/sony/dialogconfig_amazon.json";
			}
		}

		GsonRequest<DialogEntity> dialogConfigRequest = new GsonRequest<DialogEntity>(
				Request.Method.GET, tmpDialogConfigResource, DialogEntity.class,
				null, null, getDialogConfigResponseListener( context), this);
		dialogConfigRequest.setShouldCache(false);
		dialogConfigRequest.setRetryPolicy(new DefaultRetryPolicy(ModuleConstants.NETWORK_SHORT_TIMEOUT, 3, 0));
		dialogConfigRequest.setPriority(Request.Priority.IMMEDIATE);
		ModuleSingleton.getInstance().getRequestQueue().add(dialogConfigRequest);

	}

	private Response.Listener<RelatedAppEntity[]> getRelatedAppsResponseListener() {
		return new Response.Listener<RelatedAppEntity[]>() {
			@Override
			public void onResponse(RelatedAppEntity[] response) {

				// The list is cleared and refilled rather than replaced, so callers that already
				// hold the object from getRelatedApps see the new contents.
				mRelatedApps.clear();
				mRelatedApps.addAll(Arrays.asList(response));
				// No listener (the screen was closed): the data is kept, and no one is told.
				if (ModuleSingleton.getInstance().getDataController()
						.getDataListener() == null) {
					return;
				}
				ModuleSingleton.getInstance().getDataController()
						.getDataListener().onRefreshCompleted();
			}
		};
	}

	private Response.Listener<AmazonEntity[]> getAmazonItemsResponseListener() {
		return new Response.Listener<AmazonEntity[]>() {
			@Override
			public void onResponse(AmazonEntity[] response) {

				// Clears and refills whatever list mAmazonItems points to at this moment, then
				// points the backup at that same list, so a later reset shows the new items.
				mAmazonItems.clear();
				mAmazonItems.addAll(Arrays.asList(response));
				mAmazonItemsBackup = mAmazonItems;

				// No listener (the screen was closed): the data is kept, and no one is told.
				if (ModuleSingleton.getInstance().getDataController()
						.getDataListener() == null) {
					return;
				}
				ModuleSingleton.getInstance().getDataController()
						.getDataListener().onRefreshCompleted();
			}
		};
	}

	private Response.Listener<DialogEntity> getDialogConfigResponseListener(
			final Context context) {
		return new Response.Listener<DialogEntity>() {
			@Override
			public void onResponse(DialogEntity response) {

				// The new configuration is stored even when no dialog listener exists, so
				// getDialogEntity reflects it either way.
				setDialogEntity(response);

				if (ModuleSingleton.getInstance().getDialogListener() != null) {
					// check if value update - need to show dialog
					SharedPreferences mPrefs = context.getSharedPreferences(
							context.getApplicationInfo().name, Context.MODE_PRIVATE);
					// The stored id tells whether this configuration was already announced; -1 is
					// the default when nothing has been saved.
					int cachedDialogId = mPrefs.getInt(
							"calderio_dialog_id", -1);

					// Example: with 3 stored, a response with id 3 makes no call; id 4 saves 4 and
					// calls onDialogConfigRefreshed once, and a later id 4 stays silent.
					if (cachedDialogId == -1 || cachedDialogId != response.id) {
						SharedPreferences.Editor ed = mPrefs.edit();

						ed.putInt("calderio_dialog_id",
								response.id);
						// commit writes synchronously, so the id is saved before the listener
						// runs.
						ed.commit();
						// send update to listener
						ModuleSingleton.getInstance().getDialogListener()
								.onDialogConfigRefreshed();
					}
				} else {
					// Without a dialog listener the id is not saved, so the same configuration is
					// still announced on a later fetch once a listener exists.
					Log.i("WatchModule", "DialogRefresh listener is null");
				}
			}
		};
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		error.printStackTrace();
		// networkResponse is null when no HTTP reply was received, such as on a timeout or with no
		// connection, so the status code is logged only when it is present.
		if (error.networkResponse != null) {
			Log.e("WatchModule", error.getMessage() + " status code:"
					+ error.networkResponse.statusCode);
		} else {
			error.printStackTrace();
		}
	}

	public DialogEntity getDialogEntity() {
		return mDialogEntity;
	}

	public void setDialogEntity(DialogEntity mDialogEntity) {
		this.mDialogEntity = mDialogEntity;
	}
}
