// Stand-in for the app's server: serves MobileApi over the RPC protocol on loopback, computing every
// answer from shop-data.txt and what it was sent; favourites and like counts live in memory.
package com.galtavel.zbsz.server;

import com.mobile.api.network.MobileApi;
import com.mobile.api.network.model.BannerInfo;
import com.mobile.api.network.model.CategoryInfo;
import com.mobile.api.network.model.ResGetCategories;
import com.mobile.api.network.model.ResGetGoods;
import com.mobile.api.network.model.ResGetLikes;
import com.mobile.api.network.model.ShareInfo;
import com.vellazo.client.rpc.RpcException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers MobileApi calls from shop-data.txt, read once in the constructor: pipe-split lines
 * tagged C give categories and their parent ids, G give shares and their category ids, B give
 * banners. getGoods filters shares by type (1001 category, or tag when query is set; 1003 text;
 * 1004 strategy items; 1007 shares sharing a category with share id; else non-strategy), then
 * returns items (page-1)*10 up to page*10. Type 1006 also adds banners, the children of category
 * 100 and the strategy items. like changes the in-memory favourites, moving the like count only
 * when the set changed.
 */
public class ShopServer implements MobileApi {
    static final int PAGE_SIZE = 10;

    final Map<Long, String[]> categories = new LinkedHashMap<Long, String[]>();
    final Map<Long, List<Long>> parents = new LinkedHashMap<Long, List<Long>>();
    final Map<Long, ShareInfo> shares = new LinkedHashMap<Long, ShareInfo>();
    final Map<Long, List<Long>> shareCategories = new LinkedHashMap<Long, List<Long>>();
    final List<BannerInfo> banners = new ArrayList<BannerInfo>();
    final Set<Long> favorites = new LinkedHashSet<Long>();

    /** Serves on 127.0.0.1 at the port given (default 18620, the app's server_url) until killed. */
    public static void main(String[] args) throws IOException {
        int port = new RpcEndpoint(MobileApi.class, new ShopServer()).start(args.length > 0 ? Integer.parseInt(args[0]) : 18620);
        System.out.println("ShopServer on 127.0.0.1:" + port);
    }

    public ShopServer() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                ShopServer.class.getResourceAsStream("shop-data.txt"), "UTF-8"));
        for (String line; (line = in.readLine()) != null;) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("C")) {
                categories.put(Long.parseLong(f[1]), f);
                parents.put(Long.parseLong(f[1]), ids(f[2]));
            } else if (f[0].equals("G")) {
                ShareInfo s = new ShareInfo();
                s.share_id = Long.parseLong(f[1]);
                s.name = f[3];
                s.price = Float.parseFloat(f[4]);
                s.original_price = Float.parseFloat(f[5]);
                s.source = f[6];
                s.source_title = f[7];
                s.is_free_shipping = Integer.parseInt(f[8]);
                s.like = Integer.parseInt(f[9]);
                s.tags = new ArrayList<String>(Arrays.asList(f[10].split(",")));
                s.desc = f[11];
                s.url = f[12];
                s.is_strategy = Integer.parseInt(f[13]);
                shares.put(s.share_id, s);
                shareCategories.put(s.share_id, ids(f[2]));
            } else if (f[0].equals("B")) {
                BannerInfo b = new BannerInfo();
                b.type = Integer.parseInt(f[1]);
                b.name = f[2];
                b.url = f[3];
                b.category = f[4].isEmpty() ? null : category(categories.get(Long.parseLong(f[4])), false);
                b.tag = f[5].isEmpty() ? null : f[5];
                b.share = f[6].isEmpty() ? null : shares.get(Long.parseLong(f[6]));
                banners.add(b);
            }
        }
        in.close();
    }

    private static List<Long> ids(String field) {
        List<Long> ids = new ArrayList<Long>();
        for (String id : field.split(",")) {
            if (!id.isEmpty()) {
                ids.add(Long.parseLong(id));
            }
        }
        return ids;
    }

    private CategoryInfo category(String[] f, boolean withSubs) {
        CategoryInfo c = new CategoryInfo();
        c.id = Long.parseLong(f[1]);
        c.name = f[3];
        c.type = Integer.parseInt(f[4]);
        c.url = f[5];
        c.subList = withSubs ? children(c.id, false) : null;
        return c;
    }

    private List<CategoryInfo> children(long parentId, boolean withSubs) {
        List<CategoryInfo> list = new ArrayList<CategoryInfo>();
        for (Map.Entry<Long, String[]> c : categories.entrySet()) {
            if (parents.get(c.getKey()).contains(parentId)) {
                list.add(category(c.getValue(), withSubs));
            }
        }
        return list;
    }

    private boolean matches(ShareInfo s, int type, long id, String query) {
        switch (type) {
        case 1001:
            return s.is_strategy == 0 && (query.isEmpty() ? shareCategories.get(s.share_id).contains(id) : s.tags.contains(query));
        case 1003:
            return s.is_strategy == 0 && (s.name.contains(query) || s.desc.contains(query) || s.tags.contains(query));
        case 1004:
            return s.is_strategy == 1;
        case 1007:
            List<Long> cats = new ArrayList<Long>(shareCategories.get(s.share_id));
            cats.retainAll(shareCategories.get(id));
            return s.share_id != id && !cats.isEmpty();
        default:
            return s.is_strategy == 0;
        }
    }

    @Override
    public synchronized ResGetGoods<BannerInfo, CategoryInfo, ShareInfo> getGoods(int type, long id, String query, int page) {
        if (type == 1007 && !shares.containsKey(id)) {
            throw new RpcException(404, "no such share: " + id);
        }
        List<ShareInfo> found = new ArrayList<ShareInfo>();
        for (ShareInfo s : shares.values()) {
            if (matches(s, type, id, query)) {
                found.add(s);
            }
        }
        ResGetGoods<BannerInfo, CategoryInfo, ShareInfo> res = new ResGetGoods<BannerInfo, CategoryInfo, ShareInfo>();
        int from = Math.min((page - 1) * PAGE_SIZE, found.size());
        res.shareList = new ArrayList<ShareInfo>(found.subList(from, Math.min(from + PAGE_SIZE, found.size())));
        res.has_more = from + PAGE_SIZE < found.size();
        if (type == 1006) {
            res.bannerList = banners;
            res.catList = children(100, false);
            res.subjectList = new ArrayList<ShareInfo>();
            for (ShareInfo s : shares.values()) {
                if (s.is_strategy == 1) {
                    res.subjectList.add(s);
                }
            }
        }
        return res;
    }

    @Override
    public synchronized ResGetCategories getCategories(long parentId) {
        ResGetCategories res = new ResGetCategories();
        res.catList = children(parentId, true);
        return res;
    }

    @Override
    public synchronized ResGetLikes like(long shareId, int flag) {
        ShareInfo s = shares.get(shareId);
        if (s == null) {
            throw new RpcException(404, "no such share: " + shareId);
        }
        if (flag == 1 && favorites.add(shareId)) {
            s.like++;
        } else if (flag == 0 && favorites.remove(shareId)) {
            s.like--;
        }
        ResGetLikes res = getFavorites();
        res.share = s;
        return res;
    }

    @Override
    public synchronized ResGetLikes getFavorites() {
        ResGetLikes res = new ResGetLikes();
        res.shareList = new ArrayList<ShareInfo>();
        for (Long id : favorites) {
            res.shareList.add(shares.get(id));
        }
        return res;
    }
}
