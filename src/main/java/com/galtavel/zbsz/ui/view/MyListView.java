/*
 * Wraps a ListView as a RefreshableViewWrapper and adds only header insertion. initView, addFooter
 * and setSelection have empty bodies, so footers and selection requests passed to these hooks have
 * no effect.
 */
package com.galtavel.zbsz.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.android.ui.sdk.control.RefreshableViewWrapper;

public class MyListView extends RefreshableViewWrapper<ListView> {
    public MyListView(Context context, ListView view) {
        super(context, view);
    }

    public MyListView(Context context, ListView view, boolean addHeader, boolean addFooter) {
        super(context, view, addHeader, addFooter);
    }

    public MyListView(Context context, ListView view, View headerView) {
        super(context, view, headerView);
    }

    @Override
    protected void initView(ListView view) {

    }

    @Override
    protected void addHeader(ListView listView, View header) {
        if(listView!=null&&header!=null){
            // Skips a null list or header. The header is added with null data and marked not
            // selectable, so it cannot be chosen as a list item.
            listView.addHeaderView(header, null, false);
        }
    }

    @Override
    protected void addFooter(ListView listView, View footer) {

    }

    @Override
    protected void setSelection(ListView listView, int position) {

    }
}
