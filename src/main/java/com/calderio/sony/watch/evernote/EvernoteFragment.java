/*
 * Runs the settings screen for the Evernote-backed watch module, covering account login, the
 * choice of default notebook and note, font size, theme, and in-app purchases that lift free-tier
 * limits. onAttach stores the activity and application context, and onCreateView then builds the
 * views and restores the purchase flags from shared preferences. After login, Evernote callbacks
 * fill the notebook spinner and then the note spinner for the chosen notebook. Purchases go
 * through IabHelper. A purchase is first persisted as UNLOCKED in preferences, and only then are
 * the matching in-memory flags set and the spinners re-fetched. All user choices are saved to the
 * private "noteContentPages" preferences file.
 */
package com.calderio.sony.watch.evernote;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calderio.module.ModuleMainActivity;
import com.calderio.module.ModuleSingleton;
import com.calderio.module.utils.ModuleUtilities;
import com.evernote.client.android.InvalidAuthenticationException;
import com.evernote.edam.notestore.NoteMetadata;
import com.evernote.edam.notestore.NotesMetadataList;
import com.evernote.edam.type.Notebook;
import com.google.util.IabHelper;
import com.google.util.IabResult;
import com.google.util.Inventory;
import com.google.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sony.watch.smartwatchapi.Misc;

/**
 * One instance handles its own spinners, its buy buttons and the asynchronous notebook and note
 * callbacks, so each handler tells its sources apart by comparing the view reference.
 */
public class EvernoteFragment extends Fragment implements AdapterView.OnItemSelectedListener, OnNotebookNamesReceived, OnNoteListReceived, View.OnClickListener {

	public static final String DEFAULT_NOTEBOOK_INDEX = "defaultNotebookIndex";
	public static final String DEFAULT_NOTE_INDEX = "defaultNoteIndex";
	public static final String SERVICE = "SERVICE";

	/**
	 * This flag is static, so it is shared by every instance of this fragment and keeps its value
	 * across fragment recreation within the same process. The other purchase flags are per
	 * instance.
	 */
	public static boolean purchaseNotebookBookmarkOwned = false;
	public static String DEFAULT_NOTEBOOK_LIST = "defaultNotebookList";
	public static String DEFAULT_NOTE_LIST = "defaultNoteList";
	static HashMap<Integer, Integer> EvernoteLockStatus = new HashMap<Integer, Integer>();
	/**
	 * These values are what gets written under the *_STATUS preference keys. LOCKED is also the
	 * default when a key was never written.
	 */
	public static final int LOCKED = 0;
	public static final int UNLOCKED = 1;

	/**
	 * Without the settings purchase, the font-size spinner accepts only position 1 and the theme
	 * spinner accepts only position 0.
	 */
	public static final int DEFAULT_UNLOCKED_FONT_SIZE = 1;
	public static final int DEFAULT_UNLOCKED_THEME = 0;
	/**
	 * A limit of 1 means only spinner position 0 can be chosen freely. Any position greater than
	 * or equal to the limit is reset.
	 */
	public static final int NUMBER_OF_NOTEBOOKS_UNLOCKED_BY_DEFAULT = 1;
	public static final int NUMBER_OF_NOTES_UNLOCKED_BY_DEFAULT = 1;
	// In application purchases
	public static String EVERNOTE_EVERYTHING_STATUS = "EverythingStatus";
	public static String EVERNOTE_NOTEBOOKS_STATUS = "NotebooksStatus";
    public static String EVERNOTE_SETTINGS_STATUS = "SettingsStatus";
    public static String EVERNOTE_NOTES_STATUS = "NotesStatus";
	
	private static final String PEBBLE_LAUNCH_ACTIVITY = "com.getpebble.android.ui.UpdateActivity";
	private static final String PEBBLE_LAUNCH_COMPONENT = "com.getpebble.android";

	Button btnBuyAllNotes;
	Button btnBuyAllNotebooks;
	Button btnUnlockEveryting;
    Button btnUnlockSettings;
	
	/**
	 * These flags are set only through the unlock* methods. The spinner and list handlers read
	 * them to decide whether a choice is allowed.
	 */
	boolean purchaseNoteBookmarkOwned = false;
    boolean purchaseSettingsOwned = false;
    boolean purchaseEverythingOwned = false;
	
	Spinner spinnerDefaultNotebook;
	Spinner spinnerDefaultNote;
    Spinner spinnerFontSize;
    Spinner spinnerTheme;
	TextView txtViewLoginStatus;
	LinearLayout linearLayoutLoginStatus;
	Button btnLogin;
	
