/*
 * Shows an HTML about text with clickable links, a banner that opens an accessories page in a
 * browser, and a label that logs an analytics click and opens a promo code dialog. The text
 * travels in the fragment arguments under "aboutText". That lets onAttach restore it after the
 * system re-creates the fragment through the empty constructor.
 */
package com.calderio.module.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderio.module.ModuleMainActivity;
import com.calderio.module.R;
import com.calderio.module.utils.AlertInputDialog;

public class AboutFragment extends Fragment {

	private String mAboutString;
	private Activity mActivity;

	// The system re-creates the fragment through this constructor; the text comes back from the
	// arguments the other constructor sets.
	public AboutFragment() {
		super();
	}

	public AboutFragment(String mAboutText) {
		super();
		this.mAboutString = mAboutText;
		setArguments(new Bundle());
		getArguments().putString("aboutText", mAboutText);
	}

	/**
	 * Needs the arguments bundle made by the text constructor; it updates both the field and the
	 * bundle so the new text survives re-creation.
	 */
	public void setString(String content) {
		mAboutString = content;
		getArguments().putString("aboutText", content);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mAboutString = getArguments().getString("aboutText");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Clears views left in the container by an earlier screen; inflate then uses the container
		// only for layout parameters, since attachToRoot is false.
		container.removeAllViews();
		View rootView = inflater.inflate(R.layout.about, container, false);

		TextView content = (TextView) rootView.findViewById(R.id.textView1);
		content.setText(Html.fromHtml(mAboutString));

		// Without this movement method, the links built by fromHtml are drawn but do not respond
		// to taps.
		content.setMovementMethod(LinkMovementMethod.getInstance());

		ImageView advertisement = (ImageView) rootView
				.findViewById(R.id.bottom_advertisement);
		advertisement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// open url
				String tmpWatchType = ModuleMainActivity.mWATCH_TYPE;

				// This URL is also the one chosen for "sony", so only "pebble" changes it.
				String url = "http://www.watchmodule.example/index.php/smartwatch/11-sony-smartwatch-2/28-accessories-for-sony-smartwatch";

				if (tmpWatchType.equals("pebble")) {
					url = "http://www.watchmodule.example/index.php/smartwatch/9-pebble-smartwatch/29-accessories-for-pebble-smartwatch";
				} else if (tmpWatchType.equals("sony")) {
					url = "http://www.watchmodule.example/index.php/smartwatch/11-sony-smartwatch-2/28-accessories-for-sony-smartwatch";
				}

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		
		TextView tmpPromoCode =(TextView) rootView.findViewById(R.id.txtEnterPromo);
		tmpPromoCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String promoCodeLabel = mActivity.getString(R.string.promocode);
				ModuleMainActivity.clickAnalytics(promoCodeLabel,promoCodeLabel, "fragment_promocode", mActivity);
				// The dialog uses mActivity from onAttach, so the fragment must be attached when
				// the label is tapped.
				new AlertInputDialog(mActivity, "enterCode");
				
			}
		});

		return rootView;
	}

}
