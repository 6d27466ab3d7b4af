/*
 * Pairs an item with a header id and header text, so items with the same id can be grouped under
 * one header.
 */
package com.android.ui.sdk.adapter.model;

/**
 * An item with the id and title of the group header it shows under.
 */
public class StickyInfo<T> {
    /**
     * Items that share an id share one header.
     */
    private final long id;
    private final CharSequence header;
    private final T share;

    public StickyInfo(long id, CharSequence header, T share) {
        this.id = id;
        this.header = header;
        this.share = share;
    }

    public long getId() {
        return id;
    }

    public CharSequence getHeader() {
        return header;
    }

    public T getShare() {
        return share;
    }
}
