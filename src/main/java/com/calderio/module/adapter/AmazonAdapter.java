/*
 * Binds the data controller's current list of AmazonEntity items to list rows. Every count, item
 * and list lookup goes through ModuleSingleton to the controller, so the adapter keeps no copy and
 * shows whatever list AmazonFilter last published there. Rows are inflated from list_item, and
 * their child views are cached in a Holder stored as the row's tag. Each row is filled with title,
 * description, price, type and an image from the image loader. The constructor records itself in a
 * static field, which AmazonFilter.publishResults reads through getInstance to call
 * notifyDataSetChanged after each filter pass.
 */
package com.calderio.module.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calderio.module.ModuleSingleton;
import com.calderio.module.R;
import com.calderio.module.data.AmazonEntity;
import com.calderio.module.data.AmazonFilter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * This is the adapter used on the main screen (amazon items screen)
 */
public class AmazonAdapter extends BaseAdapter implements Filterable {

    private AmazonFilter amazonFilter;

    public static final class Holder {
        public TextView title, description, price,type;
        public ImageView image;

        public Holder(View v) {

            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            price = (TextView) v.findViewById(R.id.price);
            image = (ImageView) v.findViewById(R.id.list_image);
            type = (TextView) v.findViewById(R.id.type);
            v.setTag(this);
        }

        /**
         * Reuses the Holder from a recycled row's tag; for a fresh row the new Holder's
         * constructor stores itself as the tag, so each view's child lookups happen once.
         */
        public static Holder get(View v) {
            return v.getTag() instanceof Holder ? (Holder) v.getTag() : new Holder(v);
        }
    }

    private Context mContext;
    /**
     * Holds the most recently constructed adapter and stays null until a constructor runs, so
     * getInstance returns null before then.
     */
    private static AmazonAdapter mAmazonAdapter;

    private DisplayImageOptions options;
    Drawable loading;

    public AmazonAdapter(Context _context) {

        this.mContext = _context;
        // Images are cached in memory and on disk and decoded subsampled by powers of two to
        // reduce memory use per row.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        loading = mContext.getResources().getDrawable(R.drawable.sample1);
        mAmazonAdapter = this;

    }

    // reset all the information that the data manager is using to display the
    // items
    public void resetData() {
        // Only changes the controller's data and does not notify the list; refreshList or a filter
        // pass does that.
        ModuleSingleton.getInstance().getDataController().resetAmazonData();

    }

    @Override
    public int getCount() {

        // return the size of the item list, 0 if there is none
        ArrayList<AmazonEntity> tmpList = ModuleSingleton.getInstance().getDataController()
                .getAmazonItems();
        // A null controller list counts as zero rows.
        return tmpList != null ? ModuleSingleton.getInstance().getDataController().getAmazonItems()
                .size() : 0;

    }

    @Override
    public Object getItem(int position) {
        return ModuleSingleton.getInstance().getDataController().getAmazonItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever filtering or sorting
        // reorders the list.
        return position;
    }

    // return the array of AmazonEntity used for displaying.
    public ArrayList<AmazonEntity> getItems() {
        return ModuleSingleton.getInstance().getDataController().getAmazonItems();
    }

    // return the main instance of the adapter.
    public static AmazonAdapter getInstance() {
        return mAmazonAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        }

        AmazonEntity amazon = (AmazonEntity) getItem(position);

        Holder h = Holder.get(convertView);

        // Initialize the values
        h.title.setText(amazon.title);
        h.description.setText(amazon.description);

        String price = amazon.price;
        // An empty price, the entity's default when the feed omits it, shows "Not available"
        // without the dollar sign.
        if (price.length() == 0) {
            price = "Not available";
            h.price.setText("Price:" + price);
        } else {
            h.price.setText("Price:" + price + " $");
        }
        String type = amazon.type;
        // A null or empty type shows as "Other", the same value AmazonFilter's type filter assigns
        // to such items.
        if (type == null || type.length() == 0) {
            type = "Other";
            h.type.setText("Type:" + type);
        } else {
            h.type.setText("Type:" + type);
        }

        // get Img from loader

        try {
            // A failure while starting the image load is printed, and the row is still returned
            // with its text set.
            ModuleSingleton.getInstance().getImageLoader().displayImage(amazon.image, h.image, options);
        } catch (Exception error) {
            error.printStackTrace();
        }

        return convertView;
    }

    // Indicate the adapter there is new information.
    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so every filter call goes through one
        // AmazonFilter.
        if (amazonFilter == null)
            amazonFilter = new AmazonFilter();

        return amazonFilter;
    }

}
