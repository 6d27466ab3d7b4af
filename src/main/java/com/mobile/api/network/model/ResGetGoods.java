/*
 * Generic over the banner, category and item types; the goods list fills them with BannerInfo,
 * CategoryInfo and ShareInfo.
 */
package com.mobile.api.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of goods, with the banners, categories and subjects that go above them.
 */
public class ResGetGoods<B, C, T> implements Serializable {
    public List<B> bannerList;
    public List<C> catList;
    /**
     * Subjects share the item type with the goods, so WaterFallFragment hands them to its subject
     * view as ShareInfo.
     */
    public List<T> subjectList;
    public List<T> shareList;
    public boolean has_more;

    public List<B> getBannerList() {
        return bannerList;
    }

    public List<C> getCatList() {
        return catList;
    }

    public List<T> getSubjectList() {
        return subjectList;
    }

    public List<T> getShareList() {
        return shareList;
    }

    public boolean isHas_more() {
        return has_more;
    }
}
