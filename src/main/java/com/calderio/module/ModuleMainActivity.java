/*
 * Hosts a navigation-drawer screen: it sets up the image loader and a shared singleton cache,
 * builds the drawer menu from the market and watch types, and swaps content into the content frame
 * as entries are picked. onCreate fills mMenuTitles. The drawer's click listener passes the
 * clicked row's text to selectItem, which matches it against string resources and then replaces
 * the content frame (adding a back-stack entry), launches an intent, or opens a dialog. Each
 * matched entry first sends an analytics event through clickAnalytics. Ad clicks arrive through
 * onClick and open an accessories fragment for the ad's item id. onDestroy saves the singleton's
 * cache and stops the dialog refresh that onCreate may have started.
 */
package com.calderio.module;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calderio.module.adapter.AdwordsHandler;
import com.calderio.module.data.AdwordItem;
import com.calderio.module.fragment.AboutFragment;
import com.calderio.module.fragment.AmazonFragment;
import com.calderio.module.fragment.DonationsFragment;
import com.calderio.module.fragment.ModuleDialogFragment;
import com.calderio.module.fragment.RelatedAppsFragment;
import com.calderio.module.gui.AdwordsView;
import com.calderio.module.listener.DialogListener;
import com.calderio.module.listener.ModuleListener;
import com.calderio.module.utils.AlertInputDialog;
import com.calderio.module.utils.ModuleUtilities;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ModuleMainActivity extends FragmentActivity implements DialogListener,View.OnClickListener{	
	
	public static int mButtonSampleLeft=0;
	public static String APPLICATION_KEY_AMAZON = "";// Your Amazon key
	public static int UNAVAILABLE = -1;
	public static String PROMO_CODE = "PROMOCODE";
	/**
	 * Shared-preferences key read by isAppUnlockedPromo.
	 */
	public static String IS_APP_UNLOCKED_TROUGH_PROMO_CODE = "IS_APP_UNLOCKED";
	public static String GOOGLE_PUBKEY = "";// Your google licence_key
	
	/**
	 * Product ids passed to DonationsFragment in the same call as the resource array
	 * donation_google_catalog_values.
	 */
	private static final String[] GOOGLE_CATALOG = new String[] {
	  "good.donation.1", "good.donation.2", "good.donation.3",
	  "good.donation.5", "good.donation.10", "good.donation.30",
	  "good.donation.100" };	
	
	
	/**
	 * Starts as UNAVAILABLE (-1) and is not written anywhere in this class.
	 */
	public static int mHomeView=UNAVAILABLE;
	/**
	 * Bundle keys onCreate reads for the market and watch types, falling back to ModuleSingleton's
	 * values.
	 */
	public static String WATCH_TYPE = "WATCH_TYPE";
	public static String MARKET_TYPE ="MARKET_TYPE";
	/**
	 * Static, so it is shared by every instance of this activity. onCreate writes it, and
	 * selectItem and onClick branch on it.
	 */
	public static String mWATCH_TYPE="";
	/**
	 * Created in onCreate only when hideAdwords is false; selectItem and onClick call show, hide
	 * and getCurrentItem on it.
	 */
	AdwordsHandler mAdwordsHandler;
	public FrameLayout mContainer;
	private Context mContext;
	

	
		/**
		 * Compared with "google" or "amazon" to pick the menu and the share text; any other value
		 * builds neither.
		 */
		public String mMarketProvider = "";
		/**
		 * Passed to AboutFragment when About is selected, so it must be set before that selection.
		 */
		public String mAboutText="";
	    /**
	     * Starts at -1, so the first back press with an empty back stack always passes the
	     * 4-second test and only records the time.
	     */
	    private long lastBackPressTime = -1;
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);
	        mContainer = (FrameLayout)findViewById(R.id.content_frame);
		    // The application context, not the activity, is what the image loader, the singleton
		    // cache and the analytics calls receive.
		    mContext = this.getApplicationContext();
	        
	    	// building the imageloader.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					mContext)
					.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75,
							null).threadPoolSize(2).memoryCache(new WeakMemoryCache())
					.build();
				
			// The global ImageLoader must be initialised before any code uses it to display
			// images, so this runs before any fragment is added.
			ImageLoader.getInstance().init(config);
				
				
			// building the singleton
			   ModuleSingleton.initialize(getApplicationContext());
		       // Whether the cache loaded is only logged; startup continues the same way either
		       // way.
		       boolean isCacheLoaded = ModuleSingleton.getInstance().loadCache(mContext);
		       Log.i("Cache","loading cache:"+isCacheLoaded);	        
		        
		        // mDrawerTitle keeps the activity title shown while the drawer is open; mTitle
		        // follows setTitle and is restored when the drawer closes.
		        mTitle = mDrawerTitle = getTitle();
		        // Market and watch types are read from the bundle and compared exactly,
		        // case-sensitively; without a bundle or a key (a first launch, a rotation) they are
		        // ModuleSingleton's types.
		        if (savedInstanceState == null){
		        	// An empty bundle lets both lookups below use their defaults without a null
		        	// check.
		        	savedInstanceState = new Bundle();
		        }
		        mMarketProvider = savedInstanceState.getString(MARKET_TYPE, ModuleSingleton.mStoreType);
		        String tmpWatchProvider= savedInstanceState.getString(WATCH_TYPE, ModuleSingleton.mWatchType);
		        mWATCH_TYPE = tmpWatchProvider;//save for later usage!
		        // hideAdwords is read only here, so it must be set before onCreate runs to take
		        // effect.
		        if (hideAdwords== true){
		        	((AdwordsView)findViewById(R.id.adwordsView)).setVisibility(View.GONE);
		        }else{
		        	mAdwordsHandler = new AdwordsHandler(this,mWATCH_TYPE);
		        }

		        
		        // amazon gets 3 entries. google gets 10 entries, or 4 when mShowEverything is
		        // false. The first entry is always home and the last is About. The flags are read
		        // only here, so changing them after onCreate does not rebuild the menu. A market or
		        // watch type that matches no branch keeps home and About only.
		        mMenuTitles = new String[] {getString(R.string.home), getString(R.string.About)};
		        if (mMarketProvider.equals("amazon")){
		        	if (tmpWatchProvider.equals("sony")){
		        		mMenuTitles = new String[3];
				        mMenuTitles[0] = getString(R.string.home);
				        mMenuTitles[1] = getString(R.string.accessories_for_sony);
				        mMenuTitles[2] = getString(R.string.About);
				        
		        	}else if(tmpWatchProvider.equals("pebble")){
		    	        mMenuTitles = new String[3];
			        	mMenuTitles[0] = getString(R.string.home);
			        	mMenuTitles[1] = getString(R.string.accessories_for_pebble);
			        	mMenuTitles[2] = getString(R.string.About);
			        }
		        }
		        
		        
		        
		        else if (mMarketProvider.equals("google")){
			        if(tmpWatchProvider.equals("sony")){
			        	
				        if(mShowEverything == true){
				        	mMenuTitles = new String[10];
					        mMenuTitles[0] = getString(R.string.home);
					        mMenuTitles[1] = getString(R.string.related_apps);
					        mMenuTitles[2] = getString(R.string.all_apps_for_sony);
					        mMenuTitles[3] = getString(R.string.accessories_for_sony);
					        mMenuTitles[4] = getString(R.string.rate);
					        mMenuTitles[5] = getString(R.string.subscribe);
					        mMenuTitles[6] = getString(R.string.contribute);
					        mMenuTitles[7] = getString(R.string.Share);
					        mMenuTitles[8] = getString(R.string.promocode);
					        mMenuTitles[9] = getString(R.string.About);					        
				        }else{
				        	mMenuTitles = new String[4];
					        mMenuTitles[0] = getString(R.string.home);
					        mMenuTitles[1] = getString(R.string.related_apps);				        	
					        mMenuTitles[2] = getString(R.string.accessories_for_sony);
					        mMenuTitles[3] = getString(R.string.About);					        

				        }

			        }else if (tmpWatchProvider.equals("pebble")){// for pebble
			        	
				        if(mShowEverything == true){
					        mMenuTitles = new String[10];
					        mMenuTitles[0] = getString(R.string.home);
					        mMenuTitles[1] = getString(R.string.related_apps);
					        mMenuTitles[2] = getString(R.string.all_apps_for_pebble);
					        mMenuTitles[3] = getString(R.string.accessories_for_pebble);
					        mMenuTitles[4] = getString(R.string.rate);
					        mMenuTitles[5] = getString(R.string.subscribe);
					        mMenuTitles[6] = getString(R.string.contribute);
					        mMenuTitles[7] = getString(R.string.Share);
					        mMenuTitles[8] = getString(R.string.promocode);
					        mMenuTitles[9] = getString(R.string.About);					        
				        }else{
				        	mMenuTitles = new String[4];
					        mMenuTitles[0] = getString(R.string.home);
					        mMenuTitles[1] = getString(R.string.related_apps);	
					        mMenuTitles[2] = getString(R.string.accessories_for_pebble);
					        mMenuTitles[3] = getString(R.string.About);

				        }
				        	
				        
			        }
		        }

		        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		        mDrawerList = (ListView) findViewById(R.id.left_drawer);
		        // Draws the drawer's shadow on the START edge.
		        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		        // Each row uses drawer_list_item, whose root the click listener casts to TextView,
		        // so that layout must stay a plain TextView.
		        mDrawerList.setAdapter(new ArrayAdapter<String>(this,
		                R.layout.drawer_list_item, mMenuTitles));
		        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		        getActionBar().setDisplayHomeAsUpEnabled(true);
		        getActionBar().setHomeButtonEnabled(true);


		        // The toggle links the action-bar home button to the drawer and swaps the
		        // action-bar title as the drawer opens and closes.
		        mDrawerToggle = new ActionBarDrawerToggle(
		                this,                  /* host Activity */
		                mDrawerLayout,         /* DrawerLayout object */
		                R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
		                R.string.drawer_open,  /* "open drawer" description for accessibility */
		                R.string.drawer_close  /* "close drawer" description for accessibility */
		                ) {
		            public void onDrawerClosed(View view) {
		                getActionBar().setTitle(mTitle);
		                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
		            }

		            public void onDrawerOpened(View drawerView) {
		                getActionBar().setTitle(mDrawerTitle);
		                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
		            }
		        };
		        // Registering the toggle as the drawer listener is what makes onDrawerOpened and
		        // onDrawerClosed run.
		        mDrawerLayout.setDrawerListener(mDrawerToggle);
				// Selection goes by text, so this takes the home branch of selectItem. It calls
				// mListener only if a listener has already been assigned.
				selectItem(0,getString(R.string.home));//start it on the drawer

				
				// With the default rank 0 this activity becomes the singleton's dialog listener
				// and the refresh starts; onDestroy stops it.
				if (mDialogBoxRank ==0){
					ModuleSingleton.getInstance().setDialogListener(this);
					ModuleSingleton.getInstance().startDialogRefresh();
				}

				mDrawerLayout.openDrawer(Gravity.LEFT);// open the drawer at first
	}
	
	
	/**
	 * Returns whether the app was unlocked through a promo code.
	 */
	public static Boolean isAppUnlockedPromo(Context mContext) {
		// Reads the flag stored under IS_APP_UNLOCKED_TROUGH_PROMO_CODE, returning false when
		// nothing is stored.
		return ModuleUtilities.getSharedPrefsString(mContext,IS_APP_UNLOCKED_TROUGH_PROMO_CODE, false);
	}
	

	    
	    /* Drawer */
	    private DrawerLayout mDrawerLayout;
	    private ListView mDrawerList;
	    private ActionBarDrawerToggle mDrawerToggle;
	    
	    private CharSequence mDrawerTitle;
	    private CharSequence mTitle;
		private String[] mMenuTitles;
		/**
		 * Only a value of 0 when onCreate runs registers this activity as the dialog listener.
		 */
		public int mDialogBoxRank = 0;
		public ModuleListener mListener;
		/**
		 * Read only in onCreate: true gives the Google menus 10 entries, false gives 4.
		 */
		public Boolean mShowEverything=true;
		Boolean hideAdwords =false;
		
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        // Inflates R.menu.main; onOptionsItemSelected handles its action_rate item.
	        inflater.inflate(R.menu.main, menu);
	        return super.onCreateOptionsMenu(menu);
	    }
	    
	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
	        return super.onPrepareOptionsMenu(menu);
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // The action bar home/up action should open or close the drawer.
	        // ActionBarDrawerToggle will take care of this.
	        if (mDrawerToggle.onOptionsItemSelected(item)) {
	            return true;
	        }
	        // After the rating call, control still falls through to the superclass, and its result
	        // is returned.
	        if (item.getItemId() == R.id.action_rate) {
	            ModuleUtilities.rateMe(this);            	
	        }
	        return super.onOptionsItemSelected(item);
	    }
	    
	    /* The click listener for ListView in the navigation drawer */
	    private class DrawerItemClickListener implements ListView.OnItemClickListener {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	        	
	        	// The row's visible text, not its position, decides what selectItem does, so
	        	// titles must match the string resources exactly.
	        	final String fragmentName = (String)((TextView)view).getText();
	            selectItem(position,fragmentName);
	        }
	    }
	    
	    public void setModuleListener(ModuleListener listener){
	    	this.mListener = listener;
	    }	    
	    
	    /**
	     * Compares fragmentName with each string resource in turn; the first match wins and an
	     * unmatched name does nothing. position is used only to index mMenuTitles for the title
	     * and checked state, so it must lie inside that array.
	     */
	    private void selectItem(int position,String fragmentName) {
	    	if (fragmentName.equals(getString(R.string.home))){
    		    setTitle(mMenuTitles[position]);
    		    final String tmpHome = getString(R.string.home);
	    		clickAnalytics(tmpHome, tmpHome, "fragment_home",mContext);

	    		if (mListener!=null){
	    			mListener.onHomeFragmentClicked();
	    		}
	    		
	    		
	    	
				mDrawerLayout.closeDrawer(mDrawerList);
	    		// Home shows the ad bar; the related apps, accessories and About branches hide it.
	    		mAdwordsHandler.show();
	    		
	    	}
	    	else if (fragmentName.equals(getString(R.string.related_apps))){
	    		mAdwordsHandler.hide();

		        // The title changes before the connectivity check, so it changes even when no
		        // fragment follows.
		        setTitle(mMenuTitles[position]);
    		    final String tmpRelatedApps = getString(R.string.related_apps);
	    		clickAnalytics(tmpRelatedApps, tmpRelatedApps, "fragment_related_apps",mContext);
		        // When offline, only a toast is shown: the fragment is not replaced and the drawer
		        // stays open.
		        if (ModuleUtilities.isConnectedToInternet(this)){
			        Fragment fragment = new RelatedAppsFragment();
		    		FragmentManager fragmentManager = getFragmentManager();
		    		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		    		// The back-stack entry lets onBackPressed pop back to the previous content
		    		// instead of timing an exit.
		    		fragmentTransaction.addToBackStack("Fragment");
		    	    fragmentTransaction.replace(R.id.content_frame, fragment);
		    	    fragmentTransaction.commit();
		    	    mDrawerList.setItemChecked(position, true);
		            setTitle(mMenuTitles[position]);
		            mDrawerLayout.closeDrawer(mDrawerList);
		        }else{
		        	Toast.makeText(this, "Please turn on the internet", 4).show();
		        }
	    	}
	    	else if (fragmentName.equals(getString(R.string.all_apps_for_sony))){	    		
	    		final String tmpAllApps = getString(R.string.all_apps_for_sony);
				clickAnalytics(tmpAllApps, tmpAllApps, "fragment_all_apps_sony",mContext);
				// Opens a market search URI. startActivity throws ActivityNotFoundException when
				// no installed app handles the market scheme.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://search?q=Smart extension for SmartWatch 2"));
				   startActivity(goToMarket);

	    	}
	    	else if (fragmentName.equals(getString(R.string.all_apps_for_pebble))){
	    		final String tmpAllApps = getString(R.string.all_apps_for_pebble);
	    		
	    		clickAnalytics(tmpAllApps, tmpAllApps, "fragment_all_apps_pebble",mContext);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://search?q=for Pebble"));
				   startActivity(goToMarket);

	    	}
	    	else if (fragmentName.equals(getString(R.string.accessories)) && mWATCH_TYPE.equals("sony")){
	    		mAdwordsHandler.hide();

	    		final String tmpAccessories = getString(R.string.accessories);
	    		clickAnalytics(tmpAccessories, tmpAccessories, "fragment_accessories_for_sony",mContext);
	            setTitle(mMenuTitles[position]);
				// Opens the accessories fragment without an ad item id, unlike the ad-click path
				// in onClick.
				Fragment fragment = new AmazonFragment(APPLICATION_KEY_AMAZON);
				getFragmentManager().beginTransaction().addToBackStack("accessories").replace(R.id.content_frame, fragment).commit();
	            mDrawerLayout.closeDrawer(mDrawerList);
	    	}
	    	else if (fragmentName.equals(getString(R.string.accessories)) && mWATCH_TYPE.equals("pebble")){
	    		mAdwordsHandler.hide();
	            setTitle(mMenuTitles[position]);
	    		final String tmpAccessories = getString(R.string.accessories_for_pebble);				
				clickAnalytics(tmpAccessories, tmpAccessories, "fragment_accessories_for_pebble",mContext);
				Fragment fragment = new AmazonFragment(APPLICATION_KEY_AMAZON);
				getFragmentManager().beginTransaction().addToBackStack("accessories").replace(R.id.content_frame, fragment).commit();
	            mDrawerLayout.closeDrawer(mDrawerList);	    		
	    	}
	    	else if (fragmentName.equals(getString(R.string.rate))){
	        	final String tmpRate = getString(R.string.rate);
					clickAnalytics(tmpRate, tmpRate, "fragment_rate",mContext);
					ModuleUtilities.rateMe(this);	    		
	    	}
	    	else if (fragmentName.equals(getString(R.string.subscribe))){
	        	final String tmpSubscribe = getString(R.string.subscribe);
					clickAnalytics(tmpSubscribe, tmpSubscribe, "fragment_subscribe",mContext);	    	    
	    	    // Hands ModuleUtilities a fixed subject line to start an email message.
	    	    ModuleUtilities.emailMessage(this,"Subscribing to Blukzs Apps");	    		
	    	}
	    	else if (fragmentName.equals(getString(R.string.promocode))){
	            final String tmpPromoCode = getString(R.string.promocode);
					clickAnalytics(tmpPromoCode, tmpPromoCode, "fragment_promocode",mContext);	    	    
				// The dialog object is not kept; the constructor is called only for its effect.
				new AlertInputDialog(this,"wowlo");
				
	    		
	    	}
	    	else if (fragmentName.equals(getString(R.string.contribute))){

		        setTitle(mMenuTitles[position]);
	            final String tmpContribute = getString(R.string.contribute);
						clickAnalytics(tmpContribute, tmpContribute, "fragment_contribute",mContext);	
				
	    		// This transaction goes through the support fragment manager, unlike the other
	    		// branches, which use the framework manager. onBackPressed checks only the
	    		// framework manager's back-stack count.
	    		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	            // Passes the Google product ids with their value strings from resources; every
	            // other argument is false or null.
	            DonationsFragment donationsFragment = DonationsFragment.newInstance(false, true, GOOGLE_PUBKEY,
	                    GOOGLE_CATALOG, getResources().getStringArray(R.array.donation_google_catalog_values), false,
	                    null, null, null, false, null, null);
	            // The tag "donationsFragment" lets the fragment be found again through the support
	            // manager.
	            ft.replace(R.id.content_frame, donationsFragment, "donationsFragment");
	            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	            ft.addToBackStack(null);
	            ft.commit();
	            mDrawerLayout.closeDrawer(mDrawerList);
	    	}
	    	else if (fragmentName.equals(getString(R.string.Share))){
	            final String tmpShare = getString(R.string.Share);
						clickAnalytics(tmpShare, tmpShare, "fragment_share",mContext);	    	    
		        final String title = "Share this app..";
		        String shareText = "";
		        // Builds a store link from the package name for the current market; any other
		        // market shares an empty text.
		        if (mMarketProvider.equals("google")){
		        	shareText = "Perfect app for your smartwatch: https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
		        }else if (mMarketProvider.equals("amazon")){
		        	shareText = "Perfect app for your smartwatch: http://www.amazon.com/gp/mas/dl/android?p="+getApplicationContext().getPackageName();    
		        }
		        ModuleUtilities.share(this,title,shareText);   		
	    	}
	    	else if (fragmentName.equals(getString(R.string.About))){
	    		mAdwordsHandler.hide();
	    		final String tmpAbout = getString(R.string.About);
					clickAnalytics(tmpAbout, tmpAbout, "fragment_about",mContext);	

				// Reuses the "accessories" back-stack name; the name does not affect popBackStack
				// with no arguments.
				Fragment fragment = new AboutFragment(mAboutText);
				getFragmentManager().beginTransaction().addToBackStack("accessories").replace(R.id.content_frame, fragment).commit();				
		        mDrawerList.setItemChecked(position, true);
		        setTitle(mMenuTitles[position]);
		        mDrawerLayout.closeDrawer(mDrawerList);	    		
	    	}
	    
	    
	    }
	    
	    
	    /**
	     *
	     * Following are Support methods 
	     */
	    
	    @Override
	    public void setTitle(CharSequence title) {
	        // Saving the title in mTitle lets onDrawerClosed restore it after the drawer has shown
	        // mDrawerTitle.
	        mTitle = title;
	        getActionBar().setTitle(mTitle);
	    }
	    
	    /**
	     * When using the ActionBarDrawerToggle, you must call it during
	     * onPostCreate() and onConfigurationChanged()...
	     */
	    
	    @Override
	    protected void onPostCreate(Bundle savedInstanceState) {
	        super.onPostCreate(savedInstanceState);
	        // Syncs the toggle's indicator with the drawer state after the activity state is
	        // restored.
	        mDrawerToggle.syncState();
	    }

			
			 @Override
		    public void onBackPressed() {
				FragmentManager fm = this.getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// When the framework back stack has entries, one is popped and the app stays open.
				if (fm.getBackStackEntryCount()>0){
					fm.popBackStack();
					ft.commit();
				}else if (lastBackPressTime < System.currentTimeMillis() - 4000){
					// first press: remember the time, a second press within 4 seconds closes the app
					lastBackPressTime = System.currentTimeMillis();
				}else{//will close the app
					// Only a second press within 4 seconds of the first gets here. Example: a
					// press at t=10000 records 10000; a press at 12000 fails 10000 < 8000 and
					// exits; a press at 15000 passes 10000 < 11000 and only records again.
					super.onBackPressed();
				}
			 
		}

		/**
		 * Parameter order differs from the event's: createEvent receives (category, ActionName,
		 * _eventLabel) with no value. selectItem passes the same string as label and category.
		 */
		public static void clickAnalytics(final String _eventLabel,final String category,final String ActionName,final Context context) {
			EasyTracker
					.getInstance(context)
					.send(MapBuilder
							.createEvent(category,ActionName,_eventLabel,
									null).build());
		}
		
		
		
		@Override
		protected void onStart() {
			super.onStart();
		  // activityStart here and activityStop in onStop bracket the visible period for
		  // analytics.
		  EasyTracker.getInstance(this).activityStart(this);
		}
	 
		@Override
		protected void onStop() {
			super.onStop();
		  EasyTracker.getInstance(this).activityStop(this);
		}
		
		
		
		@Override
		public void onDestroy(){
			super.onDestroy();
		    // Pairs with loadCache in onCreate, and uses the same application context.
		    ModuleSingleton.getInstance().saveCache(mContext);
		    ModuleSingleton.getInstance().stopDialogRefresh();
		}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
		    super.onConfigurationChanged(newConfig);
		    mDrawerToggle.onConfigurationChanged(newConfig);
		}


		


		/**
		 * Dialog button callbacks required by DialogListener; both ignore their arguments.
		 */
		@Override
		public void onDialogLeftButtonClicked(String url,String packageName,Dialog dialog) {
			
		}


		@Override
		public void onDialogRightButtonClicked(String url,String packageName,Dialog dialog) {
			
		}


		@Override
		public void onDialogConfigRefreshed() {
		    // Removing any fragment tagged "dialog" in the same transaction leaves at most one
		    // such dialog. The back-stack entry lets the back button dismiss it.
		    FragmentTransaction ft = getFragmentManager().beginTransaction();
		    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		    if (prev != null) {
		        ft.remove(prev);
		    }
		    ft.addToBackStack(null);
		    try {
		        // show adds and commits the transaction built above; any exception is printed and
		        // ignored, so no dialog appears.
		        new ModuleDialogFragment(mContext).show(ft, "dialog");
		    } catch (Exception e) {
		        e.printStackTrace();
		    }

		}
	


	@Override
	public void onClick(View v) {
		// Uses the ad handler's current item: its id is appended to the analytics action and
		// passed to AmazonFragment. A watch type other than "pebble" or "sony" does nothing.
		if (mWATCH_TYPE.equals("pebble")){
			final AdwordItem tmpCurrentItem = mAdwordsHandler.getCurrentItem();
			  mAdwordsHandler.hide();
	  		final String tmpAccessories = getString(R.string.accessories_for_pebble);				
			clickAnalytics(tmpAccessories, tmpAccessories, "fragment_accessories_for_pebble_from_ad_id_"+tmpCurrentItem.getId(),mContext);
			Fragment fragment = new AmazonFragment(APPLICATION_KEY_AMAZON,tmpCurrentItem.getId());
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().addToBackStack("accessories").replace(R.id.content_frame, fragment).commit();
		   mDrawerLayout.closeDrawer(mDrawerList);
		}else if (mWATCH_TYPE.equals("sony")){

		  // Reads the current item before hide is called, matching the pebble branch.
		  final AdwordItem tmpCurrentItem = mAdwordsHandler.getCurrentItem();
		  mAdwordsHandler.hide();
  		final String tmpAccessories = getString(R.string.accessories_for_sony);				
		clickAnalytics(tmpAccessories, tmpAccessories, "fragment_accessories_for_sony_from_ad_id_"+tmpCurrentItem.getId(),mContext);
		Fragment fragment = new AmazonFragment(APPLICATION_KEY_AMAZON,tmpCurrentItem.getId());
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().addToBackStack("accessories").replace(R.id.content_frame, fragment).commit();
		mDrawerLayout.closeDrawer(mDrawerList);
		}

	}
	  
}
