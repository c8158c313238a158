package com.evnerel.ownersapp.data;

import java.util.List;

/**
 * One takeaway goods category, given by id, name and description, together with the GoodsData
 * items in it.
 */
public class TakeOutGoodsData {
    /**
     * 类别描述
     */
    private String categoryDesc;
    /**
     * 类别名
     */
    private String categoryName;
    /**
     * id
     */
    private String id;
    /**
     * 商品信息集合
     */
    private List<GoodsData> takeOutGoodsBeanList;

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller affect this
     * category; it is null until set.
     */
    public List<GoodsData> getTakeOutGoodsBeanList() {
        return takeOutGoodsBeanList;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list without copying or checking it, so a null or empty list is kept as
     * given.
     */
    public void setTakeOutGoodsBeanList(List<GoodsData> takeOutGoodsBeanList) {
        this.takeOutGoodsBeanList = takeOutGoodsBeanList;
    }
}
