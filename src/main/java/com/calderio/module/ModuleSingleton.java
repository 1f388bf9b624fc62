/*
 * Keeps one shared holder, created by initialize and then read through getInstance, for the image
 * loader, Volley request queue, data controller and a main-looper style Handler. While started,
 * the Handler reparses the dialog config over and over on a fixed delay until it is stopped.
 * Related-app and Amazon lists are saved to and restored from private SharedPreferences as Gson
 * JSON, writing only fields marked with Expose.
 */
package com.calderio.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calderio.module.data.AmazonEntity;
import com.calderio.module.data.DataController;
import com.calderio.module.data.RelatedAppEntity;
import com.calderio.module.listener.DialogListener;
import com.calderio.module.utils.ModuleConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class ModuleSingleton {

    private Context mContext;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private DataController mData;
    private Handler mHandler;

    /**
     * Stays null until initialize runs.
     */
    private static ModuleSingleton mInstance = null;
    
    public static String mWatchType = "";

    public static String mStoreType = "";

    private DialogListener mDialogListener;

	public DialogListener getDialogListener() {
		return mDialogListener;
	}

	public void setDialogListener(DialogListener mDialogListener) {
		this.mDialogListener = mDialogListener;
	}

    /**
     * Returns null if initialize was never called; each initialize replaces the instance, so older
     * references keep their own controller and queue.
     */
    public static ModuleSingleton getInstance() {
        return mInstance;
    }

    public static void initialize(Context context) {
        mInstance = new ModuleSingleton(context);
    }

    /**
     * new Handler() binds to the Looper of the constructing thread, so this must run on a thread
     * with a Looper, and dialog refreshes run on that thread.
     */
    public ModuleSingleton(Context _context) {
        // Create Image loader
        mImageLoader = ImageLoader.getInstance();
        mData = new DataController();
        // Request Queue to fire Volley requests
        mRequestQueue = Volley.newRequestQueue(_context);
        mHandler = new Handler();
        mContext = _context;
    }
    
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public DataController getDataController() {
        return mData;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public void startDialogRefresh() {
        mHandler.post(updateDialogTask);
    }

    /**
     * Removes any pending post of the task, which ends the self-rescheduling chain.
     */
    public void stopDialogRefresh() {
        mHandler.removeCallbacks(updateDialogTask);
    }

    /**
     * Each run reposts itself after UPDATE_DIALOG_INTERVAL, so the refresh repeats until
     * stopDialogRefresh is called.
     */
    private Runnable updateDialogTask = new Runnable() {
        @Override
        public void run() {
            Log.i("Calderio", "updating dialog info");
            getDataController().parseDialogConfig(mContext);
            mHandler.postDelayed(updateDialogTask, ModuleConstants.UPDATE_DIALOG_INTERVAL);// Next run in 1 min
        }
    };

    public void saveCache(Context _context) {
        // The preferences file is named after the application name, the same file loadCache reads,
        // so the key strings in both methods must match.
        SharedPreferences mPrefs = _context.getSharedPreferences(_context.getApplicationInfo().name, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        ArrayList<RelatedAppEntity> tmpRelatedApps = getDataController().getRelatedApps();
        // A null or empty list skips the write, leaving any earlier cached JSON in place.
        if(tmpRelatedApps != null && tmpRelatedApps.size() > 0 ) {
            ed.putString("calderio_cache_relatedapps", gson.toJson(getDataController().getRelatedApps()));
        }
        // The Amazon list is read after the reset, so the cache stores whatever the reset leaves
        // in it.
        getDataController().resetAmazonData();
        ArrayList<AmazonEntity> tmpAmazonItems = getDataController().getAmazonItems();
        if(tmpAmazonItems != null && tmpAmazonItems.size() > 0 ) {
            ed.putString("calderio_cache_amazon", gson.toJson(tmpAmazonItems));
        }
        // commit writes synchronously and blocks the calling thread until the file is written.
        ed.commit();
    }

    public boolean loadCache(Context _context) {
        SharedPreferences mPrefs = _context.getSharedPreferences(_context.getApplicationInfo().name ,Context.MODE_PRIVATE);

        String cacheJsonRelatedApps = mPrefs.getString("calderio_cache_relatedapps" , "");
        
        String cacheJsonAmazon = mPrefs.getString("calderio_cache_amazon" , "");
        
        // Both caches must be present; if either is missing or empty the method returns false and
        // the controller is left unchanged.
        if(cacheJsonRelatedApps == null || cacheJsonAmazon == null ||
        		cacheJsonAmazon.length() <= 0 ||
        		cacheJsonRelatedApps.length()<= 0 ) {
            return false;
        }
        final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // Malformed cached JSON makes Gson throw a JsonSyntaxException here.
        ArrayList<RelatedAppEntity> relatedApps = new ArrayList<RelatedAppEntity>(Arrays.asList(gson.fromJson(cacheJsonRelatedApps , RelatedAppEntity[].class)));
        if(mData != null) {
            getDataController().setRelatedApps(relatedApps);
            Log.v("loadCache", "loadCache");
            ArrayList<AmazonEntity> amazonItems = new ArrayList<AmazonEntity>(Arrays.asList(gson.fromJson(cacheJsonAmazon , AmazonEntity[].class ) ) );
            if(mData != null) {
            	// Filled into the controller's list, so filters reset to the cached items.
            	getDataController().getAmazonItems().addAll(amazonItems);
                
                return true;    // everything went fine
            }
        }
        return false;
    }
    
}
