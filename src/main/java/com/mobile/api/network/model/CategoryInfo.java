/*
 * A plain serializable record; being serializable lets GoodsActivity receive it as the
 * category_info extra. subList holds child records of the same class, so a tree can arrive in one
 * answer.
 */
package com.mobile.api.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * A category or a brand. Type 2 opens its url in a web page; any other type lists its goods.
 */
public class CategoryInfo implements Serializable {
    /**
     * This id goes to the goods request as the category id, where 0 stands for no category.
     */
    public long id;
    public String name;
    public String logo;
    public int type;
    public String url;
    public List<CategoryInfo> subList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<CategoryInfo> getSubList() {
        return subList;
    }
}
