/*
 * Shows a promotional dialog whose title, texts, button labels and picture come from the dialog
 * entity held by the module singleton's data controller. onCreateView reads that entity, saves its
 * promo code to shared preferences and fills the inflated layout. When the entity's package name
 * equals the running app's own package, the remote texts and image are replaced by a random fact
 * and fixed labels. Both button clicks are forwarded to the listener registered on the singleton,
 * together with the entity's url and package name and the current dialog. The config field is set
 * in onCreateView and read again by the click handlers, so those depend on the view having been
 * built.
 */
package com.calderio.module.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderio.module.ModuleMainActivity;
import com.calderio.module.ModuleSingleton;
import com.calderio.module.R;
import com.calderio.module.data.DialogEntity;
import com.calderio.module.utils.ModuleUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Random;

public class ModuleDialogFragment extends DialogFragment {

	/**
	 * Set in onCreateView and read by both button methods for url and packagename; the button
	 * listeners are attached only when it was non-null.
	 */
	DialogEntity config;

    private Context mContext;

    // The system re-creates the dialog through this constructor.
    public ModuleDialogFragment()
    {
    }

    /**
     * The context given here is replaced in onCreate by the activity's application context, so it
     * only matters until onCreate runs.
     */
    public ModuleDialogFragment(Context ctx)
    {
        mContext = ctx;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken from the activity the dialog is in now, also when the system re-created it.
		mContext = getActivity().getApplicationContext();
		
		// A theme of 0 lets setStyle pick the default theme for STYLE_NORMAL.
		int style = STYLE_NORMAL, theme = 0;
		setStyle(style, theme);
	}

