/*
 * Answers both user.favorites and share.like, each filling its own field; after a like,
 * GoodsListFragment reads only share.
 */
package com.mobile.api.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's favourites; after a like or unlike, share is the item with its new like count.
 */
public class ResGetLikes implements Serializable {
    public List<ShareInfo> shareList;
    public ShareInfo share;

    public List<ShareInfo> getShareList() {
        return shareList;
    }

    public ShareInfo getShare() {
        return share;
    }
}
