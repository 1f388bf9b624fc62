/*
 * Compound view that inflates an image-and-text layout into itself and shows a title and a
 * drawable, first from XML attributes and later from an AdwordItem. setContent is the one place
 * that pushes the current title and resource id into the child views.
 */
package com.calderio.module.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calderio.module.R;
import com.calderio.module.data.AdwordItem;

public class AdwordsView extends LinearLayout {
    String titleText;

    /**
     * Overwritten in the constructor with 0 when the XML attribute is missing; setContent treats
     * any value that is not positive as no image.
     */
    int imgResource = Integer.MIN_VALUE;
    AdwordItem item;

    TextView adTextView;
    ImageView adImageView;

    public AdwordsView(Context context) {
        this(context, null);
    }

    public AdwordsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.option,
                0, 0
        );

        titleText = a.getString(R.styleable.option_adText);
        imgResource = a.getResourceId(R.styleable.option_adImage, 0);


        // Both values are read before recycle, since the TypedArray must not be used afterwards.
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.adword_component, this);

        adTextView = (TextView) findViewById(R.id.adTextView);
        adImageView = (ImageView) findViewById(R.id.adImageView);

        setContent();


    }

    public void setContent()
    {
        if (titleText != null)
            adTextView.setText(titleText);

        // Only positive ids are applied, so an id of 0 leaves whatever image is already shown.
        if (imgResource > 0)
            adImageView.setImageResource(imgResource);

    }

    public void setAdwordItem(AdwordItem item)
    {
        this.item = item;
        // item must not be null. A null title or a non-positive image id from it leaves the text
        // or image that was shown before.
        titleText = item.getTitle();
        imgResource = item.getImageResource();
        setContent();

    }

    public AdwordItem getAdwordItem()
    {
        return item;
    }
}
