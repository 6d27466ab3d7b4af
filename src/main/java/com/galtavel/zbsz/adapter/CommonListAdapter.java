/*
 * Abstract base list adapter that only keeps the context passed to its constructor for subclasses.
 */
package com.galtavel.zbsz.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class CommonListAdapter extends BaseAdapter{
    Context mContext;

    public CommonListAdapter(Context context) {
        mContext = context;
    }
	
	
}
