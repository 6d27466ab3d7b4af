/*
 * Holds a list of T: read it, replace it, clear it or take a copy.
 */
package com.android.ui.sdk.view;

import java.util.List;

public interface IDataSource<T> {
    void clear();

    List<T> getDataSource();

    void setDataSource(List<T> list);

    List<T> cloneDataSource();
}
