/*
 * Inflates its title, description and dot from view_strip_card into itself, and offers setters for
 * the two texts and for showing the dot.
 */
package com.king.weather.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.weather.R;

/**
 * A settings card: a title, a description on the right and a dot that marks something new.
 */
public class StripCardView extends LinearLayout {
    TextView mTitle;
    TextView mDescribe;
    View mDot;

    public StripCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the inflated views inside this layout, so the findViewById
        // calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.view_strip_card, this, true);
        mTitle = findViewById(R.id.strip_title);
        mDescribe = findViewById(R.id.strip_describe);
        mDot = findViewById(R.id.strip_dot);
        // The title may be given in the layout as android:text.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // getText returns null when the attribute is absent, which leaves the title empty. recycle
        // returns the array and must come after reading it.
        mTitle.setText(array.getText(0));
        array.recycle();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDescribe(String describe) {
        mDescribe.setText(describe);
    }

    /**
     * Only shows the dot; nothing in this class hides it again.
     */
    public void setDotVisible() {
        mDot.setVisibility(VISIBLE);
    }
}
