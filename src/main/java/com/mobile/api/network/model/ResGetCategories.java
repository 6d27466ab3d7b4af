/*
 * The category.list answer: the categories or brands under the requested parent, in catList.
 */
package com.mobile.api.network.model;

import java.io.Serializable;
import java.util.List;

public class ResGetCategories implements Serializable {
    public List<CategoryInfo> catList;

    public List<CategoryInfo> getCatList() {
        return catList;
    }
}
