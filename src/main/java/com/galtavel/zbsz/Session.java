/*
 * A process-wide singleton holding the user's favourites as an Observable.
 * OnFavoriteSynchronizationComplete replaces the list with the server's copy and notifies
 * observers once for each favourite that disappeared. close drops the observers, the list and the
 * instance, so the next get starts a fresh session.
 */
package com.galtavel.zbsz;

import android.content.Context;

import com.android.ui.sdk.common.ObserverInfo;
import com.mobile.api.network.model.ShareInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The user's state for this process: the favourites as the server last gave them.
 */
public class Session extends Observable {
    private static Session sInstance;
    private final ArrayList<ShareInfo> mFavoriteList = new ArrayList<ShareInfo>();

    /**
     * The context is not used; one instance is shared until close.
     */
    public static synchronized Session get(Context context) {
        if (sInstance == null) {
            sInstance = new Session();
        }
        return sInstance;
    }

    public List<ShareInfo> getFavoriteList() {
        // Returns the live list, not a copy.
        return mFavoriteList;
    }

    public boolean isFavorite(long shareId) {
        return indexOf(mFavoriteList, shareId) >= 0;
    }

    /** Takes the favourites the server holds; observers hear of each one that is gone (code 2). */
    public void OnFavoriteSynchronizationComplete(List<ShareInfo> list) {
        // The old list is copied first, because the next lines clear the list in place.
        List<ShareInfo> old = new ArrayList<ShareInfo>(mFavoriteList);
        mFavoriteList.clear();
        if (list != null) {
            mFavoriteList.addAll(list);
        }
        for (ShareInfo info : old) {
            // For example, old ids [1, 2, 3] and new ids [2, 3, 4] send one notification, for 1;
            // the addition of 4 is not announced.
            if (indexOf(mFavoriteList, info.getShare_id()) < 0) {
                // Observable clears its changed flag after each notify, so it has to be set again
                // before every notification.
                setChanged();
                notifyObservers(new ObserverInfo(2, info));
            }
        }
    }

    public void close() {
        deleteObservers();
        mFavoriteList.clear();
        // Locks on the class, the same lock as the synchronized get, so clearing sInstance does
        // not race with get.
        synchronized (Session.class) {
            sInstance = null;
        }
    }

    /**
     * A linear search by share id; returns -1 when the id is absent.
     */
    private static int indexOf(List<ShareInfo> list, long shareId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getShare_id() == shareId) {
                return i;
            }
        }
        return -1;
    }
}
