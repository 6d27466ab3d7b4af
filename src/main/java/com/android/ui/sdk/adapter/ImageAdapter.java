/*
 * A BaseAdapter over a List<T>: getView reuses rows and lets subclasses build rows in newView and
 * fill them in setViewContent. Images go through SwitchImageLoader, which uses the shared cache
 * options by default. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged to refresh.
 */
package com.android.ui.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.ui.sdk.common.SwitchImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are made by newView and filled by setViewContent.
 */
public abstract class ImageAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Starts as an empty list so getCount is 0 before any setDataSource.
     */
    protected List<T> mDataSource = new ArrayList<T>();

    protected ImageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Called only when the list has no recycled row to offer.
     */
    public abstract View newView(ViewGroup parent, int position);

    /**
     * Must set every field it shows, because a recycled row still holds the content of its
     * previous position.
     */
    public abstract void setViewContent(View view, int position);

    /** Shows the list given, kept by reference. */
    public void setDataSource(List<T> dataSource) {
        mDataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row if there is one and builds a new row only otherwise.
        View view = convertView == null ? newView(parent, position) : convertView;
        setViewContent(view, position);
        return view;
    }

    protected void displayImage(String uri, ImageView imageView) {
        SwitchImageLoader.getInstance().displayImage(uri, imageView);
    }

    protected void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        SwitchImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