    /**
     * Rebuilds the same 16-entry list on every call and returns the entry at a random index from 0
     * to 15; the Random is seeded with the current time, so two calls in the same millisecond
     * return the same fact.
     */
    public String getUsefulFact()
    {
        ArrayList<String> usefulFacts = new ArrayList<String>();
        usefulFacts.add("Unless food is mixed with saliva you can't taste it.");
        usefulFacts.add("Lemons contain more sugar than strawberries.");
        usefulFacts.add("85 procent of plant life is found in the ocean.");
        usefulFacts.add("If you try to say the alphabet without moving your lips or tongue every letter will sound the same-");
        usefulFacts.add("The best time for a person to buy shoes is in the afternoon. This is because the foot tends to swell a bit around this time.");
        usefulFacts.add("A cat has 32 muscles in each ear");
        usefulFacts.add("The smallest bones in the human body are found in your ear.");
        usefulFacts.add("Cats spend 66% of their life asleep");
        usefulFacts.add("Money is the number one thing that couples argue about");
        usefulFacts.add("When lightning strikes it can reach up to 30,000 degrees celsiu.");
        usefulFacts.add("Each time you see a full moon you always see the same side");
        usefulFacts.add("There is no such thing as a naturally blue food");
        usefulFacts.add("Honey is the only natural food which never goes off");
        usefulFacts.add("Sound travels almost 5 times faster underwater than in air");
        usefulFacts.add("The fortune cookie was invented in San Francisco");
        usefulFacts.add("A giraffe can clean its ears with its 21 inch tongue");
        Random tmp = new Random(System.currentTimeMillis());
        int rndNumber = tmp.nextInt(usefulFacts.size());

        return usefulFacts.get(rndNumber);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fetched on every view creation, so a re-created dialog shows whatever entity the
		// controller holds at that moment.
		config = ModuleSingleton.getInstance().getDataController().getDialogEntity();

        // An empty string is saved when there is no entity or no code, overwriting any earlier
        // code; AlertInputDialog reports an empty stored code as unavailable.
        String tmpCode = "";
        if(config != null && config.promo_code != null)
        {
            tmpCode = config.promo_code;
        }

        ModuleUtilities.writeToSharedPrefs(mContext,ModuleMainActivity.PROMO_CODE, tmpCode);

        Boolean packageNameTheSame = false;
		View v = inflater.inflate(R.layout.dialog_layout, container, false);
		// Images are cached in memory and on disk, EXIF orientation is ignored, and bitmaps are
		// downsampled by powers of two to limit memory use.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

		View description = v.findViewById(R.id.dialogbox_description);
		TextView content_lower = (TextView) v.findViewById(R.id.dialogbox_descriptionLower);
		Button tmpLeftBtn = (Button) v.findViewById(R.id.btn_dialog_left);
		Button tmpRightBtn = (Button) v.findViewById(R.id.btn_dialog_right);
		ImageView img = (ImageView) v.findViewById(R.id.dialogbox_idpicture);
		
        // A match means the dialog would promote this same app; packageNameTheSame then suppresses
        // every remote text and image set below.
        String mPackageName = mContext.getApplicationContext().getPackageName();
        if(config != null && mPackageName.equals(config.packagename))
        {
            packageNameTheSame = true;
        }

		// The fact layout is applied only when the entity also has a title; with a matching
		// package and a null title, the layout keeps its default texts, because every later branch
		// is skipped too.
		if(config != null && config.title != null)
		{
            if(!packageNameTheSame) {

                getDialog().setTitle(config.title);
            }else
            {
                //Private Use Case - replace with usefull facts - do not display adds for current app
                getDialog().setTitle("Useful Did you know facts ");
                ((TextView) description).setText(getUsefulFact());
                content_lower.setText("\nInteresting ? :) Than please endorse the app on Google play. Thanks :)");
                tmpLeftBtn.setText("Endorse");
                tmpRightBtn.setText("Dismiss");
                img.setBackgroundResource(R.drawable.usefull_facts);
            }
		}

		if(config != null){
				
			if(config.content != null && !packageNameTheSame){
				((TextView)description).setText(config.content);
			}
				
			if(config.content_lower != null && !packageNameTheSame)	content_lower.setText(config.content_lower);
			
			if(config.leftbtn != null && !packageNameTheSame) tmpLeftBtn.setText(config.leftbtn);
			if(config.rigthbtn != null && !packageNameTheSame) tmpRightBtn.setText(config.rigthbtn);
			
			/** Setting the dialog picture */
			if(config.image != null && !packageNameTheSame){
				// Errors thrown by the loader call are caught and printed so the dialog still
				// opens.
				try {
                    ModuleSingleton.getInstance().getImageLoader().displayImage(config.image, img, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
                // With a matching package the picture view stays visible, keeping the fact
                // drawable when it was set; otherwise a missing image URL hides it.
                if(!packageNameTheSame)
                    img.setVisibility(View.GONE);
			}
			
			// The same view as tmpLeftBtn, looked up again.
			Button buttonLeft = (Button) v.findViewById(R.id.btn_dialog_left);
			buttonLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A click does nothing when no listener is registered on the singleton at the
					// moment of the click.
					if(ModuleSingleton.getInstance().getDialogListener() != null)
					onDialogLeftButton();
					
				}
			});
			
			Button buttonRight = (Button) v.findViewById(R.id.btn_dialog_right);
			buttonRight.setOnClickListener(new View.OnClickListener() {

                @Override
				public void onClick(View v) {
					if(ModuleSingleton.getInstance().getDialogListener() != null)
					onDialogRightButton();
				}
			});
			
		}
		
		return v;
	}

	/**
	 * The fragment does not dismiss the dialog itself; it hands the dialog to the listener along
	 * with the entity's url and package name.
	 */
	public void onDialogLeftButton() {
		ModuleSingleton.getInstance().getDialogListener().onDialogLeftButtonClicked(config.url, config.packagename, getDialog());
	}
    
	public void onDialogRightButton() {
		ModuleSingleton.getInstance().getDialogListener().onDialogRightButtonClicked(config.url, config.packagename, getDialog());
	}
}