	/**
	 * This object is replaced whenever the user is logged out, so any callbacks registered on the
	 * old instance stop reaching this fragment.
	 */
	Evernote evernote;
	/**
	 * Holds the notes of the notebook selected last. Spinner positions below its size map
	 * one-to-one onto this list, and the extra final spinner entry means "unselected".
	 */
	private List<NoteMetadata> noteList;
	
	/**
	 * Set in onAttach. Dialogs and purchase flows need this activity, while toasts, adapters and
	 * preferences reads mostly use mContext.
	 */
	private Activity mActivity;


	Boolean isServiceEnabled = true;
	ArrayList<String> defaultNotebookList = new ArrayList<String>();
	ArrayList<String> defaultNoteList = new ArrayList<String>();
	
	private Context mContext;
	
	
	/*In App purchaseses*/
	private IabHelper mHelper;
	/**
	 * When true, the inventory query consumes every owned SKU, so the same items can be bought
	 * again.
	 */
	private boolean dev = false;
	static final int RC_REQUEST = 10001; // (arbitrary) request code for the purchase flow
	/**
	 * Passed to IabHelper when in-app billing is set up.
	 */
	protected String mGooglePubkey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	
	/**
	 * Product IDs sent to the store. The purchase listener matches them against purchase.getSku()
	 * to choose which feature to unlock.
	 */
	static final String SKU_EVERNOTE_EVERYTHING = "evernote_everything";
	static final String SKU_EVERNOTE_NOTEBOOKS = "evernote_notebooks";
	static final String SKU_EVERNOTE_NOTES = "evernote_notes";
	static final String SKU_EVERNOTE_SETTINGS = "evernote_settings";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Clears views left in the container so the inflated screen does not stack on top of
		// earlier content.
		container.removeAllViews();
		// Inflate the layout for this fragment
		View rootview = (ScrollView) inflater.inflate(
				R.layout.activity_evernote, container, false);
		
		
		spinnerDefaultNote = (Spinner) rootview.findViewById(R.id.spinnerDefaultNote);
		spinnerDefaultNotebook = (Spinner) rootview.findViewById(R.id.spinnerDefaultNotebook);
	    spinnerFontSize = (Spinner) rootview.findViewById(R.id.spinnerFontSize);
		spinnerTheme = (Spinner) rootview.findViewById(R.id.spinnerTheme);
		txtViewLoginStatus = (TextView) rootview.findViewById(R.id.txtViewLoginStatus);
		linearLayoutLoginStatus = (LinearLayout) rootview.findViewById(R.id.linearLayoutLoginStatus);
		btnLogin = (Button) rootview.findViewById(R.id.btnLogin);
		btnBuyAllNotebooks = (Button) rootview.findViewById(R.id.btnBuyAllNotebooks);
		btnBuyAllNotes = (Button) rootview.findViewById(R.id.btnBuyAllNotes);
		btnUnlockEveryting = (Button) rootview.findViewById(R.id.btnBuyEverything);
        btnUnlockSettings = (Button) rootview.findViewById(R.id.btnBuySettings);
		// The notebook and note spinners stay disabled until the Evernote callbacks supply their
		// data, which stops selection handlers from running against empty lists.
		spinnerDefaultNote.setEnabled(false);
		spinnerDefaultNote.setOnItemSelectedListener(this);

		spinnerDefaultNotebook.setOnItemSelectedListener(this);
		spinnerDefaultNotebook.setEnabled(false);
        // Restores the saved choices before the listeners are attached.
        spinnerFontSize.setSelection(getFontSizeSelection());
        spinnerFontSize.setOnItemSelectedListener(this);

        spinnerTheme.setSelection(getThemeDefaultSelection());
		spinnerTheme.setOnItemSelectedListener(this);
		 
		
		evernote = new Evernote(mContext);
		
		
		// A stored session goes straight to fetching notebooks. Without one, the fields are
		// cleared and authentication starts at once.
		if(evernote.getEvernoteSession().isLoggedIn()){
            setLoginStatusTrue();
        } else {
            setLoginStatusFalse();
            login();
        }

