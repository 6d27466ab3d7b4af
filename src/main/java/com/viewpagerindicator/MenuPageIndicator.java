/*
 * Once the base class rebuilds its tabs, moves each tab's left drawable to the top, so tabs built
 * anew always get the icon-above-title layout.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's bottom menu: a TabPageIndicator whose tabs show their icon above their title.
 */
public class MenuPageIndicator extends TabPageIndicator {

    public MenuPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Takes child 0 to be the tab layout the base class builds, and every child of it to be a
        // TextView.
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // Index 0 is the left drawable. A tab with no icon yields null and ends up with no
            // drawable at all.
            Drawable icon = tab.getCompoundDrawables()[0];
            // Sizes the icon from its own dimensions and clears the left, right and bottom slots.
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }
}
