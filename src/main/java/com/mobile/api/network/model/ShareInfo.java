/*
 * Plain serializable holder for one shared entry, with public fields filled elsewhere and read
 * back through same-named getters. Being Serializable lets it travel as an Intent extra; the
 * detail-screen tests pass it under "share_info".
 */
package com.mobile.api.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * A shared item: a goods item, or a subject (is_strategy 1) with its own page.
 */
public class ShareInfo implements Serializable {
    /**
     * The id that like requests and the session's favourites use; the tests like and unlike entry
     * 1004 by this value.
     */
    public long share_id;
    public String name;
    public String icon;
    public String detail_logo;
    public String detail_logo2;
    public String desc;
    public float price;
    public float original_price;
    public String source;
    public String source_title;
    /**
     * An int flag, not a boolean; the detail tests show that a value of 2 leaves the free-shipping
     * word out of the share text.
     */
    public int is_free_shipping;
    public int like;
    public String url;
    public int is_strategy;
    public List<String> tags;

    public long getShare_id() {
        return share_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDetail_logo() {
        return detail_logo;
    }

    public String getDetail_logo2() {
        return detail_logo2;
    }

    public String getDesc() {
        return desc;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public String getSource() {
        return source;
    }

    public String getSource_title() {
        return source_title;
    }

    public int getIs_free_shipping() {
        return is_free_shipping;
    }

    public int getLike() {
        return like;
    }

    public String getUrl() {
        return url;
    }

    public int getIs_strategy() {
        return is_strategy;
    }

    public List<String> getTags() {
        return tags;
    }
}
