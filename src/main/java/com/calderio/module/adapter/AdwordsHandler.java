package com.calderio.module.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calderio.module.R;
import com.calderio.module.data.AdwordItem;
import com.calderio.module.gui.AdwordsView;

import java.util.ArrayList;
import java.util.Random;

/**
 * This adapter is an animator, it uses a Handler to rotate the custom adwords
 * shown in the AdwordsView with fade in and out animations.
 */
public class AdwordsHandler implements Animation.AnimationListener {

	// The handler is used for a timer.
	Handler mHandler = new Handler();
	// The brief fade in and out animations of the adword view.
	Animation animFadein;
	Animation animFadeOut;
	// The amount of time to wait (in milliseconds) between ad refreshes.
	private int mAdTime = 10000;
	// Indicates whether the handler continues running.
	private boolean continueToRun = true;
	// Indicates when the last time an ad was shown
	long mLastTimeServedAd = 0;
	// The view showing the current adword.
	AdwordsView mAdwordView;

	// List of the adwords shown in this watch
	ArrayList<AdwordItem> mAdwordsList = new ArrayList<AdwordItem>();
	public Random mRandom; // used to generate random index
	public Activity mActivity;
	public Context mContext;
	AdwordItem mCurrentItem;
	// Type of watch, e.g. "pebble"
	String mWATCH_TYPE = "";

	// Constructor with specified time of transitions
	public AdwordsHandler(Context context, int milliseconds,
			ArrayList<AdwordItem> adwords) {
		// The context must be an Activity that implements View.OnClickListener and whose layout
		// holds R.id.adwordsView, or the casts in initializeComponents throw.
		initializeComponents(context);
		mAdTime = milliseconds;
		mHandler.postDelayed(mShuffleAds, mAdTime);

		// The caller's list is used as given, not copied. It is assigned before the first run
		// fires, mAdTime later. This constructor picks no item, so getCurrentItem returns null
		// until the first fade-in.
		mAdwordsList = adwords;

	}

	// Constructor with default time of transitions
	public AdwordsHandler(Context context, String watchType) {
		initializeComponents(context);
		mHandler.postDelayed(mShuffleAds, mAdTime);
		mWATCH_TYPE = watchType;
		// fill the list with the default ads for this watch type

		setDefaultAds();

	}

	// predefined ads for the current watch type
	public void setDefaultAds() {
		// Only an exact "pebble" gets this set; any other type, including the empty default, gets
		// the second set.
		if (mWATCH_TYPE.equals("pebble")) {
			mAdwordsList
					.add(new AdwordItem(
							0,
							"Carefully selected accessories for your Smartwatch",
							R.drawable.carefully));
			mAdwordsList.add(new AdwordItem(1,
					"Give your Pebble smartwatch a new feel", R.drawable.dress));
			mAdwordsList.add(new AdwordItem(2,
					"Need a spare charging cable for your Pebble?",
					R.drawable.charging));
			mAdwordsList.add(new AdwordItem(3,
					"Want a fancier strap for your Pebble? ",
					R.drawable.fancier));
			mAdwordsList.add(new AdwordItem(4,
					"Protect your Pebble smartwatch,", R.drawable.protect));
			mAdwordsList.add(new AdwordItem(5,
					"Want to see Smartwatches of other companies?",
					R.drawable.other));
		} else {

			mAdwordsList
					.add(new AdwordItem(0, "Carefully selected accessories for your Smartwatch", R.drawable.carefully));

			mAdwordsList
					.add(new AdwordItem(1, "Give your Sony Smartwatch a new feel",
							R.drawable.dress));
			mAdwordsList.add(new AdwordItem(2,
					"Need a spare charging cable for your Smartwatch?",
					R.drawable.charging));
			mAdwordsList.add(new AdwordItem(3,
					"Want a fancier strap for your Sony Smartwatch? ",
					R.drawable.fancier));
			mAdwordsList.add(new AdwordItem(4,
					"Protect your Sony Smartwatch smartwatch,",
					R.drawable.protect));
			mAdwordsList.add(new AdwordItem(5,
					"Want to see Smartwatches of other companies?",
					R.drawable.other));

		}

		// Picks a first item and shows it, so getCurrentItem is non-null right after this
		// constructor and a tap on the banner opens the shop for the ad it shows.
		pickRandomItem();
		mAdwordView.setAdwordItem(mCurrentItem);

	}

