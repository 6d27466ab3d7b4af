/*
 * A plain serializable banner record read through its getters. Which of url, share, category and
 * tag is filled depends on type, and nothing here checks that they agree.
 */
package com.mobile.api.network.model;

import java.io.Serializable;

/**
 * A banner: type 1 opens a category or tag, 2 a web page, 8 a share (a subject when it is a
 * strategy).
 */
public class BannerInfo implements Serializable {
    public int type;
    public String name;
    public String logo2;
    public String url;
    public ShareInfo share;
    public CategoryInfo category;
    public String tag;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getUrl() {
        return url;
    }

    public ShareInfo getShare() {
        return share;
    }

    public CategoryInfo getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }
}
