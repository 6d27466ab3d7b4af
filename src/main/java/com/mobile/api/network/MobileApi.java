package com.mobile.api.network;

import com.mobile.api.network.model.BannerInfo;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ResGetCategories;
import com.mobile.api.network.model.ResGetGoods;
import com.mobile.api.network.model.ResGetLikes;
import com.mobile.api.network.model.ShareInfo;
import com.vellazo.client.rpc.annotation.RpcMethodAnnotation;
import com.vellazo.client.rpc.annotation.RpcServiceAnnotation;

/**
 * The app's server API, one method per request action.
 */
@RpcServiceAnnotation(Domain = "mobile", UrlPath = "/api/mobile", ServiceName = "MobileApi")
public interface MobileApi {

    /**
     * Action 1: a page of goods for a screen type: 1006 home, 1001 a category (id) or tag (query),
     * 1003 a search (query), 1004 the subjects, 1007 the goods like share id.
     */
    @RpcMethodAnnotation(MethodName = "goods.list")
    ResGetGoods<BannerInfo, CategoryInfo, ShareInfo> getGoods(int type, long id, String query, int page);

    /** Action 2: the categories under a parent id. */
    @RpcMethodAnnotation(MethodName = "category.list")
    ResGetCategories getCategories(long parentId);

    /** Action 4: flag 1 likes the share, 0 unlikes it. */
    @RpcMethodAnnotation(MethodName = "share.like")
    ResGetLikes like(long shareId, int flag);

    /** Action 5: the user's favourites. */
    @RpcMethodAnnotation(MethodName = "user.favorites")
    ResGetLikes getFavorites();
}