	// initialize all the components
	public void initializeComponents(Context context) {
		mContext = context;
		mActivity = (Activity) mContext;

		// Seeded with the clock, so each run gives a different ad order.
		mRandom = new Random(System.currentTimeMillis());
		// Gets the animations fading in and out.
		animFadein = AnimationUtils.loadAnimation(context, R.anim.fadein);
		animFadein.setAnimationListener(this);
		animFadeOut = AnimationUtils.loadAnimation(context, R.anim.fadeout);
		animFadeOut.setAnimationListener(this);

		mAdwordView = (AdwordsView) mActivity.findViewById(R.id.adwordsView);
		mAdwordView.setOnClickListener((View.OnClickListener) context);

	}

	private final Runnable mShuffleAds = new Runnable() {
		public void run() {

			long currentTime = System.currentTimeMillis();
			// Runs only while continueToRun is set and the last ad is older than half a period
			// (over 5000 ms at the default 10000). Otherwise nothing is reposted and this chain
			// ends.
			if (continueToRun && currentTime - mLastTimeServedAd > mAdTime / 2) {
				switchAd();
				// Each run posts the next one, so the rotation keeps going only through this line.
				mHandler.postDelayed(mShuffleAds, mAdTime);
			}
		}

		private void switchAd() {
			// Only the fade-out starts here. Its end starts the fade-in, and the start of the
			// fade-in swaps the ad.
			mAdwordView.startAnimation(animFadeOut);
		}
	};

	@Override
	public void onAnimationEnd(Animation animation) {
		// In this case we know the current animation has at this instance
		// finished gracefully.
		if (animation == animFadeOut && continueToRun) {
			mAdwordView.startAnimation(animFadein);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do nothing..No staring over is supported!
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// In this case we want to set the new ad to the view.
		if (animation == animFadein) {

			// The new ad is set as the fade-in begins, while the view is still faded out.
			pickRandomItem();
			mAdwordView.setAdwordItem(mCurrentItem);
			// This timestamp feeds the half-period check in mShuffleAds.
			mLastTimeServedAd = System.currentTimeMillis();

		}
	}

	public void pickRandomItem() {
		// MIN_VALUE marks "no previous item", so the first pick may be any index.
		int lastCurrentID = Integer.MIN_VALUE;
		int randomIndex = 0;

		if (mCurrentItem != null) {
			lastCurrentID = mCurrentItem.getId();
		}

		// pick a random index different from the id of the last shown item
		int listSize = mAdwordsList.size();
		// nextInt throws IllegalArgumentException on an empty list. Ids are compared with list
		// indices, which match for the default ads 0 to 5. A single ad is picked again.
		if (lastCurrentID < 0) {
			randomIndex = mRandom.nextInt(listSize);

		} else {

			randomIndex = mRandom.nextInt(listSize);
			while (listSize > 1 && randomIndex == lastCurrentID) {
				randomIndex = mRandom.nextInt(listSize);
			}
		}

		mCurrentItem = mAdwordsList.get(randomIndex);

	}

	// return the current AdwordItem shown
	public AdwordItem getCurrentItem() {
		return mCurrentItem;
	}

	public void hide() {
		continueToRun = false;
		mAdwordView.setVisibility(View.GONE);
	}

	public void show() {
		// Posts a new run only when coming back from hide(), in place of a run still pending.
		if (!(continueToRun)) {
			continueToRun = true;
			mHandler.removeCallbacks(mShuffleAds);
			mHandler.postDelayed(mShuffleAds, mAdTime);
			mAdwordView.setVisibility(View.VISIBLE);
		}
	}

}
