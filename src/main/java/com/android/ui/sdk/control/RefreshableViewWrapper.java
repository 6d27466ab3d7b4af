/*
 * Puts a list-like view inside a FrameLayout that fills it, then calls the subclass hooks to set
 * up the view and add its header and footer. The hooks run from this constructor, that is, before
 * any subclass field initialisers or constructor body, so they must not depend on subclass state.
 */
package com.android.ui.sdk.control;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a list-like view and hands the header, footer and selection to the subclass's hooks.
 */
public abstract class RefreshableViewWrapper<T extends View> extends FrameLayout {
    protected final T mView;

    public RefreshableViewWrapper(Context context, T view) {
        this(context, view, false, false);
    }

    /** With addHeader or addFooter, an empty view is handed to the hook as that part. */
    public RefreshableViewWrapper(Context context, T view, boolean addHeader, boolean addFooter) {
        super(context);
        mView = view;
        // The wrapped view fills the whole frame.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // initView runs before the header and footer hooks, so setup is in place when they are
        // added.
        initView(view);
        if (addHeader) {
            // A bare View of no size serves as a placeholder header.
            addHeader(view, new View(context));
        }
        if (addFooter) {
            addFooter(view, new View(context));
        }
    }

    public RefreshableViewWrapper(Context context, T view, View header) {
        this(context, view, false, false);
        // The given header is added after initView, since the delegated constructor has already
        // run it.
        addHeader(view, header);
    }

    protected abstract void initView(T view);

    protected abstract void addHeader(T view, View header);

    protected abstract void addFooter(T view, View footer);

    protected abstract void setSelection(T view, int position);
}