		// A single button toggles between logging out and starting authentication, based on the
		// session state at the moment of the click.
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(evernote.getEvernoteSession().isLoggedIn()){
					logout();
				} else {
					login();
				}
			}
		});
		
		
		btnBuyAllNotebooks.setOnClickListener(this);
		btnBuyAllNotes.setOnClickListener(this);
		btnUnlockEveryting.setOnClickListener(this);
		btnUnlockSettings.setOnClickListener(this);
		
		
		// The "notebooksData" extra, when it equals "startLoginProcess", routes to login(). That
		// call is reached only while a session already exists.
		Intent intent = mActivity.getIntent();
		if(intent != null && evernote.getEvernoteSession().isLoggedIn()){
			String intentString = intent.getStringExtra("notebooksData");
			if(intentString != null){
				if(	intentString.compareTo("startLoginProcess") == 0){
					login();
				}
			}
		}
	    
	    // A promo-code unlock counts the same as buying everything.
	    Boolean isUnlockedWithPromoCode = ModuleUtilities.getSharedPrefsString(mContext, ModuleMainActivity.IS_APP_UNLOCKED_TROUGH_PROMO_CODE, false);
	    
	    // The individual checks below only add flags. None of them can undo what unlockEverything
	    // already set.
	    if(isEvernoteEverythingPurchased(mContext) || isUnlockedWithPromoCode){
	    	unlockEverything();
	    }
	    
		if(isEvernoteNotebookPurchased(mContext)){
			unlockNotebooks();
		}
		if(isEvernoteSettingsPurchased(mContext)){
	    	unlockSettings();
	    }
		if(isEvernoteNotesPurchased(mContext)){
			unlockNotes();
		}
		
		// Billing is set up only for the "google" store type. In any other case mHelper stays
		// null, and the buy buttons and result handling skip IabHelper.
		if(ModuleSingleton.mStoreType.equals("google")){
			
			/* Initialize InAppPurchase*/
			initializeInAppPurchase();
			
		}
		return rootview;
	}
	
	
	/**
	 * Changes only the in-memory flag and the button label. Persisting the purchase is left to the
	 * caller, which is the purchase listener.
	 */
	private void unlockNotebooks(){
		purchaseNotebookBookmarkOwned = true;
		btnBuyAllNotebooks.setText("Bought");
	}

	private void unlockNotes(){
		purchaseNoteBookmarkOwned = true;
		btnBuyAllNotes.setText("Bought");
	}
	
	/**
	 * Besides setting the flag, this relabels the settings header and re-fetches notebook names.
	 * That way the " (unlock)" suffixes, which depend on purchaseSettingsOwned, are redrawn.
	 */
	private void unlockSettings(){
		purchaseSettingsOwned = true;
		btnUnlockSettings.setText("Bought");
		
		((TextView)btnUnlockSettings.getRootView().findViewById(R.id.txtViewSettings)).setText("SETTINGS");
		setLoginStatusTrue();
		
	}
	
	/**
	 * Reads the stored status with LOCKED as the default. It returns true only for UNLOCKED, so a
	 * missing key means not purchased.
	 */
	public static Boolean isEvernoteNotesPurchased(Context mContext){
		int isPurchased = ModuleUtilities.getSharedPrefsString(mContext, EVERNOTE_NOTES_STATUS, LOCKED);
		if(isPurchased == UNLOCKED){
			return true;
		} else {
			return false;
		}
    
	
	}
	
	/**
	 * Works like the notes check, using the everything key. onCreateView also relies on this
	 * check, together with the promo flag, to unlock every feature.
	 */
	public static Boolean isEvernoteEverythingPurchased(Context mContext){
		int isPurchased = ModuleUtilities.getSharedPrefsString(mContext, EVERNOTE_EVERYTHING_STATUS, LOCKED);
		if(isPurchased == UNLOCKED){
			return true;
		} else {
			return false;
		}
    
	
	}
	
	/**
	 * Checks only the notebooks key. Owning "everything" does not make this method return true.
	 */
	public static Boolean isEvernoteNotebookPurchased(Context mContext){
		int isPurchased = ModuleUtilities.getSharedPrefsString(mContext, EVERNOTE_NOTEBOOKS_STATUS, LOCKED);
		if(isPurchased == UNLOCKED){
			return true;
		} else {
			return false;
		}
    
	
	}
	
	/**
	 * Checks only the settings key, read with the same LOCKED default.
	 */
	public static Boolean isEvernoteSettingsPurchased(Context mContext){
		int isPurchased = ModuleUtilities.getSharedPrefsString(mContext, EVERNOTE_SETTINGS_STATUS, LOCKED);
		if(isPurchased == UNLOCKED){
			return true;
		} else {
			return false;
		}
    
	
	}
	
	
	
	/**
	 * Creates the helper and starts the asynchronous setup, but only when the device has an
	 * account of type "com.google". With no such account, mHelper exists without setup and no
	 * inventory query runs.
	 */
	private void initializeInAppPurchase() {
		mHelper = new IabHelper(mContext, mGooglePubkey);
		mHelper.enableDebugLogging(true);
		
		final AccountManager manager = AccountManager.get(mContext); 
		final Account[] accounts = manager.getAccountsByType("com.google");
		final int size = accounts.length;
		if(size >0){
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	            @Override
	            public void onIabSetupFinished(IabResult result) {
	                // If setup fails, nothing more happens: there is no inventory query, and
	                // stored purchase flags are not refreshed from the store.
	                if (!result.isSuccess()) {
	                    // Oh noes, there was a problem.
	                    return;
	                }
	                
	                try {
	                	   	
	                    	// The first argument asks for item details, and the empty list adds no
	                    	// SKUs beyond the owned ones. Results arrive in mGotInventoryListener.
	                    	List<String> moreSkus = new ArrayList<String>();
		    		  	  	mHelper.queryInventoryAsync(true, moreSkus, mGotInventoryListener);    	
	                	
	                	
						} catch (Exception e) {
							e.printStackTrace();
						}
	               
	            }
	        });
		}
	}
	
	
	
	
	/**
	 * Runs after the inventory query. If "everything" is owned, it is written to preferences so
	 * the next onCreateView unlocks it, and in-memory flags are not touched here. On success it
	 * then reads the activity's "ID" extra to decide whether to start a purchase straight away.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			
			if (inventory != null){
				
				// Consuming removes ownership from the store, so with dev set every item becomes
				// buyable again.
				if(dev){
					if (inventory.hasPurchase(SKU_EVERNOTE_EVERYTHING)) {
			            mHelper.consumeAsync(inventory.getPurchase(SKU_EVERNOTE_EVERYTHING), null);
			        }
					if (inventory.hasPurchase(SKU_EVERNOTE_NOTEBOOKS)) {
			            mHelper.consumeAsync(inventory.getPurchase(SKU_EVERNOTE_NOTEBOOKS), null);
			        }
					if (inventory.hasPurchase(SKU_EVERNOTE_NOTES)) {
			            mHelper.consumeAsync(inventory.getPurchase(SKU_EVERNOTE_NOTES), null);
			        }
					if (inventory.hasPurchase(SKU_EVERNOTE_SETTINGS)) {
			            mHelper.consumeAsync(inventory.getPurchase(SKU_EVERNOTE_SETTINGS), null);
			        }
				}
				
				
				 // Only the everything SKU is synced from the store here. The other SKUs are
				 // persisted only at the moment they are bought.
				 if (inventory.hasPurchase(SKU_EVERNOTE_EVERYTHING)) {
					 
					ModuleUtilities.writeToSharedPrefs(mContext, EVERNOTE_EVERYTHING_STATUS, UNLOCKED);
				 }
			}
			
			
			 // A null inventory still reaches this point, and the failure is reported through an
			 // alert dialog.
			 if (result.isFailure()) {
	                complain("IT failed" + result);
	            } else {
	            
			try {
			
    		Intent i = mActivity.getIntent();

            // When the intent has no extras, this line throws. The catch only prints the error, so
            // no purchase flow starts. An ID of 1 starts the "everything" purchase.
            int id = i.getExtras().getInt("ID");
            
            purchaseEvernote(id);
			} catch (Exception e) {
				e.printStackTrace();
			} 		
    	
            
	            }	
		}
	};
	
	// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            // On failure the method returns before anything is written to preferences or unlocked.
            if (result.isFailure()) {
            	int resultCode = result.getResponse();
            	// All three cases show nearly the same text. Only the default case appends the
            	// store's own message.
            	switch (resultCode) {
            	
            	
            	case -1008:
            		String tmpTransCancelled = "Sorry transaction was cancaled";
            		complain(tmpTransCancelled);
            		break;
            	
            	case -1005: 
            		String tmpUserCancelled = "Sorry transaction was canceled";
            		complain(tmpUserCancelled);
            		break;
            	default :
            		String tmpDefaultTransactionWasCancelled = "Sorry transaction was canceled";
            		complain(tmpDefaultTransactionWasCancelled + result.getMessage());
            		break;
            	
            	}

                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                
            	String tmpAuthentication = "Sorry transaction was canceled";
        		complain(tmpAuthentication);
                return;
            }
            
            // Each SKU is checked on its own. Buying "everything" writes only the everything key,
            // and unlockEverything then sets all in-memory flags.
            if (purchase.getSku().equals(SKU_EVERNOTE_EVERYTHING)) {
            	
            	
    			// The status is persisted before the UI is unlocked, so the unlock survives a
    			// restart even if a later step throws.
    			ModuleUtilities.writeToSharedPrefs(mContext, EVERNOTE_EVERYTHING_STATUS, UNLOCKED);
    			unlockEverything();
            	
            }
            
            if (purchase.getSku().equals(SKU_EVERNOTE_NOTEBOOKS)) {
            	
            	
    			ModuleUtilities.writeToSharedPrefs(mContext, EVERNOTE_NOTEBOOKS_STATUS, UNLOCKED);
    			unlockNotebooks();
            }
            
            
            if (purchase.getSku().equals(SKU_EVERNOTE_SETTINGS)) {
            	
            	
    			ModuleUtilities.writeToSharedPrefs(mContext, EVERNOTE_SETTINGS_STATUS, UNLOCKED);
    			unlockSettings();
            	
    		}
            
            if (purchase.getSku().equals(SKU_EVERNOTE_NOTES)) {
            	
            	
    			ModuleUtilities.writeToSharedPrefs(mContext, EVERNOTE_NOTES_STATUS, UNLOCKED);
    			unlockNotes();
            	
    		 }
            
            // The dialog confirms success only after every matching SKU has been handled.
            String tmpThankYou = "Content unlocked. Thank you for Supporting the development.!\n\n";
    		alert(tmpThankYou);
            onResume();
        }
	};
	
	/**
	 * Every purchase error is shown in a blocking dialog with a fixed prefix, rather than as a
	 * toast.
	 */
	void complain(String message) {
		
		String tmpErrorPurchasing = "Error purchasing,";
		alert(tmpErrorPurchasing + " " + message);
		
	
	}
	
	/**
	 * Only type 1, "everything", starts a purchase. Any other value does nothing.
	 */
	protected void purchaseEvernote(int type) {
		switch (type) {
		case 1:
			startGooglePlayStore(SKU_EVERNOTE_EVERYTHING);
			break;
		
		}
	}
	
	/**
	 * The purchase result comes back through onActivityResult under RC_REQUEST, and then in
	 * mPurchaseFinishedListener.
	 */
	public void startGooglePlayStore(String skuNumber){
		
		final AccountManager manager = AccountManager.get(mContext); 
        final Account[] accounts = manager.getAccountsByType("com.google");
        final int size = accounts.length;
        // Same account check as setup. Without a Google account the user gets a toast and no flow
        // starts.
        if(size >0){
            String payload = "";
           // The developer payload is empty. If billing was never set up (mHelper is null), the
           // click does nothing.
           if (mHelper != null) mHelper.launchPurchaseFlow(mActivity, skuNumber,
                    RC_REQUEST, mPurchaseFinishedListener, payload);
        } else {
            // No Google account found
        	Toast.makeText(mContext, "Please add Google play account", Toast.LENGTH_SHORT).show();
        	
        }
       
		
	}
	
	boolean verifyDeveloperPayload(Purchase purchase) {
        
        return true;
    }

    
    /**
     * Built on the activity, because an AlertDialog needs a window context. The neutral OK button
     * only closes the dialog.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
        bld.setMessage(message);
        
        String tmpOk = "OK";
		bld.setNeutralButton(tmpOk, null);
        
        bld.create().show();
    }
	

    /**
     * The application context is kept for long-lived objects such as Evernote and IabHelper. The
     * activity is kept for dialogs and for starting flows.
     */
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity.getApplicationContext();
	}



	/**
	 * If logOut throws, the catch skips setLoginStatusFalse, so the UI keeps showing the logged-in
	 * state.
	 */
	protected void logout() {
		
		
		try {
			evernote.getEvernoteSession().logOut(mContext);
			
			setLoginStatusFalse();
			
			
			
			
		} catch (InvalidAuthenticationException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Save the default note guid
	 * @param defaultNoteGuid
	 */
	private void saveDefaultNoteGuid(String defaultNoteGuid) {
		// commit() writes synchronously. The same file also holds the notebook guid, font size and
		// theme.
		SharedPreferences settings = mActivity.getSharedPreferences("noteContentPages", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(DEFAULT_NOTE_INDEX, defaultNoteGuid);
		editor.commit();
	}

	/**
	 * Returns null when nothing is saved, or after "unselected" stored null. onNoteListReceived
	 * then selects the trailing "unselected" entry.
	 */
	private String getDefaultNoteGuid() {
		return mActivity.getSharedPreferences("noteContentPages", Context.MODE_PRIVATE).getString(DEFAULT_NOTE_INDEX, null);
	}
	
	
	/**
	 * Save the default notebook guid
	 * @param defaultNotebookGuid
	 */
	private void saveDefaultNotebookGuid(String defaultNotebookGuid) {
		SharedPreferences settings = mActivity.getSharedPreferences("noteContentPages", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(DEFAULT_NOTEBOOK_INDEX, defaultNotebookGuid);
		editor.commit();
	}

	private String getDefaultNotebookGuid() {
		return mActivity.getSharedPreferences("noteContentPages", Context.MODE_PRIVATE).getString(DEFAULT_NOTEBOOK_INDEX, null);
	}


	/**
	 * Returns -1 when no font size has ever been saved.
	 */
	private int getFontSizeSelection() {
		return mActivity.getSharedPreferences("noteContentPages", Context.MODE_PRIVATE).getInt("sharedPreferencesFontSize", -1);
	}


	/**
	 * Save the font size selection
	 * @param fontSize
	 */
	private void saveFontSize(int fontSize) {
		SharedPreferences settings = mActivity.getSharedPreferences("noteContentPages", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("sharedPreferencesFontSize", fontSize);
		editor.commit();
	}
	
	private int getThemeDefaultSelection() {
		return mActivity.getSharedPreferences("noteContentPages", Context.MODE_PRIVATE).getInt("sharedPreferencesTheme", -1);
	}

		protected void saveTheme(int theme) {
			SharedPreferences settings = mActivity.getSharedPreferences("noteContentPages", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("sharedPreferencesTheme", theme);
			editor.commit();
	
	}



	/**
	 * removeAllCallbacks runs on the old instance before it is replaced, so results that arrive
	 * late for the logged-out session are not delivered here.
	 */
	private void setLoginStatusFalse() {
		
		evernote.removeAllCallbacks();
		evernote = new Evernote(mContext);
		txtViewLoginStatus.setText("Not logged in");
		btnLogin.setText("Log in");
		ArrayList<String> tempList = new ArrayList<String>();
		ArrayAdapter<String> adapter;
		// A single empty adapter is shared by both spinners, which empties and disables both until
		// the next login.
		adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, tempList);
		spinnerDefaultNotebook.setAdapter(adapter);
		spinnerDefaultNote.setAdapter(adapter);
		spinnerDefaultNotebook.setEnabled(false);
		spinnerDefaultNote.setEnabled(false);	
	}


	/**
	 * Only acts while a session exists. The notebook request it sends leads to
	 * onNotebookNamesReceived, which in turn fills the note list.
	 */
	private void setLoginStatusTrue() {
		if(!evernote.getEvernoteSession().isLoggedIn()) return;
		txtViewLoginStatus.setText("Logged in to Evernote");
		btnLogin.setText("Log out");
		evernote.getNotebookNames(this);
	}


	/**
	 * Authentication runs in its own activity. Its result comes back through onActivityResult with
	 * a request code other than RC_REQUEST.
	 */
	private void login() {
		if(!evernote.getEvernoteSession().isLoggedIn()){
			
			evernote.getEvernoteSession().authenticate(mActivity);
		} else {
			Toast.makeText(mContext, "Already logged in", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * IabHelper gets the first chance at the result. Results it does not claim, meaning those with
	 * any code other than RC_REQUEST, are treated as the outcome of login.
	 */
	@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if(mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)){

	            super.onActivityResult(requestCode, resultCode, data);
	        }
	        super.onActivityResult(requestCode, resultCode, data);
		        
	        Misc.log(this, "Request Code: " + Integer.toString(requestCode));
	        if (requestCode != RC_REQUEST) {
	
		        
		        // Broadcasts the login outcome under Notebooks.RECEIVE_CONFIRMATION, with the
		        // result code attached, for whatever listens for it. On RESULT_OK the notebooks
		        // are then loaded.
		        Intent intent = new Intent();
				intent.putExtra("result_code", resultCode);
				intent.setAction(Notebooks.RECEIVE_CONFIRMATION);
				mActivity.sendBroadcast(intent);
		        if(resultCode == Activity.RESULT_OK){   
		        	
		        	setLoginStatusTrue();
		    	}
	        }    		
	}

	
	/**
	 * One handler serves all four spinners, told apart by reference. The last branch treats any
	 * other source as the note spinner. A locked choice is undone by calling setSelection, which
	 * fires this handler again with the allowed position, and that call saves it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		if(parent == spinnerFontSize){
			if(!purchaseSettingsOwned){
				// For example, choosing font position 3 without the settings purchase resets the
				// spinner to 1 and shows a toast. The callback that follows then saves 1.
				if(position != DEFAULT_UNLOCKED_FONT_SIZE){
					spinnerFontSize.setSelection(DEFAULT_UNLOCKED_FONT_SIZE);
					Toast.makeText(mActivity, "Settings and bookmarks are locked in fremium version.", Toast.LENGTH_LONG).show();
				} else {
					saveFontSize(position);		
				}
			} else {
				 saveFontSize(position);		
			}
		} else if(parent == spinnerTheme){
			if(!purchaseSettingsOwned){
				if(position != DEFAULT_UNLOCKED_THEME){
					spinnerTheme.setSelection(DEFAULT_UNLOCKED_THEME);
					Toast.makeText(mActivity, "Settings and bookmarks are locked in fremium version.", Toast.LENGTH_LONG).show();
				} else {
					saveTheme(position);		
				}
			} else {
				 saveTheme(position);		
			}

		} else if(parent == spinnerDefaultNotebook) {

			// Spinner positions match the order of the notebook cache. If the cache is still null,
			// the selection is ignored.
			List<Notebook> tempList = evernote.getNotebooksCache();
			if(tempList != null){
				
				if(!purchaseNotebookBookmarkOwned){
					// With the limit of 1 and no notebook purchase, choosing position 2 resets the
					// spinner to 0. The next callback then saves notebook 0.
					if(position >= NUMBER_OF_NOTEBOOKS_UNLOCKED_BY_DEFAULT){
						spinnerDefaultNotebook.setSelection(0);
						Toast.makeText(mActivity, "Settings and bookmarks are locked in fremium version.", Toast.LENGTH_LONG).show();
					} else {
						//Save default notebook guid
						saveDefaultNotebookGuid(tempList.get(position).getGuid());
						// Loading a new note list disables the note spinner until
						// onNoteListReceived enables it again.
						evernote.getNoteList(tempList.get(position).getGuid(), this);
						spinnerDefaultNote.setEnabled(false);
					}
				} else {
					//Save default notebook guid
					saveDefaultNotebookGuid(tempList.get(position).getGuid());
					evernote.getNoteList(tempList.get(position).getGuid(), this);
					spinnerDefaultNote.setEnabled(false);
				}
			}
			
	    } else {
			//Note list
	    	
			if(noteList != null){
				// Positions at or past the note count stand for the trailing "unselected" entry.
				// For example, with 3 notes, position 3 saves null.
				if(position >= noteList.size()){
					//Unselected"
					saveDefaultNoteGuid(null);
				}else if(!purchaseNoteBookmarkOwned){
					if(position >= NUMBER_OF_NOTES_UNLOCKED_BY_DEFAULT){
						spinnerDefaultNote.setSelection(0);
						Toast.makeText(mActivity, "Settings and bookmarks are locked in fremium version.", Toast.LENGTH_LONG).show();
					} else {
						//Save default note guid
						saveDefaultNoteGuid(noteList.get(position).getGuid());
					}
				} else {
					//Save default note guid
					saveDefaultNoteGuid(noteList.get(position).getGuid());
				}
			}
		}

	}


	/**
	 * Copies the flags onto the button labels. The everything flag relabels the three purchase
	 * buttons but not the settings button.
	 */
	private void checkPurchaseStatus() {
		if(purchaseNotebookBookmarkOwned){
			btnBuyAllNotebooks.setText("Bought");
		}
		if(purchaseNoteBookmarkOwned){
			btnBuyAllNotes.setText("Bought");
		}
		if(purchaseEverythingOwned){
			btnBuyAllNotes.setText("Bought");
			btnBuyAllNotebooks.setText("Bought");
			btnUnlockEveryting.setText("Bought");
		}
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
	
	
	
	/**
	 * Receives the notebook names in cache order. A null list means the download failed, and the
	 * spinner then stays disabled.
	 */
	@Override
	public void onNotebookNamesReceived(ArrayList<String> result) {
		if(result == null) return; // the download failed: the spinner stays disabled
		if(!purchaseSettingsOwned){
			// Replacing each entry at the same index keeps the size unchanged, so the loop stays
			// correct. For example, ["A","B","C"] becomes ["A","B (unlock)","C (unlock)"].
			for(int i = 0 ; i<result.size(); i++){
				if(i>=1){
					String tempString = result.get(i);
					result.remove(i);
					tempString += " (unlock)";
					
					
					
					result.add(i, tempString);
				}
			}
		}
		// This keeps a reference to the very list given to the adapter, not a copy.
		defaultNotebookList = result;
		
		ArrayAdapter<String> adapter;
		adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, result);
		spinnerDefaultNotebook.setAdapter(adapter);

		// Looks up the saved guid in the cache so the saved notebook is selected again. That
		// selection fires onItemSelected, which loads its notes.
		List<Notebook> notebookList = evernote.getNotebooksCache();
		if(getDefaultNotebookGuid() != null){
			for(int i = 0 ; i<notebookList.size() ; i++){
				if(getDefaultNotebookGuid().compareTo(notebookList.get(i).getGuid()) == 0){
					spinnerDefaultNotebook.setSelection(i);
					break;
				}
			}
		}
		// The spinner is enabled only after its adapter and selection are in place.
		spinnerDefaultNotebook.setEnabled(true);
		
	}


	/**
	 * Builds the visible titles from the notes that were received. A null result means the
	 * download failed and leaves the spinner unchanged.
	 */
	@Override
	public void onNoteListReceived(NotesMetadataList data) {
		if(data == null) return; // the download failed
		ArrayList<String> tempListString = new ArrayList<String>();
		ArrayAdapter<String> adapter;
		noteList = data.getNotes();
		for(int i = 0; i < noteList.size() ; i++ ){
			
			String lock = "";
			// Like the notebook labels, entries after the first get " (unlock)" while
			// purchaseSettingsOwned is false.
			if(!purchaseSettingsOwned && i>=1){
				lock = " (unlock)";
			} 
			
			tempListString.add(noteList.get(i).getTitle() + lock);
		}
		
		// The extra final entry lets the user clear the default note. onItemSelected maps it to a
		// null guid.
		tempListString.add("unselected");
		
		defaultNoteList = tempListString;
		
		adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, tempListString);
		spinnerDefaultNote.setAdapter(adapter);
		
		
		// If the saved guid matches no note, for example because it belongs to another notebook,
		// the spinner keeps its initial position, 0.
		if(getDefaultNoteGuid() != null){
			for(int i = 0 ; i<noteList.size() ; i++){
				if(getDefaultNoteGuid().compareTo(noteList.get(i).getGuid()) == 0){
					spinnerDefaultNote.setSelection(i);
					break;
				}
			}
		} else {
			// With 2 notes the list has 3 entries, so index 2, "unselected", is chosen.
			spinnerDefaultNote.setSelection(tempListString.size()-1);
		}
		
		spinnerDefaultNote.setEnabled(true);
	}


	/**
	 * Each buy button starts the flow for its own SKU unless the matching flag already shows it as
	 * owned.
	 */
	@Override
	public void onClick(View v) {
		if(v == btnBuyAllNotebooks){
			if(!purchaseNotebookBookmarkOwned){
				startGooglePlayStore(SKU_EVERNOTE_NOTEBOOKS);
			} else {
				Toast.makeText(mActivity, "You've already unlocked content", Toast.LENGTH_LONG).show();
			}
		} else if(v == btnBuyAllNotes){
			if(!purchaseNoteBookmarkOwned){
				startGooglePlayStore(SKU_EVERNOTE_NOTES);
			} else {
				Toast.makeText(mActivity, "You've already unlocked content", Toast.LENGTH_LONG).show();
			}
		} else if(v == btnUnlockEveryting ){
			if(!purchaseEverythingOwned){
				startGooglePlayStore(SKU_EVERNOTE_EVERYTHING);
			} else {
				Toast.makeText(mActivity, "You've already unlocked content", Toast.LENGTH_LONG).show();
			}
		} else if( v == btnUnlockSettings){
			if(!purchaseSettingsOwned){
				startGooglePlayStore(SKU_EVERNOTE_SETTINGS);
			} else {
				Toast.makeText(mActivity, "You've already unlocked content", Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * Sets every flag and label, then re-fetches notebook names so the " (unlock)" markers
	 * disappear. Persisting the purchase is left to the caller.
	 */
	public void unlockEverything() {
		purchaseEverythingOwned = true;
		purchaseNotebookBookmarkOwned = true;
		purchaseNoteBookmarkOwned = true;
		purchaseSettingsOwned = true;
		
		btnUnlockEveryting.setText("Bought");
		btnBuyAllNotes.setText("Bought");
		btnBuyAllNotebooks.setText("Bought");
		btnUnlockSettings.setText("Bought");
		setLoginStatusTrue();
	}

}
